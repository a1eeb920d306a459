package standard.com.mediapad.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilio.mmutils.SyncLocks;

/**
 * The reader's cache of server answers (text under a key, usually the URL asked) in the database
 * "mediapad_cache". Open, use and close it while holding SyncLocks.DB_LOCK.
 */
public class CacheStore extends SQLiteOpenHelper {
	private final SQLiteDatabase db;

	/** Opens the cache for reading only, or for reading and writing. */
	public CacheStore(boolean readOnly) {
		// Version 1 with an empty onUpgrade: if the version is raised, the existing table is kept
		// as it is.
		super(SyncLocks.getContext(), "mediapad_cache", null, 1);
		// The database opens here, so each instance holds a connection until save closes it.
		db = readOnly ? getReadableDatabase() : getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// key is the primary key, so each key holds at most one value.
		db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The text kept under key; null when there is none. */
	public String get(String key) {
		Cursor cursor = db.query("cache", new String[] {"value"}, "key = ?", new String[] {key}, null, null, null);
		try {
			// At most one row can match, because key is the primary key.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Done with the store: closes it (puts are written at once). */
	public void save() {
		close();
	}

	public void put(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// CONFLICT_REPLACE makes a put on an existing key overwrite its value.
		db.insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The same as get. */
	public String read(String key) {
		return get(key);
	}

	/** The same as put. */
	public void write(String key, String value) {
		put(key, value);
	}
}
