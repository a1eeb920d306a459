package standard.com.mediapad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadJob;
import standard.com.mediapad.download.DownloadManager2;

/** "pause_to_download" with the udid in "data": stops that jobs and drops its task (a later start resumes). */
class DownloadEventReceiver extends BroadcastReceiver {
	final DownloadService service;

	DownloadEventReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager2 mgr = AppConfig.getDownloadManager();
		DownloadTask task = mgr.getTask(intent.getStringExtra("data"));
		if (task == null) {
			return;
		}
		task.running = false;
		for (Object job : task.jobs) {
			((DownloadJob) job).cancel();
		}
		mgr.removeTask(task);
	}
}
