package standard.com.mediapad.download;

import com.belvilio.effect.bean.Content;

import java.util.ArrayList;
import java.util.List;

import standard.com.mediapad.db.DownloadTask;

/** The downloads under way (one task per issue) and the screens listening to them. */
public class DownloadManager implements DownloadObserver, DownloadQueue {
	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	private final List<DownloadChangeListener> listeners = new ArrayList<DownloadChangeListener>();

	public synchronized List<DownloadTask> getTasks() {
		return new ArrayList<DownloadTask>(tasks);
	}

	public synchronized DownloadTask getTask(String id) {
		for (DownloadTask task : tasks) {
			if (task.id.equals(id)) {
				return task;
			}
		}
		return null;
	}

	public synchronized void addTask(DownloadTask task) {
		tasks.add(task);
	}

	/** Puts the task in the place of the one of its id. */
	public synchronized void updateTask(DownloadTask task) {
		removeTask(getTask(task.id));
		tasks.add(task);
	}

	public synchronized void removeTask(DownloadTask task) {
		tasks.remove(task);
	}

	/** Tells the listening screens that a page has changed. */
	public void notifyChanged(Content content) {
		List<DownloadChangeListener> copy;
		synchronized (this) {
			copy = new ArrayList<DownloadChangeListener>(listeners);
		}
		for (DownloadChangeListener listener : copy) {
			listener.onDownloadChanged(content);
		}
	}

	/** The pages still to fetch, of all tasks. */
	public synchronized List<Content> getDownloadingList() {
		List<Content> list = new ArrayList<Content>();
		for (DownloadTask task : tasks) {
			if (task.contents != null) {
				list.addAll(task.contents);
			}
		}
		return list;
	}

	/** Drops all tasks (the app leaves for the home screen). */
	public synchronized void release() {
		tasks.clear();
	}

	@Override
	public synchronized void register(DownloadChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void unregister(DownloadChangeListener listener) {
		listeners.remove(listener);
	}
	/** The reader's names for register and unregister. */
	public void addListener(DownloadChangeListener listener) {
		register(listener);
	}

	public void removeListener(DownloadChangeListener listener) {
		unregister(listener);
	}

	/** Has the download service fetch the pages still to fetch (contents), of its total pages. */
	public void addTask(com.belvilio.effect.bean.Magazine magazine, List contents, int position, int total) {
		android.content.Context context = com.belvilio.mmutils.SyncLocks.getContext();
		context.startService(new android.content.Intent(context, standard.com.mediapad.service.DownloadService.class).setAction("add_to_download")
				.putExtra("total", total).putExtra("extra_entry", magazine).putExtra("extra_entry_list", new ArrayList(contents)));
	}

	/** A task held here is under way (a paused one is dropped, and started again through addTask): nothing more to start. */
	public void startTask(DownloadTask task) {
	}

	/** Queues the pages of the issue (total pages in all) for the download service. */
	public void enqueue(com.belvilio.effect.bean.Magazine magazine, List<Content> contents, int index, int total) {
		addTask(magazine, contents, index, total);
	}

	/** Goes on with a paused issue: queues its pages not yet done. */
	public void start(com.belvilio.effect.bean.Magazine magazine, DownloadQueue queue, int index) {
		List left;
		int total;
		synchronized (com.belvilio.mmutils.SyncLocks.DB_LOCK) {
			standard.com.mediapad.db.BookDao dao = new standard.com.mediapad.db.BookDao(true);
			left = dao.getContents(magazine.udid);
			total = dao.getContentCount(magazine.udid);
			dao.close();
		}
		queue.enqueue(magazine, left, index, total);
	}
}
