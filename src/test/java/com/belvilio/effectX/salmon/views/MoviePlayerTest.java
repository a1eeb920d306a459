/*
 * Drives a media page that AppGlobals builds from a landscape JSON layout and media files on disk,
 * and checks the cover movie, the sound button, the uninterrupted-movie screen, the looping movie
 * and a video whose file appears late. setUp registers a 3000 ms duration for each media file with
 * ShadowMediaPlayer, lays the page into an AbsoluteLayout inside a fresh Activity and keeps the
 * container's first child as the page. The first three tests start the page with engine.play(0)
 * and reach widgets through find, which matches exact classes. The cover and looping tests hand
 * their video view a surface with surface before waiting on it, and waitFor pumps the main looper
 * with real sleeps between checks.
 */
package com.belvilio.effectX.salmon.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectCallback;
import com.belvilio.effectX.salmon.CoverMovieController.CoverMovieController;
import com.belvilio.effectX.salmon.LoopingMoviePlayer.LoopingMoviePlayer;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.salmon.SalmonAudioButton.SalmonAudioButton;
import com.belvilio.effectX.salmon.act.UninterruptedMoviePlayerActivity;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.mmutils.AudioManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video and sound effects of the tablet server's media page (stubs/data/tablet/packages/media-page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MoviePlayerTest {
    /**
     * Made absolute so that paths built from it compare equal, as whole strings, to
     * AudioManager.currentPath and to the intent's video_url.
     */
    private static final File MEDIA = new File("stubs/data/tablet/packages/media-page").getAbsoluteFile();

    private Activity host;
    /**
     * Builds the page and drives it: play(0) starts its effects and stop() ends them.
     */
    private AppGlobals engine;
    /**
     * The page's root view, taken as the container's child 0 after buildPage; the tests search for
     * widgets under it.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        // ShadowMediaPlayer can only prepare sources it has info for, so each file gets a 3000 ms
        // duration and no preparation delay; the clock advances in the looping and uninterrupted
        // tests are measured against that 3000 ms.
        for (String name : new String[] {"movie.mp4", "loop.mp4", "sound.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(MEDIA, name).getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleFactors.landscape = 1f;
        AbsoluteLayout container = new AbsoluteLayout(host);
        host.setContentView(container);
        Content content = new Content();
        // The layout JSON is read as UTF-8, and the thumb path is the media folder, so the page
        // resolves movie.mp4, loop.mp4 and sound.mp3 under MEDIA.
        content.setJson(new String(Files.readAllBytes(new File(MEDIA, "viewStruct_landScape.json").toPath()), StandardCharsets.UTF_8));
        content.setThumbPath(MEDIA.getPath());
        // Every callback is empty because these tests check the page's own widgets, not what the
        // page asks of its host.
        engine = new AppGlobals(host, List.of(content), new EffectCallback() {
            public void cleanAnimations(AppGlobals controller) {}

            public void startAnimations(AppGlobals controller, int index) {}

            public void jumpToIndex(AppGlobals controller, int index) {}

            public void order(AppGlobals controller, OrderSalmonButton button) {}
        }, 1024, 768);
        // If buildPage invokes this lambda, setUp fails with "no page" rather than leaving the
        // container empty.
        engine.buildPage(0, 0, container, view -> {
            throw new AssertionError("no page");
        });
        page = container.getChildAt(0);
    }

    @Test
    public void theCoverMoviePlaysFromItsPlayButtonAndTheSoundButtonToggles() {
        engine.play(0);
        CoverMovieController cover = find(page, CoverMovieController.class);
        SalmonVideoView video = surface(find(cover, SalmonVideoView.class));
        // The player is polled until it exists and reports prepared, and playback must still be
        // off until the play button is tapped.
        waitFor(() -> video.player != null && video.player.prepared);
        assertFalse(video.isPlaying());

        // Play hides the overlay and the play button and shows close; close reverses both and
        // stops the video.
        cover.config.playButton.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, cover.config.overlayView.getVisibility());
        assertEquals(View.GONE, cover.config.playButton.getVisibility());
        assertEquals(View.VISIBLE, cover.config.closeButton.getVisibility());

        cover.config.closeButton.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, cover.config.overlayView.getVisibility());
        assertEquals(View.VISIBLE, cover.config.playButton.getVisibility());

        SalmonAudioButton sound = find(page, SalmonAudioButton.class);
        // The first click plays sound.mp3 through AudioManager and sets state 2, and the second
        // clears currentPath and sets state 0.
        sound.performClick();
        assertEquals(new File(MEDIA, "sound.mp3").getPath(), AudioManager.currentPath);
        assertEquals(2, sound.state);
        sound.performClick();
        assertNull(AudioManager.currentPath);
        assertEquals(0, sound.state);
    }

    @Test
    public void theUninterruptedMovieOpensByItselfAndItsScreenClosesAtTheMoviesEnd() {
        engine.play(0);
        // peekNextStartedActivity only looks at the start, so the intent is still there for
        // getNextStartedActivity to take.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UninterruptedMoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(MEDIA, "movie.mp4").getPath(), intent.getStringExtra("video_url"));
        assertTrue(intent.getBooleanExtra("exit_when_finish", false));

        // The screen is built from the captured intent, so it reads the same video_url and
        // exit_when_finish extras.
        UninterruptedMoviePlayerActivity screen = Robolectric.buildActivity(UninterruptedMoviePlayerActivity.class, intent).setup().get();
        SalmonVideoView video = find(screen.getWindow().getDecorView(), SalmonVideoView.class);
        waitFor(video::isPlaying);
        // Four seconds of looper time go past the registered 3000 ms duration, so the movie ends
        // and, because exit_when_finish is true, the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLoopingMovieStartsAgainAtItsEndAndHidesAfterItsDelayUntilThePageIsLeft() {
        LoopingMoviePlayer looping = find(page, LoopingMoviePlayer.class);
        // The surface is supplied before play(0), so the looping player can start as soon as the
        // page plays.
        SalmonVideoView video = surface(find(looping, SalmonVideoView.class));
        engine.play(0);
        waitFor(video::isPlaying);
        // At 3100 ms the 3000 ms movie has passed its end, so a video that is still playing shows
        // that it started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(video.isPlaying());
        // Two more seconds, about 5.1 s in all, must reach the hide delay, after which the whole
        // player is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, looping.getVisibility());

        // Leaving the page stops the video and makes the player visible again.
        engine.stop();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, looping.getVisibility());
    }

    @Test
    public void aVideoWhoseFileWasNotThereIsReadiedAgainOnceItIs() {
        String path = new File(MEDIA, "later.mp4").getPath();
        MoviePlayer player = new MoviePlayer(host);
        // The info for later.mp4 is registered only after prepare, so the first attempt cannot
        // ready it, and init must try again and reach prepared.
        player.prepare(false, path, "", "", "", "", "later.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        player.init();
        waitFor(() -> player.videoView.player != null && player.videoView.player.prepared);
    }

    /** The device gives the video view its surface, as it does once the view is on screen. */
    private static SalmonVideoView surface(SalmonVideoView video) {
        // Each callback that the view registered on the fake holder is told that the surface now
        // exists, and the view's real holder is passed in.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        return video;
    }

    /**
     * Polls at most 200 times, idling the looper and sleeping 50 ms of real time on each pass,
     * which is about 10 s, then asserts the condition so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Breadth-first search from root for the first view whose class is exactly type, since
     * getClass is compared with ==, so subclasses never match; fails with, for example, "no
     * SalmonVideoView".
     */
    private static <T extends View> T find(View root, Class<T> type) {
        List<View> views = new ArrayList<View>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view.getClass() == type) {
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
}
