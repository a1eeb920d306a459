package standard.com.mediapad.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.util.List;

/** The pages of the issues (Content, by the udid as magId), each with its download state (1 done). */
public class BookDao extends Store {
	public BookDao(boolean readOnly) {
		super(readOnly);
	}

	/** The pages of the issue, in order, each with the issue as its magazine. */
	public List getContents(Magazine magazine) {
		List list = readAll(db.query("content", new String[] {"data"}, "mag_id = ?", new String[] {magazine.udid}, null, null, "sortid, rowid"));
		for (Object content : list) {
			((Content) content).setMagazine(magazine);
		}
		return list;
	}

	public void insertContent(Content content) {
		ContentValues values = new ContentValues();
		values.put("mag_id", content.getMagId());
		values.put("udid", content.getUdid());
		values.put("sortid", content.getSortid());
		values.put("status", content.status);
		values.put("data", toBytes(content));
		db.insert("content", null, values);
	}

	/** Stores the page's new state (its download done). */
	public void updateContent(Content content) {
		ContentValues values = new ContentValues();
		values.put("status", content.status);
		values.put("data", toBytes(content));
		db.update("content", values, "mag_id = ? AND udid = ?", new String[] {content.getMagId(), content.getUdid()});
	}

	/** Deletes the pages of the issue of that udid. */
	public void deleteByUdid(String magId) {
		db.delete("content", "mag_id = ?", new String[] {magId});
	}

	public int getCompletedBlocks(String magId) {
		return (int) DatabaseUtils.queryNumEntries(db, "content", "mag_id = ? AND status = 1", new String[] {magId});
	}

	public int getTotalBlocks(String magId) {
		return (int) DatabaseUtils.queryNumEntries(db, "content", "mag_id = ?", new String[] {magId});
	}

	/** The pages of the issue of that udid still to fetch (not done), in order. */
	public List getContents(String magId) {
		return readAll(db.query("content", new String[] {"data"}, "mag_id = ? AND status != 1", new String[] {magId}, null, null, "sortid, rowid"));
	}

	/** The number of pages of the issue of that udid. */
	public int getContentCount(String magId) {
		return getTotalBlocks(magId);
	}
	/** Starts the pages' writing (commit ends it). */
	public void open() {
		beginTransaction();
	}

	public void insert(Content content) {
		insertContent(content);
	}

	public void commit() {
		endTransaction();
	}
}
