/*
 * Puts DiscussAct's prepared adapter and comment count on its views; because it touches views, it
 * must run on the main thread after adapter and discussData are filled.
 */
package phone.com.mediapad.act;

import android.view.View;
import android.widget.TextView;

import phone.com.mediapad.R;

/** Shows the loaded comments and their count. */
final class BindAdapterTask implements Runnable {
	private final DiscussAct act;

	BindAdapterTask(DiscussAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.listView.setAdapter(act.adapter);
		act.loadingView.setVisibility(View.GONE);
		((TextView) act.findViewById(R.id.discuss_num)).setText(String.valueOf(act.discussData.count));
	}
}
