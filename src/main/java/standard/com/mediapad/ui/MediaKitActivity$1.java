/*
 * Message handler for the activity: what 1 refreshes magazine data in the database and then falls
 * into case 0. Case 0 makes the first magazine current and starts its download. Any other code is
 * ignored.
 */
package standard.com.mediapad.ui;

import android.os.Handler;
import android.os.Message;

import com.belvilio.effect.bean.Magazine;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.AppUtils;

class MediaKitActivity$1 extends Handler {
  final MediaKitActivity activity;
  
   MediaKitActivity$1(MediaKitActivity mediaKitActivity) {
      activity = mediaKitActivity;
   }
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1: 
      AppUtils.reflushMagazineDataToDB();
      // falls through: after refreshing the database the download starts as well
    case 0: 
    	// AppConfig.magazines must hold at least one entry when either message arrives.
    	activity.mag = AppConfig.magazines.get(0);
      activity.downloadUtils.downloadAction(0, false);
    }
  }
}
