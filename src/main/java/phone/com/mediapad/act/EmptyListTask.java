/*
 * Hides DiscussAct's loading view and shows a toast saying there are no comments yet. It changes
 * views, so it runs on the main thread.
 */
package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.view.MessageToast;

/** The server has no comments to give: say so. */
final class EmptyListTask implements Runnable {
	private final DiscussAct act;

	EmptyListTask(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.loadingView.setVisibility(View.GONE);
		MessageToast toast = new MessageToast(AppConfig.context, 4);
		toast.setText("暂无评论");
		toast.show();
	}
}
