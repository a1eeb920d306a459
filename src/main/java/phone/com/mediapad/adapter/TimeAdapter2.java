/*
 * Serves a fixed list of 60 rows, the minutes 00 to 59, as centred text rows of one fixed height.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.view.MyTextView;

/** TimeChoosingAct's minutes "00" to "59", one row each; the row at the list's centre is the chosen one. */
public class TimeAdapter2 extends BaseAdapter {
	private final Context context;

	public TimeAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 60;
	}

	@Override
	public String getItem(int position) {
		// Pads one-digit positions: 5 gives "05", while 42 stays "42".
		return (position < 10 ? "0" : "") + position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTextView text = (MyTextView) convertView;
		// Height, gravity, size and colour are set only when a row is created, since they are the
		// same for every row. A recycled row only gets new text.
		if (text == null) {
			text = new MyTextView(context);
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.timeRowHeight));
			text.setGravity(Gravity.CENTER);
			text.setTextSize(Dimens.timeRowTextSize);
			text.setTextColor(0xFF212121);
		}
		text.setText(getItem(position));
		return text;
	}
}
