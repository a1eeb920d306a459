/*
 * Robolectric tests check that the order, mail and photo actions of the web-page package reach the
 * host's callback and the started activities. `setUp` builds page 0 with a callback that records
 * every ordered button in `orders`, then plays the page. The tests click the order button or tap
 * views found by their `trigger` name, then read the intents the shadow activity recorded. The
 * photo test also opens the gallery from its intent to check the page counter and the thumbnails.
 */
package com.belvilio.effectX.salmon.views;

import static com.belvilio.effectX.EffectPages.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilio.effect.R;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectCallback;
import com.belvilio.effectX.EffectPages;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderType;
import com.belvilio.effectX.salmon.act.PhotoViewNewAct;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order, mail and photo actions of the tablet server's web page reach the host, the mail app and the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PageActionsTest {
    /**
     * The path is absolute because the engine stores the folder's absolute path, so the expected
     * photo paths match the ones in the intent.
     */
    private static final File WEB = new File("stubs/data/tablet/packages/web-page").getAbsoluteFile();

    /**
     * Filled by the callback's `order`, one entry per ordered button.
     */
    private final List<OrderSalmonButton> orders = new ArrayList<OrderSalmonButton>();
    private Activity host;
    private SalmonContentView page;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AppGlobals engine = EffectPages.engine(host, WEB, new EffectCallback() {
            public void cleanAnimations(AppGlobals controller) {}

            public void startAnimations(AppGlobals controller, int index) {}

            public void jumpToIndex(AppGlobals controller, int index) {}

            // Only the order action is recorded; the other callbacks do nothing.
            public void order(AppGlobals controller, OrderSalmonButton button) {
                orders.add(button);
            }
        });
        page = EffectPages.build(engine, host);
        // Nothing is idled here; `tap` idles after each gesture.
        engine.play(0);
    }

    @Test
    public void theOrderButtonHandsItsOrderToTheHost() {
        OrderSalmonButton button = find(page, OrderSalmonButton.class);
        button.performClick();
        // One click reaches the callback exactly once, with the button itself, and the button's
        // order type is one year.
        assertEquals(1, orders.size());
        assertSame(button, orders.get(0));
        assertEquals(OrderType.ORDER_TYPE_order_one_year, button.orderType);
    }

    @Test
    public void theMailTriggerOpensTheMailAppWithTheMessage() {
        // The mail trigger starts a chooser wrapping an ACTION_SEND intent that carries the To and
        // CC lists, the subject and the text.
        tap(trigger("openMailController:"));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"editor@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"desk@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("读者来信", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("你好", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePhotoTriggerOpensTheGalleryOnThePagesPictures() {
        // The photo trigger starts PhotoViewNewAct with the full images in "list" and the
        // thumbnails in "data", both as absolute paths, and sets the static `sharedState`.
        tap(trigger("openPhotoView:"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoViewNewAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(List.of(WEB + "/photo1.png", WEB + "/photo2.png"), intent.getStringArrayListExtra("list"));
        assertEquals(List.of(WEB + "/photo1_thumb.png", WEB + "/photo2_thumb.png"), intent.getStringArrayListExtra("data"));
        assertNotNull(PhotoViewNewAct.sharedState);

        // Opened from that intent, the gallery shows "1/2" and two thumbnails in the first child
        // of thum_tab.
        PhotoViewNewAct gallery = Robolectric.buildActivity(PhotoViewNewAct.class, intent).setup().get();
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.page_state)).getText().toString());
        assertEquals(2, ((ViewGroup) ((ViewGroup) gallery.findViewById(R.id.thum_tab)).getChildAt(0)).getChildCount());
    }

    /**
     * A breadth-first search like EffectPages.find that returns the first UIView whose `trigger`
     * equals the name; views with a null trigger never match.
     */
    private UIView trigger(String name) {
        List<View> views = new ArrayList<View>();
        views.add(page);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof UIView && name.equals(((UIView) view).trigger)) {
                return (UIView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + name);
    }

    /**
     * The tap goes down and up at (5, 5), 50 ms apart, then the looper idles so the action's
     * posted work runs.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
