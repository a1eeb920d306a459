/*
 * Lists the reading plans from AppConfig.plansPath as text rows. They are loaded once, in the
 * constructor, while SyncLocks.DB_LOCK is held. Each row shows the time as hour:minute, with the
 * minute padded to two digits, then the name. A tap starts AddReadingPlanAct with the plan's id,
 * name, hour, padded minute and one boolean extra per weekday.
 */
package phone.com.mediapad.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;

import phone.com.mediapad.act.AddReadingPlanAct;
import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.data.PlanLoader;
import phone.com.mediapad.view.MyTextView;

/** The reading times: one row per plan ("7:30  Morning"); a row opens the plan in AddReadingPlanAct to edit it. */
public class TimeAdapter extends BaseAdapter {
	/**
	 * The index matches ReadingPlan's day index, 0 Sunday to 6 Saturday; the names serve as the
	 * extra keys.
	 */
	private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
	private final Activity activity;
	private final ArrayList<ReadingPlan> plans;

	public TimeAdapter(Activity activity) {
		this.activity = activity;
		// The lock is held across both load and close, so no other holder of DB_LOCK reaches the
		// store between them.
		synchronized (SyncLocks.DB_LOCK) {
			PlanLoader loader = new PlanLoader(AppConfig.plansPath, true);
			plans = loader.load();
			loader.close();
		}
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public ReadingPlan getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTextView text = convertView == null ? new MyTextView(activity) : (MyTextView) convertView;
		final ReadingPlan plan = getItem(position);
		// Example: hour 7, minute 5, name Morning gives "7:05  Morning". The hour is not padded.
		text.setText(plan.getHour() + ":" + (plan.getMinute() < 10 ? "0" : "") + plan.getMinute() + "  " + plan.getName());
		text.setTextSize(Dimens.planCellTextSize);
		text.setTextColor(0xFF212121);
		text.setPadding(Dimens.planCellPaddingLeft, Dimens.planCellPaddingLeft, 0, Dimens.planCellPaddingLeft);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AddReadingPlanAct.class);
				intent.putExtra("planId", plan.getId());
				intent.putExtra("name", plan.getName());
				// Hour and minute are passed as strings, the minute padded as in the row text, for
				// example "05".
				intent.putExtra("hour", String.valueOf(plan.getHour()));
				intent.putExtra("minute", (plan.getMinute() < 10 ? "0" : "") + plan.getMinute());
				for (int i = 0; i < DAYS.length; i++) {
					intent.putExtra(DAYS[i], plan.isDayEnabled(i));
				}
				activity.startActivity(intent);
			}
		});
		return text;
	}
}
