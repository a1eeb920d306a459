package phone.com.mediapad.act;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;

import java.util.Date;

import phone.com.mediapad.ad.AdInfo;
import phone.com.mediapad.helper.DataParser;
import phone.com.mediapad.view.MainAdView;

/**
 * Asks the server for the main screen's full-screen ad (blocking; run on its own thread) and shows it over
 * the main screen, unless it is shown once a day and MainAdView has noted today's date for it.
 */
class MainStartupRunnable implements Runnable {
	static final String MAIN_AD_URL = "http://api.news.example/main_ad.php?platform=android";

	private final MainActivity activity;

	MainStartupRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final AdInfo adInfo = DataParser.parseMainAd(UrlUtils.get(MAIN_AD_URL));
		// No ad or a failed request: nothing is shown.
		if (adInfo == null) {
			return;
		}
		Date date = new Date();
		// getYear counts from 1900 and getMonth from 0; the key only has to match what MainAdView
		// stores.
		String today = date.getYear() + "_" + date.getMonth() + "_" + date.getDate();
		// Skipped only when the ad is once a day and today is already stored under this ad's id.
		if (adInfo.showOnce.equalsIgnoreCase("YES")
				&& today.equals(SyncLocks.preferences.getString("SP_KEY_MAIN_AD_SHOW_DATE" + adInfo.id, ""))) {
			return;
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				// The screen may have closed while the request ran.
				if (!activity.isFinishing()) {
					activity.adView = new MainAdView(activity, adInfo);
				}
			}
		});
	}
}
