package phone.com.mediapad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

/** A row with a tick box per item; the ticked items are kept in the list given (checked). */
abstract class CheckListAdapter extends BaseAdapter {
	private final Context context;
	private final List items;
	private final List checked;

	CheckListAdapter(Context context, List items, List checked) {
		this.context = context;
		this.items = items;
		this.checked = checked;
	}

	/** Shows the item in its row. */
	abstract void bind(CheckBox box, Object item);

	/** Hears each change of a tick. */
	void changed() {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view is taken to be a CheckBox made here.
		CheckBox box = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
		final Object item = getItem(position);
		// The listener is removed first, so the setChecked below does not add or remove the
		// recycled row's old item.
		box.setOnCheckedChangeListener(null);
		bind(box, item);
		box.setTextColor(0xFF212121);
		// contains uses equals, so an item is ticked when an equal one is in checked.
		box.setChecked(checked.contains(item));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					// The listener fires only on a real change, so the same box never adds an item
					// twice in a row.
					checked.add(item);
				} else {
					// remove takes out one equal entry.
					checked.remove(item);
				}
				changed();
			}
		});
		return box;
	}
}
