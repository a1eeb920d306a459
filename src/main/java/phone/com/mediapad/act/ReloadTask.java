package phone.com.mediapad.act;

/** After the caches are cleared, the magazines are written back to the database (off the main thread). */
class ReloadTask implements Runnable {
	final MediaKitAct act;

	ReloadTask(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		MediaKitAct.saveMagazineData(act);
	}
}
