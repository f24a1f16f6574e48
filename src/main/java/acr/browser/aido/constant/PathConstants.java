/*
 * Holds the external storage root path, read once when the class loads.
 */
package acr.browser.aido.constant;

import android.os.Environment;

public final class PathConstants {

	public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath();

	private PathConstants() {
	}
}
