/*
 * Keeps offline articles and their read state in table entry, which is built on first open. It
 * also records download groups and their files in tables offline_group and offline_file, which
 * open creates. Calls to updateGroup and insert belong between open, which begins a transaction,
 * and commit, which ends it.
 */
package phone.com.mediapad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import phone.com.mediapad.model.DiscussInfo;

/** The articles kept on the device with their read state (database "offline.db", status 2 = read). */
public class OfflineDb {
	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase db;

	public OfflineDb(Context context, boolean readOnly) {
		helper = new SQLiteOpenHelper(context, "offline.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE entry (linkid TEXT PRIMARY KEY, title TEXT, status INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
	}

	/** Keeps the article with its read status. */
	public void save(DiscussInfo article) {
		ContentValues values = new ContentValues();
		values.put("linkid", article.getLinkId());
		values.put("title", article.getTitle());
		// readStatus is stored exactly as given; isRead treats only the value 2 as read.
		values.put("status", article.readStatus);
		db.insertWithOnConflict("entry", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void markRead(String linkId) {
		ContentValues values = new ContentValues();
		values.put("status", 2);
		// This only changes a row that was saved before; for a linkid with no row, nothing is
		// written.
		db.update("entry", values, "linkid = ?", new String[] { linkId });
	}

	public boolean isRead(String linkId) {
		Cursor c = db.rawQuery("SELECT status FROM entry WHERE linkid = ?", new String[] { linkId });
		// A missing row, or any status other than 2, counts as unread.
		boolean read = c.moveToFirst() && c.getInt(0) == 2;
		c.close();
		return read;
	}

	public void close() {
		helper.close();
	}

	/** Starts the offline list's update (one transaction, ended by commit), with its tables made when missing. */
	public void open() {
		db.execSQL("CREATE TABLE IF NOT EXISTS offline_group (id TEXT PRIMARY KEY, state INTEGER)");
		// A file is keyed by its url within its group, so one url can be kept once per group.
		// Inserting the same url into the same group again replaces the earlier row.
		db.execSQL("CREATE TABLE IF NOT EXISTS offline_file (linkid TEXT, groupid TEXT, url TEXT, title TEXT, state INTEGER, type INTEGER, PRIMARY KEY (url, groupid))");
		// The group and file writes that follow take effect only after commit.
		db.beginTransaction();
	}

	public void updateGroup(String id, int state) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("state", state);
		db.insertWithOnConflict("offline_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Keeps a file of a group: type 0 page, 1 extra file, 2 picture. */
	public void insert(DiscussInfo info, String groupId, int state, int type) {
		ContentValues values = new ContentValues();
		values.put("linkid", info.id);
		values.put("groupid", groupId);
		values.put("url", info.url);
		values.put("title", info.title);
		values.put("state", state);
		values.put("type", type);
		db.insertWithOnConflict("offline_file", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void commit() {
		// Marking the transaction successful before endTransaction is what keeps the writes;
		// ending it without this mark rolls them back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
