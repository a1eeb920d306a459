/*
 * Shows each ShareItemBean of the list as a row with its icon and name, and reuses a recycled row
 * when one is given. getItemId returns the item's type, not its position, so a click listener gets
 * the share type as its id.
 */
package standard.com.mediapad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.effect.bean.ShareItemBean;

import java.util.List;

import standard.com.mediapad.R;

/** The share dialog's list of share ways; an item's id is its type, which the dialog's click acts on. */
public class ShareItemAdapter extends BaseAdapter {
	private final List items;
	private final Context context;

	public ShareItemAdapter(List items, Context context, boolean showIcon, float rate) {
		this.items = items;
		this.context = context;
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
		// The int type is widened to long, so two items with the same type have the same id.
		return ((ShareItemBean) items.get(position)).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
		ShareItemBean item = (ShareItemBean) items.get(position);
		((ImageView) view.findViewById(R.id.share_item_icon)).setImageResource(item.iconId);
		((TextView) view.findViewById(R.id.share_item_name)).setText(item.name);
		return view;
	}
}
