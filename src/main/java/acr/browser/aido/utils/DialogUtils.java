package acr.browser.aido.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import soft.trinhduyet.coccoc.R;

public final class DialogUtils {

	private DialogUtils() {
	}

	/** The indent of the history adapter's page rows, in pixels. */
	public static int getAdapterOption(Context context) {
		return DensityUtils.dpToPx(40);
	}

	/** A yes/no question: yes calls the listener, no only closes. */
	public static void showConfirmationDialog(Context context, DialogInterface.OnClickListener onYes) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.Commons_AreYouSure)
				.setPositiveButton(R.string.Commons_Yes, onYes)
				.setNegativeButton(R.string.Commons_No, null)
				.show();
	}
}
