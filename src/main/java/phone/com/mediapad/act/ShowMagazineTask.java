package phone.com.mediapad.act;

import com.belvilio.effect.bean.Magazine;

/** Hands the pushed issue, its download state known, to PushAct.openMagazine on the main thread. */
class ShowMagazineTask implements Runnable {
	private final PushAct act;
	private final Magazine mag;

	ShowMagazineTask(PushAct act, Magazine mag) {
		this.act = act;
		this.mag = mag;
	}

	@Override
	public void run() {
		// act.magazine already holds the issue while openMagazine runs.
		act.magazine = mag;
		act.openMagazine(mag);
	}
}
