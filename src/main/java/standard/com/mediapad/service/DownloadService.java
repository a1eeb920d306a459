/*
 * Downloads magazine contents in the background. An "add_to_download" start intent creates a
 * dedicated single-thread executor, records it in runningServices, and starts a DownloadStartTask
 * thread. The thread gets the magazine, its content list and the total count. startDownload
 * registers a DownloadTask with the shared download manager and starts one DownloadJob per content
 * lacking a thumbnail path, all reporting to one listener. onDestroy shuts down every executor,
 * cancels each registered task's jobs and empties the manager's task list.
 */
package standard.com.mediapad.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.download.DownloadJob;
import standard.com.mediapad.download.DownloadListener;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.utils.MyLog;

/**
 * 抓取杂志下载
 */
public class DownloadService extends Service {

	/**
	 * Returns false for a missing file and also when File creation or exists() throws, such as a
	 * null path raising NullPointerException.
	 */
	public static boolean fileExists(String paramString) {
		boolean bool = false;
		try {
			File localFile = new File(paramString);
			if (localFile.exists())
				bool = true;
		} catch (Exception localException) {
			// IGNORE...
		}
		return bool;
	}

	/**
	 * onStart declares a local of the same name, so per-download executors go into runningServices
	 * rather than here.
	 */
	public ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Started in onCreate and quit in onDestroy.
	 */
	HandlerThread dbThread = new HandlerThread("saveDb");

	/**
	 * Per-download executors; null until onCreate runs.
	 */
	private List runningServices;

	DownloadEventReceiver receiver;

	private DownloadListener listener = new DownloadServiceConnection(this);

	public final void startDownload(int scale, List entryList, Magazine entry, ExecutorService executor, int total) {
		DownloadManager2 mgr = AppConfig.getDownloadManager();
		DownloadTask task = new DownloadTask();
		task.id = entry.udid;
		// A magazine whose udid already has a task is ignored, so a repeated request starts no
		// second set of jobs.
		if (mgr.getTask(entry.udid) != null) {
			return;
		}

		// Items already done: total minus the entries passed, clamped at 0; total 20 with 5
		// entries gives 15, and total 0 with 5 entries gives 0.
		task.startOffset = total - entryList.size() < 0 ? 0 : total - entryList.size();
		task.total = total;
		task.completed = task.startOffset;
		task.contents = entryList;
		task.executor = executor;
		task.running = true;
		// Registered before the jobs are built, so a later getTask for this udid already sees it.
		mgr.addTask(task);

		MyLog.i("Start Download..");
		MyLog.i("total:" + total + ",finished:" + task.startOffset);

		List<DownloadJob> list = new ArrayList<DownloadJob>();
		for (int i = 0; i < entryList.size(); i++) {
			MyLog.i("Download:" + i);
			Content info = (Content)entryList.get(i);
			// Index and size are within this batch, not within total.
			info.downloadIndex = i;
			info.downloadSize = entryList.size();

			// Only contents whose thumbnail path is null or blank get a job; with 5 entries, 2 of
			// them having paths, 3 jobs start.
			if (info.getThumbPath() == null
					|| "".equals(info.getThumbPath().trim())) {
				DownloadJob tmpre = new DownloadJob(info, scale, executor,
						this, entry);
				tmpre.setListener(listener);
				list.add(tmpre);
			}
		}

		// Jobs are attached and the task updated before any job starts.
		task.jobs = list;
		mgr.updateTask(task);

		for (int i = 0; i < list.size(); i++) {
			DownloadJob job = list.get(i);
			job.start();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pause_to_download"); 
		receiver = new DownloadEventReceiver(this);
		registerReceiver(receiver, intentFilter);
		
		dbThread.start();

		runningServices = new ArrayList();

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (executor != null) {
			if (!executor.isShutdown()) {
				executor.shutdownNow();
			}
		}

		// Shuts down the executors created in onStart.
		if ((runningServices != null) && (!runningServices.isEmpty())) {
			for (int i = 0; i < runningServices.size(); i++) {
				ExecutorService es = (ExecutorService) runningServices.get(i);
				if (es != null && !es.isShutdown()) {
					es.shutdownNow();
				}
			}
		}
		
		unregisterReceiver(receiver);
		dbThread.quit();
		
		DownloadManager2 mgr = AppConfig.getDownloadManager();
		List list = mgr.getTasks();
		if ((list != null) && (!list.isEmpty())) {

			// Copied so removeTask can change the manager's list without disturbing this loop.
			List list2 = new ArrayList();
			for (int i = 0; i < list.size(); i++)
				list2.add((DownloadTask) list.get(i));

			for (int i = 0; i < list2.size(); i++) {
				DownloadTask task = (DownloadTask) list2.get(i);
				mgr.removeTask(task);
				// Each task here needs non-null jobs and executor, which startDownload sets.
				List items = task.jobs;
				for (Iterator iterator = items.iterator(); iterator
						.hasNext();) {
					DownloadJob job = (DownloadJob) iterator.next();
					job.cancel();
				}
				items.clear();
				task.executor.shutdownNow();
			}
			// Empties the manager's own list after every task is removed.
			list.clear();
		}

		super.onDestroy();
		MyLog.i("DownloadService.onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			String aciton = intent.getAction();
			MyLog.i("DownloadService.onStart - " + aciton);
			if (aciton != null && aciton.equals("add_to_download")) {
				ExecutorService executor = Executors
						.newSingleThreadExecutor();// 每个下载任务使用一个单线程，保证同一个下载任务顺序执行
				// Tracked so onDestroy can shut it down.
				runningServices.add(executor);
				// Defaults to 0 when absent; startDownload then clamps the offset to 0.
				int total = intent.getIntExtra("total", 0);
				Magazine entry = (Magazine) intent
						.getSerializableExtra("extra_entry");
				final List<Content> entries = (List<Content>) intent
						.getSerializableExtra("extra_entry_list");
				// onStart runs on the main thread, so the start work goes to a new thread.
				new Thread(new DownloadStartTask(this, startId, entries, entry,
						executor, total)).start();

			}

		}

	}

}
