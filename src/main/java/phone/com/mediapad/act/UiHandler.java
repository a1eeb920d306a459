package phone.com.mediapad.act;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvilio.effect.bean.Magazine;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.AppUtils;

/**
 * The reader's main-thread handler: -1 saves the magazines; 1 writes them to the database and
 * goes on as 0; 0 takes the one magazine and downloads it in place (or resumes it).
 */
class UiHandler extends Handler {
	final MediaKitAct act;

	UiHandler(MediaKitAct act) {
		// Bound to the main looper, whatever thread creates it.
		super(Looper.getMainLooper());
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			MediaKitAct.saveMagazineData(act);
			break;
		case 1:
			AppUtils.reflushMagazineDataToDB();
			// falls through: the download starts as well
		case 0:
			// Always the first magazine; AppConfig.magazines must not be empty here.
			act.magazine = AppConfig.magazines.get(0);
			// Downloads in place (the false argument) at index 0, matching the magazine just
			// taken.
			act.downloadUtils.downloadAction(0, false);
			break;
		}
	}
}
