package com.belvilio.mmutils.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilio.mmutils.SyncLocks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import phone.com.mediapad.model.CategoryItem;

/**
 * The library's own settings (text values under text keys) in the database "mmutils_settings".
 * Open, use and close it while holding SyncLocks.DB_LOCK.
 */
public class SettingsStore extends SQLiteOpenHelper {
	private final SQLiteDatabase db;

	/** Opens the store for reading only, or for reading and writing. */
	public SettingsStore(Context context, boolean readOnly) {
		super(context, "mmutils_settings", null, 1);
		// The constructor opens the database, which may create it (onCreate) and touch the disk;
		// keep this off the main thread.
		db = readOnly ? getReadableDatabase() : getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// key is the primary key, so each key holds at most one row.
		db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void put(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// CONFLICT_REPLACE makes a second put of the same key overwrite the first value.
		db.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The value under key; null when there is none. */
	public String get(String key) {
		Cursor cursor = db.query("settings", new String[] {"value"}, "key = ?", new String[] {key}, null, null, null);
		try {
			// At most one row can match. A value stored as null also comes back as null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The phone reader's menu categories as last kept (key "categories"); empty when none are. */
	public static ArrayList<CategoryItem> getCategoryItems() {
		ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
		String json;
		// Only the read holds the lock; the JSON is parsed after it is released.
		synchronized (SyncLocks.DB_LOCK) {
			SettingsStore store = new SettingsStore(SyncLocks.getContext(), true);
			json = store.get("categories");
			store.close();
		}
		try {
			// A missing key reads as an empty list.
			JSONArray array = new JSONArray(json == null ? "[]" : json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CategoryItem item = new CategoryItem(object.getString("name"), object.getString("url"));
				item.key = object.getString("key");
				items.add(item);
			}
		} catch (JSONException e) {
			// One malformed entry discards the whole list; a partial list is never returned.
			items.clear();
		}
		return items;
	}

	/** Keeps the phone reader's menu categories. */
	public static void putCategoryItems(List<CategoryItem> items) {
		// The list is serialised before the lock is taken, so the lock covers only the write.
		JSONArray array = new JSONArray();
		try {
			for (CategoryItem item : items) {
				array.put(new JSONObject().put("key", item.getKey()).put("name", item.name).put("url", item.url));
			}
		} catch (JSONException e) {
			// An unchecked error is thrown instead; nothing is written then.
			throw new IllegalArgumentException(e);
		}
		synchronized (SyncLocks.DB_LOCK) {
			SettingsStore store = new SettingsStore(SyncLocks.getContext(), false);
			// The whole list is replaced; it is not merged with what was kept.
			store.put("categories", array.toString());
			store.close();
		}
	}
}
