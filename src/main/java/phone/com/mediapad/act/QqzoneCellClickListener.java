package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

/** The QZone cell: unbinds the account when bound, else binds it. */
class QqzoneCellClickListener implements CommonCell.OnCellClickListener {
	private final ShareSettingAct host;

	QqzoneCellClickListener(ShareSettingAct host) {
		this.host = host;
	}

	@Override
	public void onCellClick() {
		if (host.qqzoneLoggedIn) {
			host.sinaShare.logout();
		} else {
			host.sinaShare.login();
		}
		// The cell's state is redrawn right after the login or logout call.
		host.refreshLoginState();
	}
}
