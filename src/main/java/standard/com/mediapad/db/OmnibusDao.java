package standard.com.mediapad.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import standard.com.mediapad.model.Article;
import standard.com.mediapad.model.Omnibus;

/**
 * The favourites ("omnibus"): the pages of the stories kept by the reader, each row a page (its
 * issue, its udid, the udid of its story's first page as the article, the page itself).
 */
public class OmnibusDao extends Store {
	/**
	 * These tables are made here, not in Store.onCreate, so they are added to a database that
	 * already exists without an onUpgrade step.
	 */
	public OmnibusDao(boolean readOnly) {
		super(false);
		db.execSQL("CREATE TABLE IF NOT EXISTS omnibus (mag_id TEXT, udid TEXT, article TEXT, data BLOB)");
		createSets();
	}

	/** Keeps one page, as an article of its own. */
	public void insert(Content content) {
		insert(content, content.getUdid());
	}

	/** Keeps the pages of a story, the first page's udid as their article. */
	public void insertAll(ArrayList list) {
		for (Object content : list) {
			// Every page takes the first page's udid as its article, the first page included. An
			// empty list inserts nothing.
			insert((Content) content, ((Content) list.get(0)).getUdid());
		}
	}

	private void insert(Content content, String article) {
		// omnibus: a page kept again (copyContent keeps each page, then insertAll its story) replaces its row
		db.delete("omnibus", "mag_id = ? AND udid = ?", new String[] {content.getMagId(), content.getUdid()});
		ContentValues values = new ContentValues();
		values.put("mag_id", content.getMagId());
		values.put("udid", content.getUdid());
		values.put("article", article);
		values.put("data", toBytes(content));
		db.insert("omnibus", null, values);
	}

	/** Lets go the story that begins with that page. */
	public void delete(Content first) {
		// The OR also removes the row of that page itself when it is kept under another article.
		// Matching is by udid alone, across issues.
		db.delete("omnibus", "article = ? OR udid = ?", new String[] {first.getUdid(), first.getUdid()});
		db.delete("omnibus_member", "article = ?", new String[] {first.getUdid()}); // omnibus: out of its collection too
	}

	/** The udids of the kept pages of the issue of that udid. */
	public List queryUdids(String magId) {
		List list = new ArrayList();
		// rowid order is the order the pages were kept. A page kept again moves to the end, since
		// insert deletes and re-adds its row.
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
		return readAll(db.query("omnibus", new String[] {"data"}, "article = ?", new String[] {article}, null, null, "rowid"));
	}

	// omnibus
	/** The collections (omnibus_set) and which collection holds an article (omnibus_member; an article in none is loose). */
	private void createSets() {
		db.execSQL("CREATE TABLE IF NOT EXISTS omnibus_set (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, cover TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS omnibus_member (article TEXT PRIMARY KEY, set_id INTEGER)");
	}

	/** The collections in the order they were made, each with its articles. */
	public ArrayList getOmnibuses() {
		ArrayList list = new ArrayList();
		// Each collection costs one more query, for its articles.
		Cursor cursor = db.query("omnibus_set", new String[] {"id", "title", "cover"}, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				list.add(new Omnibus(cursor.getLong(0), cursor.getString(1), cursor.getString(2), articles(cursor.getLong(0))));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The articles of that collection, or (null) the loose ones, in the order they were kept. */
	public ArrayList getArticles(Omnibus omnibus) {
		// -1 stands for the loose articles. AUTOINCREMENT ids start at 1, so no collection is
		// taken for it.
		return articles(omnibus == null ? -1 : omnibus.getId());
	}

	private ArrayList articles(long setId) {
		String where = setId < 0 ? "article NOT IN (SELECT article FROM omnibus_member)"
				: "article IN (SELECT article FROM omnibus_member WHERE set_id = ?)";
		String[] args = setId < 0 ? null : new String[] {String.valueOf(setId)};
		// Articles keep the order of their first row by rowid. Pages whose blob no longer reads
		// are dropped, and an article with none left does not appear.
		LinkedHashMap pages = new LinkedHashMap();
		Cursor cursor = db.query("omnibus", new String[] {"article", "data"}, where, args, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				Object content = fromBytes(cursor.getBlob(1));
				if (content == null) {
					continue;
				}
				if (!pages.containsKey(cursor.getString(0))) {
					pages.put(cursor.getString(0), new ArrayList());
				}
				((ArrayList) pages.get(cursor.getString(0))).add(content);
			}
		} finally {
			cursor.close();
		}
		ArrayList list = new ArrayList();
		for (Object key : pages.keySet()) {
			ArrayList story = (ArrayList) pages.get(key);
			Content first = (Content) story.get(0);
			ArrayList udids = new ArrayList();
			for (Object page : story) {
				udids.add(((Content) page).getUdid());
			}
			Magazine magazine = first.getMagazine();
			// Falls back to the page's own title, and to magTitle when the page carries no
			// magazine.
			String title = first.getStoryTitle() != null ? first.getStoryTitle() : first.getTitle();
			list.add(new Article((String) key, title, magazine != null ? magazine.title : first.magTitle,
					first.getThumbPath(), first.getThumbPathPort(), magazine != null ? magazine.reader_orientation : null, udids));
		}
		return list;
	}

	/** Makes a collection; its id. */
	public long addOmnibus(String title, String cover) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("cover", cover);
		// -1 if the insert fails, as SQLiteDatabase.insert returns.
		return db.insert("omnibus_set", null, values);
	}

	/** Renames the collection and gives it that cover. */
	public void updateOmnibus(Omnibus omnibus, String title, String cover) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("cover", cover);
		db.update("omnibus_set", values, "id = ?", new String[] {String.valueOf(omnibus.getId())});
	}

	/** Puts the articles into the collection of that id (out of any other). */
	public void moveArticles(ArrayList articles, long setId) {
		for (Object article : articles) {
			ContentValues values = new ContentValues();
			values.put("article", ((Article) article).getPath());
			values.put("set_id", setId);
			// article is the primary key, so REPLACE takes the article out of any collection it
			// was in.
			db.insertWithOnConflict("omnibus_member", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** Lets go the articles: their rows and their copied files. */
	public void deleteArticles(ArrayList articles) {
		for (Object article : articles) {
			String key = ((Article) article).getPath();
			for (Object page : queryByArticle(key)) {
				String thumb = ((Content) page).getThumbPath();
				String udid = ((Content) page).getUdid();
				// only the copy under omnibus/ goes: a page whose copy failed still points at its issue's files
				if (thumb != null && thumb.contains(File.separator + "omnibus" + File.separator) && thumb.contains(udid)) {
					// Deletes the path up to and including the udid, e.g. a/omnibus/b/U/t.jpg with
					// udid U deletes a/omnibus/b/U.
					FileUtils.deleteDirectory(null, thumb.substring(0, thumb.indexOf(udid) + udid.length()));
				}
			}
			// Rows go after the files, because the file paths are read from these rows.
			db.delete("omnibus", "article = ?", new String[] {key});
			db.delete("omnibus_member", "article = ?", new String[] {key});
		}
	}

	/** Lets go the collection with its articles and its cover file. */
	public void deleteOmnibus(Omnibus omnibus) {
		// Articles go first, found through their membership in this collection. The set row does
		// not hold them.
		deleteArticles(articles(omnibus.getId()));
		db.delete("omnibus_set", "id = ?", new String[] {String.valueOf(omnibus.getId())});
		if (omnibus.getCoverPath() != null) {
			new File(omnibus.getCoverPath()).delete();
		}
	}
}
