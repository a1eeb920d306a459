/*
 * Feeds PicSingleAct a PicData built in the test, passed as an extra under the activity's class
 * name, and checks the pager, the jump back from the PicThumbAct grid, saving the picture on show
 * to a file, and the caption toggle. Pictures load asynchronously, so readiness is awaited with
 * waitFor, which runs the main looper between short sleeps.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.model.PicData;
import phone.com.mediapad.model.PicItem;
import phone.com.mediapad.view.ViewPagerExt;
import stubs.web.WebStandIns;

/** The picture page: its pictures in a pager, the grid to jump to one, and saving the one on show. */
@RunWith(RobolectricTestRunner.class)
public class PhoneGalleryTest {
	@Before
	public void start() {
		WebStandIns.start();
	}

	@Test
	public void theGalleryPagesThePicturesJumpsToTheOneChosenInTheGridAndSavesIt() throws Exception {
		PicData data = new PicData("p1", "City opens new river park", "", "Ten hectares of green");
		// Three pictures whose id, title and URL follow one name; the same URL also serves as the
		// thumbnail.
		for (String name : new String[] { "news", "tech", "culture" }) {
			PicItem pic = new PicItem();
			pic.id = name;
			pic.title = name;
			pic.url = pic.thumbUrl = "http://api.news.example/pictures/" + name + ".png";
			data.getPics().add(pic);
		}
		Intent intent = new Intent().putExtra(PicSingleAct.class.getName(), data);
		PicSingleAct gallery = Robolectric.buildActivity(PicSingleAct.class, intent).setup().get();
		ViewPagerExt pager = gallery.findViewById(R.id.myViewGroup);
		waitFor("the pictures", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

		gallery.findViewById(R.id.thumb_action_view).performClick();
		ShadowActivity.IntentForResult toGrid = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(PicThumbAct.class.getName(), toGrid.intent.getComponent().getClassName());
		// The grid is given one URL per picture, three here.
		assertEquals(3, toGrid.intent.getStringArrayListExtra(PicThumbAct.class.getName()).size());
		// The grid answers with a "pos" extra and RESULT_OK; position 2 moves the pager to the
		// third picture.
		shadowOf(gallery).receiveResult(toGrid.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 2));
		assertEquals(2, pager.getCurrentItem());

		gallery.findViewById(R.id.download_action_view).performClick();
		waitFor("the saved picture", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
		// The toast is the prefix, a space and the path, so cutting off the prefix and the space
		// leaves the path alone.
		String path = ShadowToast.getTextOfLatestToast().toString().substring("图片已保存到 ".length());
		// The file name carries the id of the picture on show, "culture" at position 2, and the
		// file must not be empty.
		assertTrue(path, path.endsWith("pic_culture.png") && new java.io.File(path).length() > 0);
	}

	@Test
	public void theFirstPictureShowsItsCaptionAndATapOnTheTitleTogglesTheDescription() throws Exception {
		PicData data = new PicData("p1", "City opens new river park", "", "Ten hectares of green");
		PicItem pic = new PicItem();
		// One picture whose id and title are both "news", which the index label shows once loaded.
		pic.id = pic.title = "news";
		pic.url = pic.thumbUrl = "http://api.news.example/pictures/news.png";
		data.getPics().add(pic);
		PicSingleAct gallery = Robolectric.buildActivity(PicSingleAct.class, new Intent().putExtra(PicSingleAct.class.getName(), data)).setup().get();
		TextView index = gallery.findViewById(R.id.pic_single_index);
		waitFor("the caption", () -> "news".equals(index.getText().toString()));
		View title = gallery.findViewById(R.id.pic_single_title), desc = gallery.findViewById(R.id.pic_single_desc);
		// The starting visibility is recorded so the check holds whichever state the description
		// starts in.
		int shown = desc.getVisibility();
		// A down then an up on the title make a tap; the obtain arguments are down time, event
		// time, action, x, y and meta state.
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertNotEquals(shown, desc.getVisibility());
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms, ten seconds in all, running the main looper each round.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
