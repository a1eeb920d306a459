package phone.com.mediapad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import phone.com.mediapad.bean.PlanListItem;

/** The plans with a tick box each; the ticked entries are kept in the list given (pending), and listener hears each change. */
public class PlanListAdapter extends BaseAdapter {
	private final Context context;
	private final List planList;
	private final List pendingItems;
	private final Runnable listener;

	public PlanListAdapter(Context context, List planList, List pendingItems, Runnable listener) {
		this.context = context;
		this.planList = planList;
		this.pendingItems = pendingItems;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return planList.size();
	}

	@Override
	public PlanListItem getItem(int position) {
		return (PlanListItem) planList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox box = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
		final PlanListItem item = getItem(position);
		box.setOnCheckedChangeListener(null);
		box.setText(item.plan.toString());
		box.setTextColor(0xFF212121);
		box.setChecked(pendingItems.contains(item));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					pendingItems.add(item);
				} else {
					pendingItems.remove(item);
				}
				listener.run();
			}
		});
		return box;
	}
}
