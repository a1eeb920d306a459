package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.act.MediaPlayerAct;

/**
 * The video player of the pages, embedded in a page or filling a screen: a SalmonVideoView with a
 * bar of controls (play/pause and, when {@link #fullScreen}, a button that goes on in
 * MediaPlayerAct). The effects put {@link #playerView} where the video shows.
 */
public class MoviePlayer {
	/** Told when the video has played to its end. */
	public interface Listener {
		void onFinish(MoviePlayer player);
	}

	/** Told when the video is loaded and ready to show. */
	public interface LoadListener {
		void onLoad(MoviePlayer player);
	}

	/** The player's view: the video with its controls. */
	public final FrameLayout playerView;
	/** Whether the controls offer to go on full screen. */
	public boolean fullScreen = true;

	final SalmonVideoView videoView;
	final LinearLayout controls;
	final Button playButton;
	final Button fullScreenButton;
	private final Context context;
	private Listener listener;
	private LoadListener loadListener;
	private boolean playing;

	public MoviePlayer(Context context) {
		this.context = context;
		playerView = new FrameLayout(context);
		playerView.setBackgroundColor(0xFF000000);
		videoView = new SalmonVideoView(context);
		videoView.setupSurface();
		// -1 is MATCH_PARENT: the video fills the player, centered.
		playerView.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
		controls = new LinearLayout(context);
		// Alpha 0x99, about 60% opaque, so the video shows through the bar.
		controls.setBackgroundColor(0x99000000);
		playButton = new Button(context);
		playButton.setText(R.string.effect_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the video view, not the playing field, so the button follows the actual
				// playback.
				if (isPlaying()) {
					pause();
				} else {
					play();
				}
			}
		});
		controls.addView(playButton);
		fullScreenButton = new Button(context);
		fullScreenButton.setText(R.string.effect_full_screen);
		fullScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFullScreen();
			}
		});
		controls.addView(fullScreenButton);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the bar spans the width at its own height,
		// along the bottom.
		playerView.addView(controls, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
		videoView.setPlayListener(new PlayListener() {
			@Override
			public void onPrepared() {
				if (loadListener != null) {
					loadListener.onLoad(MoviePlayer.this);
				}
			}

			@Override
			public void onCompletion() {
				// The button offers play again before the listener hears of the end.
				setPlaying(false);
				if (listener != null) {
					listener.onFinish(MoviePlayer.this);
				}
			}
		});
	}

	/** Readies the player for its video again (after release; nothing to do while it is ready). */
	public void init() {
		// Only a player that was given a source is readied again; a new one waits for prepare.
		if (videoView.getDataSource() != null) {
			videoView.prepare();
		}
	}

	/**
	 * Loads the video at url (a file path or an http URL), which belongs to the page pageId
	 * (titled title) of the issue issueId of the magazine magazineId and is the file fileName;
	 * it plays as soon as it is ready when play is set.
	 */
	public void prepare(boolean play, String url, String magazineId, String issueId, String pageId, String title, String fileName) {
		videoView.setDataSource(url, magazineId, issueId, pageId, title, fileName);
		videoView.prepare();
		if (play) {
			play();
		} else {
			// Still calls setPlaying, so the button word and full-screen button are set even
			// without playing.
			setPlaying(false);
		}
	}

	public void play() {
		// The flag and button word change before the video view is asked to resume.
		setPlaying(true);
		videoView.resume();
	}

	public void pause() {
		setPlaying(false);
		videoView.pause();
	}

	/** Back to rest, as its page is left: playback paused and the controls shown. */
	public void resume() {
		pause();
		controls.setVisibility(View.VISIBLE);
	}

	/** Stops playback and rewinds; the player stays ready to play again. */
	public void stop() {
		pause();
		// Rewinds to 0 ms after pausing.
		videoView.seekTo(0);
	}

	public void seekTo(int position) {
		videoView.seekTo(position);
	}

	/** Frees the media player; init (or prepare) readies it again. */
	public void release() {
		setPlaying(false);
		// setPlaying first, so the button reads play whatever release does.
		videoView.release();
	}

	/** Takes the player's view off the screen. */
	public void dispose() {
		// instanceof is false for a null parent, so a player not on screen is left alone.
		if (playerView.getParent() instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) playerView.getParent()).removeView(playerView);
		}
	}

	public void hideControls() {
		controls.setVisibility(View.GONE);
	}

	public boolean isPlaying() {
		// The video view's state, which can differ from the playing field set through setPlaying.
		return videoView.isPlaying();
	}

	/** The playback position in milliseconds. */
	public int getPosition() {
		return videoView.getCurrentPosition();
	}

	/** Shows whether the video plays (the play button's word). */
	public void setPlaying(boolean playing) {
		this.playing = playing;
		playButton.setText(playing ? R.string.effect_pause : R.string.effect_play);
		// fullScreen is read only here, so a change to it shows at the next setPlaying.
		fullScreenButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
	}

	/** Back pressed on the full screen: the video stops for good. */
	public void handleBack() {
		// Release, not pause: init or prepare is needed before it can play again.
		release();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setLoadListener(LoadListener listener) {
		this.loadListener = listener;
	}

	/** Goes on with the video on a screen of its own, where this one stopped. */
	void openFullScreen() {
		Intent intent = new Intent(context, MediaPlayerAct.class);
		// The full-screen screen gets the source, the playing flag, the position in milliseconds
		// and the orientation under these keys.
		intent.putExtra("contentURL", videoView.getDataSource());
		intent.putExtra("isPlaying", playing);
		intent.putExtra("currentPosition", getPosition());
		intent.putExtra("Landscape", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// Paused after the extras are filled, so they carry the state from before the switch, and
		// the embedded video stops while the full screen plays.
		pause();
		context.startActivity(intent);
	}
}
