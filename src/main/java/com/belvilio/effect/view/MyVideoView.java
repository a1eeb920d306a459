/*
 * A SurfaceView that plays the video at dataSource through a MediaPlayer tied to its surface. When
 * the surface is created, the player is made if needed and given its listeners, data source and
 * display, and a PlaybackRunnable starts on a new thread; onPrepared then sets prepared. start2,
 * pause and togglePlayback act on the player only once it is prepared; before that, start2 and
 * togglePlayback set pendingStart instead. Destroying the surface stops and releases the player,
 * and onMeasure keeps the view at the video's aspect ratio once videoWidth and videoHeight are
 * known.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.belvilio.effect.bean.Playable;

import java.io.IOException;

public class MyVideoView extends SurfaceView implements Playable,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback {
	
	private Context context;
	MediaPlayer mediaPlayer;
	String dataSource;
	int videoWidth;
	int videoHeight;
	private SurfaceHolder holder;
	/**
	 * Set by onPrepared and cleared when the surface is destroyed; the playback controls test it
	 * before touching the player.
	 */
	public boolean prepared = false;
	/**
	 * Set when start2 or togglePlayback is called before the player is prepared; nothing in this
	 * class clears it.
	 */
	public boolean pendingStart = false;

	ViewGroup container;
	

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
	/** for Playable interface */
	public boolean enabled = false;
  

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		holder = this.getHolder();
		holder.addCallback(this);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = this.getHolder();
		holder.addCallback(this);
	}

	public MyVideoView(Context context, ViewGroup container) {
		super(context);
		
		this.container = container;
		this.context = context;
		
		holder = this.getHolder();
		holder.addCallback(this);
		// Only this constructor sets the push-buffer surface type and takes focus; the other two
		// leave container null.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		setFocusable(true);		// 设置可以获取焦点
		setFocusableInTouchMode(true);
		requestFocus();
		Log.v("cat", ">>>create ok.");
	}

	@Override
	public final void start2() {
		if (enabled) {
			if (prepared == true) {		// 如果已经准备好，就立即播放
				if (mediaPlayer != null && !mediaPlayer.isPlaying())
					mediaPlayer.start();
			} else {					// 如果未准备好，标记为pending状态
				pendingStart = true;
			}
		}
	}
	
	public final void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	
	@Override
	public final void pause() {
		if (mediaPlayer != null && prepared == true && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public final void togglePlayback() {
		if (mediaPlayer != null){
			if (prepared == true) {		// 如果已经准备好，就可以暂停/播放了
				if (mediaPlayer.isPlaying())
					mediaPlayer.pause();
				else
					mediaPlayer.start();
			} else {					// 如果未准备好，标记为pending状态
				pendingStart = true;
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
		Log.e("mplayer", "onBufferingUpdate：" + bufferingProgress);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		Log.e("mplayer", "onCompletion");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fits the video's aspect ratio inside the offered size by shrinking one side. Example: a
		// 1280 by 720 video offered 1000 by 1000 has 1280*1000 above 1000*720, so height becomes
		// 1000*720/1280 = 562. Until both video dimensions are above 0 the default sizes are kept.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) 
		{
			if ( videoWidth * height  > width * videoHeight ) 
			{
				height = width * videoHeight / videoWidth; 
			} else if ( videoWidth * height  < width * videoHeight ) 
			{
				width = height * videoWidth / videoHeight; 
			} 
		} 
		setMeasuredDimension(width, height); 
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		prepared = true;
        System.out.println("----MyVideoView onPrepared----");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("cat", ">>>surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
	
			// A player exists here only if no surfaceDestroyed came since the last creation,
			// because surfaceDestroyed clears it.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			
			// dataSource must be set through setDataSource before the surface is created; if this
			// call throws, the exception is printed and no playback thread starts.
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(this.getHolder());
			
			// 在新线程中播放视频
			new Thread(new PlaybackRunnable(MyVideoView.this)).start();
			
			Log.i("mplayer", ">>>play video");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("mplayer", ">>>surface destroyed");
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// The player is released and cleared, so a recreated surface builds a fresh one, and
			// prepared is reset until the new player is prepared.
			mediaPlayer.release();
			mediaPlayer =null;
			prepared = false;
		}
	}
}
