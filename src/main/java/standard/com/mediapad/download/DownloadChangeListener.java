package standard.com.mediapad.download;

import com.belvilio.effect.bean.Content;

/** Told when a page of a download has changed (fetched, failed, paused). */
public interface DownloadChangeListener {
	/**
	 * Gets the page itself; its status and progress show what changed.
	 */
	void onDownloadChanged(Content content);
}
