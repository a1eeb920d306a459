/*
 * Runs offline downloads as a service driven only by start intents. Each "add_to_download" intent
 * gets its own single-thread executor and a new thread that hands the intent's entry list to a
 * DownloadStarter; startDownload turns a cell list into one FileDownloadTask per cell, groups them
 * in a job registered with the shared DownloadManager, and starts them. A PauseReceiver listens
 * for "pause_to_download" for the service's lifetime, and onDestroy shuts down every executor,
 * unregisters that receiver, ends the save thread and releases the manager.
 */
package phone.com.mediapad.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.CellItem;
import phone.com.mediapad.c.DownloadJobInfo;
import phone.com.mediapad.e.DownloadListener;
import phone.com.mediapad.e.DownloadManager;
import phone.com.mediapad.e.FileDownloadTask;

import standard.com.mediapad.utils.MyLog;

public class OfflineService extends Service {

    /**
     * One callback object is shared by every task created in startDownload.
     */
    private DownloadListener callback = new ServiceCallback(this);
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Raw list of the per-request ExecutorService objects made in onStart, kept so onDestroy can
     * shut them all down.
     */
    private List runningExecutors;
    PauseReceiver pauseReceiver;
    HandlerThread saveThread = new HandlerThread("saveDb");
    DownloadManager downloadManager;

    /**
     * 用于在Activity和此Service进行绑定用到的类，也可用来进行信息交流
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; work arrives only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        IntentFilter pauseFilter = new IntentFilter();
        pauseFilter.addAction("pause_to_download");
        pauseReceiver = new PauseReceiver(this);
        registerReceiver(pauseReceiver, pauseFilter);
        saveThread.start();
        runningExecutors = new ArrayList();
        downloadManager = AppConfig.getDownloadManager();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // 假如有未执行完成的任务，则停止
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts running work and drops tasks still queued.
            executor.shutdownNow();
        }

        // 停止各次下载使用的线程池
        if (runningExecutors != null && !runningExecutors.isEmpty()) {
            for (int i = 0; i < runningExecutors.size(); i++) {
                ExecutorService es = (ExecutorService) runningExecutors.get(i);
                if (es != null && !es.isShutdown()) {
                    es.shutdownNow();
                }
            }
        }

        unregisterReceiver(pauseReceiver);
        saveThread.quit();

        downloadManager.release();
        DownloadJobInfo job = null;
        if (job != null) {
            List<FileDownloadTask> tasks = job.tasks;
            if (tasks != null && tasks.size() > 0) {
                for (FileDownloadTask task : tasks) {
                    task.cancel();
                }
            }
        }
        downloadManager = null;
        super.onDestroy();

        MyLog.i("DownloadService.onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            String action = intent.getAction();
            MyLog.i("DownloadService.onStart - " + action);
            // Any other action, or a null one, is only logged.
            if (action != null && action.equals("add_to_download")) {
                ExecutorService service = Executors.newSingleThreadExecutor();
                // The executor is recorded before the thread starts, so onDestroy can shut it down
                // even while the download is still being prepared.
                runningExecutors.add(service);
                List entries = (List) intent.getSerializableExtra("extra_entry_list");
                // 在新线程中开始下载
                new Thread(new DownloadStarter(this, startId, entries, service)).start();
            }
        }
    }

    /**
     * Example: a list of 3 cells gives total 3, finished 0 and three tasks that all share the
     * given executor and pageSize; an empty list still registers a job with total 0 but starts
     * nothing.
     */
    public final void startDownload(int pageSize, List cellList, ExecutorService executor) {
        DownloadJobInfo job = new DownloadJobInfo();
        int totalSize = cellList.size();
        job.type = "offline_download";
        job.finished = 0;
        job.total = totalSize;
        job.executor = executor;
        job.running = true;

        List downloadTasks = new ArrayList();
        for (int i = 0; i < totalSize; i++) {
            CellItem entry = (CellItem) cellList.get(i);
            FileDownloadTask task = new FileDownloadTask(entry, executor,
                    this, pageSize);
            task.setListener(callback);
            downloadTasks.add(task);
        }
        job.tasks = downloadTasks;
        // The job is handed to the manager before any task is started, so job.tasks already lists
        // every task when the first one runs.
        downloadManager.addJob(job);
        for (int j = 0; j < downloadTasks.size(); j++) {
            ((FileDownloadTask) downloadTasks.get(j)).start();
        }
    }
}
