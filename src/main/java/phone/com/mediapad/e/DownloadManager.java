package phone.com.mediapad.e;

import java.util.ArrayList;
import java.util.List;

import phone.com.mediapad.c.DownloadJobInfo;

/** The offline download requests under way (AppConfig.getDownloadManager()). */
public class DownloadManager {
	private final List<DownloadJobInfo> jobs = new ArrayList<DownloadJobInfo>();

	public synchronized void addJob(DownloadJobInfo job) {
		jobs.add(job);
	}

	public synchronized void removeJob(DownloadJobInfo job) {
		jobs.remove(job);
	}

	/** The job the task belongs to, or null once it is gone. */
	public synchronized DownloadJobInfo findJob(FileDownloadTask task) {
		for (DownloadJobInfo job : jobs) {
			// Jobs whose task list is null are skipped.
			if (job.tasks != null && job.tasks.contains(task)) {
				return job;
			}
		}
		return null;
	}

	/** Stops every job's tasks and forgets the jobs (the service stops or pauses). */
	public synchronized void release() {
		for (DownloadJobInfo job : jobs) {
			job.running = false;
			// A job without tasks is only marked as not running.
			for (FileDownloadTask task : job.tasks == null ? new ArrayList<FileDownloadTask>() : job.tasks) {
				task.cancel();
			}
		}
		// After this, findJob returns null for every task.
		jobs.clear();
	}
}
