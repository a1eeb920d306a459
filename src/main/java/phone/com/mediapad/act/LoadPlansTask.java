/*
 * Fills ReadingPlanListChoosingAct's list. doInBackground reads every saved plan under the shared
 * DB lock and wraps each in a PlanListItem. onPostExecute, on the UI thread, stores the list,
 * pre-ticks the plan the act was opened with, attaches a new adapter and shows the tick count in
 * the title.
 */
package phone.com.mediapad.act;

import android.os.AsyncTask;

import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;

import phone.com.mediapad.adapter.PlanListAdapter;
import phone.com.mediapad.bean.PlanListItem;
import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.data.PlanLoader;

/** Loads ReadingPlanListChoosingAct's plans; the plan the screen was opened with comes ticked. */
class LoadPlansTask extends AsyncTask<Void, Void, ArrayList> {
	private final ReadingPlanListChoosingAct act;

	LoadPlansTask(ReadingPlanListChoosingAct act) {
		this.act = act;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList items = new ArrayList();
		// Open, load and close all happen under SyncLocks.DB_LOCK, so other code holding that lock
		// can't use the plan store meanwhile.
		synchronized (SyncLocks.DB_LOCK) {
			PlanLoader loader = new PlanLoader(AppConfig.plansPath, true);
			for (ReadingPlan plan : loader.load()) {
				items.add(new PlanListItem(plan));
			}
			loader.close();
		}
		return items;
	}

	@Override
	protected void onPostExecute(ArrayList items) {
		act.planList = items;
		for (Object item : items) {
			// Items match by key against the opened plan's id; with no readingPlan nothing is
			// pre-ticked.
			if (act.readingPlan != null && ((PlanListItem) item).getKey().equals(act.readingPlan.getId())) {
				act.pendingItems.add(item);
			}
		}
		// The Runnable given to the adapter rewrites the title count; the same text is also set
		// once directly after the adapter is attached.
		act.adapter = new PlanListAdapter(act, items, act.pendingItems, new Runnable() {
			@Override
			public void run() {
				act.titleText.setText("勾选了" + act.pendingItems.size() + "条以删除");
			}
		});
		act.listView.setAdapter(act.adapter);
		act.titleText.setText("勾选了" + act.pendingItems.size() + "条以删除");
	}
}
