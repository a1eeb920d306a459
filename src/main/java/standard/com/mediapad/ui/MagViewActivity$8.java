/*
 * Animator listener that blocks pager touch from the start of its animation. At the end it shows
 * the shield layer and makes iv_trian_43 unclickable, effects that MagViewActivity$9 reverses.
 */
package standard.com.mediapad.ui;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class MagViewActivity$8 extends AnimatorListenerAdapter
{
  final MagViewActivity this$0;

  MagViewActivity$8(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onAnimationEnd(Animator animator)
  {
    super.onAnimationEnd(animator);
    this$0.shield_rl.setVisibility(View.VISIBLE);
    this$0.iv_trian_43.setClickable(false);
  }

  @Override
  public void onAnimationStart(Animator animator)
  {
    super.onAnimationStart(animator);
    this$0.viewPager.setTouchDisabled(true);
  }
}
