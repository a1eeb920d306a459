/*
 * Runnable that empties the shared AppGlobals cache, then asks the VM to run pending finalizers
 * and collect garbage.
 */
package standard.com.mediapad.ui;

import com.belvilio.effectX.AppGlobals;

class MagViewActivity$17
  implements Runnable
{
  final MagViewActivity this$0;

  MagViewActivity$17(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void run()
  {
    AppGlobals.cache.clear();
    System.runFinalization();
    System.gc();
  }
}
