/*
 * When the button is tapped with plans ticked, each ticked plan is deleted from the plan store and
 * recorded in deletedItems. Both steps happen while holding the shared DB_LOCK, and the loader is
 * closed before the lock is released. After that, the ticked set is cleared, the list is pruned
 * and redrawn, and the count title is reset to zero. Finally, a broadcast on
 * TimerService.updateAction is sent.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.view.View;

import com.belvilio.mmutils.SyncLocks;

import phone.com.mediapad.bean.DeletedItem;
import phone.com.mediapad.bean.PlanListItem;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.data.PlanLoader;
import phone.com.mediapad.timer.TimerService;

/** Deletes the ticked plans, drops them from the list and has TimerService schedule again. */
class PlanListDeleteListener implements View.OnClickListener {
	private final ReadingPlanListChoosingAct act;

	PlanListDeleteListener(ReadingPlanListChoosingAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// With nothing ticked, the method returns before any database access or broadcast.
		if (act.pendingItems.isEmpty()) {
			return;
		}
		synchronized (SyncLocks.DB_LOCK) {
			PlanLoader loader = new PlanLoader(AppConfig.plansPath, false);
			for (Object item : act.pendingItems) {
				loader.delete(((PlanListItem) item).getKey());
				act.deletedItems.add(new DeletedItem(((PlanListItem) item).getKey()));
			}
			loader.close();
		}
		act.pendingItems.clear();
		ReadingPlanListChoosingAct.removeDeletedItems(act);
		act.adapter.notifyDataSetChanged();
		act.titleText.setText("勾选了0条以删除");
		act.sendBroadcast(new Intent(TimerService.updateAction));
	}
}
