/*
 * Click handler that builds the anim43 animations on the first click only, tracked by
 * mHasInitAnim43, then starts dropAnimator.
 */
package standard.com.mediapad.ui;

import android.view.View;

class MagViewActivity$6
  implements View.OnClickListener
{
  final MagViewActivity this$0;

  MagViewActivity$6(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (!this$0.mHasInitAnim43)
    {
      this$0.anim43();
      this$0.mHasInitAnim43 = true;
    }
    this$0.dropAnimator.start();
  }
}
