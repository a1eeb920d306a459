package com.belvilio.mmutils.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's own settings (text values under text keys) in the database "mmutils_settings".
 * Open, use and close it while holding SyncLocks.DB_LOCK.
 */
public class SettingsStore extends SQLiteOpenHelper {
	private final SQLiteDatabase db;

	/** Opens the store for reading only, or for reading and writing. */
	public SettingsStore(Context context, boolean readOnly) {
		super(context, "mmutils_settings", null, 1);
		db = readOnly ? getReadableDatabase() : getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void put(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		db.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The value under key; null when there is none. */
	public String get(String key) {
		Cursor cursor = db.query("settings", new String[] {"value"}, "key = ?", new String[] {key}, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
