/*
 * Click listener that closes the bottom menu: it starts the hide animation, hides the menu and the
 * shield overlay, and re-enables touch on the pager.
 */
package standard.com.mediapad.ui;

import android.view.View;

class MediaKitActivity$4 implements View.OnClickListener {
  final MediaKitActivity activity;
   MediaKitActivity$4(MediaKitActivity mediaKitActivity) {
      activity = mediaKitActivity;
   }
@Override
public void onClick(View view){
		activity.menu_layout.startAnimation(activity.bottomHideMenuAnim);
		activity.menu_layout.setVisibility(View.GONE);
		activity.shield_rl.setVisibility(View.GONE);
		activity.viewPager.setTouchDisabled(false);
	}
}
