/*
 * Called as each file of a job ends: the job's count of finished files rises under the job's lock,
 * and the share done is broadcast to listeners in thousandths.
 */
package phone.com.mediapad.service;

import android.content.Intent;

import phone.com.mediapad.c.DownloadJobInfo;
import phone.com.mediapad.e.DownloadListener;
import phone.com.mediapad.e.FileDownloadTask;
import phone.com.mediapad.net.Downloader;

/** Counts a request's finished files and broadcasts its progress in thousandths (Downloader.PROGRESS_ACTION). */
class ServiceCallback implements DownloadListener {
	private final OfflineService service;

	ServiceCallback(OfflineService service) {
		this.service = service;
	}

	@Override
	public void onFileFinished(FileDownloadTask task, boolean saved) {
		if (service.downloadManager == null) {
			return;
		}
		DownloadJobInfo job = service.downloadManager.findJob(task);
		if (job == null) {
			return;
		}
		int permille;
		synchronized (job) {
			job.finished++;
			// Integer thousandths: 3 of 8 files gives 3*1000/8 = 375, and only finished == total
			// reaches 1000.
			permille = job.finished * 1000 / job.total;
		}
		// A full job is marked as no longer running and is removed from the manager.
		if (permille == 1000) {
			job.running = false;
			service.downloadManager.removeJob(job);
		}
		service.sendBroadcast(new Intent(Downloader.PROGRESS_ACTION).setPackage(service.getPackageName()).putExtra("percent", permille));
	}
}
