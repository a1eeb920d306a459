/*
 * When the media player reports that the video is prepared, the activity's progress bar is set to
 * GONE and nothing else changes.
 */
package phone.com.mediapad.act;

import android.media.MediaPlayer;
import android.view.View;

/** The video is ready: the progress goes. */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final VideoPlayActivity activity;

	PreparedListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
