package phone.com.mediapad.e;

/** Hears the end of a file's download (saved false when it failed). */
public interface DownloadListener {
	/**
	 * Called on the task's executor thread, and never once the task is cancelled.
	 */
	void onFileFinished(FileDownloadTask task, boolean saved);
}
