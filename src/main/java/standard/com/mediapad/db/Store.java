package standard.com.mediapad.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilio.mmutils.SyncLocks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader's database "mediapad" (issues, their pages, the issues' button styles and content
 * parameters) under its several stores. Open, use and close a store while holding
 * SyncLocks.DB_LOCK; beginTransaction ... endTransaction commits what was done between them.
 */
abstract class Store extends SQLiteOpenHelper {
	final SQLiteDatabase db;

	Store(boolean readOnly) {
		// One file at version 1, shared by every store. onUpgrade does nothing, so a new table or
		// column needs a new version with an upgrade step, or a CREATE TABLE IF NOT EXISTS as
		// OmnibusDao uses.
		super(SyncLocks.getContext(), "mediapad", null, 1);
		db = readOnly ? getReadableDatabase() : getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE magazine (udid TEXT PRIMARY KEY, sortid INTEGER, status INTEGER, progress INTEGER, data BLOB)");
		db.execSQL("CREATE TABLE content (mag_id TEXT, udid TEXT, sortid INTEGER, status INTEGER, data BLOB)");
		db.execSQL("CREATE TABLE button_style (mag_id TEXT, json TEXT)");
		db.execSQL("CREATE TABLE content_param (mag_id TEXT, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void endTransaction() {
		// Always marks success, so whatever ran between beginTransaction and here is committed.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Java serialization: the object and everything it holds must be Serializable, otherwise
	 * IllegalStateException. A change to those classes can leave older blobs unreadable.
	 */
	static byte[] toBytes(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The objects kept in the first column of the rows, in order (rows that no longer read are left out); closes the cursor. */
	static List readAll(Cursor cursor) {
		List list = new ArrayList();
		try {
			while (cursor.moveToNext()) {
				Object object = fromBytes(cursor.getBlob(0));
				if (object != null) {
					list.add(object);
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	static Object fromBytes(byte[] data) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** Commits what was done; outside a transaction each write is already committed. */
	public void save() {
	}
}
