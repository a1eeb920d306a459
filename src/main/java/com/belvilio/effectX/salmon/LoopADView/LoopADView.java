/*
 * Auto-scrolling advertisement carousel. onReset builds a pager of stacked ImageViews sized by
 * orientation scale factors, a row of indicator dots below it and a shadow frame over it, then
 * grows the view's own layout to fit the dots. The top pager child shows the image at
 * currentPosition; with three or more images, child 0 holds the next image and child 1 the
 * previous one. The helper methods read currentPosition to reload those children, the dots and the
 * top child's tag. startAnimation2 starts a timer with a 4000 ms delay and period, and
 * stopAnimation cancels it; both do nothing when autoScroll is false.
 */
package com.belvilio.effectX.salmon.LoopADView;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.Timer;

/**
 * 自动循环滚动广告位
 *
 */
public class LoopADView extends UIView {

	/**
	 * 特效的配置数据
	 */
	public LoopADConfig adData;

	ItemClickListener helper;

    Handler handler2;
    
    /**
     * 广告图片的容器
     */
    AbsoluteLayout pager;
    
    /**
     * 广告图片的布局参数
     */
    AbsoluteLayout.LayoutParams childParams;
    
    /**
     * 原始的布局参数
     */
    AbsoluteLayout.LayoutParams originalParams;
    
    /**
     * 指示层
     */
    LinearLayout indicatorLayout;
    
    /**
     * 记录当前滚动的图片序号
     */
    int currentPosition;
    
    /**
     * 定时器
     */
    private Timer timer;
    
    /**
     * 定时器的任务
     */
    private ButtonStyle task;
    
    boolean running;
    
    private Context context2;
    
    /**
     * 页面自动切换的时间长度(毫秒)
     */
    private long period;
    
    /**
     * 首次切换前的延时(毫秒)
     */
    private long initialDelay;
    
    /**
     * 自动切换的时候的滚动动画执行的时间(毫秒) 
     */
    long animDuration;
    
    boolean enabled;
    
    /**
     * 广告位是否自动循环滚动
     * 当广告位中只有一张图片的时候，设置为false
     */
    boolean autoScroll;

	/**
	 * 为图片播放滑入或滑出的平移动画
	 */
	void animatePage(View page, boolean slideIn)
	{
		// The slide distance is the page width from childParams, so a page slides in from exactly
		// one page to the right.
		if (slideIn)
		{
			// Fill-after keeps the incoming page at offset 0 once the animation ends.
			TranslateAnimation animation = 
				new TranslateAnimation(this.childParams.width, 0.0F, 0.0F, 0.0F);
			animation.setDuration(this.animDuration);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			animation.setAnimationListener(new SlideInListener(this, page));
			page.startAnimation(animation);
		}
		else
		{
			// There is no fill-after here, so once the slide ends the page is drawn at its layout
			// position again.
			TranslateAnimation animation = 
				new TranslateAnimation(0.0F, this.childParams.width, 0.0F, 0.0F);
			animation.setDuration(this.animDuration);
			animation.setAnimationListener(new SlideOutListener(this, page));
			page.startAnimation(animation);
		}
	}

	/**
	 * 为前后两张相邻的图片加载图像
	 */
	void loadNeighbourImages()
	{
		// Only with three or more images does the pager have separate next and previous children.
		// This is the same layout onReset builds.
		if (this.adData.images.size() >= 3)
		{
			View next = this.pager.getChildAt(0);
			int nextIndex = (this.currentPosition + 1) % this.adData.images.size();
			this.loadImage(next, (String)this.adData.images.get(nextIndex));
			
			View previous = this.pager.getChildAt(1);
			// Java's % keeps the sign, so (0 - 1) % 5 gives -1, which the next line maps to the
			// last index, 4.
			int index = (this.currentPosition - 1) % this.adData.images.size();
			int previousIndex = index < 0 ? this.adData.images.size() - 1 : index;
			this.loadImage(previous, (String)this.adData.images.get(previousIndex));
		}
	}

	/**
	 * 刷新指示器，并加载当前图片
	 */
	void updateIndicator()
	{
		// Assumes indicatorLayout holds one dot per image, as onReset builds it. Example: 4 images
		// and currentPosition 6 give 6 % 4 = 2, so dot 2 is lit and image 2 is loaded into the top
		// page.
		for (int i = 0; i < this.adData.images.size(); i ++)
		{
			if (i == this.currentPosition % this.adData.images.size())
			{
				((ImageView)this.indicatorLayout.getChildAt(i)).setImageResource(
						com.belvilio.effect.R.drawable.effect_loop_ad_light_point);
				// The current image is loaded into the top child, the page shown.
				this.loadImage(this.pager.getChildAt(this.pager.getChildCount() - 1), (String)this.adData.images.get(i));
			}
			else
			{
				((ImageView)this.indicatorLayout.getChildAt(i)).setImageResource(
						com.belvilio.effect.R.drawable.effect_loop_ad_dark_point);
			}
		}
	}

	/**
	 * 为最上层的图片设置当前热区的标记
	 */
	void updateCurrentTag()
	{
		// Only the three-page layout is updated here; with one or two images, onReset sets the
		// tags once.
		if (this.adData.images.size() >= 3)
		{
			View top = this.pager.getChildAt(this.pager.getChildCount() - 1);
			int index = this.currentPosition % this.adData.images.size();
			if (index < 0)
			{
				index = this.adData.tags.size() - 1;
			}
			
			// With no tag for this position, the tag is cleared so the top page does not keep the
			// previous image's tag.
			if (this.adData.tags != null && index < this.adData.tags.size())
			{
				top.setTag(this.adData.tags.get(index));
			}
			else
			{
				top.setTag(null);
			}
		}
	}

	@Override
	public final void onReset() {
		
		// Without images, nothing is built and the view stays empty.
		if (this.adData == null|| this.adData.images == null || this.adData.images.isEmpty()) 
		{
			return;
		}
		
		// 清除已有的子视图
		if (this.getChildCount() > 0)
		{
			// Clearing the children first stops repeated resets from stacking duplicate pagers,
			// dot rows and shadow frames.
			this.removeAllViews();
		}
		
		this.originalParams = 
			(AbsoluteLayout.LayoutParams)this.getLayoutParams();
		
		// Orientation 1 (portrait) or 2 (landscape) replaces the size with a 700x220 design size
		// times that scale factor. For example, a factor of 1.5 gives 1050x330. Any other value
		// keeps the layout's own size.
		int width = originalParams.width;
		int height = originalParams.height;
		
		// 按缩放模式计算宽高
		if (controller.getOrientation() == 1)
		{
			width = (int)(700 * ScaleFactors.portrait);
			height = (int)(220 * ScaleFactors.portrait);
		}
		else if (controller.getOrientation() == 2)
		{
			width = (int)(700 * ScaleFactors.landscape);
			height = (int)(220 * ScaleFactors.landscape);			
		}
		
		// This one params object is shared by the pager and every page, and its width is the slide
		// distance in animatePage.
		this.childParams = new AbsoluteLayout.LayoutParams(width, height, 0, 0);
		
		this.pager = new AbsoluteLayout(context2);
		this.pager.setLayoutParams(childParams);
        this.addView(pager);
        
		ImageView first = new ImageView(context2);
		first.setLayoutParams(childParams);
		// Children added first sit lower in the stack, so the last child added is the visible top
		// page.
		this.pager.addView(first);
		
		// 判断只有一张图片的情况
		if (this.adData.images.size() == 1)
		{
			// One picture never scrolls.
			this.autoScroll = false;
			// With autoScroll false, openPhotoView and stopTimer both do nothing.
			this.loadImage(first, (String)this.adData.images.get(0));
			
			final int size = 1;
			if (this.adData.tags != null && !this.adData.tags.isEmpty())
			{
				// 为热区设置标记
				first.setTag(this.adData.tags.get(size - 1));
			}
		}
		
		// 判断只有二张图片的情况
		else if (this.adData.images.size() == 2)
		{
			// Two images: the bottom page gets image 1 and the top page, added next, gets image 0.
			this.loadImage(first, (String)this.adData.images.get(1));
			
			if (this.adData.tags != null && this.adData.tags.size() >= 2)
			{
				// 为热区设置标记
				first.setTag(this.adData.tags.get(1));
			}
			
			ImageView second = new ImageView(context2);
			second.setLayoutParams(childParams);
			this.pager.addView(second);
			
			this.loadImage(second, (String)this.adData.images.get(0));
			
			if (this.adData.tags != null && this.adData.tags.size() > 0)
			{
				// 为热区设置标记
				second.setTag(this.adData.tags.get(0));
			}
		}
		
		// 三张及以上图片的情况
		else 
		{
			// Three or more images: bottom child 0 gets image 1 (next), child 1 gets the last
			// image (previous) and top child 2 gets image 0.
			this.loadImage(first, (String)this.adData.images.get(1));
			
			if (this.adData.tags != null && this.adData.tags.size() >= 2)
			{
				// 为热区设置标记
				first.setTag(this.adData.tags.get(1));
			}
			
			ImageView second = new ImageView(context2);
			second.setLayoutParams(childParams);
			this.pager.addView(second);
			
			this.loadImage(second, 
					(String)this.adData.images.get(this.adData.images.size() - 1));
			
			// The last image's tag is used only when there are at least as many tags as images.
			if (this.adData.tags != null && 
					this.adData.tags.size() >= this.adData.images.size())
			{
				// 为热区设置标记
				second.setTag(
						this.adData.tags.get(this.adData.images.size() - 1));
			}

			ImageView three = new ImageView(context2);
			three.setLayoutParams(childParams);
			this.pager.addView(three);
			
			this.loadImage(three, (String)this.adData.images.get(0));
			
			if (this.adData.tags != null && this.adData.tags.size() > 0)
			{
				// 为热区设置标记
				three.setTag(this.adData.tags.get(0));
			}
		}
		
		// 处理viewpager的手势
		ViewGroup listener = this.pager;
		GestureDetector gestureDetector = 
			new GestureDetector(new PagerGestureListener(this, context2, listener));
		listener.setClickable(true);
		// The pager is made clickable, and its touches go to StartFrameClickListener together with
		// the gesture detector built on PagerGestureListener.
		listener.setOnTouchListener(new StartFrameClickListener(this, gestureDetector));
		
		// 创建指示器
		RelativeLayout rel = new RelativeLayout(context2);
		
		// The indicator strip is placed directly under the scaled pager, as wide as it.
		AbsoluteLayout.LayoutParams rel_params = new AbsoluteLayout.LayoutParams(
				width, 
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0, 
				height);
		
		// The dot strip starts at y = height, just below the pager, and is as wide as the pager.
		this.addView(rel, rel_params);
        
        this.indicatorLayout = new LinearLayout(context2);
        RelativeLayout.LayoutParams indicateParams = 
        	new RelativeLayout.LayoutParams(-2, -2);
        
        indicateParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rel.addView(this.indicatorLayout, indicateParams);
        
        // Any orientation other than 1 or 2 falls back to the landscape factor.
        float ratio = ScaleFactors.landscape;
        if (controller.getOrientation() == 2)
        {
        	ratio = ScaleFactors.landscape;
        }
        else if (controller.getOrientation() == 1)
        {
        	ratio = ScaleFactors.portrait;
        }
        
        // Each dot is 8 px with a 5 px margin on every side, both scaled. A ratio of 1.5 gives 12
        // px dots and 7 px margins, since (int) 7.5 is 7.
        final int size = 8;
        LinearLayout.LayoutParams lighParams = 
        	new LinearLayout.LayoutParams((int)(size * ratio), (int)(size * ratio));
        final int padding = 5;
		lighParams.setMargins((int)(padding * ratio), 
				(int)(padding * ratio), 
				(int)(padding * ratio), 
				(int)(padding * ratio));
		
		// Dot 0 starts lit, matching image 0 on the top page.
		for (int i = 0; i < this.adData.images.size(); i ++)
		{
			ImageView dot = new ImageView(context2);
			if (i == 0)
			{
				dot.setImageResource(
						com.belvilio.effect.R.drawable.effect_loop_ad_light_point);
			}
			else
			{
				dot.setImageResource(
						com.belvilio.effect.R.drawable.effect_loop_ad_dark_point);
			}
			
			this.indicatorLayout.addView(dot, lighParams);
		}	
		
		// 为指示器留出高度
		final int x = 20;
		// The height grows by 20 scaled px for the dot strip; x and y stay at the original
		// position. A ratio of 1.5 adds 30 px.
		LoopADView.this.setLayoutParams(new AbsoluteLayout.LayoutParams(
				width, height + (int)(x * ratio),
                this.originalParams.x, this.originalParams.y));
		
		// 为view的边界添加阴影
		AbsoluteLayout frameLayout = new AbsoluteLayout(context2);
        // The shadow frame is pager-sized and added last, so it is drawn over the pages.
        frameLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, 0, 0));
        frameLayout.setBackgroundResource(com.belvilio.effect.R.drawable.loop_shadow);
        this.addView(frameLayout);
	}
	
	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		
		this.openPhotoView();
	}
	
	@Override
	public final void stopAnimation() 
	{
		super.stopAnimation();
		
		this.stopTimer();
	}
	
	/**
	 * 开启自动滚动的定时器
	 */
	final void openPhotoView()
	{
		if (this.autoScroll)
		{
			// An existing task is reused, and a timer is made only when none exists, so repeated
			// calls while running never schedule twice.
			if (this.task == null)
				this.task = new ButtonStyle(this, (byte)0);
			
			if (this.timer == null)
			{
				this.timer = new Timer();
		        this.timer.schedule(this.task, this.initialDelay, this.period);
			}
		}
	}
	
	/**
	 * 停止自动滚动的定时器
	 */
	final void stopTimer()
	{
		// Both fields are nulled so the next openPhotoView builds a new task and timer, since a
		// cancelled TimerTask cannot be scheduled again.
		if (this.autoScroll)
		{
			if (this.task != null)
			{
				this.task.cancel();
				this.task = null;
			}
			
			if (this.timer != null)
			{
				this.timer.cancel();
				this.timer = null;
			}
		}
	}

	public LoopADView(Context context)
	{
		super(context);
		this.context2 = context;
		this.handler2 = new Handler();
		// The first scroll comes 4 s after start and then every 4 s, with each slide lasting 500
		// ms.
		this.period = 4000;
		this.initialDelay = 4000;
		this.animDuration = 500;
		this.enabled = true;
		this.autoScroll = true;
	}
}
