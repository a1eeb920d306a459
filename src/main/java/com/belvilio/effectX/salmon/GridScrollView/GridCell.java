/*
 * Shows one tile of the grid that GridScrollView builds. load reads the tile's JSON item into text
 * fields and a jump target, lays the cell out at its slot and adds a full-size UIImageView for the
 * front image. moveBy shifts the stored params, either at once or through a 250 ms slide. Each
 * applyLayout hands the cell back to the scroll view's placeCell so its row and column follow its
 * position. openPhotoView returns that same params object, and snapToGrid reads positions from it.
 */
package com.belvilio.effectX.salmon.GridScrollView;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.views.SalmonLayoutParams;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.mmutils.Logger;

import org.json.JSONObject;

public class GridCell extends UIView
{
	boolean horizontal;
	private TranslateAnimation translation;
	public String frontImageName, backImageName, videoName, highLightedImageName, title;
	public UIImageView image;
	SalmonLayoutParams params;
	public int row, column, index;
	boolean mvoingLeft, movingUp;
	public JSONObject data2;
	public JumpToPage jumpToPage;
	public Bounds jumpRect;
	public AbsoluteLayout.LayoutParams layoutParams5;
	
	public GridCell(Context context, GridScrollView scrollView)
	{
		super(context);
		frontImageName = ""; backImageName = ""; videoName = ""; highLightedImageName = "";
		title = "";
		// Row and column -1 stand for no slot until the grid sets them.
		row = -1; column = -1;
		this.scrollView = scrollView;
		horizontal = false; mvoingLeft = false; movingUp = false;
	}
	
	Animation.AnimationListener animationListener = new ItemAdapter(this);
	boolean animationRunning = false;
	public final void moveBy(int dx, int dy, boolean horizontalMove, boolean withAnimation, boolean movingLeft, boolean movingUp)
	{
		this.mvoingLeft = movingLeft; this.movingUp = movingUp; this.horizontal = horizontalMove;
		// A move that arrives while the last slide is still marked running ends that slide and
		// lays the cell out at params, which already include its offset, so the new offset builds
		// on the true position.
		if (translation != null && animationRunning)
		{
			animationRunning = false;
			translation.cancel();
			translation = null;
			applyLayout(params);
		}
		params.x = params.x + dx;
		params.y = params.y + dy;
		Logger.debug("currentColumn" + ":" + column + " " + "x" + ":" + params.x + " " + "withAnim" + ":" + withAnimation);
		if (withAnimation == true)
		{
			// params already hold the end position but are not applied here; the animation only
			// draws the slide by (dx, dy).
			translation = new TranslateAnimation(0, dx, 0, dy);
			translation.setFillEnabled(true);
			translation.setDuration(250);
			translation.setAnimationListener(animationListener);
			startAnimation(translation);
		}
		else applyLayout(params);
	}
	public final void applyLayout(AbsoluteLayout.LayoutParams pms)
	{
		// The layout params go in first because placeCell reads the cell's center from
		// getLayoutParams.
		super.setLayoutParams(pms);
		this.scrollView.placeCell(this, horizontal);
	}
	AnimationEndListener scrollView;

	public final void disableFill()
	{
		if (this.translation != null) translation.setFillEnabled(false);
	}
	public final SalmonLayoutParams openPhotoView()
	{
		return params;
	}
	public final void load(SalmonLayoutParams params, JSONObject data)
	{
		try
		{
			this.data2 = data;
			// Each text value sits in an object under its "string" key, and a missing or null key
			// gives an empty string. A read that throws leaves the later fields as they were, and
			// the layout below still runs.
			frontImageName = (data.isNull("frontImageName")) ? "" : data.getJSONObject("frontImageName").getString("string");
			backImageName = (data.isNull("backImageName")) ? "" : data.getJSONObject("backImageName").getString("string");
			videoName = (data.isNull("videoName")) ? "" : data.getJSONObject("videoName").getString("string");
			highLightedImageName = (data.isNull("highLightedImageName")) ? "" : data.getJSONObject("highLightedImageName").getString("string");
			if (!data.isNull("jumpToPageAtIndex"))
			{
				JSONObject jtp2 = data.getJSONObject("jumpToPageAtIndex").getJSONObject("NSDictionary");
				jumpToPage = new JumpToPage();
				jumpToPage.storyTitle = jtp2.getString("story_title");
				jumpToPage.pageIndex = jtp2.getInt("page_index");
				jumpToPage.pageId = jtp2.getString("page_id");
			}
			title = (data.isNull("title")) ? "" : data.getJSONObject("title").getString("string");
			jumpRect = (data.isNull("jumpToPageButtonFrame")) ? null : AppGlobals.parseRect(data.getJSONObject("jumpToPageButtonFrame").getString("rect"));
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		this.params = params;
		applyLayout(this.params);
		image = new UIImageView(context);
		this.addView(image, new AbsoluteLayout.LayoutParams(params.width, params.height, 0, 0));
		this.loadImage(image, frontImageName);
	}
}
