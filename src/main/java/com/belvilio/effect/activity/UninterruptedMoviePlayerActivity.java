/*
 * Plays one video file full screen, with the system media controls and a close button in the
 * top-right corner. The path and two flags come from intent extras, and a completion listener is
 * attached only when the intent asks for the screen to close when playback ends. Playback starts
 * as soon as the layout is set.
 */
package com.belvilio.effect.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.belvilio.effect.R;

public class UninterruptedMoviePlayerActivity extends Activity {
	/**
	 * Kept as a field so onConfigurationChanged can rotate it.
	 */
	VideoView videoView;
	
	/**
	 * {"videoName":"/mnt/sdcard/Scanner/ce.mp4","rotateToLandscapeModeAutoPlaying":"_","exitWhenFinish":"_"}
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		System.out.println("UninterruptedMoviePlayerActivity onCreate");
		Intent intent = getIntent();
		// The extra is passed straight to setVideoPath; with no extra it is null.
		String videoName = intent.getStringExtra("videoName");
		boolean rotateToLandscapeModeAutoPlaying = intent.getBooleanExtra("rotateToLandscapeModeAutoPlaying", false);
		// 播放完毕后是否退出。默认不退出。
		boolean exitWhenFinish = intent.getBooleanExtra("exitWhenFinish", false);
		RelativeLayout l0 = new RelativeLayout(this);
		videoView = new VideoView(this);
		
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController( mediaController );
		// The media controller is set before the path, so its controls are tied to this view when
		// playback starts.
		videoView.setVideoPath( videoName );
		
		// Only when the extra is true does the completion listener get attached; otherwise
		// playback stops on the last frame and the screen stays open.
		if(exitWhenFinish){
			videoView.setOnCompletionListener( new ExitOnCompletionListener(this) );
			
		}
		// The video keeps its own size and is centred in the parent.
		RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		vl.addRule(RelativeLayout.CENTER_IN_PARENT);
		l0.addView( videoView, vl );
		// 关闭按钮
		ImageButton button = new ImageButton(this);
		button.setBackgroundResource(R.drawable.effect_ic_menu_close_clear_cancel);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The close button sits 10 pixels from the top and right edges; being added after the
		// video, it is drawn on top.
		rl.topMargin = 10;
		rl.rightMargin = 10;
		rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		l0.addView(button, rl );
		
		// 设置点击事件
		button.setOnClickListener( new CloseButtonClickListener(this) );

		setContentView(l0);
		// start() follows setContentView, so the view is already in the window when playback is
		// requested.
		videoView.start();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("UninterruptedMoviePlayerActivity onConfigurationChanged");
		// This runs only for changes the activity handles itself. setRotation sets an absolute
		// angle, so every change leaves the video at 180 degrees and never turns it back.
		videoView.setRotation(180);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("UninterruptedMoviePlayerActivity onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}
}
