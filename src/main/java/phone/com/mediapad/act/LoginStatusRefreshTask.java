package phone.com.mediapad.act;

/** Run on a thread when the share screen shows: has the screen show each platform's sign-in again. */
class LoginStatusRefreshTask implements Runnable {
	private final ShareSettingAct host;

	LoginStatusRefreshTask(ShareSettingAct host) {
		this.host = host;
	}

	@Override
	public void run() {
		// refreshLoginState touches views, so it is posted to the handler's thread.
		host.handler.post(new Runnable() {
			@Override
			public void run() {
				host.refreshLoginState();
			}
		});
	}
}
