/*
 * A SurfaceView that plays video through a VideoPlayer and reports its state to a listener. The
 * caller sets the data source first, then calls setupSurface and prepare. prepare builds the
 * player once, wires the completion, size and prepared listeners, and starts preparation on a new
 * thread. resume starts playback when surfaceCreated is true, and otherwise only records the
 * request. playState holds 0, 1, 4 or 5, and each change is pushed through notifyState. onMeasure
 * shrinks one side so the view keeps the video's aspect ratio.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvilio.mmutils.Logger;

/*
 * 视频播放视图
 */
public class SalmonVideoView extends SurfaceView  
{
	//播放状态(0=准备中,1=已释放,4=播放中,5=已暂停)
	int playState;
	
	//一直循环播放
	public boolean looping=false;
	
	//视频播放器
	VideoPlayer player;
	
	int videoWidth;  //视频宽度
	int videoHeight; //视频高度
	protected SurfaceHolder surfaceHolder;  //表面视图支架
	private SurfaceHolder.Callback surfaceCallback=new VideoSurfaceCallback(this);  //表面视图回调函数
	
	private boolean surfaceReady=true;
	private boolean playPending=true;
	private boolean viewVisible=true;
	String url;
	private PlayStateListener stateListener;
	String sourcePart1;
	String sourcePart2;
	String sourcePart3;
	String sourcePart4;
	String sourcePart5;
	
	/**
	 * Read by resume and togglePlayback. Playback starts from them only when this is true.
	 */
	boolean surfaceCreated=false;
	boolean resumeOnPrepare=true;
	boolean pendingSeek=false;
	
	boolean playRequested=false;
	
	Handler handler=new Handler();
	
	private Context context;
	
	/*定义播放监听器*/
	PlayListener playListener=null;
	
	public final void setPlayListener(PlayListener listener){
		playListener = listener;
	}
	/*定义完成监听器*/
    MediaPlayer.OnCompletionListener onCompletionListener=new VideoCompletionListener(this);
	
    /*定义视频大小监听器*/
    MediaPlayer.OnVideoSizeChangedListener onVideoSizeListener =new VideoSizeListener(this);
	
    //获取缺省值
	public static int getDefaultValue()
	{
		
		// Returns 0.
		return 0;
	}
	
	   public final void setupSurface() 
	   {
		videoWidth = 0;
		videoHeight = 0;
	    getHolder().addCallback(surfaceCallback);
	    // The surface type is set only when a URL is already present, so setDataSource should come
	    // before this call.
	    if(url != null) {
	    	getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	    }
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	   }
	  
	/*
	 * 视图构造函数
	 */
	public SalmonVideoView(Context context1)  
	{
		super(context1);
		context=context1;
	} 
	
	public SalmonVideoView(Context context1,AttributeSet attrs)
	{
		super(context1, attrs);
		context=context1;
	}
	
	public SalmonVideoView(Context context1, AttributeSet attrs, int defStyle)
	{
		super(context1, attrs, defStyle);
		context=context1;
	}
	
    /*
     * 设置监视器
     */
	public final void setStateListener(PlayStateListener listener)
	{
		stateListener = listener;
	}
    
    /**播放源位置
     * 
     * @param url
     * @param one
     * @param two
     * @param three
     * @param four
     * @param five
     */
    public final void setDataSource(String url,String one,String two,String three,String four,String five){
    	this.url=url;
    	sourcePart1=one;
    	sourcePart2=two;
    	sourcePart3=three;
    	sourcePart4=four;
    	sourcePart5=five;
    }
    /*
     * 构造播放窗口尺寸
     */
	@Override
	protected void onMeasure(int widthSpec,int heightSpec)
	{
		// While the video size is unknown, both values are 0 and only the measure specs decide the
		// size.
		int width=getDefaultSize(videoWidth, widthSpec);
		int height=getDefaultSize(videoHeight, heightSpec);
		if(videoWidth>0&&videoHeight>0)
		{
			//按视频比例缩小高度
			if(videoWidth*height>videoHeight*width)
			{				
				height=videoHeight*width/videoWidth;
			}
			//按视频比例缩小宽度
			else if(videoWidth*height<videoHeight*width)
			{
				width=videoWidth*height/videoHeight;
			}
		}
		Logger.debug("setting size: "+width+""+height);
		setMeasuredDimension(width,height);
	}
	

	/*
	 * 设置当前播放状态
	 */
	public final void setResumeOnPrepare(boolean value)
	{
		resumeOnPrepare=value;
	}

	/*
	 * 请求播放
	 */
	public final void resume() 
	{
		// The request is remembered either way. Without a surface it also sets resumeOnPrepare, so
		// playback can begin once preparation completes.
		playRequested=true;
		if(surfaceCreated)
		{
			startPlayback();
		}
		else
		{
			resumeOnPrepare=true;
		}
	}
	
	final void startPlayback() 
	{
		// Starting clears the pending request. This does nothing when there is no player or it is
		// already playing.
		if(player!=null&&!player.isPlaying())
		{
			playRequested = false;
			player.start();
			playState=4;
			notifyState();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchEvent)
	{
		touchEvent.getAction();
		return super.onTouchEvent(touchEvent);
	}
	
	public final void release()
	{
		playRequested=false;
		// After release the player is null, so the next prepare builds a new one.
		if(player!=null)
		{
			player.release();			
			playState=1;
			notifyState();
			player=null;
		}
	}
	
	
	//准备
	public final void prepare()
	{
		// A second call while a player exists does nothing.
		if(player==null){
			player=new VideoPlayer(sourcePart1,sourcePart2,sourcePart3,sourcePart4,sourcePart5);
			player.setLooping(looping);

			try  
			{
				Logger.debug("----surfaceCreated1");
				/*设置播放监听器*/
		    	
		    	player.setOnCompletionListener(onCompletionListener);
		    	/*添加尺寸监听事件*/
				player.setOnVideoSizeChangedListener(onVideoSizeListener);
				player.setOnPreparedListener(new PreparedListener(this));
				player.reset();				

				playState = 0;
				notifyState();
				if(url.contains("http://")) url=url.substring(url.indexOf("http://"));
				player.setDataSource(url);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDisplay(surfaceHolder);
				// Preparation continues on a separate thread, so this method returns before the
				// player is ready.
				Thread t = new Thread(new PlaybackRunnable(this));
				t.start();
				Logger.debug("----surfaceCreated3");

			} 
			catch (Exception e) 
			{
			e.printStackTrace();
			release();//设置失败:释放播放器,下次prepare重新创建
			}
			catch(OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
				System.runFinalization();
			}	
		
	  }

	}


	
	public final int getCurrentPosition() 
	{
		// Returns 0 when there is no player.
		return player != null ? player.getCurrentPosition() : 0;
	}

	public final int getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	public final boolean isPlaying() 
	{
		
		return player != null && player.isPlaying();		
	}

	public final void pause() 
	{
		try
		{
			
			if(player != null && player.isPlaying()) 
			{
				player.pause();
				playState=5;
				notifyState();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	final void notifyState() 
	{
		if(stateListener != null) 
		{
			stateListener.onStateChanged(playState);
		}
	}

	public final void seekTo(int position) 
	{
		if(player != null) 
		{
			player.seekTo(position);
		}
	}
	
	public final void togglePlayback() 
	{
		// Does nothing until both a player and a surface exist. Otherwise it flips between paused,
		// which is 5, and playing, which is 4.
		if(player != null && surfaceCreated)
		{
			if(player.isPlaying()) 
			{
				player.pause();
				playState=5;
				notifyState();
			} 
			else
			{
				player.start();
				playState=4;
				notifyState();
			}
		}
		
	}
	
	public final String getDataSource()
	{
		return url;
	}

	//构造布局体
	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	
 
}
