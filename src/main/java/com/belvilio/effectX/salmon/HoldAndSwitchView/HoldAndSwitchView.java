/*
 * Plays a frame-by-frame image animation from three frame lists (stages), drawn into a full-size
 * image view and stepped every 40 ms by a timer task. onReset must run first: it adds the optional
 * hotspot view and the image view, and it sets started only when all three lists are present and
 * non-empty. startAnimation2 and stopAnimation do nothing until started is set. showNextFrame
 * advances index through currentList and swaps in the stage's list once the current list is used
 * up; index, stage and currentList are package-visible state it shares with the rest of the
 * package.
 */
package com.belvilio.effectX.salmon.HoldAndSwitchView;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 屏幕切换动画
 */
public class HoldAndSwitchView extends UIView
{
	/**
	 * 该特效的配置信息
	 */
	public ItemClickListener config;

	/**
	 * 是否已初始化完成
	 */
	private boolean started;

		
	/**
	 * 呈现每一个阶段的图像
	 */
    UIImageView imageView;
    
    /**
     * 所有图像的列表
     * 给出三个阶段的所有图像
     */
    ArrayList stageLists;
    
    /**
     * 当前阶段的图像列表
     */
    ArrayList currentList;
    
    
    /**
     * 滚动当前阶段列表的帧索引
     */
    int index;
    
    /**
     * 滚动阶段的索引
     */
    int stage;
    
    /**
     * 定时器
     */
    private Timer timer;
    
    /**
     * 定时器的任务
     */
    private TimerTask timerTask;

	/**
	 * 显示当前阶段的下一帧，当前阶段播完后切换阶段
	 */
	void showNextFrame(UIView target)
	{
		// The guard skips loading when index already points past the list, so get() is never asked
		// for a missing frame.
		if (this.currentList.size() > this.index)
		{
			// Loads the frame at index, then advances it through the post-increment.
			this.loadImage(target, (String)this.currentList.get(this.index++));
		}
		
		// When the list is used up, the index wraps to 0 and the list for the current stage is
		// reloaded.
		if (this.index >= this.currentList.size())
		{
			this.index = 0;
			
			// Only stage 1 moves on here, to stage 2, and only when the finished list is as long
			// as secondFrames. Stages 0 and 2 reload their own list and repeat until stage is
			// changed outside this method. Example: secondFrames holds 3 frames at stage 1; frames
			// 0, 1 and 2 load, index reaches 3, and currentList becomes thirdFrames.
			if (this.stage == 1 && this.currentList.size() == this.config.secondFrames.size())
			{
				this.stage = 2;
			}
			
			this.currentList = (ArrayList)this.stageLists.get(this.stage);
		}
	}

	@Override
	public final void onReset()
	{
		super.onReset();
		
		// 找到配置信息则进一步处理
		if (this.config != null)
		{
			if (this.config.hotspotView != null)
			{
				// 添加热区
				this.config.hotspotView.setOnTouchListener(new ItemAdapter(
						HoldAndSwitchView.this));
				
				this.addView(this.config.hotspotView);
			}	
			
	        this.imageView = new UIImageView(context);
	        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
	        		AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
	        this.imageView.setLayoutParams(layoutParams);
	        this.addView(this.imageView);
	        
	        // One null or empty list is enough to leave stageLists unset, and then no animation is
	        // set up.
	        boolean isParamsMissing = 
	        	this.config.firstFrames == null || this.config.firstFrames.isEmpty() ||
	        	this.config.secondFrames == null || this.config.secondFrames.isEmpty() ||
	        	this.config.thirdFrames == null || this.config.thirdFrames.isEmpty();
	        
	        if (!isParamsMissing)
	        {
	        	// The list positions 0, 1 and 2 are the stage numbers that showNextFrame uses to
	        	// index stageLists.
	        	this.stageLists = new ArrayList();
	        	this.stageLists.add(this.config.firstFrames);
	        	this.stageLists.add(this.config.secondFrames);
	        	this.stageLists.add(this.config.thirdFrames);
	        }
	        
        	// Without all three frame lists there is nothing to play.
        	if (this.stageLists == null) return;
        	// Playback starts from whatever stage holds, which is 0 on a new instance.
        	this.currentList = (ArrayList)this.stageLists.get(this.stage);
	        this.timer = new Timer();
            this.timerTask = new AnimationEndListener(this);

            this.started = true;
		}
	}

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		
		if (this.started)
		{
			// A Timer or TimerTask cannot be scheduled again: any earlier ones are cancelled and
			// new ones are made.
			if (this.timer != null) {
				this.timer.cancel();
				this.timerTask.cancel();
			}
			this.timer = new Timer();
			this.timerTask = new AnimationEndListener(this);
			// A first delay of 40 ms and a period of 40 ms give about 25 frame changes a second.
			this.timer.scheduleAtFixedRate(this.timerTask, 
					40, // 初次要延时
					40  // 以后每40毫秒改一次图像
					); 
		}
	}
	
	@Override
	public final void stopAnimation()
	{
		super.stopAnimation();
		
		if (this.started)
		{
			// 取消定时器
			if (this.timer != null)
			{
				// Nulling the fields lets a later startAnimation2 skip cancelling and simply build
				// a new timer and task.
				this.timer.cancel();
				this.timer = null;
			}		
			
			// 取消定时任务
			if (this.timerTask != null)
			{
				this.timerTask.cancel();
				this.timerTask = null;
			}
		}
	}

	public HoldAndSwitchView(Context context)
	{
		super(context);
	}
}
