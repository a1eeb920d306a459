/*
 * Opens the motion-page effect package with a callback that does nothing, finds its SalmonFlipView
 * and checks that the face's button hides the face and shows the player container, and that the
 * player's button does the reverse, each after 600 ms of main-looper time. The media info
 * registered for the package's movie file lets Robolectric's media player shadow accept that path.
 * stopEffects stops the engines ImageEffectsTest.open started, so none keeps running into a later
 * test.
 */
package com.belvilio.effectX;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.salmon.SalmonFlipView.SalmonFlipView;
import com.belvilio.effectX.util.ScaleFactors;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The SalmonFlipView of the tablet stand-in's page motion-page: its buttons turn it from the front face to the player and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FlipViewTest {
    @After
    public void stopEffects() {
        ImageEffectsTest.stopPlaying();
    }

    @Test
    public void theButtonsFlipBetweenTheFaceAndThePlayer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both values are static and are reset here, as ImageEffectsTest's setUp does, before the
        // page is built.
        ScaleFactors.landscape = 1f;
        AppGlobals.cache.clear();
        // A 3000 ms movie with no preparation delay, registered under the file's absolute path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File("stubs/data/tablet/packages/motion-page/movie.mp4").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        SalmonFlipView flip = EffectPages.find(ImageEffectsTest.open(host, new EffectCallback() {
            public void cleanAnimations(AppGlobals controller) {}

            public void startAnimations(AppGlobals controller, int index) {}

            public void jumpToIndex(AppGlobals controller, int index) {}

            public void order(AppGlobals controller, OrderSalmonButton b) {}
        }, "motion-page"), SalmonFlipView.class);
        // Before any click the player container is hidden.
        assertEquals(View.GONE, flip.container.getVisibility());

        flip.subView.button.performClick();
        // The 600 ms of looper time let the flip finish before the visibilities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, flip.subView.getVisibility());
        assertEquals(View.VISIBLE, flip.container.getVisibility());

        flip.moviePlayer.button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, flip.subView.getVisibility());
        assertEquals(View.GONE, flip.container.getVisibility());
    }
}
