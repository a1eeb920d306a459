/*
 * Plays videoUrl in a MoviePlayer sized to this view, with an optional clickView and an optional
 * fadeView laid over it at full size. When autoFade is set, startAnimation2 fades fadeView out and
 * posts a delayed task; with no fadeView it rewinds and plays at once. stopAnimation pauses the
 * player and restores fadeView.
 */
package com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController;

import android.content.Context;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.HardwareUtils;

@TargetApi(11)
public class SalmonMaskViewMPMoviePlayerController extends UIView
{
	public String videoUrl;

	public View clickView;
	
	public int playMode;
	
	public boolean autoFade;
	
	MoviePlayer player;
	
	public View fadeView;
	
	AlphaAnimation fadeAnimation;

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		if(player!=null&&autoFade)
		{
			// The ItemAdapter task is posted 2000 ms out, which is one second into the visible
			// fade given the fade's 1000 ms start offset.
			if(fadeView!=null)
			{
				fadeView.startAnimation(fadeAnimation);
				postDelayed(new ItemAdapter(this), 2000);
			}
			else
			{
				player.seekTo(0);
				player.play();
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
		if(fadeView!=null)
		{
			// A fade still in progress is cancelled so that fadeView shows again at once.
			if(fadeView.getAnimation()!=null)
			{
				fadeView.getAnimation().cancel();
			}
			fadeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReset()
	{
		if(videoUrl!=null&&!"".equals(videoUrl))
		{
			// Layer type 0 is View.LAYER_TYPE_NONE. It is applied to this view and to the parent,
			// or to contentView when this view has no parent yet.
			if(HardwareUtils.useSoftwareLayers()){
				this.setLayerType(0, null);
				if(this.getParent()==null){
					this.contentView.setLayerType(0, null);
				}else{
					((View)this.getParent()).setLayerType(0, null);
				}
			}
			player=new MoviePlayer(context);
			player.playerView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,getLayoutParams().height,0,0));
			Content content=controller.getContent(flags);
			String pageId="";
			String title="";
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
			if(clickView!=null)
			{
				clickView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,getLayoutParams().height,0,0));
				this.addView(clickView);
				clickView.setOnClickListener(new AnimationEndListener(this));
			}
			// The fade runs for 3000 ms after a 1000 ms start offset, so fadeView is fully gone
			// 4000 ms after it starts. The player listener is set only when fadeView exists.
			if(fadeView!=null)
			{
				fadeView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.getLayoutParams().width,getLayoutParams().height,0,0));
				this.addView(fadeView);
				fadeView.setOnClickListener(new StartFrameClickListener(this));
				fadeAnimation=new AlphaAnimation(1f,0f);
				fadeAnimation.setDuration(3000);
				fadeAnimation.setStartOffset(1000);
				fadeAnimation.setAnimationListener(new ItemClickListener(this));
				player.setListener(new ButtonStyle(this));
			}
		}
	}

	public SalmonMaskViewMPMoviePlayerController(Context context)
	{
		super(context);
	}
}
