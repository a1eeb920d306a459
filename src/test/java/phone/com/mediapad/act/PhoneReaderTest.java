/*
 * Opens articles from the real home list in EntryActivity and checks what the reader does with
 * them: the HTML it renders, the read report, broadcast and local read mark, moving between
 * articles by pulling the header or footer, the toolbar with its night-mode and favourite buttons,
 * the top and bottom ads, and links and videos. Most tests start from openSecondHomeArticle, which
 * taps row 1 so there is an article before and after it. Server results are awaited with waitFor,
 * and preferences are cleared before each test.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvilio.mmutils.SyncLocks;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.db.CollectStore;
import phone.com.mediapad.db.OfflineDb;
import phone.com.mediapad.model.DiscussInfo;
import stubs.web.WebStandIns;
import stubs.web.phone.PhoneArticleServer;

/** The phone reader's article screen, opened from the home list: content, pulling to the next article, toolbar, night mode, favourites, links and video. */
@RunWith(RobolectricTestRunner.class)
public class PhoneReaderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() {
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
		SyncLocks.editor.clear().commit();
	}

	@Test
	public void aHomeListItemOpensTheArticleWhichIsShownMarkedReadAndReported() throws Exception {
		EntryActivity reader = openSecondHomeArticle();
		// reader.articles holds the list the reader was opened on, with the tapped article at
		// index 1.
		DiscussInfo article = (DiscussInfo) reader.articles.get(1);
		WebView page = reader.findViewById(R.id.entry_content);
		// The HTML is handed to the web view through loadDataWithBaseURL, so a non-null last call
		// means it has been loaded.
		waitFor("the article's content", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// The page carries the title as an h1 and an 18px font size.
		assertTrue(html, html.contains("<h1>" + article.getTitle() + "</h1>"));
		assertTrue(html, html.contains("font-size:18px"));
		assertEquals(View.GONE, reader.progressBar.getVisibility());
		// The read report goes to the server in the background and is counted there per link id.
		waitFor("the read report", () -> PhoneArticleServer.readsOf(article.getLinkId()) > 0);

		// The newest broadcast is the read notice, carrying the link id as its "linkid" extra.
		Intent readed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("action.list_entry_readed", readed.getAction());
		assertEquals(article.getLinkId(), readed.getStringExtra("linkid"));
		// The same read mark is kept locally in OfflineDb, opened here and closed after the check.
		OfflineDb db = new OfflineDb(app, true);
		assertTrue(db.isRead(article.getLinkId()));
		db.close();
		// The header shows the title of article 0 as the previous one.
		assertEquals("上一篇:" + ((DiscussInfo) reader.articles.get(0)).getTitle(), reader.headerLoadingLayout.titleView.getText().toString());
	}

	@Test
	public void pullingTheFooterFullyOpenShowsTheNextArticleAndTheFirstHasNoPrevious() throws Exception {
		EntryActivity reader = openSecondHomeArticle();
		// Setting pullProgress to 0.5 and then back to 0, calling updateProgress after each, moves
		// the reader on by one: from index 1 to 2.
		reader.footerLoadingLayout.pullProgress = 0.5f;
		reader.footerLoadingLayout.updateProgress();
		reader.footerLoadingLayout.pullProgress = 0;
		reader.footerLoadingLayout.updateProgress();
		assertEquals(2, reader.currentIndex);
		reader.showArticle(0);
		// At the first article the header's text changes, and the same pull on the header leaves
		// the index at 0.
		assertEquals("当前已经是第一篇", reader.headerLoadingLayout.titleView.getText().toString());
		reader.headerLoadingLayout.pullProgress = 0.5f;
		reader.headerLoadingLayout.updateProgress();
		reader.headerLoadingLayout.pullProgress = 0;
		reader.headerLoadingLayout.updateProgress();
		assertEquals(0, reader.currentIndex);
	}

	@Test
	public void menuKeyTogglesTheToolbarWhoseButtonsSwitchNightModeAndTheFavourite() throws Exception {
		// A stored cookie lets the favourite reach the server under "reader-cookie".
		SyncLocks.editor.putString("login_cookie", "reader-cookie").commit();
		EntryActivity reader = openSecondHomeArticle();
		String linkId = ((DiscussInfo) reader.articles.get(1)).getLinkId();
		View toolbar = reader.findViewById(R.id.entry_toolbar_mode_default);
		assertEquals(View.GONE, toolbar.getVisibility());
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		// The other three toolbar styles must stay hidden while the default one shows.
		for (int other : new int[] {R.id.entry_toolbar_mode_bottom, R.id.entry_toolbar_mode_left, R.id.entry_toolbar_mode_right}) {
			assertEquals("only the style's toolbar shows", View.GONE, reader.findViewById(other).getVisibility());
		}

		((View) reader.findViewById(R.id.entry_night_mode_default).getParent()).performClick();
		assertTrue(SyncLocks.preferences.getBoolean("Is_Night_Style", false));

		((View) reader.findViewById(R.id.entry_store_mode_default).getParent()).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		CollectStore store = new CollectStore(app, true);
		assertTrue(store.contains(linkId));
		store.close();
		waitFor("the favourite on the server", () -> PhoneArticleServer.favouritesOf("reader-cookie").contains(linkId));
		((View) reader.findViewById(R.id.entry_store_mode_default).getParent()).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		waitFor("the favourite gone from the server", () -> !PhoneArticleServer.favouritesOf("reader-cookie").contains(linkId));

		// The menu key hides the toolbar again.
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, toolbar.getVisibility());
	}

	@Test
	public void theArticlesAdListGivesTheTopAndBottomAdTheirPictures() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list_articles);
		waitFor("the home list", () -> list.getCount() >= 1);
		list.performItemClick(list.getChildAt(0), 0, 0); // "Snow closes two passes": a blue ad, then an orange one
		EntryActivity reader = Robolectric.buildActivity(EntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ImageView top = reader.findViewById(R.id.top_ad);
		ImageView bottom = reader.findViewById(R.id.bottom_ad);
		// The ads' pictures load in the background, so both drawables are awaited.
		waitFor("both ads", () -> top.getDrawable() != null && bottom.getDrawable() != null);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// The top-left pixel of each bitmap tells which picture went to which slot.
		assertEquals(0xFF30A0E0, ((BitmapDrawable) top.getDrawable()).getBitmap().getPixel(0, 0));
		assertEquals(0xFFE0A030, ((BitmapDrawable) bottom.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void aLinkOpensTheInAppPageAndOnlyMp4VideosPlay() throws Exception {
		EntryActivity reader = openSecondHomeArticle();
		WebView page = reader.findViewById(R.id.entry_content);
		// The web view's client is called directly, as a tapped link would call it; the link opens
		// EntryHrefAct with the URL as its "url" extra.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://api.news.example/ads/park");
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(EntryHrefAct.class.getName(), link.getComponent().getClassName());
		assertEquals("http://api.news.example/ads/park", link.getStringExtra("url"));

		// A JavaScriptInterface is built on the reader's adapter and called as the page's script
		// would call it.
		phone.com.mediapad.adapter.JavaScriptInterface bridge = new phone.com.mediapad.adapter.JavaScriptInterface(reader.adapter);
		bridge.startVideo("http://api.news.example/pictures/park.mp4");
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
		// The player's back control finishes it.
		player.findViewById(R.id.back_container).performClick();
		assertTrue(player.isFinishing());

		bridge.startVideo("http://api.news.example/pictures/park.avi");
		// An .avi URL is refused with a toast.
		assertEquals("非MP4格式,无法播放", ShadowToast.getTextOfLatestToast());
	}

	/** The main screen's home list, then its second article, as a tap opens it. */
	private EntryActivity openSecondHomeArticle() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list_articles);
		// Three rows are needed so the tapped row 1 has one before and after it; clearing the
		// queued starts leaves the tap's intent next.
		waitFor("the home list", () -> list.getCount() >= 3);
		shadowOf(app).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(EntryActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped position travels as the "pageIndex" extra.
		assertEquals(1, intent.getIntExtra("pageIndex", -1));
		return Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
	}

	/** Runs the main looper, letting real HTTP threads answer, until the condition holds (10 s at most). */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms, ten seconds in all, running the main looper each round.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
