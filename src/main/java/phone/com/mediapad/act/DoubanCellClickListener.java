/*
 * When the Douban cell is tapped, this logs out or starts authorization, depending on
 * host.doubanLoggedIn. Either way, the host's login display is then refreshed.
 */
package phone.com.mediapad.act;

import com.belvilio.mmutils.share.douban.DoubanShareHelper;
import phone.com.mediapad.account.AccountInfo;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.merge.CommonCell;

/** The Douban cell: unbinds the account when bound, else binds it. */
class DoubanCellClickListener implements CommonCell.OnCellClickListener {
	private final ShareSettingAct host;

	DoubanCellClickListener(ShareSettingAct host) {
		this.host = host;
	}

	@Override
	public void onCellClick() {
		if (host.doubanLoggedIn) {
			DoubanShareHelper.logout();
			// Logout refreshes the display at once. Authorization refreshes it only when its
			// callback completes, whether or not it succeeded.
			host.refreshLoginState();
		} else {
			DoubanShareHelper.authorize(host, null, AccountInfo.getInstance(AppConfig.context).getDoubanKey(), null,
					new DoubanShareHelper.Callback() {
						@Override
						public void onComplete(boolean success) {
							host.refreshLoginState();
						}
					});
		}
	}
}
