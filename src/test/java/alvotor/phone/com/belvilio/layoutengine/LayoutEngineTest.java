/*
 * Builds a LayoutEngine from a parsed HTML fragment and a list of ArticleMedia paths, taps its
 * first child and checks the intent started on the host activity: a picture opens
 * ImagePagerActivity with the list of picture URLs and the tapped picture's index, and a video
 * opens a VIEW intent for its source. engine assembles the content for every test, and setUp first
 * stores the application context, saves the CSS class mapping and initialises the image loader.
 */
package alvotor.phone.com.belvilio.layoutengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alvotor.phone.com.belvilio.activity.ImagePagerActivity;
import alvotor.phone.com.belvilio.global.PersonApplication;
import alvotor.phone.com.belvilio.layoutengine.domain.LayoutEngineContent;
import alvotor.phone.com.belvilio.layoutengine.parse.Html;
import alvotor.phone.com.belvilio.model.ArticleMedia;
import alvotor.phone.com.belvilio.util.ArticleCssStyleUtils;

/** What a tap on an article's picture or video opens. */
@RunWith(RobolectricTestRunner.class)
public class LayoutEngineTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PersonApplication.context is a static field, so it is set from this test's activity
        // before any engine is built.
        PersonApplication.context = activity.getApplicationContext();
        ArticleCssStyleUtils.saveClassMapping(activity);
        // The ImageLoader singleton outlives one test, so it is initialised only when no earlier
        // test has done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
    }

    @Test
    public void aPictureTapOpensThePagerAtThatPictureAmongThePicturesOnly() {
        // Three media paths, a clip and two pictures, and the img tag matches the third. The
        // expected list leaves the clip out, and the index is 1, the picture's place among
        // pictures, not 2, its place among all media.
        LayoutEngine engine = engine("<img src=\"http://media.example/2024/05/b.png\" width=\"600\" height=\"400\" />",
                "2024/05/clip.mp4", "2024/05/a.png", "2024/05/b.png");
        engine.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(List.of("http://media.example/2024/05/a.png", "http://media.example/2024/05/b.png"), intent.getStringArrayListExtra("image_urls"));
        assertEquals(1, intent.getIntExtra("image_index", -1));

        // The pager is built from the very intent the tap started, so its page count and current
        // page come from those extras.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // The pager is taken as the first child of the activity's content view.
        ViewPager pages = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aPictureTapOpensThePagerWhenAMediaPathHasNoSuffix() {
        // An empty path and a path without a file suffix: the expected list drops the empty one
        // but keeps the suffixless one as a picture, so the tapped picture is again at index 1.
        LayoutEngine engine = engine("<img src=\"http://media.example/2024/05/b.png\" width=\"600\" height=\"400\" />",
                "", "2024/05/chart", "2024/05/b.png");
        engine.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of("http://media.example/2024/05/chart", "http://media.example/2024/05/b.png"), intent.getStringArrayListExtra("image_urls"));
        assertEquals(1, intent.getIntExtra("image_index", -1));
    }

    @Test
    public void aVideoTapPlaysItsSource() {
        LayoutEngine engine = engine("<video width=\"640\" height=\"360\" poster=\"http://media.example/cover.png\">"
                + "<source src=\"http://media.example/clip.mp4\" /></video>");
        engine.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals("http://media.example/clip.mp4", intent.getDataString());
    }

    /** A redraw request draws the views already there: before the content is set and after. */
    @Test
    public void aRedrawRequestKeepsTheArticlesViews() {
        // An engine with no content yet must survive a redraw request and still have no children.
        LayoutEngine empty = new LayoutEngine(activity);
        empty.invalidate();
        assertEquals(0, empty.getChildCount());

        LayoutEngine engine = engine("<img src=\"http://media.example/2024/05/b.png\" width=\"600\" height=\"400\" />", "2024/05/b.png");
        View picture = engine.getChildAt(0);
        // After content is set, a redraw must not rebuild the children: the same picture view
        // stays at position 0.
        engine.invalidate();
        assertEquals(1, engine.getChildCount());
        assertSame(picture, engine.getChildAt(0));
    }

    /**
     * Each path becomes an ArticleMedia with only its path set, in the given order, which is the
     * order the index assertions count in.
     */
    private LayoutEngine engine(String html, String... mediaPaths) {
        List<ArticleMedia> medias = new ArrayList<ArticleMedia>();
        for (String path : mediaPaths) {
            ArticleMedia media = new ArticleMedia();
            media.setPath(path);
            medias.add(media);
        }
        LayoutEngineContent content = new LayoutEngineContent();
        content.setList(Html.fromHtml(html));
        content.setMedias(medias);
        LayoutEngine engine = new LayoutEngine(activity);
        engine.setContent(content);
        return engine;
    }
}
