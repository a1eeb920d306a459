package phone.com.mediapad.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import phone.com.mediapad.bean.ReadingPlan;

/** TimerService's timer: a message (what: the plan's id, obj: the plan) arrives at the plan's time and posts its reminder. */
class ItemAdapter extends Handler {
	private final TimerService service;

	ItemAdapter(TimerService service) {
		// The main looper is used, so reminders are posted from the main thread whichever thread
		// schedules them.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only obj is read here; what serves to identify the plan's message.
		service.notifyPlan((ReadingPlan) msg.obj);
	}
}
