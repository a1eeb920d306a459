package phone.com.mediapad.act;

import phone.com.mediapad.merge.CommonCell;

/** The Evernote cell: unbinds the account when bound, else binds it. */
class EvernoteCellClickListener implements CommonCell.OnCellClickListener {
	private final ShareSettingAct host;

	EvernoteCellClickListener(ShareSettingAct host) {
		this.host = host;
	}

	@Override
	public void onCellClick() {
		if (host.evernoteLoggedIn) {
			host.evernoteShare.logout();
		} else {
			host.evernoteShare.login();
		}
		// Refreshed right after either call, whatever its outcome.
		host.refreshLoginState();
	}
}
