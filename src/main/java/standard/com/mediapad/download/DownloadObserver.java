package standard.com.mediapad.download;

/** Where a screen registers to hear of the downloads while it is shown. */
public interface DownloadObserver {
	/**
	 * A listener added here is told of every page change until unregistered.
	 */
	void register(DownloadChangeListener listener);

	void unregister(DownloadChangeListener listener);
}
