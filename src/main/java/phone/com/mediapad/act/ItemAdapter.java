package phone.com.mediapad.act;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belvilio.mmutils.SyncLocks;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.data.PlanLoader;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.timer.TimerService;

/**
 * AddReadingPlanAct's title bar: left goes back, right saves the plan (a new one, or over the edited one),
 * tells TimerService to schedule again and closes the screen. A plan needs an hour first.
 */
class ItemAdapter implements TitleBar.OnTitleBarClickListener {
	private final AddReadingPlanAct act;

	ItemAdapter(AddReadingPlanAct act) {
		this.act = act;
	}

	@Override
	public void onLeftButtonClick(View v) {
		act.finish();
	}

	@Override
	public void onLeftSecondButtonClick(View v) {
	}

	@Override
	public void onMiddleButtonClick(View v) {
	}

	@Override
	public void onRightButtonClick(View v) {
		// A null hour means no time was chosen; minute is parsed alongside, so it must be set
		// whenever hour is.
		if (act.hour == null) {
			Toast.makeText(act, AppConfig.context.getString(R.string.add_reading_click_to_choose_time), Toast.LENGTH_SHORT).show();
			return;
		}
		// The order is Sunday first through Saturday, index 0 to 6.
		boolean[] days = {act.sunday, act.monday, act.tuesday, act.wednesday, act.thursday, act.friday, act.saturday};
		// The plans are written under SyncLocks.DB_LOCK, like the other database users.
		synchronized (SyncLocks.DB_LOCK) {
			PlanLoader loader = new PlanLoader(AppConfig.plansPath, false);
			// hour and minute are strings: "07" parses to 7.
			loader.save(act.planId, act.nameEdit.getText().toString(), Integer.parseInt(act.hour), Integer.parseInt(act.minute), days);
			loader.close();
		}
		// Sent after the loader is closed, so TimerService sees the saved plan.
		act.sendBroadcast(new Intent(TimerService.updateAction));
		act.finish();
	}
}
