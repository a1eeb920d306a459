/*
 * For Sina, Evernote, QZone and Douban, each AppConfig flag becomes true only when the stored key
 * (the id, for QZone) still has text after trimming. A key made only of spaces counts as unbound.
 */
package phone.com.mediapad.act;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.account.AccountInfo;

/** Notes which share platforms the app holds a key of (AppConfig's ...Bound flags). */
class ShareCheckTask implements Runnable {
	private final LogoActivity activity;

	ShareCheckTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AccountInfo account = AccountInfo.getInstance(activity);
		AppConfig.sinaBound = account.getSinaKey().trim().length() > 0;
		AppConfig.evernoteBound = account.getEvernoteKey().trim().length() > 0;
		AppConfig.qqzoneBound = account.getQqzoneId().trim().length() > 0;
		AppConfig.doubanBound = account.getDoubanKey().trim().length() > 0;
	}
}
