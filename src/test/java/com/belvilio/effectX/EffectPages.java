/*
 * Test helpers that turn a package folder into a built page and search the resulting view tree.
 * The same helpers also prepare a downloaded issue for the reader tests. `engine` loads the
 * folder's landscape JSON into an AppGlobals, and `build` lays that engine's page 0 into a host
 * activity, so `engine` must run first. `find` and `has` search any view tree breadth-first.
 * `downloaded` fetches an issue's page list over HTTP, records the pages in the database and runs
 * the download service. `waitFor` then drives the main looper until every page counts as
 * completed.
 */
package com.belvilio.effectX;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.salmon.views.SalmonContentView;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.mmutils.SyncLocks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;

/** Builds a page of the tablet server's data in a host activity, as the readers do, and finds its views. */
public final class EffectPages {
    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private EffectPages() {}

    /** The landscape page of the package folder, built as page 0 into the host's content view (1024x768, scale 1). */
    public static SalmonContentView build(AppGlobals engine, Activity host) {
        // The scale is reset here as well, so a test that does not extend EffectPageHost also
        // builds at scale 1.
        ScaleFactors.landscape = 1f;
        AbsoluteLayout container = new AbsoluteLayout(host);
        host.setContentView(container);
        // The lambda fails the test with "no page" if buildPage ever invokes it.
        engine.buildPage(0, 0, container, view -> {
            throw new AssertionError("no page");
        });
        // The built page is expected as the container's first child; any other view type there
        // fails with ClassCastException.
        return (SalmonContentView) container.getChildAt(0);
    }

    /**
     * Reads viewStruct_landScape.json as UTF-8 into a single Content whose thumb path is the
     * folder's absolute path, for a 1024x768 page; a missing file throws, and callback may be
     * null.
     */
    public static AppGlobals engine(Activity host, File folder, EffectCallback callback) throws Exception {
        Content content = new Content();
        content.setJson(new String(Files.readAllBytes(new File(folder, "viewStruct_landScape.json").toPath()), StandardCharsets.UTF_8));
        content.setThumbPath(folder.getAbsolutePath());
        return new AppGlobals(host, List.of(content), callback, 1024, 768);
    }

    /**
     * Breadth-first, so the root itself is checked first and the shallowest match wins, with ties
     * going to the lower child index; a tree without a match fails with AssertionError.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        List<View> views = new ArrayList<View>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Any AssertionError from `find` becomes false, so this never throws for a missing view.
     */
    public static boolean has(View root, Class<? extends View> type) {
        try {
            find(root, type);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The issue of the shelf's list with this udid, its pages listed and downloaded by the download service as the shelf has it done. */
    public static Magazine downloaded(String udid) throws Exception {
        Magazine issue = null;
        // Both posts send an empty form; if several listed issues share the udid the last one
        // wins, and if none does `issue` stays null and the next line throws NullPointerException.
        for (Object listed : JsonManager.getMagInfo(HttpUtil.doPost(AppConfig.homeUrl, new HashMap<String, String>()))) {
            issue = udid.equals(((Magazine) listed).udid) ? (Magazine) listed : issue;
        }
        List<Content> pages = JsonManager.getContentInfo(HttpUtil.doPost(issue.url, new HashMap<String, String>()), issue.udid);
        // The inserts hold SyncLocks.DB_LOCK, the same lock the completion check below takes while
        // reading.
        synchronized (SyncLocks.DB_LOCK) {
            BookDao dao = new BookDao(false);
            for (Content page : pages) {
                dao.insertContent(page);
            }
            dao.close();
        }
        // The task covers every page, from index 0 to pages.size().
        AppConfig.getDownloadManager().addTask(issue, pages, 0, pages.size());
        // The service start recorded by the download manager is taken from the shadow application
        // and run directly with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The download counts as finished once the issue's completed block count equals the number
        // of listed pages; with 3 pages it waits for 3.
        waitFor(() -> {
            synchronized (SyncLocks.DB_LOCK) {
                BookDao dao = new BookDao(true);
                int done = dao.getCompletedBlocks(udid);
                dao.close();
                return done == pages.size();
            }
        });
        // The status is set only on the returned object; nothing here writes it back to the
        // database.
        issue.downloadStatus = 1;
        return issue;
    }

    /** Runs the main looper until condition holds (real threads at work meanwhile), about 20 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round checks first, so a condition that already holds returns without idling; 400
        // rounds of 50 ms sleeps give about 20 s plus looper time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
