/*
 * Carries the outcome of the background copy back to the activity: run() passes the success flag,
 * favorite flag and content list unchanged to onCopyContentsFinished, posted through
 * runOnUiThread.
 */
package standard.com.mediapad.ui;

import java.util.ArrayList;

class MagViewActivity$18$1
  implements Runnable
{
  final MagViewActivity$18 this$1;
  private final boolean val$isSucceed;
  private final boolean val$toBeFavorite;
  private final ArrayList val$contents;

  MagViewActivity$18$1(MagViewActivity$18 copyThread, boolean isSucceed, boolean toBeFavorite, ArrayList contents)
  {
    this$1 = copyThread;
    val$isSucceed = isSucceed;
    val$toBeFavorite = toBeFavorite;
    val$contents = contents;
  }

  @Override
  public void run()
  {
    this$1.this$0.onCopyContentsFinished(val$isSucceed, val$toBeFavorite, val$contents);
  }
}
