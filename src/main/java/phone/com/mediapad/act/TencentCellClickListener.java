package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

/** The Tencent Weibo cell: unbinds the account when bound, else binds it. */
class TencentCellClickListener implements CommonCell.OnCellClickListener {
	private final ShareSettingAct host;

	TencentCellClickListener(ShareSettingAct host) {
		this.host = host;
	}

	@Override
	public void onCellClick() {
		if (host.tencentLoggedIn) {
			// Logs out when bound and logs in when not.
			host.tencentAuth.logout();
		} else {
			host.tencentAuth.login();
		}
		// Runs in both branches, as soon as logout or login returns.
		host.refreshLoginState();
	}
}
