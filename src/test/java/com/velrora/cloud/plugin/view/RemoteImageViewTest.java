package com.velrora.cloud.plugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.web.WebStandIns;

/** A remote image asked for with a parameter is downloaded, kept under URL + parameter, and shown. */
@RunWith(RobolectricTestRunner.class)
public class RemoteImageViewTest {

    @Test
    public void anImageWithAParameterIsShownOnceDownloaded() throws Exception {
        WebStandIns.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteImageView view = new RemoteImageView(activity);
        activity.setContentView(view);

        // The second argument is the parameter that is added to the URL for the download and for
        // the cache key.
        view.setRemoteSource("http://images.example/pictures/photo.png", "?size=small");

        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            // idleFor moves the main looper's clock on by 50 ms, so delayed posts run as well; the
            // real sleep lets the download thread finish.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("the image is shown", view.getDrawable() instanceof BitmapDrawable);
        // The stub picture is decoded straight from the working directory to get the expected
        // width.
        Bitmap served = BitmapFactory.decodeFile("stubs/data/news/pictures/photo.png");
        assertEquals(served.getWidth(), ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
