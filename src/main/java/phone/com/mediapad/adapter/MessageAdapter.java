package phone.com.mediapad.adapter;

import android.content.Context;
import android.widget.CheckBox;

import java.util.List;

import phone.com.mediapad.model.MessageItem;

/** The inbox: a row per message with a tick box; ticked messages are kept in checked (for the delete button). */
public class MessageAdapter extends CheckListAdapter {
	public MessageAdapter(Context context, List messageList, List checked) {
		super(context, messageList, checked);
	}

	@Override
	void bind(CheckBox box, Object item) {
		// Two lines per row: the message's text, then its time below it.
		box.setText(item.toString() + "\n" + ((MessageItem) item).time);
		// An unfocusable box leaves the list row able to take item clicks.
		box.setFocusable(false);
	}
}
