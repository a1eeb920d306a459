package phone.com.mediapad.act;

import standard.com.mediapad.AppConfig;

/** The home key: the reader is no longer running, the notification may show, and the magazines are saved. */
class HomeKeyTask implements Runnable {
	final MediaKitAct act;

	HomeKeyTask(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		AppConfig.editor.putBoolean("app_running", false);
		AppConfig.editor.putBoolean("notification_flag", true);
		// Both flags are written in one commit before the magazines are saved.
		AppConfig.editor.commit();
		MediaKitAct.saveMagazineData(act);
	}
}
