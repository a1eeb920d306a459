/*
 * Opens PriorDetailAct with an Article passed under that class's name, then checks the list it
 * fills and the copy of the page kept in cache.db. The article id picks the server's answer: "p1"
 * returns a page, and "gone" is refused, which leaves the list hidden and the loading view shown.
 * Waiting reuses ReadingPlanTest.waitFor.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.Article;
import stubs.web.WebStandIns;

/** The detail page, opened from a list with the Article under its class name: the text, then the comments. */
@RunWith(RobolectricTestRunner.class)
public class PriorDetailActTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		WebStandIns.start();
		AppConfig.init(app);
	}

	/**
	 * Builds the Article the detail page expects. The id appears in the title, which the first row
	 * repeats, and in the prior_detail url that is fetched.
	 */
	private PriorDetailAct open(String id) {
		Article article = new Article();
		article.id = id;
		article.title = "Prior " + id;
		article.url = "http://api.newsapp.example/prior_detail.php?id=" + id;
		Intent intent = new Intent(app, PriorDetailAct.class).putExtra(Article.class.getName(), article);
		return Robolectric.buildActivity(PriorDetailAct.class, intent).setup().get();
	}

	@Test
	public void theArticleAndItsCommentsAreShownAndCached() throws Exception {
		PriorDetailAct detail = open("p1");
		ListView list = detail.findViewById(R.id.listView);
		ReadingPlanTest.waitFor("the page", () -> list.getAdapter() != null);
		// Three rows: row 0 joins the title and the text with a blank line, and row 2 holds a
		// comment containing "Agreed.".
		assertEquals(3, detail.adapter.getCount());
		TextView first = (TextView) detail.adapter.getView(0, null, list);
		assertEquals("Prior p1\n\nThe text of the prior article.", first.getText().toString());
		assertTrue(((TextView) detail.adapter.getView(2, null, list)).getText().toString().contains("Agreed."));
		assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
		// The cache is read directly and read-only. The page table is keyed by the same url the
		// activity requested, detail.url.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("cache.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT content FROM page WHERE url = ?", new String[] { detail.url });
		assertTrue(c.moveToFirst() && c.getString(0).contains("prior article"));
		c.close();
		db.close();
	}

	@Test
	public void aPageTheServerRefusesHidesTheList() throws Exception {
		PriorDetailAct detail = open("gone");
		ReadingPlanTest.waitFor("the refusal", () -> detail.listView.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, detail.loadingView.getVisibility());
	}
}
