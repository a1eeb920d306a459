/*
 * Plays videoUrl in a MoviePlayer sized to this view, optionally covered by controlButton. onReset
 * builds the player and the button. When playOnShow is set, startAnimation2 rewinds and plays,
 * then starts a fade on the button and hides it. stopAnimation pauses the player and shows the
 * button again.
 */
package com.belvilio.effectX.salmon.SalmonMaskMPMoviePlayerController;

import android.content.Context;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;

@TargetApi(11)
public class SalmonMaskMPMoviePlayerController extends UIView
{
	public String videoUrl;

	public SalmonButton controlButton;
	
	public int playMode;
	
	public boolean playOnShow;
	
	MoviePlayer player;
	
	AlphaAnimation fadeAnimation;

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		// Without playOnShow the video does not start here, and player is null when videoUrl was
		// empty at reset.
		if(player!=null&&playOnShow)
		{
			player.seekTo(0);
			player.play();
			if(controlButton!=null)
			{
				controlButton.startAnimation(fadeAnimation);
				controlButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public final void stopAnimation()
	{
		super.stopAnimation();
		if(player!=null)
		{
			player.pause();
		}
		if(controlButton!=null)
		{
			controlButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReset()
	{
		if(videoUrl!=null&&!"".equals(videoUrl))
		{
			player=new MoviePlayer(context);
			player.playerView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,getLayoutParams().height,0,0));
			Content content=controller.getContent(flags);
			String pageId="";
			String title="";
			// Without page content, the player still gets empty strings for the page id and title.
			if(content!=null)
			{
				pageId=content.getPageId();
				title=content.getTitle();
			}
			if(videoUrl.indexOf("http://")>=0 || videoUrl.indexOf("https://")>=0)
			{
				player.prepare(false,videoUrl,controller.getMagazineId(flags),controller.getIssueId(flags),pageId,title,videoUrl.substring(videoUrl.lastIndexOf("/")+1));
			}
			else
			{
				player.prepare(false,resolvePath(videoUrl),controller.getMagazineId(flags),controller.getIssueId(flags),pageId,title,videoUrl);
			}
			if(playMode == 0)
			{
				player.hideControls();
			}
			this.addView(player.playerView);
			if(controlButton!=null)
			{
				controlButton.setLayoutParams(new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,getLayoutParams().height,0,0));
				this.addView(controlButton);
				controlButton.setOnClickListener(new ItemAdapter(this));
				fadeAnimation=new AlphaAnimation(1f,0f);
				fadeAnimation.setDuration(3000);
			}
		}
	}

	public SalmonMaskMPMoviePlayerController(Context context)
	{
		super(context);
	}
}
