package acr.browser.aido;

import acr.browser.aido.preference.AppSettings;

import android.app.Application;

/**
 * Gives AppSettings its context before any screen starts.
 */
public class BrowserApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings.init(this);
	}
}
