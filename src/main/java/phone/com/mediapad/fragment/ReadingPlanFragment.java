/*
 * Lists reading plans from a local store and links to the screens that add plans, edit their times
 * and delete plans. The adapter wraps the plans list itself, so onResume refills that list and
 * notifies the adapter to redraw. A tap passes the tapped ReadingPlan as an extra to ListAct.
 */
package phone.com.mediapad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.act.AddReadingPlanAct;
import phone.com.mediapad.act.ListAct;
import phone.com.mediapad.act.ReadingPlanListChoosingAct;
import phone.com.mediapad.act.ReadingPlanSettingAct;
import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.data.PlanLoader;

/**
 * The reading plans (mode 0: the plan list). A plan opens its articles (ListAct); the list is read again
 * each time the screen shows.
 */
public class ReadingPlanFragment extends Fragment {
	private int mode;
	private final ArrayList<ReadingPlan> plans = new ArrayList<ReadingPlan>();
	private ArrayAdapter<ReadingPlan> adapter;

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reading_plan, container, false);
		// The adapter is backed by the plans list object, and each row shows that ReadingPlan's
		// toString.
		adapter = new ArrayAdapter<ReadingPlan>(getActivity(), android.R.layout.simple_list_item_1, plans);
		ListView list = (ListView) view.findViewById(R.id.reading_plan_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes plans directly because the adapter is backed by that same
				// list.
				startActivity(new Intent(getActivity(), ListAct.class).putExtra("data_reading_plan_bean", plans.get(position)));
			}
		});
		screenButton(view, R.id.reading_plan_add, AddReadingPlanAct.class);
		screenButton(view, R.id.reading_plan_settings, ReadingPlanSettingAct.class);
		screenButton(view, R.id.reading_plan_delete, ReadingPlanListChoosingAct.class);
		return view;
	}

	/** The header's buttons: add a plan, edit the plans' times, delete plans. */
	private void screenButton(View view, int id, final Class<?> screen) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is cleared and reloaded on every resume, so changes made on the add, settings
		// or delete screens appear on return.
		plans.clear();
		// The lock is held from opening the loader to closing it, so other code that takes the
		// same lock does not use the store meanwhile; the load runs on the main thread.
		synchronized (SyncLocks.DB_LOCK) {
			PlanLoader loader = new PlanLoader(AppConfig.plansPath, true);
			plans.addAll(loader.load());
			loader.close();
		}
		// The adapter exists by now because onCreateView runs before onResume.
		adapter.notifyDataSetChanged();
	}
}
