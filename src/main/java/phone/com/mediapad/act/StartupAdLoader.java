package phone.com.mediapad.act;

import com.belvilio.mmutils.UrlUtils;

/** Asks the server for the start-up ad (blocking; run on its own thread). */
class StartupAdLoader implements Runnable {
	private final LogoActivity activity;

	StartupAdLoader(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// UrlUtils.get blocks on the network; handleStartupAd gets whatever it returns.
		LogoActivity.handleStartupAd(activity, UrlUtils.get(activity.startupAdUrl));
	}
}
