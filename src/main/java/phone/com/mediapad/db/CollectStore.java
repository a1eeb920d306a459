/*
 * Keeps the user's favourite articles in table collect, one row of id, title and thumbnail per
 * article, keyed by id. Each instance opens the database in its constructor and holds it until
 * close. Callers open one, call contains, add or remove, then close it.
 */
package phone.com.mediapad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import phone.com.mediapad.model.DiscussInfo;

/** The user's favourite articles on the device (database "collect.db"); open it, use it, close it. */
public class CollectStore {
	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase db;

	public CollectStore(Context context, boolean readOnly) {
		helper = new SQLiteOpenHelper(context, "collect.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE collect (id TEXT PRIMARY KEY, title TEXT, thumbnail TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
	}

	public boolean contains(String id) {
		Cursor c = db.rawQuery("SELECT id FROM collect WHERE id = ?", new String[] { id });
		// moveToFirst returns true only when a row with that id exists; the cursor is closed
		// before the result is returned.
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	public void add(DiscussInfo article) {
		ContentValues values = new ContentValues();
		values.put("id", article.getId());
		values.put("title", article.getTitle());
		values.put("thumbnail", article.getThumbnail());
		// Adding an article that is already kept overwrites its title and thumbnail instead of
		// failing.
		db.insertWithOnConflict("collect", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void remove(String id) {
		db.delete("collect", "id = ?", new String[] { id });
	}

	public void close() {
		helper.close();
	}
}
