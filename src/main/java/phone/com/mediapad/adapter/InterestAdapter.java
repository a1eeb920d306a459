/*
 * Shows each category from SettingsStore.getCategoryItems as a checkbox row. Its ticked state
 * lives only in preferences, under "reading_interest_" plus the category key. getView reads the
 * stored flag into the box and writes back every change with commit.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.store.SettingsStore;

import java.util.ArrayList;

import phone.com.mediapad.model.CategoryItem;

/** The reading interests: one row per category kept, ticked when the user reads it (pref "reading_interest_" + key). */
public class InterestAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The category list is taken once, when the adapter is built.
	 */
	private final ArrayList<CategoryItem> items = SettingsStore.getCategoryItems();

	public InterestAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CategoryItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox box = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
		final String pref = "reading_interest_" + getItem(position).getKey();
		// The old listener is removed before setChecked. Otherwise a recycled box would write this
		// row's stored value under the previous row's key.
		box.setOnCheckedChangeListener(null);
		box.setText(getItem(position).name);
		box.setTextColor(0xFF212121);
		box.setChecked(SyncLocks.preferences.getBoolean(pref, false));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				SyncLocks.editor.putBoolean(pref, checked).commit();
			}
		});
		return box;
	}
}
