package phone.com.mediapad.act;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.store.SettingsStore;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.merge.CommonCell;

/** The debug screen's menu switch: turns the menu between style 1 (on) and 2 (off) and keeps it (key "menuStyle"). */
class MenuStyleListener implements CommonCell.OnCellClickListener {
	private final DebugAct host;

	MenuStyleListener(DebugAct host) {
		this.host = host;
	}

	@Override
	public void onCellClick() {
		// Only 1 and 2 are used; any other value becomes 1.
		AppConfig.menuVersion = (1 == AppConfig.menuVersion) ? 2 : 1;
		host.menuStyleCell.setSwitchOn(1 == AppConfig.menuVersion);
		// Stored as text, "1" or "2", under the shared database lock.
		synchronized (SyncLocks.DB_LOCK) {
			SettingsStore store = new SettingsStore(SyncLocks.getContext(), false);
			store.put("menuStyle", String.valueOf(AppConfig.menuVersion));
			store.close();
		}
	}
}
