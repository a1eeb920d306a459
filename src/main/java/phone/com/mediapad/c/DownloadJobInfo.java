package phone.com.mediapad.c;

import java.util.List;
import java.util.concurrent.ExecutorService;

import phone.com.mediapad.e.FileDownloadTask;

/** One offline download request of OfflineService: its file tasks, how many of total are finished, its executor. */
public class DownloadJobInfo {
	public String type;
	/**
	 * finished counts finished tasks towards total: 3 of 12 is a quarter done.
	 */
	public int finished;
	public int total;
	public ExecutorService executor;
	public boolean running;
	public List<FileDownloadTask> tasks;
}
