/*
 * A SurfaceView video player that implements Playable and PlayerControl and serves as the player
 * for a MediaController. Constructors set every capability flag true and build the surface, size
 * and completion callbacks with a reference to this view. The package-visible fields mediaPlayer,
 * isPrepared, pendingStart and the video size are what those callbacks and the static
 * releasePlayer can reach. Playback goes through startPlayback, pausePlayback and togglePlayback,
 * which ignore a missing player and defer a start until isPrepared is true.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.belvilio.effect.bean.Playable;

public class CustomerVideoView extends SurfaceView
    implements Playable, PlayerControl
{

    public CustomerVideoView(Context context)
    {
        super(context);
        canPause = true;
        canSeekBackward = true;
        canSeekForward = true;
        isPrepared = false;
        surfaceCallback = new SurfaceCallback(this);
        sizeChangedListener = new VideoSizeListener2(this);
        playerListener = null;
        completionListener = new CompletionListener(this);
        resumeOnStart = false;
        pendingStart = true;
        handler = new Handler();
        this.context = context;
        initView();
    }

    public CustomerVideoView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        canPause = true;
        canSeekBackward = true;
        canSeekForward = true;
        isPrepared = false;
        surfaceCallback = new SurfaceCallback(this);
        sizeChangedListener = new VideoSizeListener2(this);
        playerListener = null;
        completionListener = new CompletionListener(this);
        resumeOnStart = false;
        pendingStart = true;
        handler = new Handler();
        this.context = context;
        initView();
    }

    public CustomerVideoView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        canPause = true;
        canSeekBackward = true;
        canSeekForward = true;
        isPrepared = false;
        surfaceCallback = new SurfaceCallback(this);
        sizeChangedListener = new VideoSizeListener2(this);
        playerListener = null;
        completionListener = new CompletionListener(this);
        resumeOnStart = false;
        pendingStart = true;
        handler = new Handler();
        this.context = context;
        initView();
    }

    /**
     * Resets and releases the player, then nulls both it and the controller so later calls see no
     * player; does nothing when there is none.
     */
    static void releasePlayer(CustomerVideoView view)
    {
        if(view.mediaPlayer != null)
        {
            view.mediaPlayer.reset();
            view.mediaPlayer.release();
            view.mediaPlayer = null;
            view.controller = null;
        }
    }

    /**
     * Registers the surface callback and picks the surface type from whichever source is set when
     * this runs: 3 (push buffers) for a URI, 0 (normal) for a path.
     */
    private void initView()
    {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        if(uri != null)
            getHolder().setType(3);
        else
        if(path != null)
            getHolder().setType(0);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Playable start resumes playback only when resumeOnStart is true; otherwise the call has no
     * effect.
     */
    public final void start()
    {
        if(resumeOnStart)
            startPlayback();
    }

    public final void seekTo(int i)
    {
        mediaPlayer.seekTo(i);
    }

    /**
     * Hides any previous controller before replacing it, then binds the new one to this view as
     * both player and anchor; passing null just detaches.
     */
    public final void setMediaController(MediaController mediacontroller)
    {
        if(controller != null)
            controller.hide();
        controller = mediacontroller;
        if(controller != null)
        {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(true);
        }
    }

    public final void setPlayerListener(PlayerListener playerlistener)
    {
        playerListener = playerlistener;
    }

    public final void setPath(String s)
    {
        path = s;
    }

    public final void pause()
    {
        pausePlayback();
    }

    public final void disableStart()
    {
        pendingStart = false;
    }

    public final boolean canPause()
    {
        return canPause;
    }

    public final boolean canSeekBackward()
    {
        return canSeekBackward;
    }

    public final boolean canSeekForward()
    {
        return canSeekForward;
    }

    /**
     * Returns 0 while no player exists instead of querying it.
     */
    public final int getCurrentPosition()
    {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public final int getDuration()
    {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public final boolean isPlaying()
    {
        return mediaPlayer.isPlaying();
    }

    public final void pausePlayback()
    {
        if(mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * Before preparation the request is remembered in pendingStart; once prepared, start is called
     * only when the player is not already running.
     */
    public final void startPlayback()
    {
        if(isPrepared)
        {
            if(mediaPlayer != null && !mediaPlayer.isPlaying())
                mediaPlayer.start();
        } else
        {
            pendingStart = true;
        }
    }

    public final void togglePlayback()
    {
        if(mediaPlayer != null && isPrepared)
            if(mediaPlayer.isPlaying())
                mediaPlayer.pause();
            else
                mediaPlayer.start();
    }

    /**
     * Keeps the video aspect ratio inside the size offered by the parent by shrinking one side.
     * Example: a 1280x720 video offered 1080x1080 has 1280*1080 > 720*1080, so height becomes
     * 1080*720/1280 = 607 with integer division. With no known video size the default sizes are
     * used unchanged.
     */
    protected void onMeasure(int i, int j)
    {
        int k = getDefaultSize(videoWidth, i);
        int l = getDefaultSize(videoHeight, j);
        if(videoWidth > 0 && videoHeight > 0)
            if(videoWidth * l > videoHeight * k)
                l = (k * videoHeight) / videoWidth;
            else
            if(videoWidth * l < videoHeight * k)
                k = (l * videoWidth) / videoHeight;
        Log.i(TAG, (new StringBuilder("setting size: ")).append(k).append('x').append(l).toString());
        setMeasuredDimension(k, l);
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // A press toggles the controller, showing it for 2000 ms, and stops the parent from
        // intercepting; the event is consumed. Any other event, or a press before preparation or
        // without a controller, goes to SurfaceView.
        if(android.view.MotionEvent.ACTION_DOWN == motionevent.getAction() && controller != null && isPrepared && controller != null)
        {
            if(controller.isShowing())
                controller.hide();
            else
                controller.show(2000);
            getParent().requestDisallowInterceptTouchEvent(true);
        } else
        {
            return super.onTouchEvent(motionevent);
        }
        return true;
    }

    static String TAG = "customer.videoplayer";
    protected SurfaceHolder holder;
    public MediaController controller;
    private Context context;
    int videoWidth;
    int videoHeight;
    MediaPlayer mediaPlayer;
    String path;
    private Uri uri;
    /**
     * These private flags are set true by every constructor and reported as they are by the can*
     * methods.
     */
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;
    public boolean isPrepared;
    private android.view.SurfaceHolder.Callback surfaceCallback;
    MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;
    PlayerListener playerListener;
    android.media.MediaPlayer.OnCompletionListener completionListener;
    public boolean resumeOnStart;
    boolean pendingStart;
    Handler handler;

}
