/*
 * Handles the inbox's first page: the pull-to-refresh always ends, and a non-null page replaces
 * messageList, clears the ticks and shows the list.
 */
package phone.com.mediapad.act;

import java.util.ArrayList;

import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.model.MessageItem;

/** The inbox's first page: it becomes the list. */
class MessageRefreshCallback implements CommentSender.MessagesCallback {
	private final MessageAct act;

	MessageRefreshCallback(MessageAct act) {
		this.act = act;
	}

	@Override
	public void onMessages(ArrayList<MessageItem> messages) {
		act.listView.onRefreshComplete();
		// A null result keeps the old list and the old ticks.
		if (messages != null) {
			act.messageList = messages;
			act.messages.clear();
			MessageAct.showMessageList(act);
		}
	}
}
