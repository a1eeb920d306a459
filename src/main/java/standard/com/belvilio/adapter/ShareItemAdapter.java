package standard.com.mediapad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.effect.bean.ShareItemBean;

import java.util.List;

import app.res.values.IdRes;
import app.res.values.LayoutIds;

/**
 * A share dialog's rows (ShareItemBean: icon and name), sized by rate. A row's id is its place in
 * the full list of services (getPosition), so a list with services left out still tells them apart.
 */
public class ShareItemAdapter extends BaseAdapter {
	private final List items;
	private final Context context;
	/** Dark text for a light dialog (the reader's), else light text for a dark one. */
	private final boolean darkText;
	private final float rate;

	public ShareItemAdapter(List items, Context context, boolean darkText, float rate) {
		this.items = items;
		this.context = context;
		this.darkText = darkText;
		this.rate = rate;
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
		return ((ShareItemBean) items.get(position)).getPosition();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(LayoutIds.share_dialog_item, parent, false);
		ShareItemBean item = (ShareItemBean) getItem(position);
		ImageView icon = (ImageView) view.findViewById(IdRes.share_item_icon);
		icon.setImageResource(item.getIcon());
		icon.getLayoutParams().width = icon.getLayoutParams().height = (int) (36 * rate);
		TextView name = (TextView) view.findViewById(IdRes.share_item_name);
		name.setText(item.getName());
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * rate);
		name.setTextColor(darkText ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE);
		view.setMinimumHeight((int) (50 * rate));
		return view;
	}
}
