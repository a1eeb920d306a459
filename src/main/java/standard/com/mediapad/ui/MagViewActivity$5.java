/*
 * Runnable that shows the omnibus button as collected or not: a lit icon with isCollected true, or
 * a hollow icon with isCollected false.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

class MagViewActivity$5
  implements Runnable
{
  final MagViewActivity this$0;
  private final boolean val$collected;

  MagViewActivity$5(MagViewActivity activity, boolean collected)
  {
    this$0 = activity;
    val$collected = collected;
  }

  @Override
  public void run()
  {
    if (val$collected)
    {
      this$0.btnOmnibus.setImageResource(R.drawable.omnibus_logo_light);
      this$0.isCollected = true;
    }
    else
    {
      this$0.btnOmnibus.setImageResource(R.drawable.omnibus_logo_hollow);
      this$0.isCollected = false;
    }
  }
}
