/*
 * Click handler that only starts the activity's raiseAnimator, with no lazy setup of its own.
 */
package standard.com.mediapad.ui;

import android.view.View;

class MagViewActivity$7
  implements View.OnClickListener
{
  final MagViewActivity this$0;

  MagViewActivity$7(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onClick(View view)
  {
    this$0.raiseAnimator.start();
  }
}
