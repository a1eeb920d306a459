package phone.com.mediapad.adapter;

import android.content.Context;
import android.widget.CheckBox;

import java.util.List;

import phone.com.mediapad.bean.PlanListItem;

/** The plans with a tick box each; the ticked entries are kept in the list given (pending), and listener hears each change. */
public class PlanListAdapter extends CheckListAdapter {
	private final Runnable listener;

	public PlanListAdapter(Context context, List planList, List pendingItems, Runnable listener) {
		super(context, planList, pendingItems);
		this.listener = listener;
	}

	@Override
	void bind(CheckBox box, Object item) {
		box.setText(((PlanListItem) item).plan.toString());
	}

	@Override
	void changed() {
		// listener must be non-null; it runs on every change that CheckListAdapter reports.
		listener.run();
	}
}
