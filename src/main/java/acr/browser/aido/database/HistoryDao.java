package acr.browser.aido.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The browser history, kept by HistoryProvider: _id, title, url and date (milliseconds).
 */
public final class HistoryDao {

	static final Uri CONTENT_URI = Uri.parse("content://soft.trinhduyet.coccoc.history/history");

	private HistoryDao() {
	}

	/** Every visit, newest first. */
	public static Cursor getHistoryCursor(ContentResolver resolver) {
		return resolver.query(CONTENT_URI, null, null, null, "date DESC");
	}

	/** Records a visit now. The table keeps one row per URL, so a new visit replaces the old. */
	public static void visitHistoryItem(ContentResolver resolver, String url, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("date", System.currentTimeMillis());
		resolver.insert(CONTENT_URI, values);
	}

	public static void deleteHistoryItem(ContentResolver resolver, long id) {
		resolver.delete(CONTENT_URI, "_id = ?", new String[]{String.valueOf(id)});
	}

	public static void clearHistory(ContentResolver resolver) {
		resolver.delete(CONTENT_URI, null, null);
	}
}
