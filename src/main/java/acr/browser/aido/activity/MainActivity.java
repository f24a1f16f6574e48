/*
 * Phone variant of the browser activity. On top of BrowserActivity it adds cookie setup, a
 * one-time greeting followed by a guided demo, a no-network toast and a launch-counting rating
 * prompt. Each flag lives in its own SharedPreferences file: "PREFERENCE" for the first run,
 * "default" for the demo and "apprater" for the rating prompt. The demo can start only after the
 * greeting's button is pressed and a 500 ms delay has passed, and demoPending keeps it from
 * starting twice in one activity instance.
 */
package acr.browser.aido.activity;

import acr.browser.aido.preference.AppSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.octo.android.robodemo.LabeledPoint;

import java.util.ArrayList;

import soft.trinhduyet.coccoc.R;

@SuppressWarnings("deprecation")
public class MainActivity extends BrowserActivity {

	CookieManager cookieManager;

	@Override
	synchronized public final void reloadCurrent() {
		refreshCurrentView();
	}

	@Override
	public final void openUrl(String title, String url) {
		super.openUrl(title, url);
		PageLoadTask pageLoadTask = new PageLoadTask(MainActivity.this, url, title);
		if (url != null && !url.startsWith("file://")) {
			new Thread(pageLoadTask).start();
		}
	}

	@Override
	public final void initBrowserSettings() {
		cookieManager = CookieManager.getInstance();
		// Before Lollipop, the CookieSyncManager singleton has to exist before cookies can be
		// synced.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);
		}
		// Cookie acceptance comes from AppSettings and is set before the base class initialises
		// its own settings.
		cookieManager.setAcceptCookie(AppSettings.getInstance().getCookiesEnabled());
		super.initBrowserSettings();
		// Greeting dialog on first run, followed by the demo overlay
		SharedPreferences settings = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
		boolean firstRun = settings.getBoolean("firstrun", true);
		if (firstRun) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ab)
					.setTitle(R.string.hello)
					.setMessage(R.string.qc)
					.setNegativeButton(R.string.qc10,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									new Handler().postDelayed(
											new Runnable() {

												@Override
												public void run() {
													SharedPreferences guide = getSharedPreferences(
															"default",
															Context.MODE_PRIVATE);
													boolean isSuccess = guide
															.getBoolean(
																	"abc",
																	false);

													// Starts the demo only when the "abc" flag in
													// "default" is unset and this instance has not
													// started the demo yet.
													if (!isSuccess && demoPending) {
														demoPending = false;
														ArrayList<LabeledPoint> helpScreenPoints = new ArrayList<LabeledPoint>();

														// Three labeled points, in step order 2, 3, 4, each
														// with two coordinates and a string resource, make
														// up the list handed to the demo screen.
														LabeledPoint helPoint2 = new LabeledPoint(
																MainActivity.this,
																0.97f,
																0.03f,
																MainActivity.this
																		.getString(R.string.text_move_demo_step_2));
														helpScreenPoints
																.add(helPoint2);

														LabeledPoint helPoint3 = new LabeledPoint(
																MainActivity.this,
																-0.1f,
																0.28f,
																MainActivity.this
																		.getString(R.string.text_move_demo_step_3));
														helpScreenPoints
																.add(helPoint3);

														LabeledPoint helPoint4 = new LabeledPoint(
																MainActivity.this,
																1.09f,
																0.8f,
																MainActivity.this
																		.getString(R.string.text_move_demo_step_4));
														helpScreenPoints
																.add(helPoint4);

														// Create an intent
														// and
														// pass
														// your array list
														Intent
														i = new Intent(
																MainActivity.this,
																MainActivityDemoActivity.class);
														i.putExtra(
																"BUNDLE_KEY_DEMO_ACTIVITY_ID",
																"abc");
														i.putParcelableArrayListExtra(
																"BUNDLE_KEY_DEMO_ARRAY_LIST_POINTS",
																helpScreenPoints);
														startActivity(i);
													}
												}
											}, 500);
								}
							}).show();
			// Written right after the dialog is shown rather than on its button, so the greeting
			// appears at most once even if it is closed some other way.
			settings.edit().putBoolean("firstrun", false).commit();
		}
	}

	private boolean demoPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network type the device lacks has no info and counts as UNKNOWN. The toast shows only
		// when neither is connected or connecting and at least one reports DISCONNECTED.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
				wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
		if (mobile != NetworkInfo.State.CONNECTED
				&& mobile != NetworkInfo.State.CONNECTING
				&& wifi != NetworkInfo.State.CONNECTING
				&& wifi != NetworkInfo.State.CONNECTED) {
			if (mobile == NetworkInfo.State.DISCONNECTED
					|| wifi == NetworkInfo.State.DISCONNECTED) {
				Toast.makeText(MainActivity.this, R.string.check_internet,
						Toast.LENGTH_LONG).show();
			}
		}
		// Rating prompt bookkeeping. Once "dontshowagain" is set, launches are no longer counted.
		final SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		final SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first-launch time has been stored yet, so the current time is saved.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Ask for a rating after at least 7 launches and 4 days since the first launch
		if (launch_count >= 7) {
			// Four days in milliseconds: 4 × 24 × 60 × 60 × 1000 = 345,600,000, which fits in an
			// int. For example, a 7th launch 5 days after the first shows the dialog.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (4 * 24 * 60 * 60 * 1000)) {
				// The neutral button only closes the dialog and leaves the flag unset, so the
				// prompt returns on each later launch while both conditions hold.
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.ab)
						.setTitle("Rate Me!")
						.setMessage(R.string.rate_me)
						.setPositiveButton("Rate",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id=com.example.app")));
										// Reuses the same editor. Committing the flag stops all
										// later prompts.
										if (editor != null) {
											editor.putBoolean("dontshowagain",
													true);
											editor.commit();
											Toast.makeText(MainActivity.this,
													R.string.rate_me3,
													Toast.LENGTH_LONG).show();
										}
									}
								})

						.setNeutralButton(R.string.rate_me4, null)
						.setNegativeButton(R.string.rate_me5,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (editor != null) {
											editor.putBoolean("dontshowagain",
													true);
											editor.commit();
										}
									}
								}).show();
			}
		}
		// Commits the launch count and first-launch time right away, before any dialog button is
		// pressed.
		editor.commit();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is handled before the base class call.
		handleNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The base pause runs first, then the browser's own pause handling.
		handlePause();
	}

	@Override
	public final boolean isTabletLayout() {
		// Always reports the phone layout.
		return false;
	}

	@Override
	public final void exitToBackground() {
		// prepareExit runs before the task is moved to the back. The task is kept rather than
		// finished.
		prepareExit();
		moveTaskToBack(true);
	}
}
