/*
 * The issue's page list is fetched from mag.url and parsed with the magazine's udid. Every page is
 * then inserted under the shared DB_LOCK, and all of them go to startDownload with their count. A
 * null URL, a failed fetch or an empty parse sends FAILED to PushHandler and stops the task.
 */
package phone.com.mediapad.act;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.List;

import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;

/** A pushed issue not downloaded yet: its pages (mag.url) are fetched, stored and handed to the download service. */
class StartDownloadTask implements Runnable {
	private final PushAct act;
	private final Magazine mag;

	StartDownloadTask(PushAct act, Magazine mag) {
		this.act = act;
		this.mag = mag;
	}

	@Override
	public void run() {
		String json = mag.url == null ? null : HttpUtil.doGet(mag.url);
		List<Content> pages = json == null ? null : JsonManager.getContentInfo(json, mag.udid);
		if (pages == null || pages.isEmpty()) {
			act.handler.sendEmptyMessage(PushHandler.FAILED);
			return;
		}
		synchronized (SyncLocks.DB_LOCK) {
			BookDao dao = new BookDao(false);
			for (Content page : pages) {
				dao.insertContent(page);
			}
			dao.close();
		}
		// Unlike ResumeDownloadTask, every page is passed here. For example, 12 parsed pages give
		// 12 pages and a total of 12, handed over as a fresh copy of the list.
		act.startDownload(mag, new ArrayList<Content>(pages), pages.size());
	}
}
