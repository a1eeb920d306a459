/*
 * Broadcast receiver that logs each download broadcast and hands the intent to the activity's
 * pool, so MagViewActivity$DownloadReceiver$1 does the work off the receiving thread.
 */
package standard.com.mediapad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import standard.com.mediapad.utils.MyLog;

class MagViewActivity$DownloadReceiver extends BroadcastReceiver
{
  final MagViewActivity this$0;

  MagViewActivity$DownloadReceiver(MagViewActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    MyLog.e("onReceive");
    this$0.pool.execute(new MagViewActivity$DownloadReceiver$1(this, intent));
  }
}
