/*
 * Plays the video described by data3 over the whole view, with an optional overlay view on top,
 * and can hide the view after hideDelay seconds. onReset builds and prepares the MoviePlayer,
 * choosing a remote or resolved local path and passing the magazine, issue, page and title from
 * the controller. startAnimation2 restarts playback and posts the hide task. stopAnimation stops
 * the player, cancels the pending hide and shows the view again. Both do nothing until onReset has
 * made a player.
 */
package com.belvilio.effectX.salmon.LoopingMoviePlayer;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;

/**
 * 播放轮询的视频模板
 */
public class LoopingMoviePlayer extends UIView
{
	public AnimationEndListener data3;

	/**
	 * 播放器对象
	 */
	private MoviePlayer player;

	/**
	 * 容器的参数
	 */
	private AbsoluteLayout.LayoutParams params;

	/**
	 * 播放器的参数
	 */
	private AbsoluteLayout.LayoutParams playerParams;

	/**
	 * 延时隐藏的任务
	 */
	private Runnable hideTask = () -> setVisibility(View.GONE);

	@Override
	public final void onReset()
	{
		// 找到配置信息则进一步处理
		if (this.data3 != null)
		{
			this.params = (AbsoluteLayout.LayoutParams)this.getLayoutParams();
			
			this.player = new MoviePlayer(context);
			this.player.init();

			this.playerParams = new AbsoluteLayout.LayoutParams(
					this.params.width,
					this.params.height, 
					0, 0);

			this.player.playerView.setLayoutParams(playerParams);	
			
			// Empty strings are passed when the controller has no content for these flags.
			String pageId = "";
			String title = "";
			Content model = this.controller.getContent(flags);
			if (model != null)
			{
				pageId = model.getPageId();
				title = model.getTitle();
			}
			
			if (this.data3.videoPath.indexOf("http://") >= 0 || this.data3.videoPath.indexOf("https://") >= 0)
			{
				// 设置在线视频的uri
				this.player.prepare(
						false,
						this.data3.videoPath,
						this.controller.getMagazineId(flags), 
						this.controller.getIssueId(flags), 
						pageId, title, 
						this.data3.videoPath.substring(this.data3.videoPath.lastIndexOf("/") + 1));
			}
			else
			{
				// 设置本地视频的uri
				this.player.prepare(
						false,
						this.resolvePath(this.data3.videoPath),
						this.controller.getMagazineId(flags),
						this.controller.getIssueId(flags), 
						pageId, title, this.data3.videoPath);
			}
			
			this.player.setListener(new ItemAdapter(this));

			this.addView(this.player.playerView);
			
			// The overlay is added after the player view, so it is drawn over the video and fills
			// the same area.
			if (this.data3.overlayView != null)
			{
				this.data3.overlayView.setLayoutParams(
						new AbsoluteLayout.LayoutParams(
								this.getLayoutParams().width, 
								this.getLayoutParams().height, 
								0, 0));
				
				this.addView(this.data3.overlayView);
			}
		}
	}

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		
		if (this.player != null)
		{
			// seekTo(0) after play() makes every start play from the beginning.
			this.player.play();
			this.player.seekTo(0);
			
			// 延时执行隐藏任务
			if (this.data3.hideDelay > 0)
			{
				// hideDelay is in seconds. The cast applies before the multiply, so any fraction
				// is dropped first: 3 gives 3000 ms, and 2.5 gives 2000 ms.
				this.postDelayed(this.hideTask, 
						(int)this.data3.hideDelay * 1000);
			}
		}		
	}
	
	@Override
	public final void stopAnimation()
	{
		super.stopAnimation();
		
		if (this.player != null)
		{
			this.player.stop();
			
			// 取消隐藏任务并恢复显示
			if (this.data3.hideDelay > 0)
			{
				// Removing the callback keeps a hide from this run from firing after the stop.
				this.removeCallbacks(this.hideTask);
				this.setVisibility(View.VISIBLE);
			}
		}
	}

	public LoopingMoviePlayer(Context context)
	{
		super(context);
	}
}
