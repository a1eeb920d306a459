package com.belvilio.effectX.salmon.ViewsChangeWithAnimations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import java.util.TimerTask;

/** Each tick of the timer fades the next of the views in, in place of the one shown (on the main thread). */
class ItemAdapter extends TimerTask {
	private final ViewsChangeWithAnimations view;

	ItemAdapter(ViewsChangeWithAnimations view, byte unused) {
		this.view = view;
	}

	@Override
	public void run() {
		// The timer ticks on its own thread; views are touched only on the handler's thread.
		view.handler.post(new Runnable() {
			public void run() {
				// A tick is skipped while not animating, without views, or once the view is
				// emptied; the timer keeps ticking.
				if (((com.belvilio.effectX.salmon.views.UIView) view).animating && view.views != null && view.getChildCount() > 0) {
					// With 3 views and currentIndex 2, the next shown is view 0.
					view.currentIndex = (view.currentIndex + 1) % view.views.size();
					View next = (View) view.views.get(view.currentIndex);
					view.removeAllViews();
					// Each view is shown at the base size, at the origin.
					view.addView(next, new AbsoluteLayout.LayoutParams(view.baseLayoutParams.width, view.baseLayoutParams.height, 0, 0));
					AlphaAnimation fade = new AlphaAnimation(0f, 1f);
					fade.setDuration(500L);
					next.startAnimation(fade);
				}
			}
		});
	}
}
