package standard.com.mediapad.service;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.config.BroadcastActions;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadListener;
import standard.com.mediapad.download.DownloadManager2;
import com.belvilio.mmutils.SyncLocks;

/** The service's listener of its jobs: counts and stores a fetched page and the progress, tells the screens (the reader and the shelf also by broadcasts), drops the finished task. */
class DownloadServiceConnection implements DownloadListener {
	final DownloadService service;

	DownloadServiceConnection(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onDownloadChanged(Content content) {
		DownloadManager2 mgr = AppConfig.getDownloadManager();
		DownloadTask task = mgr.getTask(content.getMagId());
		if (content.status == 1) {
			synchronized (SyncLocks.DB_LOCK) {
				BookDao dao = new BookDao(false);
				dao.updateContent(content);
				dao.close();
			}
			if (task != null) {
				task.completed++;
			}
		}
		Magazine magazine = content.status == 1 && task != null ? progress(content.getMagId(), task.total > 0 ? task.completed * 100 / task.total : 100) : null;
		mgr.notifyChanged(content);
		if (content.status == 1 && task != null) {
			service.sendBroadcast(new android.content.Intent(standard.com.mediapad.common.AnimationEndListener.DOWNLOAD_ACTION)
					.putExtra("entity", (android.os.Parcelable) content).putExtra("total", task.total).putExtra("finished", task.completed));
			service.sendBroadcast(new android.content.Intent(BroadcastActions.downloadAction).putExtra("dowload_magazine", magazine));
		}
		if (task != null && task.completed >= task.total) {
			mgr.removeTask(task);
		}
	}

	/** The percent done, in the database and on the shelf's list (downloaded at 100, else downloading); the issue as the shelf shows it. */
	static Magazine progress(String udid, int percent) {
		int status = percent >= 100 ? 1 : 2;
		synchronized (SyncLocks.DB_LOCK) {
			ContentStore store = new ContentStore(false);
			store.updateProgress(udid, percent);
			store.updateState(udid, status);
			store.close();
		}
		Magazine found = new Magazine();
		found.udid = udid;
		List magazines = AppConfig.magazines;
		for (int i = 0; magazines != null && i < magazines.size(); i++) {
			Magazine magazine = (Magazine) magazines.get(i);
			if (udid.equals(magazine.udid)) {
				found = magazine;
			}
		}
		found.downloadProgress = percent;
		found.downloadStatus = status;
		return found;
	}
}
