/*
 * Shows a slideshow image enlarged to three times the view's layout size, placed at the
 * bottom-right of the screen, 250 px above the bottom, over a black background. onReset works out
 * the geometry once, adds the optional hotspot and the image to contentView, and builds two 1.5 s
 * rotations that pivot at the image's bottom centre; it sets ready only when data4 is present.
 * startAnimation2 runs openPhotoView, which schedules a timer task at once and then every 5000 ms,
 * and stopAnimation cancels it through stopRolling. showNextImage loads the image at imageIndex
 * and then advances it.
 */
package com.belvilio.effectX.salmon.MMRoundRollImageView;

import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 旋转轮播图片的视图
 */
public class MMRoundRollImageView extends UIView
{
	/**
	 * 该特效的配置信息
	 */
	public ButtonStyle data4;
	
	/**
	 * 展示图片
	 */
	UIImageView imageView;
	
	/**
	 * 是否已初始化完成
	 */
	private boolean ready;
	
	/**
	 * 图片旋转动画的角度
	 */
	private static float rollAngle = 150.0f;
	
	/**
	 * 图片的x坐标
	 */
	private int offsetX2;
	
	/**
	 * 图片的y坐标
	 */
	private int offsetY2;
	
	/**
	 * 基础的宽度
	 */
	private int baseWidth;
	
	/**
	 * 基础的高度
	 */
	private int baseHeight;
	
	/**
	 * 底部空出来的距离
	 */
	private static int bottomMargin = 250;

	/**
	 * 定时器,
	 * 用于定时切换到下一张
	 */
	private Timer timer;
	
	/**
	 * 定时器的任务
	 */
	private TimerTask timerTask;
	
	/**
	 * 图片旋转动画-前进
	 */
	RotateAnimation rollForward;
	
	/**
	 * 图片旋转动画-返回
	 */
	RotateAnimation rollBack;

	/**
	 * 是否正在轮播
	 */
	boolean rolling;
	
	/**
	 * 当前图片的序号
	 */
	int imageIndex;

	/**
	 * 开始前进的旋转动画
	 */
	void startRollForward()
	{
		this.imageView.startAnimation(this.rollForward);
	}

	/**
	 * 显示下一张图片
	 */
	void showNextImage()
	{
		// images must be non-empty. The index wraps after use, so 3 images load in the order 0, 1,
		// 2, 0.
		this.loadImage(this.imageView, (String)this.data4.images.get(this.imageIndex));
		
		if (++this.imageIndex >= this.data4.images.size())
		{
			this.imageIndex = 0;
		}
	}
	
	@Override
	public final void onReset() 
	{
		super.onReset();
		
		// 找到配置信息则进一步处理
		if (this.data4 != null)
		{
			// The whole view is painted black behind the rotated image.
			this.setBackgroundColor(Color.BLACK);
			
			if (this.data4.hotspotView != null)
			{
				this.data4.hotspotView.setOnClickListener(new ItemClickListener(this));
				
				// 热区加在contentView上面
				this.contentView.addView(this.data4.hotspotView);
			}

			// 设置展示的图片
            if (this.offsetX2 == 0 && this.offsetY2 == 0 &&
            	(this.baseWidth == 0 || this.baseHeight == 0))
            {
            	// Runs only while the position is unset, so later resets reuse the enlarged
            	// geometry. Example: a 100x80 layout on a 1080x1920 display gives 300x240, placed
            	// at x = 780 and y = 1670 - 240 = 1430.
            	AbsoluteLayout.LayoutParams baseRect = (AbsoluteLayout.LayoutParams)this.getLayoutParams();
            	
        		this.offsetX2 = baseRect.x;
        		this.offsetY2 = baseRect.y;
        		this.baseWidth = baseRect.width;
        		this.baseHeight = baseRect.height;
            	
				WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
				final int screenWidth = wm.getDefaultDisplay().getWidth();
				// The bottom 250 px are left out of the usable height.
				final int screenHeight = wm.getDefaultDisplay().getHeight() - bottomMargin;
				
				// 放大倍数
				final int radio = 3;
				this.baseWidth *= radio;
				this.baseHeight *= radio;
				
				// 新的起始点
				this.offsetX2 = screenWidth - this.baseWidth;
				// The offsets anchor the enlarged image to the right edge and to the reduced
				// bottom edge; they go negative when it is larger than that area.
				this.offsetY2 = screenHeight - this.baseHeight;
			}
			
			AbsoluteLayout.LayoutParams rect = new AbsoluteLayout.LayoutParams(
					this.baseWidth, 
					this.baseHeight, 
					this.offsetX2, 
					this.offsetY2);
			
			this.imageView = new UIImageView(this.context);
			this.imageView.setLayoutParams(rect);
			this.imageView.setBackgroundColor(Color.TRANSPARENT);
			this.contentView.addView(this.imageView);
			
			// Both rotations pivot at 0.5 and 1.0 of the image's own size, its bottom centre.
			// Forward turns from 0 to -150 degrees, and back turns from 150 to 0.
			final float angle = - MMRoundRollImageView.rollAngle;
			this.rollForward = new RotateAnimation(0, angle, 
	                Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 1.0f);

			// Fill-after holds the end angle after the 1.5 s turn.
			this.rollForward.setDuration(1500);
			this.rollForward.setFillAfter(true);
			this.rollForward.setAnimationListener(new ItemAdapter(this));
			
			this.rollBack = new RotateAnimation(MMRoundRollImageView.rollAngle, 0, 
			        Animation.RELATIVE_TO_SELF, 0.5f,
			        Animation.RELATIVE_TO_SELF, 1.0f);
			
			this.rollBack.setDuration(1500);
			this.rollBack.setFillAfter(true);
			
			this.ready = true;
		}
	}

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		
		if (ready)
		{
			this.openPhotoView();
		}
	}
	
	@Override
	public final void stopAnimation()
	{
		super.stopAnimation();
		
		if (ready)
		{
			this.stopRolling();
		}
	}
	
	/**
	 * 开启ImageView的定时器
	 */
	final void openPhotoView()
	{
		// An earlier timer is stopped first, so reopening never leaves two timers running.
		if (this.rolling)
		{
			this.stopRolling();
		}
		
        this.timer = new Timer();
        this.timerTask = new AnimationEndListener(this);
        // A delay of 0 runs the first tick at once, followed by one every 5 s.
        this.timer.scheduleAtFixedRate(this.timerTask, 0, 5000); 
        
        this.rolling = true;
	}

	/**
	 * 停止轮播的定时器
	 */
	final void stopRolling()
	{
		// 取消定时器
		if (this.timer != null)
		{
			this.timer.cancel();
			this.timer = null;
		}
		
		// 取消定时任务
		if (this.timerTask != null)
		{
			this.timerTask.cancel();
			this.timerTask = null;
		}
		
		// Clearing rolling makes the next openPhotoView skip its stop step.
		this.rolling = false;
	}

	public MMRoundRollImageView(Context context)
	{
		super(context);
	}
}
