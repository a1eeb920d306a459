/*
 * Animator listener mirroring MagViewActivity$8: at start it hides the shield layer and makes
 * iv_trian_43 clickable, and only at the end re-enables pager touch, so swipes stay blocked while
 * it plays.
 */
package standard.com.mediapad.ui;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class MagViewActivity$9 extends AnimatorListenerAdapter
{
  final MagViewActivity this$0;

  MagViewActivity$9(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onAnimationEnd(Animator animator)
  {
    super.onAnimationEnd(animator);
    this$0.viewPager.setTouchDisabled(false);
  }

  @Override
  public void onAnimationStart(Animator animator)
  {
    super.onAnimationStart(animator);
    this$0.shield_rl.setVisibility(View.GONE);
    this$0.iv_trian_43.setClickable(true);
  }
}
