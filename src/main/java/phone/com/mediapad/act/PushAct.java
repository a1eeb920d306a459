/*
 * Shows the message from a push notification and, unless the intent's action type is "1", offers a
 * checkbox to download the pushed issue. onCreate copies the intent extras into fields and
 * attaches ClearConfirmListener to the confirm view. When the box is ticked, that listener reads
 * the issue's page counts from the book database on a worker thread, works out a download status
 * and passes a Magazine to showMagazine, which posts it to handler. openMagazine starts or resumes
 * the download on another thread, or closes the screen. While the progress bar is visible, touches
 * are swallowed, and the busy flag turns away repeat taps.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvilio.effect.bean.Magazine;
import phone.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.download.DownloadManager;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.utils.MyLog;

public class PushAct extends Activity {
	String actionType = "";
	private String jsonUrl = "";
	private String message = "";
	String issueId = "";	
	TextView okText;
	ProgressBar progressBar;
	/**
	 * Set by startDownload to the number of pages queued in that call, which is passed separately
	 * from the total.
	 */
	int pendingCount = 0;
	DownloadManager manager;
	private TextView updateText;
	private TextView pushText;
	CheckBox updateCheckBox;
	View updateLayout;
	/**
	 * Receives the STARTED message from startDownload and the tasks posted by showMagazine.
	 */
	Handler handler = new PushHandler(this);
	
	/**
	 * Set on the first accepted OK tap so that later taps return early while the lookup is
	 * running.
	 */
	boolean busy = false;
	/**
	 * Shared download manager from AppConfig; a non-null getTask(udid) means that issue already
	 * has a task, which sets status 2.
	 */
	DownloadManager2 appConfig;
	Magazine magazine = null;
	
	/**
	 * Called from the worker thread in ClearConfirmListener; posting moves the follow-up work onto
	 * the handler's thread.
	 */
	final void showMagazine(Magazine mag) {
		handler.post(new ShowMagazineTask(this, mag));
	}
	
	
	/**
	 * Status 0 starts a fresh download, 2 and 3 both resume, and any other value (1, everything
	 * stored) just closes the screen.
	 */
	final void openMagazine(Magazine mag) {
		switch (mag.downloadStatus) {
		case 0:
			MyLog.w("mag has no start,start download now...");
			Thread t = new Thread( new StartDownloadTask(this, mag) );
			t.start();
			break;
		case 2:
		case 3:
			Thread t2 = new Thread( new ResumeDownloadTask(this, mag) );
			t2.start();
			break;
			default:finish();
		}
	}
	
	private View clearConfirmView;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swallow touches while the progress bar is showing
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			// Returning true marks the event as consumed, so no child view, including the confirm
			// view, sees it during loading.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_detail);
		okText = (TextView) findViewById(R.id.ok_text);
		progressBar = (ProgressBar) findViewById(R.id.load);
		this.appConfig = AppConfig.getDownloadManager();
		this.manager = new DownloadManager();
		updateText = (TextView) findViewById(R.id.push_update_text);
		updateText.setText(getString(R.string.push_download_text));
		pushText = (TextView) findViewById(R.id.push_text);
		
		updateCheckBox = (CheckBox) findViewById(R.id.update_checkbox);
		updateLayout = findViewById(R.id.update_rl);
		clearConfirmView = findViewById(R.id.p_clear_confirm);
		
		Intent data = getIntent();
		String pushId = data.getStringExtra("id");
		actionType = data.getStringExtra("action_type");
		message = data.getStringExtra("message");
		String issueId = data.getStringExtra("issueID");
		this.issueId = issueId;
		String title = data.getStringExtra("title");
		

		jsonUrl = data.getStringExtra("json_url");
		// actionType comes straight from the intent, so a push without "action_type" leaves it null here.
		if ("1".equals(actionType)) {
			
			updateLayout.setVisibility(View.GONE);
		}
		else
			updateLayout.setVisibility(View.VISIBLE);
		// With no "message" extra, String.valueOf turns the null into the text "null".
		pushText.setText(new StringBuilder(String.valueOf(message)).toString());
		clearConfirmView.setOnClickListener(new ClearConfirmListener(this));
	}

	/** Hands pages of mag (total pages in all) to the tablet's download service; the screen then closes. */
	final void startDownload(Magazine mag, java.util.ArrayList<com.belvilio.effect.bean.Content> pages, int total) {
		// The count comes from the list actually handed over; total is forwarded unchanged in the
		// intent.
		pendingCount = pages.size();
		startService(new Intent(this, standard.com.mediapad.service.DownloadService.class).setAction("add_to_download")
				.putExtra("total", total).putExtra("extra_entry", mag).putExtra("extra_entry_list", pages));
		// startService only queues the request, so STARTED can arrive before the service has begun
		// work.
		handler.sendEmptyMessage(PushHandler.STARTED);
	}

	/**
	 * The OK button: with the download box shown and ticked, the pushed issue's state is read in the
	 * background (2 downloading, 0 no page stored, 3 some pages left, 1 all done) and the issue opened;
	 * otherwise the screen closes.
	 */
	static final class ClearConfirmListener implements View.OnClickListener {
		private final PushAct act;

		ClearConfirmListener(PushAct act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			// A hidden row (action type "1") or an unticked box closes the screen with no database
			// access.
			if (act.updateLayout.getVisibility() != View.VISIBLE || !act.updateCheckBox.isChecked()) {
				act.finish();
				return;
			}
			if (act.busy) {
				return;
			}
			act.busy = true;
			act.progressBar.setVisibility(View.VISIBLE);
			act.okText.setText(R.string.push_loading_text);
			// The database read and the task lookup run on a new thread, off the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Magazine mag = new Magazine();
					mag.udid = act.issueId;
					mag.url = act.jsonUrl;
					int total, done;
					// Both counts are read while holding the shared DB lock, so no other holder of
					// that lock can change the blocks between the two reads.
					synchronized (com.belvilio.mmutils.SyncLocks.DB_LOCK) {
						standard.com.mediapad.db.BookDao dao = new standard.com.mediapad.db.BookDao(true);
						total = dao.getTotalBlocks(mag.udid);
						done = dao.getCompletedBlocks(mag.udid);
						dao.close();
					}
					// Example: with no running task, total 10 and done 4 give 3, total 0 gives 0,
					// and total 10 with done 10 gives 1. A running task gives 2 whatever the
					// counts are.
					mag.downloadStatus = act.appConfig.getTask(mag.udid) != null ? 2 : total == 0 ? 0 : done < total ? 3 : 1;
					act.showMagazine(mag);
				}
			}).start();
		}
	}
}
