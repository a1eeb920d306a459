package standard.com.mediapad.view;

import android.content.Context;
import android.view.GestureDetector;

/** The ad layout's gesture listener: the default answers (the layout finds its long press itself). */
class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * Overrides nothing, so every gesture gets SimpleOnGestureListener's default answer, false.
	 */
	final AdAbsoluteLayout layout;
	final Context context;

	AdGestureListener(AdAbsoluteLayout layout, Context context) {
		this.layout = layout;
		this.context = context;
	}
}
