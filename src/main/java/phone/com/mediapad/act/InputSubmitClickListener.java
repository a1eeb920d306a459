/*
 * Submit handler for DiscussInputAct: reads the typed text, refuses it when blank, and otherwise
 * hands it to the act's commentSender with the article's linkId and the loginCookie.
 */
package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.view.MessageToast;

/** Sends the typed comment under the login cookie; an empty one is refused. */
final class InputSubmitClickListener implements View.OnClickListener {
	private final DiscussInputAct act;

	InputSubmitClickListener(DiscussInputAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so text of only spaces counts as empty.
		String content = act.contentEdit.getText().toString().trim();
		if (content.equals("")) {
			MessageToast toast = new MessageToast(AppConfig.context, 4);
			toast.setText("内容不能为空");
			toast.show();
		} else {
			// The waiting message is shown before send is called; false here, while the result
			// path passes true.
			act.commentSender.showMessage("发送评论中,请稍候...", false);
			act.commentSender.send(AppConfig.context, "http://api.magazine.example/api_app_user.php", act.linkId, content, act.loginCookie);
		}
	}
}
