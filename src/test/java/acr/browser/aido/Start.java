/*
 * Builds the named activity under Robolectric, with a MAIN intent or, when the url property is
 * set, a VIEW intent for that URL, and runs it through setup. It then draws the activity's decor
 * view, and the latest dialog if one is still showing, into ARGB bitmaps and writes each one as a
 * PNG file.
 */
package acr.browser.aido;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric: the activity -Dactivity names (MainActivity) as the
 * launcher does, or with -Durl as a link does; writes PNGs of its window and dialog under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// The property is a simple class name in the activity package; a class that is not an
		// Activity fails in asSubclass.
		Class<? extends Activity> type = Class.forName("acr.browser.aido.activity."
				+ System.getProperty("activity", "MainActivity")).asSubclass(Activity.class);
		String url = System.getProperty("url", "");
		// An empty or absent url means a launcher-style start with no data.
		Intent intent = url.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		save(Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView(), "window");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView(), "dialog");
		}
	}

	private static void save(View view, String name) throws Exception {
		// createBitmap throws for a zero width or height, so the view must already be laid out;
		// setup does this for the window.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// try-with-resources closes the file even if compress throws; the target directory must
		// already exist.
		try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start: wrote target/start-" + name + ".png");
	}
}
