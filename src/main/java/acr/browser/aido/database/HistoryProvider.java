/*
 * Backs the history content URI with a single SQLite table in history.db, created the first time
 * the database opens. query, insert and delete pass straight through to that table and ignore the
 * URI, except that insert appends the new row id to it; update always throws. The URL column's
 * UNIQUE ON CONFLICT REPLACE is what makes a repeat visit replace the old row.
 */
package acr.browser.aido.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves HistoryDao the history table of the app's database.
 */
public class HistoryProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// Version 1 with an empty onUpgrade: raising the version would leave the existing table
		// unchanged.
		helper = new SQLiteOpenHelper(getContext(), "history.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				// On a URL conflict the old row is deleted and a new one inserted, so a revisited
				// page gets a new _id along with the new date.
				db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
						+ " url TEXT UNIQUE ON CONFLICT REPLACE, date INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query("history", projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// If the insert fails, SQLiteDatabase returns -1, and that value is appended to the URI.
		return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("history", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete("history", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
