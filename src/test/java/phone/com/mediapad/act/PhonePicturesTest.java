/*
 * Exercises the phone's picture screens with picture URLs served through WebStandIns. PicThumbAct
 * gets three addresses from thumbsIntent, shows them as a grid and finishes with RESULT_OK and the
 * tapped position in pos, or with RESULT_CANCELED after back. PicTouchAct loads the large picture
 * and hides its loading view only for a progress broadcast naming that picture's URL. A tap closes
 * it, and a pinch built with CustomThumbListViewTest.fingers shrinks it. waitFor polls the main
 * looper with real 50 ms sleeps, at most 200 times.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.com.mediapad.R;
import phone.com.mediapad.view.TouchView;
import standard.com.mediapad.view.CustomThumbListViewTest;
import stubs.web.WebStandIns;

/** The article's pictures as a grid (PicThumbAct), opened as the picture page opens it, giving back the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class PhonePicturesTest {
	@Before
	public void start() {
		WebStandIns.start();
	}

	@Test
	public void theThumbnailGridShowsThePicturesAndGivesBackTheTappedOnesPosition() throws Exception {
		PicThumbAct grid = Robolectric.buildActivity(PicThumbAct.class, thumbsIntent()).setup().get();
		GridView cells = grid.findViewById(R.id.thumb_gird);
		assertEquals(3, cells.getCount());
		// The cells are laid out and their images set after loading, so the test waits until all
		// three exist and the third has a drawable.
		waitFor("the thumbnails", () -> cells.getChildCount() == 3 && ((ImageView) cells.getChildAt(2)).getDrawable() != null);
		// Tapping position 2 must finish the grid with RESULT_OK and pos 2.
		cells.performItemClick(cells.getChildAt(2), 2, 2);
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		assertEquals(2, shadowOf(grid).getResultIntent().getIntExtra("pos", -1));
	}

	@Test
	public void backFromTheGridChoosesNothing() {
		PicThumbAct grid = Robolectric.buildActivity(PicThumbAct.class, thumbsIntent()).setup().get();
		grid.findViewById(R.id.entry_back).performClick();
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
	}

	@Test
	public void theZoomScreenShowsTheLargePictureWithItsDownloadProgressAndATapClosesIt() throws Exception {
		Intent intent = new Intent().putExtra("imageUrl", "http://api.news.example/pictures/news.png")
				.putExtra("largeImage", "http://api.news.example/pictures/tech.png");
		PicTouchAct zoom = Robolectric.buildActivity(PicTouchAct.class, intent).setup().get();
		waitFor("the large picture", () -> zoom.touchView.loaded && zoom.touchView.getBackground() != null);
		// A broadcast at 100 percent for another URL leaves the loading view shown; only the
		// largeImage URL hides it, and 100 percent then reads as progress 1.0.
		zoom.sendBroadcast(new Intent("action.download.percent").putExtra("url", "http://api.news.example/pictures/other.png").putExtra("percent", 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, zoom.loadingView.getVisibility());
		zoom.sendBroadcast(new Intent("action.download.percent").putExtra("url", "http://api.news.example/pictures/tech.png").putExtra("percent", 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.GONE, zoom.loadingView.getVisibility());
		assertEquals(1f, zoom.customView.getProgress(), 0.001f);
		// A tap on the container closes the zoom screen.
		zoom.findViewById(R.id.container_view).performClick();
		assertTrue(zoom.isFinishing());
	}

	/** Two fingers pinched together shrink the large picture, and it keeps that size once both are lifted. */
	@Test
	public void aPinchShrinksTheLargePictureAndItStaysShrunkWhenTheFingersLift() throws Exception {
		Intent intent = new Intent().putExtra("largeImage", "http://api.news.example/pictures/tech.png");
		PicTouchAct zoom = Robolectric.buildActivity(PicTouchAct.class, intent).setup().get();
		waitFor("the large picture", () -> zoom.touchView.loaded && zoom.touchView.getWidth() > 0);
		TouchView picture = zoom.touchView;
		// The width before the pinch is the baseline for both checks.
		int width = picture.getWidth();
		long t = SystemClock.uptimeMillis();
		// One finger goes down at 100 and a second at 300, then both move to 150 and 250, so the
		// gap falls from 200 to 100 and the picture must narrow.
		picture.dispatchTouchEvent(CustomThumbListViewTest.fingers(t, MotionEvent.ACTION_DOWN, 100));
		// Pointer index 1 is shifted into the action, so the second finger is the one that goes
		// down.
		picture.dispatchTouchEvent(CustomThumbListViewTest.fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
		picture.dispatchTouchEvent(CustomThumbListViewTest.fingers(t, MotionEvent.ACTION_MOVE, 150, 250));
		assertTrue(picture.getWidth() < width);
		// The second finger lifts first, then the first; the narrower width must survive both.
		picture.dispatchTouchEvent(CustomThumbListViewTest.fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 250));
		picture.dispatchTouchEvent(CustomThumbListViewTest.fingers(t, MotionEvent.ACTION_UP, 150));
		assertTrue(picture.getWidth() + " of " + width, picture.getWidth() < width);
	}

	/** As PicSingleAct asks for the grid: the thumbnails' addresses under PicThumbAct's name. */
	private static Intent thumbsIntent() {
		// The list is stored with PicThumbAct's class name as its key.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(PicThumbAct.class.getName(), new ArrayList<String>(Arrays.asList(
				"http://api.news.example/pictures/news.png", "http://api.news.example/pictures/tech.png",
				"http://api.news.example/pictures/culture.png")));
		return new Intent().putExtras(bundle);
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
