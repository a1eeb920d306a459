/*
 * Shows a local HTML5 index page in a WebView and turns taps on catalog links into magazine
 * downloads, opening the reader when a download completes. onCreate sets up the WebView, a loading
 * dialog and a DownloadUtils callback, then starts a worker thread that requests the index page
 * and calls loadMags. loadMags fills the shared AppConfig.magazines list from the database, copies
 * page data from cached JSON and refreshes from the home URL, posting message codes to handler
 * instead of touching dialogs itself. The flag returned by the web refresh later decides how
 * reflushDB writes the list back on exit or on the home key.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.WebSettingsHelper;
import com.belvilio.mmutils.dialog.DebugHelper;

import java.io.Serializable;
import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.model.Html5IndexInfo;
import standard.com.mediapad.cache.CacheStore;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DbSession;
import standard.com.mediapad.db.SettingsDbHelper;
import standard.com.mediapad.dialog.ConfirmCallback;
import standard.com.mediapad.dialog.ExitDialog;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.ConfigureUtils;
import standard.com.mediapad.utils.DownloadUtils;
import standard.com.mediapad.utils.Html5Utils;
import standard.com.mediapad.utils.JsonManager;
import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.view.ToastUtils;

public class Html5IndexAct extends BaseAct {
	NotificationUI notificationUI;
	// 更新UI
	private static final int MSG_show_checkNetWork = 1;
	/**
	 * MSG_setup_magazine_gv only dismisses the loading dialog and, when the message bundle carries
	 * savaToDB, writes the list to the database.
	 */
	private static final int MSG_setup_magazine_gv = 12;
	private static final int MSG_show_loading = 13;
	private static final int MSG_hide_loading = 14;
	/**
	 * Starts true, so if the home key is pressed before loadMags returns, reflushDB takes the
	 * reflushMagazineDataToDB branch; loadMags overwrites it with the result of
	 * reflushDataFromWeb.
	 */
	private boolean dbCommitFlag = true;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, the
	 * main thread; messages sent from worker threads are handled there.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_show_checkNetWork:
				AlertDialog.Builder builder = new AlertDialog.Builder(Html5IndexAct.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.netstate);
				builder.setMessage("无法连接服务器,修改网络设置?");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create();
				builder.show();
				break;
			case MSG_setup_magazine_gv:
				loading_dialog.dismiss();
				Bundle bundle = msg.getData();
				// getData never returns null for a Message, so the default false covers messages
				// sent without a bundle; only loadMags' in-memory branch sets the flag.
				if (bundle != null && bundle.getBoolean("savaToDB", false)) {
					AppUtils.reflushMagazineDataToDB();
				}
				break;
			case MSG_show_loading:
				loading_dialog.showMessage(handler, (String) msg.obj, false);
				break;
			case MSG_hide_loading:
				loading_dialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	WebView webView;
	DebugHelper loading_dialog;
	DownloadUtils downloadUtils;
	ExitDialog exitDialog;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_html5_index);

		// 创建新的实例清除消息通知
		notificationUI = new NotificationUI(this);
		// R.string.app_name is used as the notification id, so this clears the notification posted
		// under that id when the activity opens.
		notificationUI.notificationManager.cancel(R.string.app_name);
		NotificationUI.notificationFlag = false;

		/**
		 * 加载首页html
		 */
		webView = (WebView) findViewById(R.id.webview);
		final WebSettings settings = webView.getSettings();
		WebSettingsHelper.configure(this, settings);

		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					// Only URLs containing the configured prefix are handled here; a null prefix
					// lets every URL load normally.
					String pre = ConfigureUtils.getHtml5IndexHrefPre();
					if (pre != null && url.contains(pre)) {
						String mid = "mediakit_catalog_id=";
						String end = "&html_jump";
						// The URL must contain "mediakit_catalog_id=" followed later by
						// "&html_jump"; for "...mediakit_catalog_id=123&html_jump=1" the start is
						// the index after the 20-character marker, giving "123".
						String catalog_id = url.substring(url.indexOf(mid) + mid.length(), url.indexOf(end));
						if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
							for (int i = 0; i < AppConfig.magazines.size(); i++) {
								// Only the first magazine with that issue_id is queued, and its
								// index in AppConfig.magazines is what onCompleteMethod later
								// receives as position; with no match nothing is queued but the
								// URL is still consumed.
								if (AppConfig.magazines.get(i).issue_id.equals(catalog_id)) {
									// 添加到下载队列
									Message message = handler.obtainMessage();
									message.what = MSG_show_loading;
									message.obj = getString(R.string.adding_downloadinfo_text2);
									message.sendToTarget();
									downloadUtils.downloadAction(i, false);
									break;
								}
							}
						} else {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(Html5IndexAct.this);
							builder2.setIcon(android.R.drawable.ic_dialog_alert);
							builder2.setTitle(R.string.netstate);
							builder2.setMessage("杂志列表为空,重新加载？");
							builder2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (NetworkUtils.isNetworkAvailable(Html5IndexAct.this)) {
										new Thread(new Runnable() {
											public void run() {
												// 加载媒体库url
												loadMags();
											}
										}).start();
									} else {
										ToastUtils.show(Html5IndexAct.this, "网络异常");
									}
								}
							});
							builder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							builder2.create();
							builder2.show();
						}
						// Returning true keeps the WebView from navigating to a catalog link; all
						// other URLs return false and load normally.
						return true;
					}
				}
				return false;
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A failed load hides the WebView; onPageStarted makes it visible again on the
				// next load.
				webView.setVisibility(View.INVISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Network images are blocked before the first load and unblocked once a page
				// finishes, so the page text renders before its images are fetched.
				settings.setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}

		});
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBlockNetworkImage(true);

		loading_dialog = new DebugHelper(this);
		loading_dialog.setCancelable(false);
		downloadUtils = new DownloadUtils(this, new DownloadUtils.DownloadCallback() {
			public void onWaitingMethod(boolean showDialog) {

			}

			public void onReflushViewMethod(int position) {
			}

			public void onCompleteMethod(int position) {
				// 页面跳转
				Intent intent = new Intent(Html5IndexAct.this, MagViewActivity.class);
				// position indexes AppConfig.magazines, the same index passed to downloadAction,
				// so the list must not be reordered or replaced while a download runs.
				intent.putExtra("entity", (Serializable) AppConfig.magazines.get(position));
				intent.putExtra("topage", -1);
				intent.putExtra("reader_orientation", AppConfig.magazines.get(position).reader_orientation);
				startActivity(intent);
				// Hides the loading dialog shown when the download was queued; the obj string is
				// not read by the MSG_hide_loading case.
				Message message3 = handler.obtainMessage();
				message3.what = MSG_hide_loading;
				message3.obj = getString(R.string.adding_downloadinfo_text2);
				message3.sendToTarget();
			}

			public void onStatusComplete(int position) {
			}

			public void onStatusDownloading(int position) {
			}

			public void onStatusPause(int position) {
			}

			public void onStatusNoStart(int position) {
			}
		});

		// 创建新线程获取资源
		new Thread(new Runnable() {
			public void run() {
				// 加载html
				Html5Utils.loadHtmlIndex(new Html5Utils.Callback() {
					public void end(boolean result, Html5IndexInfo html5IndexInfo) {
						// loadHtmlIndex posts this callback to the handler, so it runs on the main thread;
						// it assumes html5IndexInfo is non-null even when result is false.
						webView.stopLoading();
						webView.loadUrl("file://" + html5IndexInfo.getPath());
					}
				}, handler);
				// 加载媒体库url
				loadMags();
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MyLog.e("onKeyDown");
		// The repeat-count check keeps a held back key from reopening the dialog for each repeat
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			boolean downloading = false;
			// Any queued task counts as downloading; the flag is passed to ExitDialog and the list
			// is reused for the notification.
			final List infos = AppConfig.getDownloadManager().getTasks();
			if (infos != null && !infos.isEmpty()) {
				downloading = true;
			}
			if (exitDialog == null) {
				exitDialog = new ExitDialog(Html5IndexAct.this, R.style.dialog_no_title);
			}
			exitDialog.show(handler, new ConfirmCallback() {
				public void method(boolean confirm) {
					// Declining stops DownloadService and moves every magazine with downloadStatus
					// 2 to 3; confirming posts a notification for the remaining tasks that opens
					// LogoActivity and stores notification_flag.
					if (!confirm) {
						Intent settings_sms_service = new Intent(Html5IndexAct.this, DownloadService.class);
						stopService(settings_sms_service);

						// 停止下载
						if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
							final int size = AppConfig.magazines.size();
							for (int i = 0; i < size; i++) {
								if (AppConfig.magazines.get(i) != null && AppConfig.magazines.get(i).downloadStatus == 2) {
									MyLog.e("save donwloadinfo " + i);
									AppConfig.magazines.get(i).downloadStatus = 3;
									AppConfig.magazines.set(i, AppConfig.magazines.get(i));
								}
							}
						}
					} else {
						notificationUI.notificationMethod(infos, LogoActivity.class);
						AppConfig.editor.putBoolean("notification_flag", true);
						AppConfig.editor.commit();
					}
					// Both choices end the same way: data is written back on a worker thread, the
					// activity finishes, and reflushOnStart is raised for the next start.
					reflushData();
					finish();
					AppConfig.reflushOnStart = true;
				}
			}, downloading);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// The home key writes data in the background and still falls through to the default
			// handling below.
			new Thread(new Runnable() {
				public void run() {
					reflushDB();
				}
			}).start();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载媒体库url
	 */
	final void loadMags() {
		// When the list is empty it is loaded from the database, and the setup message is posted
		// only if that produced entries, without the save flag because the data came from the
		// database.
		if (AppConfig.magazines == null || AppConfig.magazines.isEmpty()) {
			// Every database open/close here and in reflushDB is done under SyncLocks.DB_LOCK, so the
			// startup thread, the retry thread and the home-key thread never use the stores at
			// once.
			synchronized (SyncLocks.DB_LOCK) {
				//从sqlite加载数据
				ContentStore contentdb = new ContentStore(true);
				AppConfig.magazines = contentdb.getAll();
				contentdb.close();
			}
			if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
				Message message = handler.obtainMessage();
				message.what = MSG_setup_magazine_gv;
				message.sendToTarget();
			}
		} else {
			if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
				Message message = handler.obtainMessage();
				message.what = MSG_setup_magazine_gv;
				Bundle bundle = new Bundle();
				// A list already in memory may differ from the database, so this message asks the
				// handler to write it back.
				bundle.putBoolean("savaToDB", true);
				message.setData(bundle);
				message.sendToTarget();
			}
		}

		// 取数据库中的内容
		if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
			synchronized (SyncLocks.DB_LOCK) {
				CacheStore cache = new CacheStore(true);
				// The cached JSON for homeUrl is read into AppConfig.magazineJson, and only the
				// pages field is taken from it below.
				AppConfig.magazineJson = cache.get(AppConfig.homeUrl);
				cache.close();
			}
			if (!TextUtils.isEmpty(AppConfig.magazineJson)) {
				List<Magazine> _magazines = JsonManager.getMagInfo(AppConfig.magazineJson);
				if (_magazines != null) {
					// For each cached entry the first list entry with the same issue_id gets its
					// pages value; for cached ids [A, B] and list ids [B, C], only B is updated
					// and C keeps its pages.
					for (int i = 0; i < _magazines.size(); i++) {
						for (int j = 0; j < AppConfig.magazines.size(); j++) {
							if (_magazines.get(i).issue_id.equals(AppConfig.magazines.get(j).issue_id)) {
								Magazine magazine = AppConfig.magazines.get(j);
								magazine.pages = _magazines.get(i).pages;
								AppConfig.magazines.set(j, magazine);
								break;
							}
						}
					}
				}
			}
		}

		// Each callback only posts a message, so the loading dialog, the network prompt and the
		// setup step all run on the main thread.
		dbCommitFlag = AppUtils.reflushDataFromWeb(AppConfig.homeUrl, new AppUtils.CommonCallback() {
			public void onStartMethod() {
				Message message = handler.obtainMessage();
				message.obj = getString(R.string.reflush_mianview_text);
				message.what = MSG_show_loading;
				message.sendToTarget();
			}

			public void onNetworkErrorMethod() {
				Message message = handler.obtainMessage();
				message.what = MSG_show_checkNetWork;
				message.sendToTarget();
			}

			public void onReflushViewMethod() {
				Message message = handler.obtainMessage();
				message.what = MSG_setup_magazine_gv;
				message.sendToTarget();
			}

			public void onCompleteMethod() {
				Message message = handler.obtainMessage();
				message.what = MSG_hide_loading;
				message.sendToTarget();
			}
		});
	}

	/**
	 * 更新数据库
	 */
	final void reflushDB() {
		// When the web refresh returned false, the content store is emptied and the settings and
		// session helpers save under the lock; otherwise the in-memory magazines are written to
		// the database.
		if (!dbCommitFlag) {
			synchronized (SyncLocks.DB_LOCK) {
				// 更新数据库
				ContentStore reflush_cache = new ContentStore(false);
				reflush_cache.deleteAll();
				reflush_cache.close();
				SettingsDbHelper mSettingsHelper = new SettingsDbHelper();
				mSettingsHelper.save();
				mSettingsHelper.close();
				DbSession mDbHelper = new DbSession();
				mDbHelper.save();
				mDbHelper.close();
			}
		} else {
			// 更新杂志数据到数据库
			AppUtils.reflushMagazineDataToDB();
		}
	}

	/**
	 * 重新加载数据
	 */
	final void reflushData() {
		// The list is cleared on the worker thread once reflushDB has written it to the database.
		AppGlobals.cache.clear();
		new Thread(new Runnable() {
			public void run() {
				// Each put is committed on its own, so app_running is saved even if the second
				// commit does not run.
				AppConfig.editor.putBoolean("app_running", false);
				AppConfig.editor.commit();
				AppConfig.editor.putBoolean("notification_flag", true);
				AppConfig.editor.commit();
				reflushDB();
				// Nulling the list after reflushDB makes the next loadMags read the magazines from
				// the database again.
				AppConfig.magazines = null;
			}
		}).start();
	}
}
