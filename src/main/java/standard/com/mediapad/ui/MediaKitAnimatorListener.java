/*
 * Animator listener that locks paging in the activity's viewPager when an animation starts. When
 * the animation ends, it shows shield_rl and makes iv_trian_43 stop taking clicks; each override
 * calls the superclass handler first.
 */
package standard.com.mediapad.ui;

import android.view.View;

import com.a.a.a_2;
import com.a.a.c_2;

class MediaKitAnimatorListener extends c_2 {
    final MediaKitActivity activity;

    MediaKitAnimatorListener(MediaKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(a_2 arg0) {
        super.onAnimationEnd(arg0);
        activity.shield_rl.setVisibility(View.VISIBLE);
        activity.iv_trian_43.setClickable(false);
    }

    @Override
    public void onAnimationStart(a_2 animation) {
        super.onAnimationStart(animation);
        activity.viewPager.setLocked(true);
    }
}
