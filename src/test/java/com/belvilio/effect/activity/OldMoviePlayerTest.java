/*
 * Opens UninterruptedMoviePlayerActivity with a video path and the "exitWhenFinish" flag. It
 * checks that playback starts, and that closing at the end depends on the flag, because a
 * completion listener is registered only when the flag is true.
 */
package com.belvilio.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The older full-screen movie player: with exitWhenFinish it closes at the video's end, else it stays on it. */
@RunWith(RobolectricTestRunner.class)
public class OldMoviePlayerTest {
    private UninterruptedMoviePlayerActivity open(boolean exitWhenFinish) {
        Intent intent = new Intent().putExtra("videoName", "/sdcard/movie.mp4").putExtra("exitWhenFinish", exitWhenFinish);
        return Robolectric.buildActivity(UninterruptedMoviePlayerActivity.class, intent).setup().get();
    }

    @Test
    public void itClosesAtTheVideosEndOnlyWhenAskedTo() {
        UninterruptedMoviePlayerActivity player = open(true);
        // START means the video view was told to start during setup.
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        // Fires the registered listener as if the video had ended.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        UninterruptedMoviePlayerActivity staying = open(false);
        // With the flag false no listener is set, so the end of the video can't close the screen.
        assertNull(shadowOf(staying.videoView).getOnCompletionListener());
        assertFalse(staying.isFinishing());
    }
}
