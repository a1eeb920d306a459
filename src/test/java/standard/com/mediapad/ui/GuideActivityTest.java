/*
 * Drives the first-run guide activity under Robolectric on an extra-large landscape screen. It
 * turns the guide's pager to the last of its three pages, clicks the button found there, and reads
 * which activity was started next. setUp initialises AppConfig with the application before each
 * test. The second test sets AppVersion.homeActivity, and tearDown clears it. Both tests share
 * startFromTheLastPage, which returns the started class name.
 */
package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.R;

/** The first-run guide, as the start-up ad opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GuideActivityTest {
    @Before
    public void setUp() {
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // AppVersion.homeActivity is static, so a value left by the edition test would otherwise
        // change the target seen by any test run after it.
        AppVersion.homeActivity = null;
    }

    @Test
    public void theGuidePagesItsPicturesAndTheLastGoesOnToTheBookshelf() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // With homeActivity unset, the expected target is the BelvilioAct class, given by name.
        assertEquals("standard.com.mediapad.ui.BelvilioAct", startFromTheLastPage(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void anEditionWithItsOwnHomeScreenEndsTheGuideThere() {
        AppVersion.homeActivity = HelpAct.class;
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(HelpAct.class.getName(), startFromTheLastPage(guide));
    }

    private static String startFromTheLastPage(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Passing false jumps straight to index 2, the last of the three pages. Idling the main
        // looper then lets the pager lay that page out before it is searched.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Button start = null;
        // The pager can hold several page views as children at once, so each child is searched
        // until a Button turns up. If none is found, start stays null and the text check throws.
        for (int i = 0; i < pager.getChildCount() && start == null; i++) {
            start = StartTest.find(pager.getChildAt(i), Button.class);
        }
        assertEquals("开始阅读", start.getText().toString());
        start.performClick();
        // Robolectric records the intent started by the click, and getNextStartedActivity returns
        // it.
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }
}
