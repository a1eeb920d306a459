package phone.com.mediapad.adapter;

/** Hears an EntryAdapter: onLoaded(false) when the article starts loading, (true) when it shows; onOpen when a link opens. */
public interface LoadingListener {
	void onLoaded(boolean done);

	/**
	 * Called when a link opens and also when a PDF page is tapped.
	 */
	void onOpen();
}
