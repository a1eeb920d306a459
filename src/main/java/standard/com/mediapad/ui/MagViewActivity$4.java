/*
 * Runnable that hides the omnibus button, doing nothing while the activity has no such button.
 */
package standard.com.mediapad.ui;

import android.view.View;

class MagViewActivity$4
  implements Runnable
{
  final MagViewActivity this$0;

  MagViewActivity$4(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void run()
  {
    if (this$0.btnOmnibus != null)
      this$0.btnOmnibus.setVisibility(View.GONE);
  }
}
