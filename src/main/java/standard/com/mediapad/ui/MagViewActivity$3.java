/*
 * Click handler that closes the bottom menu: plays the hide animation, hides the menu and shield
 * layer, and re-enables touch on the pager.
 */
package standard.com.mediapad.ui;

import android.view.View;

class MagViewActivity$3
  implements View.OnClickListener
{
  final MagViewActivity this$0;

  MagViewActivity$3(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onClick(View view)
  {
    this$0.menu_layout.startAnimation(this$0.bottomHideMenuAnim);
    this$0.menu_layout.setVisibility(View.GONE);
    this$0.shield_rl.setVisibility(View.GONE);
    this$0.viewPager.setTouchDisabled(false);
  }
}
