/*
 * Opens a tapped inbox row: if its item is a MessageItem, it is kept as selectedMessage and passed
 * to MessageDetailAct under "message_detail_data".
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import phone.com.mediapad.model.MessageItem;

/** A message of the inbox opens in MessageDetailAct (request 1314). */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
	private final MessageAct act;

	MessageItemClickListener(MessageAct act) {
		this.act = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Other row objects are ignored.
		if (item instanceof MessageItem) {
			act.selectedMessage = (MessageItem) item;
			// Started for a result, so MessageAct's onActivityResult receives request code 1314.
			act.startActivityForResult(new Intent(act, MessageDetailAct.class).putExtra("message_detail_data", act.selectedMessage), 1314);
		}
	}
}
