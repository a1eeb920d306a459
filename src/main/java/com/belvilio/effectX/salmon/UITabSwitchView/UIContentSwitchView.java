/*
 * Switches between FadeItem images using two ImageViews that take turns as the shown page. onReset
 * creates both views at this view's size and picks the in and out animations from animationType.
 * showPage loads the next image into whichever view is detached, starts the out animation on the
 * shown one, and swaps the views. showPageImmediately attaches frontView with no animation, which
 * a first page needs, since showPage does nothing while neither view is attached.
 */
package com.belvilio.effectX.salmon.UITabSwitchView;

import android.content.Context;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.FadeItem;

import java.util.ArrayList;

@TargetApi(11)
public class UIContentSwitchView extends UIView {
		
	/**
	 * Elements are cast to FadeItem; a null list makes both show methods do nothing.
	 */
	public ArrayList items;
	public int currentIndex;
	public int animationType;
	public float animationDuration;
	
	Animation inAnimation;
	Animation outAnimation;
	ImageView frontView;
	ImageView backView;
	
	@Override
	public final void onReset() {
		super.onReset();
				
		removeAllViews();
		
		frontView = new ImageView(context);
		frontView.setLayoutParams(new AbsoluteLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, 0, 0));
		backView = new ImageView(context);
		backView.setLayoutParams(new AbsoluteLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, 0, 0));
		
		// Durations are in seconds, so 0.5 gives 500 ms; values other than 0, 1 and 2 leave the
		// previous animations in place.
		if (animationType == 0) { //none
			inAnimation = null;
			outAnimation = null;
		} else if (animationType == 1) { // crossfade
			outAnimation = new AlphaAnimation(1.0f, 0.0f);
			outAnimation.setDuration((long)(animationDuration * 1000.0f));
			inAnimation = new AlphaAnimation(0.0f, 1.0f);
			inAnimation.setDuration((long)(animationDuration * 1000.0f));
		} else if (animationType == 2) { // flip
			long dur = (long)(animationDuration * 1000.0f);
			// The flip never runs shorter than 2000 ms, so 0.5 s becomes 2000 ms while 3 s stays
			// 3000 ms.
			if (dur < 2000) dur = 2000;
			outAnimation = new ItemAdapter(0, -90, (float)((double)getLayoutParams().width / 2.0), (float)((double)getLayoutParams().height / 2.0));			
			outAnimation.setDuration(dur);
			inAnimation = new ItemAdapter(90, 0, (float)((double)getLayoutParams().width / 2.0), (float)((double)getLayoutParams().height / 2.0));			
			inAnimation.setDuration(dur);
		}

	}
	
	public final void showPageImmediately(int index) {
		if ((items != null) &&
			(index >= 0) && (index < items.size())) {
			removeAllViews();
			currentIndex = index;
			loadImage(frontView, ((FadeItem)items.get(index)).image);
			addView(frontView);
			frontView.setVisibility(View.VISIBLE);
		}
	}

	public final void showPage(int index) {
		// currentIndex changes only for an index inside items; an out-of-range call leaves
		// everything as it was.
		if ((items != null) &&
			(index >= 0) && (index < items.size())) {
			if (frontView.getParent() != null) {
				loadImage(backView, ((FadeItem)items.get(index)).image);
				if (outAnimation != null) {
					frontView.startAnimation(outAnimation);
					// Registers a callback object built with this view on the flip animation; the
					// crossfade animation gets none.
					if (outAnimation instanceof ItemAdapter) {
						((ItemAdapter)outAnimation).setFlipCallback(new StartFrameClickListener(this));
					}
				}
				currentIndex = index;
				removeAllViews();
				addView(backView);
				backView.setVisibility(View.VISIBLE);				
				if (inAnimation != null) {
					backView.startAnimation(inAnimation);
				}
			} else if (backView.getParent() != null) {
				loadImage(frontView, ((FadeItem)items.get(index)).image);
				if (outAnimation != null) {
					backView.startAnimation(outAnimation);
					if (outAnimation instanceof ItemAdapter) {
						((ItemAdapter)outAnimation).setFlipCallback(new ItemClickListener(this));
					}
				}
				currentIndex = index;
				removeAllViews();
				addView(frontView);
				frontView.setVisibility(View.VISIBLE);
				if (inAnimation != null) {
					frontView.startAnimation(inAnimation);
				}
			}
		}
	}

	public UIContentSwitchView(Context context) {
		super(context);
	}
	
}
