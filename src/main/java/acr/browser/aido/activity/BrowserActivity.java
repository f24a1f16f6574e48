/*
 * Turns address-bar text into a URL and loads it in a single WebView, and also loads the data URI
 * of the intent that started the screen. onCreate must run first: it finds the WebView that every
 * other method uses, applies settings, then handles the intent, so a link loads only after
 * JavaScript and the user agent are set. The search page and user agent come from AppSettings, and
 * onResume applies the user agent again. Back walks the WebView's history until none is left, then
 * hands over to the subclass's exitToBackground; menu items 0 to 3 reload or start the history,
 * history-tab or settings screens.
 */
package acr.browser.aido.activity;

import acr.browser.aido.preference.AppSettings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import soft.trinhduyet.coccoc.R;

/**
 * Browser screen: an address bar above a WebView, and the menu that reaches the other screens.
 */
public abstract class BrowserActivity extends Activity {

	// Search pages in the order of the search engine dialog in GeneralSettingsActivity.
	private static final String[] SEARCH_URLS = {"https://coccoc.com/search?query=",
			"https://www.google.com/search?q=", "https://www.bing.com/search?q=",
			"https://search.yahoo.com/search?p="};

	/**
	 * Set in onCreate and null before it, so openUrl, handlePause and the other methods need
	 * onCreate to have run.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		webView = findViewById(R.id.webView);
		((TextView) findViewById(R.id.addressBar)).setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Trimming makes blank input, such as a single space, count as empty so it loads
				// nothing.
				String text = v.getText().toString().trim();
				// The Enter key reports both its down and up events; only one opens the page.
				if (text.length() > 0 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
					openUrl(null, toUrl(text));
				}
				// Returns true for empty text and for the up event too, marking the action handled
				// either way.
				return true;
			}
		});
		initBrowserSettings();
		handleNewIntent(getIntent());
	}

	/** A web address gets a scheme when it has none; other text is searched. */
	private static String toUrl(String text) {
		if (text.contains("://")) {
			return text;
		}
		if (Patterns.WEB_URL.matcher(text).matches()) {
			return "http://" + text;
		}
		// Anything else is searched: "two words" with choice 2 becomes the third search URL plus
		// "two%20words". The choice indexes SEARCH_URLS directly, so it must be 0 to 3.
		return SEARCH_URLS[AppSettings.getSearchChoice()] + Uri.encode(text);
	}

	/**
	 * The title is ignored here; only the URL reaches the WebView.
	 */
	public void openUrl(String title, String url) {
		webView.loadUrl(url);
	}

	public void initBrowserSettings() {
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than passing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		// The mobile choice gives null, which leaves the WebView's default user agent.
		webView.getSettings().setUserAgentString(AppSettings.getUserAgentString());
	}

	public void refreshCurrentView() {
		webView.reload();
	}

	/**
	 * Intents with no data, such as the launcher's MAIN intent, load nothing.
	 */
	public void handleNewIntent(Intent intent) {
		if (intent.getData() != null) {
			openUrl(null, intent.getDataString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		// A user agent chosen in settings applies when the browser shows again.
		webView.getSettings().setUserAgentString(AppSettings.getUserAgentString());
	}

	public void handlePause() {
		webView.onPause();
		// Flushing writes cookies held in memory to storage, so they survive if the process ends
		// while paused.
		CookieManager.getInstance().flush();
	}

	public void prepareExit() {
		webView.stopLoading();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the page history first; only when none is left does the subclass
		// decide how to leave.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			exitToBackground();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 to 3 are the cases of onOptionsItemSelected; the tests press the items by
		// these numbers.
		menu.add(0, 0, 0, R.string.action_reload);
		menu.add(0, 1, 0, R.string.action_history);
		menu.add(0, 2, 0, R.string.action_history_tabs);
		menu.add(0, 3, 0, R.string.action_settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0 :
				reloadCurrent();
				return true;
			case 1 :
				startActivity(new Intent(this, HistoryListActivity.class));
				return true;
			case 2 :
				startActivity(new Intent(this, History.class));
				return true;
			case 3 :
				startActivity(new Intent(this, GeneralSettingsActivity.class));
				return true;
		}
		// Ids not added by this menu fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	public abstract void reloadCurrent();

	public abstract void exitToBackground();

	public abstract boolean isTabletLayout();
}
