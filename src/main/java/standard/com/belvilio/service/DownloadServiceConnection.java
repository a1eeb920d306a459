package standard.com.mediapad.service;

import com.belvilio.effect.bean.Content;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadListener;
import standard.com.mediapad.download.DownloadManager2;
import com.belvilio.mmutils.SyncLocks;

/** The service's listener of its jobs: counts and stores a fetched page, tells the screens (and the reader by a broadcast), drops the finished task. */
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
		mgr.notifyChanged(content);
		if (content.status == 1 && task != null) {
			service.sendBroadcast(new android.content.Intent(standard.com.mediapad.common.AnimationEndListener.DOWNLOAD_ACTION)
					.putExtra("entity", (android.os.Parcelable) content).putExtra("total", task.total).putExtra("finished", task.completed));
		}
		if (task != null && task.completed >= task.total) {
			mgr.removeTask(task);
		}
	}
}
