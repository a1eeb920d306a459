/*
 * The handler runs on the main looper, so background tasks such as StartDownloadTask can post
 * results that touch views. FAILED also clears busy and restores the OK label so the user can try
 * again. Message codes other than STARTED and FAILED are ignored.
 */
package phone.com.mediapad.act;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import phone.com.mediapad.R;

/** PushAct's download steps: STARTED closes the screen with a notice; FAILED gives the OK button back. */
class PushHandler extends Handler {
	static final int STARTED = 1;
	static final int FAILED = 2;
	private final PushAct act;

	PushHandler(PushAct act) {
		super(Looper.getMainLooper());
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == STARTED) {
			Toast.makeText(act, R.string.push_download_started, Toast.LENGTH_SHORT).show();
			act.finish();
		} else if (msg.what == FAILED) {
			Toast.makeText(act, R.string.push_download_failed, Toast.LENGTH_SHORT).show();
			act.progressBar.setVisibility(View.GONE);
			act.okText.setText(android.R.string.ok);
			act.busy = false;
		}
	}
}
