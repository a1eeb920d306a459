package com.belvilio.effectX;

import android.app.Activity;

import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.util.ScaleFactors;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** For tests that show effect pages: a host activity at scale 1, an empty effect cache and a callback that does nothing. */
abstract class EffectPageHost {
    Activity host;
    final EffectCallback callback = new EffectCallback() {
        public void cleanAnimations(AppGlobals controller) {}

        public void startAnimations(AppGlobals controller, int index) {}

        public void jumpToIndex(AppGlobals controller, int index) {}

        public void order(AppGlobals controller, OrderSalmonButton button) {}
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleFactors.landscape = 1f;
        AppGlobals.cache.clear();
    }

    @After
    public void stopEffects() {
        ImageEffectsTest.stopPlaying();
    }
}
