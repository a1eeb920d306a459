package com.belvilio.effectX.salmon.UIViewWithImageFadeOver;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/**
 * One step of the fade: the first shows the top picture (fading it in); each later one fades the
 * top picture out over the next, which then goes under the new top. The next step follows after
 * switchInterval seconds.
 */
class FadeTask implements Runnable {
	private final UIViewWithImageFadeOver view;

	FadeTask(UIViewWithImageFadeOver view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Returning here posts nothing, so the loop stops; a step that falls during a fade-out
		// ends it too.
		if (view.fadeHandler == null || view.fadingOut) {
			return;
		}
		final android.view.ViewGroup container = (android.view.ViewGroup) ((View) view.imageViews.get(view.currentIndex)).getParent();
		final View top = (View) view.imageViews.get(view.currentIndex);
		AlphaAnimation fade;
		// Only the first step finds the top picture hidden; every later one fades out.
		if (top.getVisibility() != View.VISIBLE) {
			top.setVisibility(View.VISIBLE);
			fade = new AlphaAnimation(0f, 1f);
		} else {
			// Set before the fade starts, so a step that comes during it is skipped.
			view.fadingOut = true;
			((View) view.imageViews.get((view.currentIndex + 1) % view.imageViews.size())).setVisibility(View.VISIBLE);
			fade = new AlphaAnimation(1f, 0f);
			fade.setAnimationListener(new AnimationEndAdapter() {
				public void onAnimationEnd(Animation animation) {
					view.fadingOut = false;
					// If top is no longer in container, the order and currentIndex stay as they
					// were.
					if (container == null || top.getParent() != container) {
						return;
					}
					container.removeView(top);
					// With 3 pictures and currentIndex 2, the index wraps to 0 and picture 1 goes
					// to index 0 of the container, under the rest.
					view.currentIndex = (view.currentIndex + 1) % view.imageViews.size();
					View next = (View) view.imageViews.get((view.currentIndex + 1) % view.imageViews.size());
					next.setVisibility(View.INVISIBLE);
					container.addView(next, 0);
				}
			});
		}
		fade.setDuration(500L);
		top.startAnimation(fade);
		// Posted on either branch; switchInterval is in seconds, so 2.5 gives 2500 ms.
		view.fadeHandler.postDelayed(this, (long) (view.switchInterval * 1000.0f));
	}
}
