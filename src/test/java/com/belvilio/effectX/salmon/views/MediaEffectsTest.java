/*
 * Tests the video and sound effects of a page built from a local media directory on a bare
 * Activity, through EffectPages.engine and EffectPages.build. setUp registers every media file
 * with ShadowMediaPlayer as 3000 ms long. Tests start the page with engine.play(0) and end it with
 * engine.stop(), then check SalmonVideoView players, started activities and
 * AudioManager.currentPath. The helper all finds views in breadth-first order, assertPlays waits
 * for any video inside an effect to play, and fullScreenButton finds a button by its label.
 */
package com.belvilio.effectX.salmon.views;

import static com.belvilio.effectX.EffectPages.find;
import static com.belvilio.effectX.EffectPages.waitFor;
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
import android.widget.Button;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectPages;
import com.belvilio.effectX.salmon.ButtonWithFullMovie.ButtonWithFullMovie;
import com.belvilio.effectX.salmon.ButtonWithPoperMovie.ButtonWithPoperMovie;
import com.belvilio.effectX.salmon.EmbeddedMovieplayerViewController.EmbeddedMovieplayerViewController;
import com.belvilio.effectX.salmon.SalmonAudioButtonNew.SalmonAudioButtonNew;
import com.belvilio.effectX.salmon.SalmonButtonWithFullScreenMoviePlayer.SalmonButtonWithFullScreenMoviePlayer;
import com.belvilio.effectX.salmon.SalmonFlipView.SalmonFlipMoviePlayerView;
import com.belvilio.effectX.salmon.SalmonMaskMPMoviePlayerController.SalmonMaskMPMoviePlayerController;
import com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController.SalmonMaskViewMPMoviePlayerController;
import com.belvilio.effectX.salmon.SalmonMultipleAudiosButton.SalmonMultipleAudiosButton;
import com.belvilio.effectX.salmon.SalmonVideoPanel.SalmonVideoPanel;
import com.belvilio.effectX.salmon.SalmonVideoPanelFixed.SalmonVideoCellButton;
import com.belvilio.effectX.salmon.act.MediaPlayerAct;
import com.belvilio.mmutils.AudioManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The other video and sound effects, on the tablet server's second media page (stubs/data/tablet/packages/media2-page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MediaEffectsTest {
    /**
     * Absolute, so new File(MEDIA, name).getPath() matches the paths the assertions compare
     * against.
     */
    private static final File MEDIA = new File("stubs/data/tablet/packages/media2-page").getAbsoluteFile();

    private Activity host;
    private AppGlobals engine;
    private SalmonContentView page;

    @Before
    public void setUp() throws Exception {
        for (String name : new String[] {"movie.mp4", "loop.mp4", "bgm.mp3", "bgm2.mp3", "a.mp3", "b.mp3"}) {
            // Gives each file a 3000 ms duration and a 0 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(MEDIA, name).getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        engine = EffectPages.engine(host, MEDIA, null);
        page = EffectPages.build(engine, host);
    }

    @Test
    public void eachVideoEffectPlaysItsMovieAndStopsWithThePage() {
        engine.play(0);
        for (SalmonVideoView video : all(page, SalmonVideoView.class)) {
            // The fake surface holder does not announce a surface by itself, so each callback is
            // told here before the test waits for the player to be prepared.
            for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(video.getHolder());
            }
            waitFor(() -> video.player.prepared);
        }

        EmbeddedMovieplayerViewController embedded = find(page, EmbeddedMovieplayerViewController.class);
        embedded.cover.performClick();
        assertPlays(embedded);
        // Playing must also hide the cover.
        assertEquals(View.GONE, embedded.cover.getVisibility());

        SalmonMaskMPMoviePlayerController mask = find(page, SalmonMaskMPMoviePlayerController.class);
        mask.controlButton.performClick();
        assertPlays(mask);
        assertEquals(View.GONE, mask.controlButton.getVisibility());

        SalmonMaskViewMPMoviePlayerController maskView = find(page, SalmonMaskViewMPMoviePlayerController.class);
        maskView.fadeView.performClick();
        assertPlays(maskView);

        SalmonFlipMoviePlayerView flip = find(page, SalmonFlipMoviePlayerView.class);
        // The flip's button must be its last child, which puts it above the other children.
        assertEquals(flip.button, flip.getChildAt(flip.getChildCount() - 1));
        flip.player.play();
        assertPlays(flip);
        // Opening the photo side must stop the flip's video.
        flip.openPhotoView();
        assertFalse(find(flip, SalmonVideoView.class).isPlaying());

        SalmonVideoPanel panel = find(page, SalmonVideoPanel.class);
        List<SalmonVideoCellButton> cells = all(panel, SalmonVideoCellButton.class);
        cells.get(0).performClick();
        assertPlays(panel);
        // Switching cells must replace the video rather than add one. The one video view plays
        // loop.mp4, and the cell states become 0 for the first cell and 2 for the second.
        cells.get(1).performClick();
        assertPlays(panel);
        assertEquals(1, all(panel, SalmonVideoView.class).size());
        assertEquals(new File(MEDIA, "loop.mp4").getPath(), find(panel, SalmonVideoView.class).getDataSource());
        assertEquals(List.of(0, 2), List.of(cells.get(0).state, cells.get(1).state));

        List<SalmonVideoView> before = all(page, SalmonVideoView.class);
        find(page, ButtonWithFullMovie.class).performClick();
        find(page, ButtonWithPoperMovie.class).performClick();
        find(page, SalmonButtonWithFullScreenMoviePlayer.class).performClick();
        List<SalmonVideoView> popped = all(page, SalmonVideoView.class);
        // Removing the earlier views leaves only the three that the three buttons added.
        popped.removeAll(before);
        assertEquals(3, popped.size());
        waitFor(() -> popped.stream().allMatch(SalmonVideoView::isPlaying));

        engine.stop();
        // After stop there is one video view fewer than before the pop-ups, and none of the rest
        // plays.
        assertEquals(before.size() - 1, all(page, SalmonVideoView.class).size());
        assertTrue(all(page, SalmonVideoView.class).stream().noneMatch(SalmonVideoView::isPlaying));
    }

    @Test
    public void leavingThePageFreesThePoppedUpMoviesPlayer() {
        engine.play(0);
        List<SalmonVideoView> before = all(page, SalmonVideoView.class);
        find(page, ButtonWithPoperMovie.class).performClick();
        List<SalmonVideoView> popped = all(page, SalmonVideoView.class);
        popped.removeAll(before);
        waitFor(popped.get(0)::isPlaying);

        engine.stop();
        // Stopping the page must clear the pop-up's player reference.
        assertNull(popped.get(0).player);
    }

    @Test
    public void aMovieAtAnHttpsAddressIsPlayedFromThatAddress() {
        String url = "https://media.example/movie.mp4";
        // The address is registered like the local files, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        engine.play(0);
        List<SalmonVideoView> before = all(page, SalmonVideoView.class);
        // movieUrl is overwritten before the click, and the pop-up must use it unchanged as its
        // data source.
        find(page, ButtonWithFullMovie.class).movieUrl = url;
        find(page, ButtonWithFullMovie.class).performClick();
        List<SalmonVideoView> popped = all(page, SalmonVideoView.class);
        popped.removeAll(before);
        assertEquals(url, popped.get(0).getDataSource());
    }

    @Test
    public void theEmbeddedMovieGoesOnFullScreenAndItsScreenClosesAtItsEnd() {
        EmbeddedMovieplayerViewController embedded = find(page, EmbeddedMovieplayerViewController.class);
        engine.play(0);
        embedded.cover.performClick();
        assertPlays(embedded);
        // Going full screen pauses the embedded video. It starts MediaPlayerAct with the movie's
        // path and isPlaying set to true.
        fullScreenButton(embedded).performClick();
        assertFalse(find(embedded, SalmonVideoView.class).isPlaying());

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaPlayerAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(MEDIA, "movie.mp4").getPath(), intent.getStringExtra("contentURL"));
        assertTrue(intent.getBooleanExtra("isPlaying", false));
        MediaPlayerAct screen = Robolectric.buildActivity(MediaPlayerAct.class, intent).setup().get();
        SalmonVideoView video = find(screen.getWindow().getDecorView(), SalmonVideoView.class);
        waitFor(video::isPlaying);
        assertEquals(View.GONE, fullScreenButton(screen.getWindow().getDecorView()).getVisibility());
        // Four seconds passes the 3000 ms duration, after which the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePagesSoundsPlayWithItAndOneButtonSoundAtATime() {
        engine.play(0);
        // Starting the page must leave bgm2.mp3 as the current sound.
        assertEquals(new File(MEDIA, "bgm2.mp3").getPath(), AudioManager.currentPath);

        List<SalmonMultipleAudiosButton> buttons = all(page, SalmonMultipleAudiosButton.class);
        buttons.get(0).performClick();
        assertEquals(new File(MEDIA, "a.mp3").getPath(), AudioManager.currentPath);
        // Starting the second button stops the first. Clicking the playing button again leaves no
        // current path.
        buttons.get(1).performClick();
        assertEquals(new File(MEDIA, "b.mp3").getPath(), AudioManager.currentPath);
        assertEquals(List.of(false, true), List.of(buttons.get(0).playing, buttons.get(1).playing));
        assertEquals(List.of(0, 2), List.of(buttons.get(0).state, buttons.get(1).state));
        buttons.get(1).performClick();
        assertNull(AudioManager.currentPath);

        find(page, SalmonAudioButtonNew.class).performClick();
        assertEquals(new File(MEDIA, "a.mp3").getPath(), AudioManager.currentPath);
        // Stopping the page must also silence the button's sound.
        engine.stop();
        assertNull(AudioManager.currentPath);
    }

    private static Button fullScreenButton(View view) {
        for (Button button : all(view, Button.class)) {
            // Matches by label text; if no button has that label, the AssertionError below fails
            // the test.
            if ("全屏".equals(button.getText().toString())) {
                return button;
            }
        }
        throw new AssertionError("no full screen button");
    }

    private static void assertPlays(View effect) {
        // Also checks effect itself, because all includes the starting view.
        waitFor(() -> all(effect, SalmonVideoView.class).stream().anyMatch(SalmonVideoView::isPlaying));
    }

    /**
     * Walks the tree breadth-first, starting with view itself. Matches come in level order, so
     * get(0) is the shallowest match and the first added at its depth.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        List<View> views = new ArrayList<View>();
        views.add(view);
        while (!views.isEmpty()) {
            View next = views.remove(0);
            if (type.isInstance(next)) {
                found.add(type.cast(next));
            }
            if (next instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) next).getChildCount(); i++) {
                    views.add(((ViewGroup) next).getChildAt(i));
                }
            }
        }
        return found;
    }
}
