/*
 * Drives the real main screen under Robolectric to open home-list articles in EntryActivity, and
 * checks what the list's data gives the reader: a PDF laid out in place of the web page, and a
 * picture button that reaches PicSingleAct with its grid, save and share actions. Each test starts
 * from freshStart and reaches the reader through openHomeArticle. Network answers arrive on
 * background threads, so every check that depends on them goes through waitFor, which alternates
 * running the main looper with short sleeps.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilio.mmutils.SyncLocks;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.view.ViewPagerExt;
import stubs.web.WebStandIns;

/** What the home list brings for an article (its PDF, its picture) used by the reader opened from that list. */
@RunWith(RobolectricTestRunner.class)
public class ListArticleDataTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() {
		// AppConfig.init runs after WebStandIns.start and before menuVersion is set. Clearing
		// SyncLocks.editor and committing removes anything an earlier test saved, such as a login
		// cookie.
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
		SyncLocks.editor.clear().commit();
	}

	@Test
	public void anArticleWithAPdfShowsItsPagesAtTheContentWidthInsteadOfItsWebPage() throws Exception {
		EntryActivity reader = openHomeArticle(3); // "Night trains return", with a two-page timetable
		LinearLayout pdf = reader.findViewById(R.id.pdf_container);
		// The PDF is added as the container's single child once it has loaded, so a count of 1 is
		// the signal to go on.
		waitFor("the PDF", () -> pdf.getChildCount() == 1);
		assertEquals(View.VISIBLE, pdf.getVisibility());
		assertTrue(pdf.getChildAt(0) instanceof com.dralaren.document.l);
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		// The content width is the screen width less 44 dp, rounded to whole pixels.
		int width = metrics.widthPixels - Math.round(44 * metrics.density);
		// Each page is scaled from 600 wide to the content width, so one page is width / 600 * 800
		// high, truncated, and the two pages stack. With a 320-pixel screen at density 1: width
		// 276, one page 368, expected height 736.
		assertEquals((int) ((float) width / 600 * 800) * 2, pdf.getChildAt(0).getLayoutParams().height);
		// A null last loadDataWithBaseURL shows the web view was never handed the article's HTML.
		assertNull(shadowOf((WebView) reader.findViewById(R.id.entry_content)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void anArticleWithAPdfHidesItsWebPage() throws Exception {
		EntryActivity reader = openHomeArticle(3);
		LinearLayout pdf = reader.findViewById(R.id.pdf_container);
		waitFor("the PDF", () -> pdf.getChildCount() == 1);
		assertEquals(View.GONE, reader.findViewById(R.id.entry_content).getVisibility());
	}

	@Test
	public void thePictureButtonOpensTheArticlesPictureToPageSeeInTheGridAndSaveAndIsOffForAnArticleWithout() throws Exception {
		EntryActivity reader = openHomeArticle(2); // "Open maps for every village", with a picture
		// The clickable button is the icon's parent, so enablement and clicks are checked there.
		View picButton = (View) reader.findViewById(R.id.entry_pic_mode_default).getParent();
		assertTrue(picButton.isEnabled());
		picButton.performClick();
		ShadowActivity.IntentForResult toPicture = shadowOf(reader).getNextStartedActivityForResult();
		assertEquals(PicSingleAct.class.getName(), toPicture.intent.getComponent().getClassName());
		// The picture goes over as the "url" extra, and the activity is started for a result with
		// PicSingleAct.shareRequestCode.
		assertEquals("http://api.news.example/pictures/tech.png", toPicture.intent.getStringExtra("url"));
		assertEquals(PicSingleAct.shareRequestCode, toPicture.requestCode);
		// The gallery is built from the very intent the reader started, so the picture is followed
		// from list to gallery.
		PicSingleAct gallery = Robolectric.buildActivity(PicSingleAct.class, toPicture.intent).setup().get();
		ViewPagerExt pager = gallery.findViewById(R.id.myViewGroup);
		waitFor("the picture", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		gallery.findViewById(R.id.thumb_action_view).performClick();
		Intent toGrid = shadowOf(gallery).getNextStartedActivityForResult().intent;
		// The grid receives the list of picture URLs under PicThumbAct's class name; here the list
		// holds the one picture.
		assertEquals(Arrays.asList("http://api.news.example/pictures/tech.png"), toGrid.getStringArrayListExtra(PicThumbAct.class.getName()));
		gallery.findViewById(R.id.download_action_view).performClick();
		// String.valueOf turns a missing toast into "null", so the check is false rather than
		// throwing before any toast appears.
		waitFor("the saved picture", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/pic_5.png"));
		gallery.findViewById(R.id.share_action_view).performClick();
		// Picks the first entry of the share dialog; the started intent then carries the article's
		// share page and the picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent toShare = shadowOf(gallery).getNextStartedActivity();
		assertEquals("http://api.news.example/share/5.html", toShare.getStringExtra("url"));
		assertEquals("http://api.news.example/pictures/tech.png", toShare.getStringExtra("imageurl"));

		// Switching the same reader to article 3, the PDF article with no picture, turns the
		// button off.
		reader.showArticle(3);
		assertFalse(picButton.isEnabled());
	}

	/** The main screen's home list, then its article at index, as a tap opens it. */
	private EntryActivity openHomeArticle(int index) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list_articles);
		// Waits for at least five rows so index 3 exists; clearing the queued starts then leaves
		// the tap's intent as the next one.
		waitFor("the home list", () -> list.getCount() >= 5);
		shadowOf(app).clearNextStartedActivities();
		// performItemClick takes the row view, its position and its id; the index serves for both.
		list.performItemClick(list.getChildAt(index), index, index);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(EntryActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
	}

	/** Runs the main looper, letting real HTTP threads answer, until the condition holds (10 s at most). */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms give the ten-second limit; the condition is tested before each
		// round, so a met condition returns at once.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs anything the background threads posted just before the condition was
		// met.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
