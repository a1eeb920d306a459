/*
 * Drives CustomThumbListView with hand-built touch events and records what it reports to its
 * AlbumListener as strings. A single tap must open a closed album, show its hidden thumbs and
 * report the album index. A tap on the opened, laid-out album must report the page tag of the
 * thumb under the touch. A two-finger sequence in which one finger lifts and the other keeps
 * moving must leave the album open and report nothing more.
 */
package standard.com.mediapad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standard.com.mediapad.R;

/**
 * Each test builds a plain Activity only as the context for the views it makes by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomThumbListViewTest {

	/**
	 * Sends down and up at the same x, with y fixed at 5 and meta state 0, ten milliseconds apart.
	 * That is short enough for the view to count it as a tap, not a drag.
	 */
	private static void tap(View v, float x) {
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** A tap opens a closed album (and marks it open); a tap on an open album reports the page under it. */
	@Test
	public void tapOpensAlbumThenReportsThumbPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomThumbListView album = new CustomThumbListView(activity, null);
		// The album index tag 4 shows up in the listener calls. The thumbs carry page tags 10, 11
		// and 12, and only the first starts visible, as in a closed album.
		album.setTag(R.id.tag_thumb_album_index, 4);
		for (int i = 0; i < 3; i++) {
			View thumb = new View(activity);
			thumb.setTag(R.id.tag_thumb_view_index, 10 + i);
			thumb.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
			album.addView(thumb, 100, 50);
		}
		final List<String> calls = new ArrayList<String>();
		album.setAlbumListener(new AlbumListener() {
			public void AlbumClosed(int albumIndex, View v) { calls.add("closed " + albumIndex); }
			public void AlbumOpened(int albumIndex, View v) { calls.add("opened " + albumIndex); }
			public void ThumbItemClicked(int albumIndex, int page, View v) { calls.add("page " + page); }
		});
		assertTrue(album.isClosed());
		// A tap at x 20 on the closed album opens it; the third thumb, hidden until then, must now
		// be visible.
		tap(album, 20);
		assertFalse(album.isClosed());
		assertEquals(View.VISIBLE, album.getChildAt(2).getVisibility());
		// Measuring and laying out at 300 by 50 gives the thumbs positions. Without this a tap
		// could not be matched to the thumb under it.
		album.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		album.layout(0, 0, 300, 50);
		// A tap at x 250 must be reported as page 12, the third thumb's tag. The recorded calls
		// must be exactly "opened 4" then "page 12", with no close.
		tap(album, 250);
		assertEquals("[opened 4, page 12]", calls.toString());
	}

	/**
	 * Builds a MotionEvent with one pointer per x value. Pointer ids run 0 to n-1 and every y is
	 * 5; meta and button state are 0 and both precisions are 1.
	 */
	public static MotionEvent fingers(long t, int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 5;
		}
		return MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers down, one lifted, the other moved on: no pinch, so the open album stays open. */
	@Test
	public void liftingOneOfTwoFingersAndMovingTheOtherKeepsTheAlbumOpen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomThumbListView album = new CustomThumbListView(activity, null);
		album.setTag(R.id.tag_thumb_album_index, 4);
		album.addView(new View(activity), 100, 50);
		album.addView(new View(activity), 100, 50);
		final List<String> calls = new ArrayList<String>();
		album.setAlbumListener(new AlbumListener() {
			public void AlbumClosed(int albumIndex, View v) { calls.add("closed " + albumIndex); }
			public void AlbumOpened(int albumIndex, View v) { calls.add("opened " + albumIndex); }
			public void ThumbItemClicked(int albumIndex, int page, View v) { calls.add("page " + page); }
		});
		// Opens the album directly rather than by a tap, so the listener records "opened 4" before
		// any touch is sent.
		album.openAlbum(false);
		long t = SystemClock.uptimeMillis();
		// Shifting 1 into the pointer-index bits marks pointer index 1, so POINTER_DOWN and
		// POINTER_UP apply to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		album.onTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 20));
		album.onTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | second, 20, 120));
		// The pointer-up event still carries both coordinates, as Android sends them. The move
		// that follows has only the remaining finger, shifted from x 20 to 24.
		album.onTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | second, 20, 120));
		album.onTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, 24));
		// No pinch was seen, so the album is still open and no "closed" call was recorded after
		// "opened 4".
		assertFalse(album.isClosed());
		assertEquals("[opened 4]", calls.toString());
	}
}
