package com.belvilio.effectX;

import static com.belvilio.effectX.ImageEffectsTest.rect;
import static com.belvilio.effectX.ImageEffectsTest.v;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.salmon.SalmonFlipView.SalmonFlipView;
import com.belvilio.effectX.util.ScaleFactors;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A SalmonFlipView page built from JSON: its buttons turn it from the front face to the player and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FlipViewTest {
    @Test
    public void theButtonsFlipBetweenTheFaceAndThePlayer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleFactors.landscape = 1f;
        AppGlobals.cache.clear();
        String button = "{\"SalmonButton\": {\"frame\": " + rect(0, 0, 40, 40) + "}}";
        SalmonFlipView flip = (SalmonFlipView) ImageEffectsTest.show(host, new EffectCallback() {
            public void cleanAnimations(AppGlobals controller) {}

            public void startAnimations(AppGlobals controller, int index) {}

            public void jumpToIndex(AppGlobals controller, int index) {}

            public void order(AppGlobals controller, OrderSalmonButton b) {}
        }, "[" + v("SalmonFlipView", "subView", v("SalmonFlipViewSubViewWithButton", "button", button,
                "subviews", "{\"array\": [" + v("UIImageView", "image", "{\"string\": \"a.png\"}") + "]}"),
                "moviePlayer", v("SalmonFlipMoviePlayerView", "button", button)) + "]").getChildAt(0);
        assertEquals(View.GONE, flip.container.getVisibility());

        flip.subView.button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, flip.subView.getVisibility());
        assertEquals(View.VISIBLE, flip.container.getVisibility());

        flip.moviePlayer.button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, flip.subView.getVisibility());
        assertEquals(View.GONE, flip.container.getVisibility());
    }
}
