/*
 * Drives MainActivity under Robolectric and provides static helpers that the other tests share:
 * start builds and sets up the browser, type enters text in the address bar, open presses a menu
 * item and builds the screen it started, click presses a dialog button and runs the posted work,
 * and history polls the provider. The tests check the launch layout and the no-network toast, URL
 * and search handling, recorded visits, the reload item, link intents, and back and pause.
 */
package acr.browser.aido.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.aido.database.HistoryDao;
import acr.browser.aido.preference.AppSettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import soft.trinhduyet.coccoc.R;

/** The browser screen as the launcher starts it; helpers for the other screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The shadow records loads, reloads and goBack calls, which the tests read back.
	 */
	static ShadowWebView webView(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView));
	}

	static void type(MainActivity activity, String text) {
		EditText addressBar = (EditText) activity.findViewById(R.id.addressBar);
		addressBar.setText(text);
		// onEditorAction calls the listener with a null KeyEvent, which the address bar's check
		// accepts, so one call opens one page.
		addressBar.onEditorAction(0);
	}

	/** Takes the browser menu's item and starts the screen it asks for. */
	static <T extends Activity> T open(MainActivity browser, int item, Class<T> screen) {
		shadowOf(browser).clickMenuItem(item);
		// getNextStartedActivity consumes the intent the menu item started, so each open call
		// takes the screen of its own item.
		return Robolectric.buildActivity(screen, shadowOf(browser).getNextStartedActivity()).setup().get();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the button's handler posted, such as closing the
		// dialog.
		ShadowLooper.idleMainLooper();
	}

	/** The history, once PageLoadTask's threads have written the given number of rows. */
	static Cursor history(Activity activity, int rows) throws InterruptedException {
		Cursor cursor = null;
		// Visits are written on other threads, so this queries again every 10 ms, up to 200 times
		// or about two seconds, until the count matches; the assert then reports the last count.
		for (int i = 0; i < 200 && (cursor == null || cursor.getCount() != rows); i++, Thread.sleep(10)) {
			cursor = HistoryDao.getHistoryCursor(activity.getContentResolver());
		}
		assertEquals(rows, cursor.getCount());
		// Positions on the newest row; column 1 is title, which for a visit opened without a title
		// holds the URL.
		cursor.moveToFirst();
		return cursor;
	}

	@Test
	public void startShowsTheBrowserAndToastsOnlyWithoutNetwork() {
		MainActivity activity = start();
		assertTrue(activity.findViewById(R.id.addressBar).isShown());
		assertTrue(activity.findViewById(R.id.webView).isShown());
		assertTrue(CookieManager.getInstance().acceptCookie());
		assertNull(ShadowToast.getLatestToast());
		// Types 0 and 1 are the mobile and Wi-Fi connection types; both are set disconnected
		// before the second start.
		for (int type = 0; type < 2; type++) {
			shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(type,
					ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// The toast is expected from a new launch, because the first one started while the network
		// was connected.
		start();
		assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
		// A Wi-Fi-only device has no mobile network info.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(0, null);
		ShadowToast.reset();
		start();
		assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressBarOpensAddressesSearchesTextAndRecordsVisits() throws InterruptedException {
		MainActivity activity = start();
		// A single space trims to empty and must load nothing.
		type(activity, " ");
		assertNull(webView(activity).getLastLoadedUrl());
		type(activity, "example.org");
		assertEquals("http://example.org", webView(activity).getLastLoadedUrl());
		assertEquals("http://example.org", history(activity, 1).getString(1));
		AppSettings.setSearchChoice(2);
		type(activity, "two words");
		// Search choice 2 picks the third search URL, and the space is percent-encoded as %20.
		assertEquals("https://www.bing.com/search?q=two%20words", webView(activity).getLastLoadedUrl());
		history(activity, 2);
	}

	@Test
	public void localFilesAreNotRecorded() throws InterruptedException {
		MainActivity activity = start();
		activity.openUrl(null, "file:///sdcard/a.html");
		activity.openUrl("Example", "http://example.org/");
		history(activity, 1);
		// The wait gives any write for the file URL time to land; the following history call would
		// then find two rows and fail.
		Thread.sleep(200);
		// The title column holds the title passed to openUrl.
		assertEquals("Example", history(activity, 1).getString(1));
	}

	@Test
	public void reloadMenuItemReloads() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(0);
		assertEquals(1, webView(activity).getReloadInvocations());
	}

	@Test
	public void linksSentToTheAppOpen() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))).setup();
		// The VIEW intent's data is loaded at creation, and newIntent loads a second link into the
		// same activity, giving two rows.
		assertEquals("https://example.org/a", webView(controller.get()).getLastLoadedUrl());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/b")));
		assertEquals("https://example.org/b", webView(controller.get()).getLastLoadedUrl());
		history(controller.get(), 2);
	}

	@Test
	public void backGoesBackThenLeavesAndPausePausesTheWebView() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// The shadow's canGoBack flag picks the branch of onBackPressed: true goes back without
		// leaving, false moves the task to the back.
		webView(activity).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, webView(activity).getGoBackInvocations());
		assertFalse(shadowOf(activity).isTaskMovedToBack());
		webView(activity).setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		controller.pause();
		assertTrue(webView(activity).wasOnPauseCalled());
	}
}
