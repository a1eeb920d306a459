package alvotor.phone.com.belvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.ArticleDomain;
import alvotor.phone.com.belvilio.global.PersonApplication;
import alvotor.phone.com.belvilio.util.ArticleCssStyleUtils;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.DataUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import stubs.web.WebStandIns;

/** The article, feed article, ad page and share screens of the news app, against the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // What the app does at its start (PersonApplication, MainActivity).
        PersonApplication.context = app;
        ArticleCssStyleUtils.saveClassMapping(app);
        // Guarded because the loader is a process-wide singleton that an earlier test may already
        // have set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // The helper caches itself in a static field; nulling it makes the next getInstance build
        // one for this test's application.
        java.lang.reflect.Field helper = HttpRequestHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // ShareAction.last is static and survives between tests; clearing it lets each test see
        // only its own share and lets the WeChat test expect null.
        ShareAction.last = null;
        WebStandIns.start();
    }

    @Test
    public void articleDetailsShowTheServersArticleWithItsBottomAdAndMarkItRead() {
        // The ad list is fetched and stored as "key_ad_cache" before the screen starts, which is
        // where "广告 6" at the article's bottom comes from.
        SharePreferenceUtils.putString(app, "key_ad_cache", fetch(h -> HttpRequestHelper.getInstance(app).getAdList(app, h)));
        Intent intent = new Intent(app, ArticleDetailsActivity.class).putExtra("id", "a1");
        Activity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();

        // The lead text appears only once the server's article reply has reached the views, so the
        // remaining checks wait on it.
        waitUntil(() -> texts(activity).contains("导语：本文第1篇。"));
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("文章标题 1", "作者 2", "O，面积单位是 m2", "·第一点", "·第二点", "标签1", "广告 6")));
        // Read articles are kept as ids joined by "#"; the split list must contain "a1".
        assertTrue(Utils.isReadArticle(SharePreferenceUtils.getString(app, "key_article_list_isread").split("#"), "a1"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aFeedArticleShowsAtOnceAndThenWholeFromTheServer() {
        String page = fetch(h -> HttpRequestHelper.getInstance(app).getArticleList(app, 1, 20, 0, h));
        // The page is parsed as the feed parses it, and its second item is taken; it has no full
        // text, so the screen must ask the server for the rest.
        ArticleDomain feedArticle = DataUtils.handleChoiseListData(app, page).get(1);
        assertNull(feedArticle.getFulltext());
        Intent intent = new Intent(app, ChoiseArticleDetailsActivity.class).putExtra("article", feedArticle);
        Activity activity = Robolectric.buildActivity(ChoiseArticleDetailsActivity.class, intent).setup().get();

        // The title comes from the passed article and shows at once; the lead arrives later from
        // the server.
        assertTrue(texts(activity).contains("文章标题 2"));
        waitUntil(() -> texts(activity).contains("导语：本文第2篇。"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_top_share).getVisibility());
    }

    @Test
    public void theAdPageLoadsTheAdsUrl() {
        String url = "http://api.newsapp.example/person/share?ad=20";
        Intent intent = new Intent(app, ADWebActivity.class).putExtra("url", url).putExtra("id", 20);
        Activity activity = Robolectric.buildActivity(ADWebActivity.class, intent).setup().get();

        // Only the load is checked: the shadow WebView records the last URL it was asked to load.
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Without share data there is no share button.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_top_share).getVisibility());
    }

    @Test
    public void theShareWindowSharesTheArticlesShareDataAndCopiesItsLink() {
        Activity activity = openAdArticle();

        openShareWindow(activity).getContentView().findViewById(R.id.layout_r_sina).performClick();
        // The Sina share carries the intent's share URL, title and image.
        assertEquals(SHARE_MEDIA.SINA, ShareAction.last.getPlatform());
        assertEquals("http://api.newsapp.example/person/share?ad=30", ShareAction.last.getWeb().toUrl());
        // "广告 3<br>新品" from the intent appears as "广告 3 新品": the line break tag has become a
        // space.
        assertEquals("广告 3 新品", ShareAction.last.getWeb().getTitle());
        assertEquals("http://media.example/ad.png", ShareAction.last.getWeb().getThumbImage().toUrl());

        // A new window is opened for the copy; copying must close it and put the share URL on the
        // clipboard.
        PopupWindow window = openShareWindow(activity);
        window.getContentView().findViewById(R.id.layout_r_copy).performClick();
        assertFalse(window.isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://api.newsapp.example/person/share?ad=30", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weChatSharingNeedsWeChatInstalled() {
        Activity activity = openAdArticle();

        // With no WeChat installed in the test environment, no share is built and the toast says
        // WeChat is not installed.
        openShareWindow(activity).getContentView().findViewById(R.id.layout_r_chat).performClick();
        assertNull(ShareAction.last);
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An ad of the "article" kind opens its article with the ad's share data (as the feed and the article bottom do);
     * the article's reply is waited for, so that it does not reach the views after the test.
     */
    private Activity openAdArticle() {
        // These extras mimic an ad of the article kind: article id a3, ad id 30 and the ad's share
        // URL, picture, title and description.
        Intent intent = new Intent(app, ArticleDetailsActivity.class).putExtra("id", "a3").putExtra("ad_id", 30)
                .putExtra("share_url", "http://api.newsapp.example/person/share?ad=30")
                .putExtra("share_path", "http://media.example/ad.png")
                .putExtra("share_title", "广告 3<br>新品").putExtra("share_desc", "广告 3 的说明");
        Activity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        // The progress bar is hidden once the reply is handled, so nothing arrives after the test
        // ends.
        waitUntil(() -> activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return activity;
    }

    private PopupWindow openShareWindow(Activity activity) {
        activity.findViewById(R.id.layout_top_share).performClick();
        // The share window is the last popup the application's shadow has seen.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window;
    }

    /** The body of a reply to one of the helper's calls. */
    private static String fetch(java.util.function.Consumer<AsyncHttpResponseHandler> call) {
        // The one-element array lets the anonymous handler, run on the main looper, hand back the
        // body; null means no answer yet.
        String[] body = new String[1];
        call.accept(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                body[0] = new String(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure still fills the slot, e.g. "failed 500", so the wait ends and the
                // caller sees the failure instead of a timeout.
                body[0] = "failed " + statusCode;
            }
        });
        waitUntil(() -> body[0] != null);
        return body[0];
    }

    /** Runs the main looper while the server stand-in answers on its own threads, for at most ten seconds. */
    static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline: each round runs the callbacks posted from the HTTP threads,
        // checks the condition and sleeps 50 ms.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Wrapped because the method declares no checked exception; the test then fails
                // instead of hanging.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** The texts of the screen's text views, in layout order. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        // Starting from the decor view covers the whole window, not only the content view.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first with parents first; for a view that is not a group the loop body
        // never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
