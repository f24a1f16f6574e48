/*
 * Static getters and setters over one SharedPreferences file named settings, with each setting
 * under its own key and a default that holds until it is first set. init must run before any
 * getter or setter, because prefs stays null until then; BrowserApp calls it from onCreate. The
 * setters use apply, so the in-memory value changes at once and the disk write happens in the
 * background.
 */
package acr.browser.aido.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The browser's settings, kept in the app's SharedPreferences.
 */
public final class AppSettings {

	private static final AppSettings INSTANCE = new AppSettings();
	private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 "
			+ "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
	/**
	 * Shared by every method; a second call to init replaces it.
	 */
	private static SharedPreferences prefs;

	private AppSettings() {
	}

	public static void init(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static AppSettings getInstance() {
		return INSTANCE;
	}

	public static boolean getCookiesEnabled() {
		return prefs.getBoolean("cookies", true);
	}

	/** 0 Cốc Cốc, 1 Google, 2 Bing, 3 Yahoo. */
	public static int getSearchChoice() {
		// Indexes BrowserActivity's search URL array, so only 0 to 3 are usable.
		return prefs.getInt("search", 0);
	}

	public static void setSearchChoice(int choice) {
		prefs.edit().putInt("search", choice).apply();
	}

	/** 1 mobile, 2 desktop. */
	public static int getUserAgentChoice() {
		return prefs.getInt("agent", 1);
	}

	public static void setUserAgentChoice(int choice) {
		prefs.edit().putInt("agent", choice).apply();
	}

	/** The desktop user agent, or null for mobile: the WebView then keeps its own. */
	public static String getUserAgentString() {
		// Any choice other than 2, including the default 1, gives null.
		return getUserAgentChoice() == 2 ? DESKTOP_USER_AGENT : null;
	}

	/** Relative to PathConstants.STORAGE_ROOT. */
	public static String getDownloadDirectory() {
		// The default is the platform's standard downloads directory name.
		return prefs.getString("download", Environment.DIRECTORY_DOWNLOADS);
	}

	public static void setDownloadDirectory(String directory) {
		prefs.edit().putString("download", directory).apply();
	}

	public static boolean getGoogleSuggestionsEnabled() {
		return prefs.getBoolean("suggestions", true);
	}

	public static void setGoogleSuggestionsEnabled(boolean enabled) {
		prefs.edit().putBoolean("suggestions", enabled).apply();
	}
}
