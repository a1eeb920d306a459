package phone.com.mediapad.act;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.store.SettingsStore;
import phone.com.mediapad.merge.CommonCell;

/** The debug screen's period switch: turns it over and keeps it in the SettingsStore (key "period"). */
class PeriodClickListener implements CommonCell.OnCellClickListener {
	private final DebugAct host;

	PeriodClickListener(DebugAct host) {
		this.host = host;
	}

	@Override
	public void onCellClick() {
		// Stored as "true" or "false" under the shared database lock.
		host.periodEnabled = !host.periodEnabled;
		host.priorCell.setSwitchOn(host.periodEnabled);
		synchronized (SyncLocks.DB_LOCK) {
			SettingsStore store = new SettingsStore(SyncLocks.getContext(), false);
			store.put("period", String.valueOf(host.periodEnabled));
			store.close();
		}
	}
}
