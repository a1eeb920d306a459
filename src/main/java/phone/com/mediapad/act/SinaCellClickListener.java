package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

/** The Sina cell: unbinds the account when bound, else binds it. */
class SinaCellClickListener implements CommonCell.OnCellClickListener {
	private final ShareSettingAct host;

	SinaCellClickListener(ShareSettingAct host) {
		this.host = host;
	}

	@Override
	public void onCellClick() {
		if (host.sinaLoggedIn) {
			com.belvilio.mmutils.share.ShareHelper2.logout();
		} else {
			host.shareHelper.authorize();
		}
		// Runs in both branches, as soon as logout or authorize returns.
		host.refreshLoginState();
	}
}
