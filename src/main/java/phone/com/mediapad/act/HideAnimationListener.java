/*
 * Ends DiscussAct's hide animation of the comment input, swapping the input area back for the
 * input button; the start and repeat callbacks do nothing.
 */
package phone.com.mediapad.act;

import android.view.View;
import android.view.animation.Animation;

/** The comment input has slid away: the input button comes back. */
final class HideAnimationListener implements Animation.AnimationListener {
	private final DiscussAct act;

	HideAnimationListener(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the slid-away container also stops taking space in the
		// layout.
		act.inputContainerLayout.setVisibility(View.GONE);
		act.inputButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
