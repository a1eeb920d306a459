/*
 * Keeps the in-memory magazine list AppConfig.magazines, the local database tables and the
 * response cache in step with the server. reflushDataFromWeb fetches the magazine list JSON and
 * stops early when it matches the cached copy. Otherwise it rewrites the magazines, button styles
 * and content parameters in the database and in the AppConfig maps, first using compareMag to keep
 * local download state and to refetch the pages of changed magazines. Every database access in
 * this class holds SyncLocks.DB_LOCK, and progress is reported through CommonCallback. Smaller
 * helpers keep the last read page per magazine in preferences, delete a magazine's downloaded
 * content after a confirm dialog, and fetch the shelf config with a cache fallback.
 */
package standard.com.mediapad.utils;

import standard.com.mediapad.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;

import com.belvilio.effect.bean.ButtonStyle;
import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.ContentParam;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;
import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.cache.CacheStore;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DbSession;
import standard.com.mediapad.db.SettingsDbHelper;

public class AppUtils {
	/**
	 * 比较杂志内容信息，刷新新的杂志列表
	 * @param _cntList
	 * @param cntList
	 */
	private static void compareContent(List _cntList,List cntList){
		// A stored page with the same udid and equal timestamp and zipMd5 replaces the fetched
		// entry at index i, so pages that did not change keep their stored object. Other udid
		// matches are at most logged. A null udid on either side never matches. Once the udids
		// match, the stored page's timestamp and zipMd5 must be non-null, since equals is called
		// on them.
		int _cntlen = _cntList.size();
		int cntlen = cntList.size();
		for(int i=0;i<_cntlen;i++){
			Content _mag_cnt = (Content)_cntList.get(i);
			String _udid = _mag_cnt.getUdid();
			String _timestamp = _mag_cnt.getTimestamp();
			String _zipMd5 = _mag_cnt.getZipMd5();
			for(int j=0;j<cntlen;j++){
				Content mag_cnt = (Content)cntList.get(j);
				String udid = mag_cnt.getUdid();
				String timestamp = mag_cnt.getTimestamp();
				String zipMd5 = mag_cnt.getZipMd5();
				if(_udid!=null&&udid!=null&&_udid.equals(udid)&&timestamp.equals(_timestamp)&&zipMd5.equals(_zipMd5)){
					_cntList.set(i, mag_cnt);
					break;
				}
				if(_udid!=null&&udid!=null&&_udid.equals(udid)&&(!timestamp.equals(_timestamp)||zipMd5.equals(_zipMd5))){
					String msg = "更新内容页："+_udid;
					MyLog.e(msg);
					break;
				}
			}
		}
	}
	/**
	 * 比较杂志信息，刷新新的杂志列表
	 * @param _manList
	 * @param manList
	 */
	public static void compareMag(Context context,List _manList,List manList){
		// _manList is the freshly fetched list and manList the local one, which must be non-null
		// because size() is called on it. For each fetched magazine, the loop looks for a local
		// magazine with the same udid.
		if(_manList==null||_manList.isEmpty())
			return;
		int _manlen = _manList.size();
		int manlen = manList.size();
		for(int i=0;i<_manlen;i++){
			Magazine _mag = (Magazine)_manList.get(i);
			String _udid = _mag.udid;
			String _timestamp = _mag.timestamp;
			String _url = _mag.url;
			for(int j=0;j<manlen;j++){
				Magazine mag = (Magazine)manList.get(j);
				String udid = mag.udid;
				String timestamp = mag.timestamp;
				String url = mag.url;
				// Timestamp or url changed: the pages are refetched from the fetched url, merged
				// with the stored pages, and replace that magazine's rows. A blank response, no
				// parsed pages or no stored pages skips this magazine with break, leaving its
				// entry as fetched.
				if(_udid!=null&&udid!=null&&_udid.equals(udid)&&(!timestamp.equals(_timestamp)||!url.equals(_url))){
					String msg = "更新杂志："+_udid;
					MyLog.e(msg);
					//更新数据
					String jsonString = HttpUtil.doPost(_mag.url, new HashMap());
					if(jsonString==null||"".equals(jsonString))
						break;
					List contentList = JsonManager.getContentInfo(jsonString,_mag.udid);
					if(contentList==null||contentList.isEmpty())
						break;
					List _contentList;
					synchronized (SyncLocks.DB_LOCK) {
						BookDao bookDao = new BookDao(true);
						_contentList = bookDao.getContents(_mag);
						bookDao.close();
					}
					if(_contentList==null||_contentList.isEmpty()){
						break;
					}
					compareContent(contentList,_contentList);
					synchronized (SyncLocks.DB_LOCK) {
						// 更新数据库杂志内容和布局
						BookDao bookDao = new BookDao(false);
						bookDao.deleteByUdid(_udid);
						int size = contentList.size();
						bookDao.beginTransaction();
						for(int k=0;k<size;k++){
							bookDao.insertContent((Content)contentList.get(k));
						}
						bookDao.endTransaction();
						bookDao.close();
					}
					_mag.downloadStatus = mag.downloadStatus;
					// The local download fields move onto the fetched magazine. A local
					// downloadStatus of 1 is stored as 3; any other value is copied as is.
					if(_mag.downloadStatus==1)
						_mag.downloadStatus=3;
					_mag.downloadProgress=mag.downloadProgress;
					_mag.downloadedSize=mag.downloadedSize;
					_manList.set(i, _mag);
					break;
				}else if(_udid!=null&&udid!=null&&_udid.equals(udid)&&timestamp.equals(_timestamp)&&url.equals(_url)){
					// Nothing changed: the local object, with its download fields, takes the
					// fetched entry's place, but it adopts the fetched contentParams and
					// buttonStyles.
					mag.contentParams=_mag.contentParams;
					mag.buttonStyles=_mag.buttonStyles;
					_manList.set(i, mag);
					break;
				}
			}
		}
		
	}
	

	/**
	 * How reflushDataFromWeb reports: onStartMethod runs before database rewrites, and
	 * onReflushViewMethod runs after AppConfig.magazines is replaced. onCompleteMethod means no
	 * network, no change or nothing parsed. onNetworkErrorMethod means the post returned null.
	 */
	public interface CommonCallback {
		void onStartMethod();
		void onCompleteMethod();
		void onReflushViewMethod();
		void onNetworkErrorMethod();
	}
	
	  
	
	/**
	 * 重新加载数据至数据库
	 */
	public static void reflushMagazineDataToDB() {
		// Writes each in-memory magazine back with updateMagazine inside one transaction. An empty
		// or null list does nothing, and errors are only logged.
		if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
			synchronized (SyncLocks.DB_LOCK) {
				try {
					ContentStore db = new ContentStore(false);
					db.beginTransaction();
					for (int i = 0, len = AppConfig.magazines.size(); i < len; i++) {
						db.updateMagazine(AppConfig.magazines.get(i));
					}
					db.endTransaction();
					db.close();
				} catch (Exception e) {
					String msg = "update to database error:" + e.getMessage();
					MyLog.e(msg);
				}
			}
		}
	}

	/**
	 * 网络加载是否有更新数据源
	 * 
	 * @return
	 */
	public static boolean reflushDataFromWeb(String url,CommonCallback callBack) {
		// 先比较本地数据与网络最新的数据源是否一致
		NetUtils netUtil = new NetUtils(AppConfig.AppContextHolder,null);
		// With no network, the caller gets onCompleteMethod and the cached data stays as is.
		if (!netUtil.checkNetWorkStatus()) {
			callBack.onCompleteMethod();
			return true;
		}
		CacheStore db;
		String oldJsonString;
		synchronized (SyncLocks.DB_LOCK) {
			db = new CacheStore(true);
			oldJsonString = db.get(url);
			db.close();
		}
		
		// An empty response is only logged, with no callback. A null response calls
		// onNetworkErrorMethod. The method returns true on every path.
		String jsonString = HttpUtil.doPost(url, new HashMap());
		if (jsonString == null || jsonString.equals("")) {
			if (jsonString == null) {
				String msg = "network is exception";
				MyLog.i(msg);
				callBack.onNetworkErrorMethod();
			} else {
				String msg = " return jsonString error:" + jsonString;
				MyLog.e(msg);
			}
			return true;
		}
		// 期刊 有更新
		if (((jsonString == null || jsonString.trim().equals(""))
				|| (oldJsonString != null && jsonString.equals(oldJsonString)))
				&& (AppConfig.magazines != null && !AppConfig.magazines.isEmpty())) {
			// A response equal to the cached one, or blank after trim, ends here, but only when
			// magazines are already loaded. On a first start the same JSON is still parsed so the
			// list gets built.
			callBack.onCompleteMethod();
			return true;
		}
		// The cache is updated before parsing, so the next identical response takes the early
		// return above once magazines are loaded.
		AppConfig.magazineJson = jsonString;
		//更新缓存数据
		synchronized (SyncLocks.DB_LOCK) {
			db = new CacheStore(false);
			db.put(url, jsonString);
			db.close();
		}
		callBack.onStartMethod();
		
		//接口数据时间戳
		AppConfig.editor.putString("timestamp", null);
		AppConfig.editor.commit();
		List magList = JsonManager.getMagInfo(jsonString);
		// First use: with nothing loaded in memory there is no local state to merge. All three
		// tables are emptied with deleteAll and refilled from magList, and each magazine that has
		// button styles or content params gets an entry in the AppConfig maps.
		if (magList != null&&(AppConfig.magazines == null || AppConfig.magazines.isEmpty())) {
			String msg = "如果第一次使用，初始化数据";
			MyLog.e(msg);
			synchronized (SyncLocks.DB_LOCK) {
				ContentStore db1 = null;
				db1 = new ContentStore(false);
				db1.beginTransaction();
				db1.deleteAll();
				for(int k=0;k<magList.size();k++)
				{
					Magazine mag = (Magazine) magList.get(k);
					db1.insertMagazine(mag);
				}
				db1.endTransaction();
				db1.close();
				// 重载AppConfig的按钮样式
				
				SettingsDbHelper db11 = new SettingsDbHelper();
				db11.beginTransaction();
				db11.deleteAll();
				for(int k=0;k<magList.size();k++)
				{
					Magazine mag = (Magazine) magList.get(k);
					List<ButtonStyle> butList = mag.buttonStyles;
					if (butList == null || butList.isEmpty())
						continue;
					int butLen = butList.size();
					for (int i = 0; i < butLen; i++) {
						db11.insertButtonStyle(butList.get(i), mag.udid);
					}
					AppConfig.buttonStyleMap.put(mag.udid, butList);
				}
				db11.endTransaction();
				db11.close();

				// 重载AppConfig的main到content参数
				DbSession session = new DbSession();
				session.beginTransaction();
				session.deleteAll();
				for(int a=0;a<magList.size();a++)
				{
					Magazine mag = (Magazine) magList.get(a);
					List<ContentParam> args = mag.contentParams;
					if (args == null || args.isEmpty()) {
						continue;
					}
					int argsLen = args.size();
					for (int i = 0; i < argsLen; i++) {
						session.insertContentParam(mag.udid, args.get(i));
					}
					AppConfig.contentParamMap.put(mag.udid, args);
				}
				session.endTransaction();
				session.close();
			}

			AppConfig.magazines = magList;
			callBack.onReflushViewMethod();
		} else if(magList != null){
				String msg = "杂志有更新";
				MyLog.e(msg);
				compareMag(AppConfig.AppContextHolder,magList,AppConfig.magazines);
				
				if (magList != null) {
					synchronized (SyncLocks.DB_LOCK) {
						ContentStore db1 = null;
						db1 = new ContentStore(false);
						db1.beginTransaction();
						db1.deleteAll();
						for(int k=0;k<magList.size();k++)
						{
							Magazine mag = (Magazine) magList.get(k);
							db1.insertMagazine(mag);
						}
						db1.endTransaction();
						db1.close();
						// 重载AppConfig的按钮样式
						AppConfig.buttonStyleMap.clear();
						SettingsDbHelper db11 = new SettingsDbHelper();
						db11.beginTransaction();
						for(int k=0;k<magList.size();k++)
						{
							Magazine mag = (Magazine) magList.get(k);
							List<ButtonStyle> butList = mag.buttonStyles;
							db11.deleteByUdid(mag.udid);
							if (butList == null || butList.isEmpty())
								continue;
							int butLen = butList.size();
							for (int i = 0; i < butLen; i++) {
								db11.insertButtonStyle(butList.get(i), mag.udid);
							}
							AppConfig.buttonStyleMap.put(mag.udid, butList);
						}
						db11.endTransaction();
						db11.close();

						// 重载AppConfig的main到content参数
						AppConfig.contentParamMap.clear();
						DbSession session = new DbSession();
						session.beginTransaction();
						for(int k=0;k<magList.size();k++)
						{
							Magazine mag = (Magazine) magList.get(k);
							List<ContentParam> args = mag.contentParams;
							session.deleteByUdid(mag.udid);
							if (args == null || args.isEmpty()) {
								continue;
							}
							int argsLen = args.size();
							for (int i = 0; i < argsLen; i++) {
								session.insertContentParam(mag.udid, args.get(i));
							}
							AppConfig.contentParamMap.put(mag.udid, args);
						}
						session.endTransaction();
						session.close();
					}
					
					// The list is swapped only after all three tables are written, then the view
					// is told to refresh.
					AppConfig.magazines = magList;
					callBack.onReflushViewMethod();
				}else{
					callBack.onCompleteMethod();
				}
		} else {
			callBack.onCompleteMethod();
		}
		return true;
	}
	
	/**
	 * Sets downloadStatus to 0 and returns it; deleteData assigns that return value back to the
	 * same field.
	 */
	public static int reInitMagDownloadStatus(Magazine mag){
			mag.downloadStatus = 0;
			return mag.downloadStatus;
	}
	
	public static void updateLastReadPage(Magazine mag,int readPage){
		if(mag==null)
			return;
		// The key is "readPage_" plus the udid, so a udid of "m1" is stored under "readPage_m1".
		// getLastReadPage returns 0 for a null magazine or a key never written.
		AppConfig.editor.putInt("readPage_"+mag.udid, readPage).commit();
	}
	
	public static int getLastReadPage(Magazine mag){
		int lastReadPage = 0;
		if(mag==null)
			return lastReadPage;
		return AppConfig.preferences.getInt("readPage_"+mag.udid, 0);
	}
	
	public static void deleteLastReadPage(int position){
		// position must lie within AppConfig.magazines, or get throws. The page is reset to 0
		// rather than the key removed, which reads back the same through getLastReadPage.
		if(AppConfig.magazines==null||AppConfig.magazines.get(position)==null)
			return;
		Magazine mag = AppConfig.magazines.get(position);
		AppConfig.editor.putInt("readPage_"+mag.udid, 0).commit();
	}
	
	/**
	 * Builds and shows a confirm dialog, so it must run on a thread with a Looper. On OK,
	 * onStartMethod runs on the UI thread. A worker thread then broadcasts "pause_to_download"
	 * with the udid, clears the download fields, saves the magazine, deletes its stored pages and
	 * resets its last read page. onCompleteMethod and onReflushViewMethod run on that worker
	 * thread, so implementations that touch views must switch threads.
	 */
	public static void deleteData(final Context context, final int position,final CommonCallback callback) {
		if (AppConfig.magazines.get(position) == null)
			return ;
		final Magazine mag = AppConfig.magazines.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage("确认删除" + mag.title + "?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.onStartMethod();
				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setAction("pause_to_download");
						intent.putExtra("data", AppConfig.magazines.get(position).udid);
						context.sendBroadcast(intent);
						mag.downloadStatus = reInitMagDownloadStatus(mag);
						mag.downloadedSize = 0;
						mag.downloadProgress = 0;
						AppConfig.magazines.set(position, mag);
						try {
							synchronized (SyncLocks.DB_LOCK) {
								ContentStore db = new ContentStore(false);
								db.updateMagazine(mag);
								db.close();
								BookDao bookDao = new BookDao(false);
								bookDao.deleteByUdid(mag.udid);
								bookDao.close();
							}
							// Reached only when the database work did not throw.
							// onReflushViewMethod below runs, after a 500 ms sleep, in either
							// case.
							callback.onCompleteMethod();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						deleteLastReadPage(position);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						callback.onReflushViewMethod();
					}
					
				}).start();

			}
		});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
		
		return ;
		
	}

	/** The root of the external storage; the shelf shows its loading panel only when it is known. */
	public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

	public static Resources getResources() {
		return AppConfig.AppContextHolder.getResources();
	}

	/** The shelf's config from AppConfig.configUrl, kept in the cache; the cached one when the server gives none. */
	public static String readConfigJsonString() {
		String json = HttpUtil.doPost(AppConfig.configUrl, new HashMap());
		synchronized (SyncLocks.DB_LOCK) {
			// The cache is opened with true when it will only be read because the server gave
			// nothing, and false when the new response is written. The caller receives the
			// server's JSON when it is non-empty, otherwise whatever the cache holds for
			// configUrl.
			CacheStore cache = new CacheStore(json == null || json.equals(""));
			if (json == null || json.equals("")) {
				json = cache.get(AppConfig.configUrl);
			} else {
				cache.put(AppConfig.configUrl, json);
			}
			cache.close();
		}
		return json;
	}
}
