/*
 * Walks from the main menu's Weibo category to WeiboDetailAct and checks how a post is laid out.
 * openPost opens the category and waits for its two-entry list. It then clicks one entry, requires
 * the static WeiboDetailAct.status to be set, and builds the detail screen from the started
 * intent. The first test follows a picture from the detail pager into WeiboTouchAct and saves it.
 * The second checks a single GIF post, which shows no pager and no retweet.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.CategoryItem;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.view.MyGifView;
import phone.com.mediapad.view.ViewPagerExt;
import stubs.web.WebStandIns;

/** Weibo posts: the Weibo category lists them, a post shows with its retweet and pictures, which open full screen and save. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
	}

	@Test
	public void aRetweetShowsItsPicturesWhichOpenFullScreenAndSave() throws Exception {
		WeiboDetailAct post = openPost(0);
		assertEquals("Belvilio V", text(post, R.id.user_name));
		assertEquals("Our river park issue is out: read it on the phone.", text(post, R.id.text));
		assertEquals("转发 12", text(post, R.id.reposts));
		assertEquals("City desk", text(post, R.id.retweeted_user_name));
		assertEquals("Three views of the new river park.", text(post, R.id.retweeted_text));
		ViewPagerExt pager = post.findViewById(R.id.pics_viewpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Three pictures are expected. Moving to item 1 must make the one-based index read 2/3.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals("2/3", text(post, R.id.pics_index_text));
		ReadingPlanTest.waitFor("the avatar", () -> post.findViewById(R.id.user_pic).getVisibility() == View.VISIBLE);

		// The viewer must open on the clicked picture: item 1, shown as 2/3 below.
		pager.getChildAt(1).performClick();
		Intent toPictures = shadowOf(app).getNextStartedActivity();
		assertEquals(WeiboTouchAct.class.getName(), toPictures.getComponent().getClassName());
		WeiboTouchAct pictures = Robolectric.buildActivity(WeiboTouchAct.class, toPictures).setup().get();
		// Advances the main looper's clock by 300 ms so delayed work in the viewer runs before its
		// pager is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		assertNotNull(pictures.viewPager.getAdapter());
		assertEquals(1, pictures.viewPager.getCurrentItem());
		assertEquals("2/3", pictures.indexText.getText().toString());
		View download = pictures.findViewById(R.id.pic_download);
		download.performClick();
		// The button stays disabled while the picture is saved, and the wait below treats
		// re-enabling as done.
		assertTrue(!download.isEnabled());
		ReadingPlanTest.waitFor("the saved picture", download::isEnabled);
		// The file name is weibo_ followed by the name FileNames derives from the second picture's
		// address, inside the public Pictures directory.
		File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
				"weibo_" + com.belvilio.mmutils.FileNames.getFileName("http://api.news.example/pictures/tech.png"));
		assertTrue(saved.length() > 0);
	}

	@Test
	public void aPostWithOneGifShowsItWithoutThePagerOrARetweet() throws Exception {
		WeiboDetailAct post = openPost(1);
		assertEquals("Culture desk", text(post, R.id.user_name));
		assertEquals(View.GONE, post.findViewById(R.id.pics_viewpager).getVisibility());
		assertEquals(View.GONE, post.findViewById(R.id.retweeted_user_container).getVisibility());
		MyGifView gif = post.findViewById(R.id.thumbnail_pic);
		ReadingPlanTest.waitFor("the picture", () -> gif.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, post.findViewById(R.id.thumbnail_pic_progressbar).getVisibility());
		// A single GIF is laid out with a height equal to the screen width in pixels.
		assertEquals(post.getResources().getDisplayMetrics().widthPixels, gif.getLayoutParams().height);
	}

	/** The main screen's menu opens the Weibo category; its entry at position opens the post. */
	private WeiboDetailAct openPost(int position) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menu_list);
		// Position 4 is clicked only once it holds the Weibo category, so a half-filled menu
		// cannot send the click to another entry.
		ReadingPlanTest.waitFor("the menu", () -> menu.getCount() > 4 && "Weibo".equals(((CategoryItem) menu.getItemAtPosition(4)).name));
		menu.performItemClick(null, 4, 4);
		ReadingPlanTest.waitFor("the Weibo list", () -> {
			ListView list = main.findViewById(R.id.list_articles);
			// Two entries whose first has type weibo tell the category's list apart from a list
			// still showing other content.
			return list != null && list.getCount() == 2 && "weibo".equals(((DiscussInfo) list.getItemAtPosition(0)).type);
		});
		ListView list = main.findViewById(R.id.list_articles);
		list.performItemClick(null, position, position);
		// The detail start is asynchronous. peek waits without consuming it, and get then takes
		// it.
		ReadingPlanTest.waitFor("the post", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent toPost = shadowOf(app).getNextStartedActivity();
		assertEquals(WeiboDetailAct.class.getName(), toPost.getComponent().getClassName());
		assertNotNull(WeiboDetailAct.status);
		return Robolectric.buildActivity(WeiboDetailAct.class, toPost).setup().get();
	}

	private static String text(WeiboDetailAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
