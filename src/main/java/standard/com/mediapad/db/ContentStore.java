/*
 * Keeps each issue as a row of table magazine: a serialized Magazine in data, separate status and
 * progress columns, and a sortid for order. Reads rebuild the Magazine and then overwrite its
 * downloadStatus and downloadProgress from the columns, so updateProgress and updateState change
 * what readers see without rewriting the blob.
 */
package standard.com.mediapad.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvilio.effect.bean.Magazine;

import java.util.ArrayList;
import java.util.List;

/** The issues on the shelf, in list order, with their download state and progress. */
public class ContentStore extends Store {
	public ContentStore(boolean readOnly) {
		super(readOnly);
	}

	/** All issues, in list order. */
	public List getAll() {
		return query(null, null);
	}

	/** The issue of that udid (a list of one, or empty). */
	public List findById(String udid) {
		return query("udid = ?", new String[] {udid});
	}

	/**
	 * Orders by sortid, then by insertion rowid for ties. A row whose blob yields null is skipped,
	 * so the list may be shorter than the row count.
	 */
	private List query(String where, String[] args) {
		List list = new ArrayList();
		Cursor cursor = db.query("magazine", new String[] {"data", "status", "progress"}, where, args, null, null, "sortid, rowid");
		try {
			while (cursor.moveToNext()) {
				Magazine magazine = (Magazine) fromBytes(cursor.getBlob(0));
				if (magazine != null) {
					magazine.downloadStatus = cursor.getInt(1);
					magazine.downloadProgress = cursor.getInt(2);
					list.add(magazine);
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Insert and save run the same replace as updateMagazine.
	 */
	public void insertMagazine(Magazine magazine) {
		updateMagazine(magazine);
	}

	/** Stores the issue, replacing the one of the same udid. */
	public void updateMagazine(Magazine magazine) {
		ContentValues values = new ContentValues();
		values.put("udid", magazine.udid);
		values.put("sortid", magazine.sortid);
		values.put("status", magazine.downloadStatus);
		values.put("progress", magazine.downloadProgress);
		values.put("data", toBytes(magazine));
		db.insertWithOnConflict("magazine", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Changes only the progress column; when no row has that udid, nothing changes.
	 */
	public void updateProgress(String udid, int progress) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		db.update("magazine", values, "udid = ?", new String[] {udid});
	}

	public void updateState(String udid, int state) {
		ContentValues values = new ContentValues();
		values.put("status", state);
		db.update("magazine", values, "udid = ?", new String[] {udid});
	}

	public void deleteAll() {
		db.delete("magazine", null, null);
	}

	public List loadMagazines() {
		return getAll();
	}

	public void saveMagazine(Magazine magazine) {
		updateMagazine(magazine);
	}
}
