/*
 * Checks LocalImageLoader with a real PNG written to the app's files directory. The first load of
 * the 8 × 6 image returns null, and the bitmap then arrives through the callback. The loop polls
 * for it while idling the main looper. A second load with the same arguments must return that same
 * Bitmap object directly.
 */
package standard.com.mediapad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets Robolectric encode and decode real PNG pixels, so the decoded width
 * can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalImageLoaderTest {

	/** A page thumbnail on disk is read off the main thread and handed to the view's callback; the next load takes it from the cache. */
	@Test
	public void loadsThumbFromDiskThenFromCache() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FileUtils.INTERNAL_ROOT = app.getFilesDir().getPath();
		File file = new File(app.getFilesDir(), "thumb.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final List<Bitmap> loaded = new ArrayList<Bitmap>();
		LocalImageLoader loader = new LocalImageLoader();
		View view = new View(app);
		LocalImageLoader.MyImageCallback callback = new LocalImageLoader.MyImageCallback() {
			public void imageLoaded(Bitmap bm, String url, View v) {
				loaded.add(bm);
			}
		};
		// Nothing is cached yet, so the result must come later through the callback.
		assertNull(loader.load(file.getPath(), app, view, 2, callback));
		// Polls for up to 10 s, idling the main looper each round so that a callback posted there
		// can run.
		for (int i = 0; i < 200 && loaded.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With 2 passed to load, the 8-pixel-wide source is expected back 4 pixels wide.
		assertEquals(4, loaded.get(0).getWidth());
		// assertSame checks that the second load returns the cached instance, not a new decode.
		assertSame(loaded.get(0), loader.load(file.getPath(), app, view, 2, callback));
	}
}
