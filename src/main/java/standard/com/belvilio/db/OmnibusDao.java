package standard.com.mediapad.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvilio.effect.bean.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites ("omnibus"): the pages of the stories kept by the reader, each row a page (its
 * issue, its udid, the udid of its story's first page as the article, the page itself).
 */
public class OmnibusDao extends Store {
	public OmnibusDao(boolean readOnly) {
		super(false);
		db.execSQL("CREATE TABLE IF NOT EXISTS omnibus (mag_id TEXT, udid TEXT, article TEXT, data BLOB)");
	}

	/** Keeps one page, as an article of its own. */
	public void insert(Content content) {
		insert(content, content.getUdid());
	}

	/** Keeps the pages of a story, the first page's udid as their article. */
	public void insertAll(ArrayList list) {
		for (Object content : list) {
			insert((Content) content, ((Content) list.get(0)).getUdid());
		}
	}

	private void insert(Content content, String article) {
		ContentValues values = new ContentValues();
		values.put("mag_id", content.getMagId());
		values.put("udid", content.getUdid());
		values.put("article", article);
		values.put("data", toBytes(content));
		db.insert("omnibus", null, values);
	}

	/** Lets go the story that begins with that page. */
	public void delete(Content first) {
		db.delete("omnibus", "article = ? OR udid = ?", new String[] {first.getUdid(), first.getUdid()});
	}

	/** The udids of the kept pages of the issue of that udid. */
	public List queryUdids(String magId) {
		List list = new ArrayList();
		Cursor cursor = db.query("omnibus", new String[] {"udid"}, "mag_id = ?", new String[] {magId}, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public List getUdids(String magId) {
		return queryUdids(magId);
	}

	/** The pages of that article, in order. */
	public List queryByArticle(String article) {
		List list = new ArrayList();
		Cursor cursor = db.query("omnibus", new String[] {"data"}, "article = ?", new String[] {article}, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				Object content = fromBytes(cursor.getBlob(0));
				if (content != null) {
					list.add(content);
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
