/*
 * The magazine's stored pages are read under the shared DB_LOCK, and the pages not yet finished
 * are kept. These go to startDownload along with the total count of stored pages, off the main
 * thread.
 */
package phone.com.mediapad.act;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.List;

import standard.com.mediapad.db.BookDao;

/** A pushed issue partly downloaded: the pages stored but not done go to the download service. */
class ResumeDownloadTask implements Runnable {
	private final PushAct act;
	private final Magazine mag;

	ResumeDownloadTask(PushAct act, Magazine mag) {
		this.act = act;
		this.mag = mag;
	}

	@Override
	public void run() {
		List<?> pages;
		synchronized (SyncLocks.DB_LOCK) {
			BookDao dao = new BookDao(true);
			pages = dao.getContents(mag);
			dao.close();
		}
		ArrayList<Content> left = new ArrayList<Content>();
		for (Object page : pages) {
			// Only pages whose status is not 1 are fetched again. For example, 10 stored pages
			// with 7 at status 1 pass 3 pages and a total of 10.
			if (((Content) page).status != 1) {
				left.add((Content) page);
			}
		}
		act.startDownload(mag, left, pages.size());
	}
}
