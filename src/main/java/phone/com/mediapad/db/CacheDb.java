/*
 * Keeps one row per url in table page, holding the last content saved for that url. The
 * constructor opens the database, and close releases it through the helper.
 */
package phone.com.mediapad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Pages kept on the device by their url (database "cache.db"), the last reply of each. */
public class CacheDb {
	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase db;

	public CacheDb(Context context, boolean readOnly) {
		helper = new SQLiteOpenHelper(context, "cache.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE page (url TEXT PRIMARY KEY, content TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// The database is opened here, so the table already exists before the first save.
		db = readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
	}

	public void save(String url, String content) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("content", content);
		// Because url is the primary key, saving the same url again replaces the old content
		// instead of failing.
		db.insertWithOnConflict("page", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void close() {
		helper.close();
	}
}
