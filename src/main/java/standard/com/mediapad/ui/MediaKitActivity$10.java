/*
 * Animation callbacks: at the start they hide the shield overlay and make iv_trian_43 clickable,
 * and once the animation ends they unlock paging in the view pager.
 */
package standard.com.mediapad.ui;

import android.view.View;

import com.a.a.a_2;
import com.a.a.c_2;

class MediaKitActivity$10 extends c_2 {
  final MediaKitActivity activity;
  
   MediaKitActivity$10(MediaKitActivity mediaKitActivity) {
      activity = mediaKitActivity;
   }
	  @Override
		public void onAnimationEnd(a_2 animation) {
			super.onAnimationEnd(animation);
			activity.viewPager.setLocked(false);
		}

		@Override
		public void onAnimationStart(a_2 animation) {
			super.onAnimationStart(animation);
			activity.shield_rl.setVisibility(View.GONE);
			activity.iv_trian_43.setClickable(true);
		}
}
