/*
 * Delete button of MessageAct: joins the ids of the ticked messages with commas, asks a new
 * CommentSender to delete them, and on success removes them from messageList, clears the ticks and
 * refreshes the adapter.
 */
package phone.com.mediapad.act;

import android.os.Handler;
import android.view.View;

import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.model.MessageItem;

/** Deletes the ticked messages on the server; once it agrees they leave the list. */
class MessageDeleteListener implements View.OnClickListener {
	private final MessageAct act;

	MessageDeleteListener(MessageAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// With nothing ticked, no request is made.
		if (act.messages.isEmpty()) {
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (Object item : act.messages) {
			// A comma goes only between ids, e.g. ids 4, 9 and 12 give "4,9,12".
			ids.append(ids.length() == 0 ? "" : ",").append(((MessageItem) item).id);
		}
		CommentSender sender = new CommentSender(act, new Handler());
		sender.setListener(new CommentSender.Listener() {
			@Override
			public void success(String str) {
				act.messageList.removeAll(act.messages);
				act.messages.clear();
				act.adapter.notifyDataSetChanged();
			}

			// On cancel or error the list and the ticks stay as they are.
			@Override
			public void dialogCancel() {
			}

			@Override
			public void error() {
			}
		});
		sender.deleteMessages(ids.toString());
	}
}
