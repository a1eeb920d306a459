package phone.com.mediapad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import phone.com.mediapad.model.MessageItem;

/** The inbox: a row per message with a tick box; ticked messages are kept in checked (for the delete button). */
public class MessageAdapter extends BaseAdapter {
	private final Context context;
	private final List messageList;
	private final List checked;

	public MessageAdapter(Context context, List messageList, List checked) {
		this.context = context;
		this.messageList = messageList;
		this.checked = checked;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public MessageItem getItem(int position) {
		return (MessageItem) messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox box = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
		final MessageItem item = getItem(position);
		box.setOnCheckedChangeListener(null);
		box.setText(item.toString() + "\n" + item.time);
		box.setTextColor(0xFF212121);
		box.setFocusable(false);
		box.setChecked(checked.contains(item));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					checked.add(item);
				} else {
					checked.remove(item);
				}
			}
		});
		return box;
	}
}
