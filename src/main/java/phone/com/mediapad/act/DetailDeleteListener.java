package phone.com.mediapad.act;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import phone.com.mediapad.helper.CommentSender;

/** Deletes the shown message on the server; once it agrees the screen closes with success, and the inbox drops it. */
class DetailDeleteListener implements View.OnClickListener {
	private final MessageDetailAct act;

	DetailDeleteListener(MessageDetailAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// No message shown: nothing to delete.
		if (act.message == null) {
			return;
		}
		CommentSender sender = new CommentSender(act, new Handler());
		sender.setListener(new CommentSender.Listener() {
			@Override
			public void success(String str) {
				// RESULT_OK tells the caller that the message is gone.
				act.setResult(Activity.RESULT_OK);
				act.finish();
			}

			// On cancel or error the screen stays open with the message.
			@Override
			public void dialogCancel() {
			}

			@Override
			public void error() {
			}
		});
		sender.deleteMessages(act.message.id);
	}
}
