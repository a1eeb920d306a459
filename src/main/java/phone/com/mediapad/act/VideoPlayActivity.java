/*
 * Plays the video whose address comes in the "url" intent extra, using a VideoView with a
 * MediaController, and starts it at once when that address is non-empty. The playback position is
 * written to the saved state and sought back after recreation, but only once playback was started.
 * The back key closes the screen with its own exit animation.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import phone.com.mediapad.R;

public class VideoPlayActivity extends Activity {
	String videoUrl;
	VideoView videoView;
	View backContainer;
	MediaController mediaController;
	ProgressBar progressBar;
	
	/**
	 * Set only when a URL was given to the view; both state methods check it, so a player with no
	 * source is never asked for its position or sought.
	 */
	private boolean started=false;
	private int duration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		videoUrl = getIntent().getStringExtra("url");
		videoView = (VideoView)this.findViewById(R.id.videoView);
		mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		backContainer = this.findViewById(R.id.back_container);
		
		backContainer.setOnClickListener(new BackClickListener(this));
		progressBar = (ProgressBar)findViewById(R.id.progress);
		
		videoView.setOnPreparedListener(new PreparedListener(this));
		// A missing or empty extra leaves the view with no source, yet the controller is still
		// shown below.
		if(videoUrl!=null&&!"".equals(videoUrl)){
			videoView.setVideoURI(Uri.parse(videoUrl));
			videoView.requestFocus();
			videoView.start();
			started=true;
		}
		mediaController.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first event of a held back key finishes the screen; repeat events go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 没有连发事件时
			finish();
			overridePendingTransition(R.anim.stand, R.anim.down_reduce); 
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try{
			// Reads the position in milliseconds stored by onSaveInstanceState, or 0 when the key
			// is absent; any exception is printed and restoring goes on.
			duration = savedInstanceState.getInt("duration", 0);
			if(started){
				videoView.seekTo(duration);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(started){
			try{
				outState.putInt("duration", videoView.getCurrentPosition());
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}

	
}
