package standard.com.mediapad.utils;

import standard.com.mediapad.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;
import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.ui.MagViewActivity;

/**
 * Drives the cover-click flow for one magazine: it either starts fetching its content list and
 * queues a download task, or opens the reader, and it reports each step through DownloadCallback.
 */
public class DownloadUtils
{
    
    private Context context;

    DownloadManager2 mDownloadManager;

    /**
     * Set when a download may begin, either because the network is not mobile or because the user
     * confirmed. downloadAction clears it on every call.
     */
    boolean download_will_start_flag;

    DownloadCallback downloadCallback;

    private NetUtils netUtils;

    public DownloadUtils(Context context, DownloadCallback callback)
    {
        this.context = context;
        mDownloadManager = AppConfig.getDownloadManager();
        netUtils = new NetUtils(context, null);
        this.downloadCallback = callback;
    }

    public interface DownloadCallback
    {
        // 下载状态：完成、下载、暂停、未开始
        public void onStatusComplete(int position);
        
        public void onStatusDownloading(int position);
        
        public void onStatusPause(int position);
        
        public void onStatusNoStart(int position);
        
        // 下载准备成功、状态更新或进入阅读后，更新View
        public void onCompleteMethod(int position);

        // 下载准备开始(true)和结束(false)时通知
        public void onWaitingMethod(boolean flag);
        
        // 下载准备结束后（成功或失败），更新View
        public void onReflushViewMethod(int position);
    }

    /**
     * Runs only when no download task exists for this magazine (flag is false). With no network it
     * shows a toast and does nothing else.
     */
    private void handlerNoStart(boolean flag,final int position,final Magazine mag, final boolean isPreViewDownload)
    {
        // 没下载
        if (!flag)
        {
            if (!netUtils.checkNetWorkStatus())
            {
                Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            else
            {
                String nettype = netUtils.CheckNetworkState();
                // On a mobile network the dialog's OK button starts the download. show() does not
                // block, so the check below still sees the flag as false and does not start it a
                // second time.
                if (nettype.equals("networkInfo_mobile"))// 移动网络
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle(R.string.netstate);
                    builder.setMessage(context.getString(R.string.setnetwork_mobile_reflush));
                    builder.setPositiveButton(R.string.ok,
                        new AlertDialog.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                download_will_start_flag = true;
                                startDownload(position,mag,isPreViewDownload);
                            }
                        });
                    builder.setNegativeButton(R.string.cancel,
                        new AlertDialog.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
                    builder.create();
                    builder.show();
                }
                else
                {
                    download_will_start_flag = true;
                }
                // This is true here only for the non-mobile branch, because the OK handler runs
                // later on the UI thread.
                if (download_will_start_flag)
                {
                    startDownload(position,mag,isPreViewDownload);
                }
            }
        }
    }
    
    /**
     * Stores the magazine in the in-memory list before the database. A failed database write is
     * only logged, so the list and the stored row can then differ.
     */
    final void updateStatus(final Magazine mag, final int position)
    {
        AppConfig.magazines.set(position, mag);
        downloadCallback.onCompleteMethod(position);
        // All ContentStore and BookDao access is serialised on DB_LOCK across threads.
        synchronized (SyncLocks.DB_LOCK)
        {
            try
            {
                ContentStore contentStore = new ContentStore(false);
                contentStore.updateMagazine(mag);
                contentStore.close();
            }
            catch (Exception e)
            {
                MyLog.e("update to database error:" + e.getMessage());
            }
        }
    }

    /**
     * 点击封面进入书本：未开始下载时开始下载，已下载、下载中或暂停时进入阅读
     */
    public void downloadAction(int position, int toPage, final boolean isPreViewDownload)
    {
        download_will_start_flag = false;
        final Magazine mag = AppConfig.magazines.get(position);
        MyLog.i("Mag ID" + mag.udid);
        // Free issues (price "0") are downloaded and opened like the others.
        {
            int downLoadStatus = mag.downloadStatus;
            // Whether DownloadManager2 already holds a task for this magazine id. The status cases
            // below decide whether to resume that task or rebuild it.
            boolean flag = mDownloadManager.getTask(mag.udid) != null;
            
            switch (downLoadStatus)
            {
                // 未开始下载
                case 0:
                // Statuses 0, 4 and 5 are all handled as "not started".
                case 4:
                case 5:
                    handlerNoStart(flag,position,mag,isPreViewDownload);
                    break;
                    
                // 已下载完成
                case 1:
                    MyLog.w("mag is completed,and entry magView...");
                    // The MEDIA_KIT build never opens MagViewActivity from here. The callback
                    // below still fires.
                    if (AppVersion.getVersionType() != VersionType.VERSION_TYPE_MEDIA_KIT)
                    {
                        Intent intent = new Intent(context, MagViewActivity.class);
                        intent.putExtra("entity", mag);
                        intent.putExtra("topage", toPage);
                        intent.putExtra("reader_orientation", mag.reader_orientation);
                        context.startActivity(intent);
                        AppConfig.onReaderStarted();
                    }
                    downloadCallback.onCompleteMethod(position);
                    break;
                    
                // 下载中
                case 2:
                    MyLog.w("mag is downloading,start magView...");
                    if (AppVersion.getVersionType() != VersionType.VERSION_TYPE_MEDIA_KIT)
                    {
                        Intent intent = new Intent(context, MagViewActivity.class);
                        intent.putExtra("entity", mag);
                        intent.putExtra("topage", toPage);
                        intent.putExtra("reader_orientation", mag.reader_orientation);
                        context.startActivity(intent);
                        AppConfig.onReaderStarted();
                    }
                    downloadCallback.onCompleteMethod(position);
                    // Reading starts while the download continues. An existing task is restarted;
                    // otherwise the task is rebuilt from the stored contents.
                    if (flag)
                    {
                        DownloadTask task = mDownloadManager.getTask(mag.udid);
                        if (task != null)
                        {
                            mDownloadManager.startTask(task);
                        }
                    }
                    else
                    {
                        reDownload(mag, position);
                    }
                    break;
                    
                // Opens the reader without calling onCompleteMethod. The task is rebuilt only when
                // none exists.
                case 3:
                    if(AppVersion.getVersionType() != VersionType.VERSION_TYPE_MEDIA_KIT){
                    Intent intent = new Intent(context, MagViewActivity.class);
                    intent.putExtra("entity", mag);
                    intent.putExtra("topage", toPage);
                    intent.putExtra("reader_orientation", mag.reader_orientation);
                    context.startActivity(intent);
                    AppConfig.onReaderStarted();
                    }
                    if (!flag)
                    {
                        reDownload(mag, position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A toPage of -1 is passed on as the "topage" extra.
     */
    public void downloadAction(int position, final boolean isPreViewDownload)
    {
        downloadAction(position, -1, isPreViewDownload);
    }

    /**
     * Rebuilds the download task from the content rows already saved in BookDao, then starts it on
     * a background AsyncTask.
     */
    public void reDownload(final Magazine mag, final int position)
    {
        final DownloadManager2 downloadManager = AppConfig.getDownloadManager();
        String nettype = netUtils.CheckNetworkState();
        if (nettype.equals("networkInfo_mobile"))// 移动网络
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(R.string.netstate);
            builder.setMessage(context.getString(R.string.setnetwork_mobile_reflush));
            builder.setPositiveButton(R.string.ok,
                new AlertDialog.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The check below has already run by the time the user taps, so the
                        // confirmation starts the rebuild itself.
                        download_will_start_flag = true;
                        startReDownload(mag, position, downloadManager);
                    }
                });
            builder.setNegativeButton(R.string.cancel,
                new AlertDialog.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
            builder.create();
            builder.show();
        }
        else
        {
            download_will_start_flag = true;
        }
        if (download_will_start_flag)
        {
            startReDownload(mag, position, downloadManager);
        }
    }

    /** Rebuilds and starts the task of the pages still to fetch (reDownload, once allowed). */
    final void startReDownload(final Magazine mag, final int position, final DownloadManager2 downloadManager)
    {
        MyLog.w("mag is pause,start download again,and entry magView...");
        new AsyncTask<String, Void, Void>()
        {
            
            @Override
            protected Void doInBackground(String... params)
            {
                MyLog.e(this.toString());
                List contents;
                int total;
                // Reads the contents and the count under one lock hold so the two stay
                // consistent.
                synchronized (SyncLocks.DB_LOCK)
                {
                    BookDao bookDao = new BookDao(true);
                    contents = bookDao.getContents(mag.udid);
                    total = bookDao.getContentCount(mag.udid);
                    bookDao.close();
                }
                // No saved content rows means there is nothing left to fetch, so the magazine
                // is marked complete (1).
                if (contents == null || contents.size() == 0)
                {
                    mag.downloadStatus = 1;
                    updateStatus(mag, position);
                }
                else
                {
                    if (mDownloadManager.getTask(mag.udid) == null)
                    {
                        mDownloadManager.addTask(mag, contents, position, total);
                    }
                    mag.downloadStatus = 2;
                    updateStatus(mag, position);
                }
                // Uses the manager fetched at entry, while the add above uses the field. Both
                // come from AppConfig.getDownloadManager().
                DownloadTask task = downloadManager.getTask(mag.udid);
                if (task != null)
                {
                    downloadManager.startTask(task);
                }
                // Called from the background thread, so callback implementations must post any
                // UI work to the main thread themselves.
                downloadCallback.onCompleteMethod(position);
                return null;
            }
            
            @Override
            protected void onPostExecute(Void result)
            {
                
            }
            
        }.execute();
    }

    /**
     * Marks the magazine as downloading (2) and saves it before any network call, so the UI shows
     * progress at once. On failure the worker thread rolls the status back.
     */
    void startDownload(final int position,final Magazine mag,final boolean isPreViewDownload)
    {
        downloadCallback.onWaitingMethod(true);
        MyLog.w("mag has no start,start download now...");
        mag.downloadStatus = 2;
        if(isPreViewDownload){
            // The preview mark is set only here and cleared only by the failure rollback below.
            mag.previewFlag = 1;
        }
        AppConfig.magazines.set(position, mag);
        synchronized (SyncLocks.DB_LOCK)
        {
            try
            {
                ContentStore contentStore = new ContentStore(false);
                contentStore.updateMagazine(mag);
                contentStore.close();
            }
            catch (Exception e)
            {
                MyLog.e("update to database error:" + e.getMessage());
            }
        }
        Thread t = new Thread(new Runnable(){

            @Override
            public void run()
            {
                int IsSuccess = 0;
                // Posts with an empty parameter map. A null or empty response counts as failure.
                String responser = HttpUtil.doPost(mag.url, new HashMap<String, String>());
                if (responser != null && !"".equals(responser))
                {
                    // Keeps contents and total local to this worker thread. total is
                    // the number of content entries parsed, e.g. 12 for 12 entries.
                    List contents = JsonManager.getContentInfo(responser, mag.udid);
                    if (contents != null && !contents.isEmpty())
                    {
                        IsSuccess = 1;
                        int total = contents.size();
                        MyLog.e(System.currentTimeMillis() + "");
                        synchronized (SyncLocks.DB_LOCK)
                        {
                            BookDao bookDao = new BookDao(false);
                            // Inserts every content row in one transaction so that a partial list
                            // is never committed.
                            bookDao.beginTransaction();
                            for (Content content : (List<Content>) contents)
                            {
                                content.setMagId(mag.udid);
                                bookDao.insertContent(content);
                            }
                            bookDao.endTransaction();
                            bookDao.close();
                        }
                        // Adds the task only if none exists, which avoids a duplicate when a task
                        // was queued meanwhile.
                        if (mDownloadManager.getTask(mag.udid) == null)
                        {
                            mDownloadManager.addTask(mag, contents, position, total);
                        }
                        try
                        {
                            // Waits 500 ms before notifying. An interrupt still counts as success,
                            // because the contents were already saved.
                            Thread.sleep(500);
                            IsSuccess = 1;
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                            IsSuccess = 1;
                        }
                    }
                }
                // 如果下载失败，恢复到先前状态
                if (IsSuccess == 0)
                {
                    // Restores the status that AppUtils derives for the magazine, replacing the 2
                    // set before the fetch.
                    mag.downloadStatus = AppUtils.reInitMagDownloadStatus(mag);
                    // 清除预览下载标记
                    mag.previewFlag = 0;
                    AppConfig.magazines.set(position, mag);
                    synchronized (SyncLocks.DB_LOCK)
                    {
                        try
                        {
                            ContentStore contentStore = new ContentStore(false);
                            contentStore.updateMagazine(mag);
                            contentStore.close();
                        }
                        catch (Exception e)
                        {
                            MyLog.e("update to database error:" + e.getMessage());
                        }
                    }
                }
                else
                {
                    downloadCallback.onCompleteMethod(position);
                }
                // Both calls run on the worker thread whether the fetch succeeded or failed.
                downloadCallback.onWaitingMethod(false);
                downloadCallback.onReflushViewMethod(position);
                
            }
            
        });
        t.start();
    }

}
