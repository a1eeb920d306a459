package phone.com.mediapad.act;

import java.util.ArrayList;

import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.model.MessageItem;

/** A further page of the inbox: added to the list; when it fails, the page is asked again next time. */
class MessageLoadMoreCallback implements CommentSender.MessagesCallback {
	private final MessageAct act;

	MessageLoadMoreCallback(MessageAct act) {
		this.act = act;
	}

	@Override
	public void onMessages(ArrayList<MessageItem> messages) {
		// Cleared first, so a failed page does not block the next try.
		act.loading = false;
		if (messages == null) {
			// Undoes the page step so the same page is asked again.
			act.page -= 1;
			return;
		}
		act.messageList.addAll(messages);
		act.adapter.notifyDataSetChanged();
	}
}
