/*
 * Opens each menu screen from the browser as a user would and checks it: the history list with its
 * grouping, tap to open and long-press delete, the history tab screen, and the general settings
 * screen, whose choices must reach AppSettings and the browser. The history rows come from typing
 * three hosts in the address bar and waiting until all three are recorded.
 */
package acr.browser.aido.activity;

import static acr.browser.aido.activity.BrowserTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.aido.constant.PathConstants;
import acr.browser.aido.database.HistoryEntry;
import acr.browser.aido.preference.AppSettings;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import soft.trinhduyet.coccoc.R;

/** The screens of the browser's menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	private static HistoryListActivity openHistoryList() throws InterruptedException {
		MainActivity browser = BrowserTest.start();
		// Each host becomes an http URL and one history row; three distinct URLs give three rows.
		for (String url : new String[]{"a.example.org", "b.example.org", "c.example.org"}) {
			BrowserTest.type(browser, url);
		}
		// All three rows must exist before the list opens, because its adapter reads the history
		// only once, when it is built.
		BrowserTest.history(browser, 3).close();
		return BrowserTest.open(browser, 1, HistoryListActivity.class);
	}

	/** Takes an item of the long-press menu of the first page row. */
	private static void longPress(HistoryListActivity activity, int item) {
		// The packed position names child 0 of group 0, and 0 is passed as the row id.
		final ContextMenu.ContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(null,
				ExpandableListView.getPackedPositionForChild(0, 0), 0);
		// getMenuInfo is overridden to hand the activity the packed position of the first row.
		activity.onContextItemSelected(new RoboMenuItem(item) {

			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	private static String url(HistoryListActivity activity, int child) {
		return ((HistoryEntry) activity.getExpandableListAdapter().getChild(0, child)).getUrl();
	}

	@Test
	public void historyListsTodaysPagesAndATapOpensOneInTheBrowser() throws InterruptedException {
		HistoryListActivity activity = openHistoryList();
		ExpandableListAdapter adapter = activity.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		// All three visits happened now, so they share the today label and form one group.
		assertEquals(activity.getString(R.string.Commons_Today), adapter.getGroup(0));
		assertEquals(3, adapter.getChildrenCount(0));
		assertTrue(activity.getExpandableListView().isGroupExpanded(0));
		// Tapping child 1 should start the browser with that row's URL as its data.
		activity.onChildClick(activity.getExpandableListView(), null, 0, 1, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(url(activity, 1), opened.getDataString());
	}

	@Test
	public void longPressDeletesOneOrAllAfterConfirming() throws InterruptedException {
		HistoryListActivity activity = openHistoryList();
		String deleted = url(activity, 0);
		// Item 11 deletes the pressed row at once, without asking.
		longPress(activity, 11);
		assertEquals(2, activity.getExpandableListAdapter().getChildrenCount(0));
		assertNotEquals(deleted, url(activity, 0));
		assertNotEquals(deleted, url(activity, 1));
		// Item 1 asks first, and the negative button leaves all rows in place.
		longPress(activity, 1);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, activity.getExpandableListAdapter().getChildrenCount(0));
		longPress(activity, 1);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// After confirming, the activity's progress dialog is the latest dialog while the clearing
		// runs.
		assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
		BrowserTest.history(activity, 0);
		// The clearing finishes off the main thread, so the loop idles the main looper until the
		// dialog closes, for up to about two seconds.
		for (int i = 0; i < 200 && activity.progressDialog.isShowing(); i++, Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
		}
		assertFalse(activity.progressDialog.isShowing());
		// The rebuilt adapter has no groups once the history is empty.
		assertEquals(0, activity.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void historyTabScreenShowsItsToolbarAndOneTab() {
		History activity = BrowserTest.open(BrowserTest.start(), 2, History.class);
		assertTrue(activity.findViewById(R.id.toolbar).isShown());
		// Robolectric keeps the tabs in its TabHost shadow, not in the TabWidget.
		TabHost.TabSpec tab = shadowOf((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabSpec();
		assertEquals("Lịch sử", shadowOf(tab).getIndicatorLabel());
		assertEquals(R.id.tab1kc, shadowOf(tab).getContentViewId());
	}


	private static String text(GeneralSettingsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a row, then an item of the list dialog it opens. */
	private static AlertDialog choose(GeneralSettingsActivity activity, int row, int item) {
		// Tapping the row opens its list dialog, which then becomes the latest dialog.
		activity.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		return dialog;
	}

	/**
	 * The download row is expected to show the full path: the storage root, a slash and the
	 * folder.
	 */
	private static void assertShown(GeneralSettingsActivity activity, String search, int agent, String folder) {
		assertEquals(search, text(activity, R.id.searchText));
		assertEquals(activity.getString(agent), text(activity, R.id.agentText));
		assertEquals(PathConstants.STORAGE_ROOT + "/" + folder, text(activity, R.id.downloadText));
	}

	@Test
	public void settingsAreSavedShownAndUsedByTheBrowser() {
		ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class).setup();
		GeneralSettingsActivity activity = BrowserTest.open(browser.get(), 3, GeneralSettingsActivity.class);
		// Defaults: search choice 0, the mobile agent, and the downloads folder under the storage
		// root.
		assertShown(activity, "Cốc cốc", R.string.agent_mobile, "Download");

		// The search list saves only when its neutral button is pressed, while the agent list
		// below saves on the item tap alone, with item 1 storing choice 2.
		click(choose(activity, R.id.layoutSearch, 2), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(2, AppSettings.getSearchChoice());
		choose(activity, R.id.layoutUserAgent, 1);
		assertEquals(2, AppSettings.getUserAgentChoice());
		// Pausing and resuming the browser runs onResume, which applies the new agent to the
		// WebView.
		browser.pause().resume();
		String desktop = AppSettings.getUserAgentString();
		assertNotNull(desktop);
		assertEquals(desktop, ((WebView) browser.get().findViewById(R.id.webView)).getSettings().getUserAgentString());

		// Item 1 of the folder list opens a second dialog, whose second child is the text field
		// for a custom folder name.
		AlertDialog folders = choose(activity, R.id.layoutDownload, 1);
		AlertDialog custom = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(custom).getView()).getChildAt(1)).setText("Books");
		click(custom, AlertDialog.BUTTON_POSITIVE);
		// The folder list's neutral button is pressed after the custom dialog closes, and the name
		// is stored relative to the storage root.
		click(folders, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Books", AppSettings.getDownloadDirectory());
		assertShown(activity, "Bing", R.string.agent_desktop, "Books");
		// Item 0 restores the default downloads folder.
		click(choose(activity, R.id.layoutDownload, 0), AlertDialog.BUTTON_NEUTRAL);
		assertShown(activity, "Bing", R.string.agent_desktop, "Download");

		CheckBox suggestions = (CheckBox) activity.findViewById(R.id.cbGoogleSuggestions);
		// Tapping the row rather than the box turns both the check box and the setting off from
		// their default of on.
		activity.findViewById(R.id.rGoogleSuggestions).performClick();
		assertFalse(suggestions.isChecked());
		assertFalse(AppSettings.getGoogleSuggestionsEnabled());

		// The home item finishes the screen, and a fresh instance must then show the stored
		// values.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
		GeneralSettingsActivity reopened = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
		assertShown(reopened, "Bing", R.string.agent_desktop, "Download");
		assertFalse(((CheckBox) reopened.findViewById(R.id.cbGoogleSuggestions)).isChecked());
	}
}
