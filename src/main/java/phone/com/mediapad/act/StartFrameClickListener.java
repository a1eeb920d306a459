package phone.com.mediapad.act;

import android.content.Intent;

import phone.com.mediapad.view.CircleGroupView;

/** AddReadingPlanAct's hour circle: the tapped hour is kept and TimeChoosingAct picks the minute (request 0). */
class StartFrameClickListener implements CircleGroupView.CircleGroupListener {
	private final AddReadingPlanAct act;

	StartFrameClickListener(AddReadingPlanAct act) {
		this.act = act;
	}

	@Override
	public void onItemClick(int hour) {
		act.hour = String.valueOf(hour);
		Intent intent = new Intent(act, TimeChoosingAct.class);
		// The current minute goes along so the picker can start at it.
		intent.putExtra("time_hour", act.hour);
		intent.putExtra("time_minute", act.minute);
		// Request code 0; the result brings the minute back under "time_minute".
		act.startActivityForResult(intent, 0);
	}
}
