/*
 * Shows a pushed message in a dialog-style screen and, for an update push, can load the matching
 * magazine issue into the download queue. onCreate reads the intent extras and shows or hides the
 * update section. Pressing OK with the checkbox ticked runs reflush on a worker thread. reflush
 * posts MSG_backgroud_download to handler, which finds the issue whose url equals json_url, may
 * ask for confirmation on a mobile network, and calls startDownload. startDownload works on
 * further threads and posts MSG_start_download_notification, which may post a status-bar
 * notification before the screen finishes. The index field and AppConfig.magazines are shared
 * between the main thread and these workers.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;
import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.PurchaseType;
import standard.com.mediapad.config.BroadcastActions;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadManager;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.download.DownloadQueue;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.CheckUtils;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.utils.NetUtils;
import standard.com.mediapad.utils.PurchaseUtils;

//消息推送确认界面
//1 在创建界面的时候需要判断消息框的内容,如果推送通知框为文字，那么隐藏升级checkbox
//如果推送通知为升级，则更新数据,判断当前是否正在下载.

public class PushAct extends Activity {

	TextView ok_text;
	ProgressBar loadingProgressBar;
	String notificationMsgType = "";// 1为纯文字 2为升级
	String notificationUri = "";
	private String notificationMessage = "";
	private static final int MSG_show_checkNetWork = 1;
	private static final int MSG_start_download = 2;
	private static final int MSG_backgroud_download = 3;
	private static final int MSG_start_download_notification = 4;// 下载通知栏显示
	public static final String PUSH_TYPE_TEXT = "1";
	public static final String PUSH_TYPE_UPDATE = "2";
	private TextView push_update_text;
	NetUtils netUtils;
	/**
	 * Position in AppConfig.magazines of the pushed issue, or -1 if none matches. It is set by the
	 * MSG_backgroud_download case and then read by the dialog button and the download threads.
	 */
	int index = 0;
	/**
	 * Set true when a queued task's id equals the issue's udid. No line here resets it to false,
	 * and startDownload's parameter of the same name shadows it.
	 */
	boolean isDownloading = false;
	boolean appRunning;//运行中标识
	View updateParent;//升级框根布局
	CheckBox update_checkbox;//升级选择框
	private TextView push_text;
	private View okView;
	DownloadManager2 downloadManager;
	DownloadManager downloadMain;
	DownloadQueue mDownloadManager;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the progress bar is showing, every touch is consumed, so OK cannot be pressed
		// again during the background work.
		if (loadingProgressBar != null && loadingProgressBar.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires when requesting window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_detail);

		ok_text = (TextView) findViewById(R.id.ok_text);
		loadingProgressBar = (ProgressBar) findViewById(R.id.load);
		netUtils = new NetUtils(PushAct.this, handler);
		// downloadManager and mDownloadManager are both filled from
		// AppConfig.getDownloadManager(). The first is used to look up and remove tasks, the
		// second to enqueue and start downloads.
		downloadManager = AppConfig.getDownloadManager();
		downloadMain = new DownloadManager();
		mDownloadManager = AppConfig.getDownloadManager();
		// Defaults to false when the preference is missing. The value chooses the prompt text here
		// and whether a notification is posted later.
		appRunning = AppConfig.preferences.getBoolean("app_running", false);
		push_update_text = (TextView) findViewById(R.id.push_update_text);
		String push_update_text_text;
		if(!appRunning){
			//应用未运行
			push_update_text_text = getString(R.string.push_download_text);
			push_update_text.setText(push_update_text_text);
		}else{
			//应用运行中
			push_update_text_text = getString(R.string.push_update_text);
			push_update_text.setText(push_update_text_text);
		}
		
		push_text = (TextView) findViewById(R.id.push_text);
		update_checkbox = (CheckBox) findViewById(R.id.update_checkbox);
		updateParent = findViewById(R.id.update_rl);
		okView = findViewById(R.id.p_clear_confirm);

		Intent notificationIntent = getIntent();
		notificationIntent.getStringExtra("");
		// getStringExtra returns null for a missing extra, and a null type is not "1", so it shows
		// the update section.
		notificationMsgType = notificationIntent.getStringExtra("action_type");
		notificationMessage = notificationIntent.getStringExtra("message");
		notificationIntent.getStringExtra("issueID");
		notificationIntent.getStringExtra("title");
		notificationUri = notificationIntent.getStringExtra("json_url");
		if (PUSH_TYPE_TEXT.equals(notificationMsgType)) {
			//只显示推送消息
			updateParent.setVisibility(View.GONE);
		} else {
			//要升级,显示消息和升级提示
			updateParent.setVisibility(View.VISIBLE);
		}
		// String.valueOf turns a missing message into the text "null".
		push_text.setText(new StringBuilder(String.valueOf(notificationMessage)).toString());
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download path needs the type to be exactly "2" after trimming, so " 2"
				// qualifies. A type such as "3" shows the checkbox, but pressing OK just closes
				// the screen.
				if (notificationMsgType != null && notificationMsgType.trim().equals(PUSH_TYPE_UPDATE)
						&& updateParent.getVisibility() == View.VISIBLE) {
					if (update_checkbox.isChecked()) {
						ok_text.setText(getString(R.string.push_loading_text));
						loadingProgressBar.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {
							@Override
							public void run() {
								reflush();
							}
						}).start();
					}else{
						PushAct.this.finish();
					}

				}else{
					//除updateParent为Visible/checkbox被选中外,其余情况下,点击弹出框均为关闭弹出框
					PushAct.this.finish();
				}
			}
		});
	}


	//升级应用的云数据
	void reflush() {
		// Reloads the magazine list under DB_LOCK so it does not interleave with other code
		// holding that lock.
		synchronized (SyncLocks.DB_LOCK) {
			ContentStore store = new ContentStore(true);
			AppConfig.magazines = store.loadMagazines();
			store.close();
		}

		// Only the network-error callback does anything, posting a message that shows a toast. The
		// other callbacks are empty.
		AppUtils.reflushDataFromWeb(AppConfig.magazineUrl, new AppUtils.CommonCallback() {

			@Override
			public void onStartMethod() {

			}

			@Override
			public void onReflushViewMethod() {

			}

			@Override
			public void onNetworkErrorMethod() {
				Message msg = handler.obtainMessage();
				msg.what = MSG_show_checkNetWork;
				msg.sendToTarget();
			}

			@Override
			public void onCompleteMethod() {

			}
		});
		// Posted once reflushDataFromWeb returns, whatever its callbacks reported, so the main
		// thread continues with whatever AppConfig.magazines holds at that point.
		Message msg = handler.obtainMessage();
		msg.what = MSG_backgroud_download;
		msg.sendToTarget();
		return;
	}

	
	boolean story_cover_action_bt_download_flag = false;
	
	/**
	 * Built while the activity is constructed, so it runs on the main thread's looper and worker
	 * threads can safely reach the UI through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_show_checkNetWork:
				Toast.makeText(PushAct.this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
				break;
			case MSG_start_download:
				Toast.makeText(PushAct.this, "开始请求后台更新...", Toast.LENGTH_LONG).show();
				break;
			case MSG_backgroud_download:
				story_cover_action_bt_download_flag = false;
				// Takes the first magazine whose url equals json_url. For urls [a, b, c] and
				// json_url b, index becomes 1.
				index = -1;
				if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
					// 设置index
					for (int i = 0; i < AppConfig.magazines.size(); i++) {
						if (AppConfig.magazines.get(i).url.equals(notificationUri)) {
							index = i;
							break;
						}
					}
					// && binds tighter than ||, so the screen closes when no issue matched, or
					// when the matched issue has a hideFlag equal to "0".
					if (index < 0 || AppConfig.magazines.get(index).hideFlag != null
							&& AppConfig.magazines.get(index).hideFlag.equals("0")) {
						PushAct.this.finish();
						return;//没有该杂志或hideFlag为"0"时不处理该杂志
					}
					// If CheckUtils.magAdapterViewRight rejects the index, this case ends without
					// starting anything and without finishing.
					if (CheckUtils.magAdapterViewRight(AppConfig.magazines, index)) {
						List<DownloadTask> list = downloadManager.getTasks();
						// 判断该期刊是否已经在下载队列中
						if (list != null && !list.isEmpty()) {
							for (int i = 0; i < list.size(); i++) {
								DownloadTask ds = list.get(i);
								if (ds.id.equals(AppConfig.magazines.get(index).udid)) {
									isDownloading = true;
									break;
								}
							}
						}
						// 判断网络是否为移动网络
						if (netUtils.CheckNetworkState().equals("networkInfo_mobile")) {
							// 弹出对话框提示开始下载
							AlertDialog.Builder builder = new AlertDialog.Builder(PushAct.this);
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setTitle(R.string.netstate);
							builder.setMessage(getString(R.string.setnetwork_mobile_reflush));
							builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									story_cover_action_bt_download_flag = true;
									startDownload(AppConfig.magazines.get(index), isDownloading);
								}
							});

							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									PushAct.this.finish();
								}
							});
							builder.create();
							builder.show();
						} else {
							story_cover_action_bt_download_flag = true;
						}
						if (story_cover_action_bt_download_flag) {
							startDownload(AppConfig.magazines.get(index), isDownloading);
						}
					}
				} else {
					PushAct.this.finish();
				}
				break;
			case MSG_start_download_notification:
				// The notification, which opens LogoActivity when tapped, is posted only when the
				// app was not marked running and the queue is not empty. It first cancels any
				// notification with the same id. The screen finishes either way.
				if (!appRunning) {
					List<DownloadTask> list = AppConfig.getDownloadManager().getTasks();
					if (list != null && !list.isEmpty()) {
						NotificationUI nui = new NotificationUI(PushAct.this);
						nui.notificationManager.cancel(R.string.app_name);
						nui.notificationMethod(list, LogoActivity.class);
						AppConfig.editor.putBoolean("notification_flag", true);
						AppConfig.editor.commit();
					}
				}
				PushAct.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	

	Magazine mag = null;

	void startDownload(Magazine productType, boolean isDownloading) {
		// 处理收费期刊
		if (AppVersion.getPurchaseType() == PurchaseType.Purchase_Type_Buy) {
			if ("7".equals(productType.purchase_type) || "3".equals(productType.purchase_type)) {
				boolean purTest = PurchaseUtils.handlerBuy(productType, null);
				if (!purTest) {
					Toast toast = Toast.makeText(PushAct.this, "请先购买该期杂志,方可下载阅读", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
			}
		}
		// 处理收费期刊 end
		switch (productType.downloadStatus) {
		case 0:
			if (!isDownloading) {
				MyLog.w("mag has no start,start download now...");
				// 后台下载
				new Thread(new Runnable() {

					@Override
					public void run() {

						// Set to 2 before the request. If no contents are obtained, it is restored
						// below through AppUtils.reInitMagDownloadStatus.
						AppConfig.magazines.get(index).downloadStatus = 2;
						// 获取json内容,并进行缓存
						String json = HttpUtil.doPost(AppConfig.magazines.get(index).url, new HashMap<String, String>());

						boolean result = false;
						if (json != null && !"".equals(json)) {
							List<Content> contents = JsonManager.getContentInfo(json,
								AppConfig.magazines.get(index).udid);
							if (contents != null && !contents.isEmpty()) {
								AppConfig.magazines.get(index).downloadStatus = 2;
								AppConfig.magazines.set(index, AppConfig.magazines.get(index));
								// The magazine row and every content row are written under
								// DB_LOCK. Each content is tagged with the magazine's udid before
								// insert, then the batch is committed and the store is closed.
								synchronized (SyncLocks.DB_LOCK) {
									ContentStore store = new ContentStore(false);
									store.saveMagazine(AppConfig.magazines.get(index));
									store.close();
									BookDao book = new BookDao(false);
									book.open();
									for (Content content : contents) {
										content.setMagId(AppConfig.magazines.get(index).udid);
										book.insert(content);
									}
									book.commit();
									book.close();
								}
								mDownloadManager.enqueue(AppConfig.magazines.get(index), contents, index, contents.size());
								result = true;
								try {
									// After this 5-second wait, any task with the issue's udid is
									// removed from downloadManager, and then the notification
									// message is posted.
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								DownloadTask task = downloadManager.getTask(AppConfig.magazines.get(index).udid);
								if (task != null) {
									downloadManager.removeTask(task);
								}
								Message msg = handler.obtainMessage();
								msg.what = MSG_start_download_notification;
								msg.sendToTarget();
							}
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// result stays false when the response is null or empty or yields no
						// contents. The screen then finishes, and the broadcast below is still
						// sent.
						if (result == false) {// 未取到数据,恢复下载状态
							// 修改内存中正在下载的状态
							AppConfig.magazines.get(index).downloadStatus = AppUtils
								.reInitMagDownloadStatus(AppConfig.magazines.get(index));
							PushAct.this.finish();
						}
						// The downloadAction broadcast goes out after every attempt in this
						// branch, whether or not it succeeded.
						Intent intent = new Intent();
						intent.setAction(BroadcastActions.downloadAction);
						PushAct.this.sendBroadcast(intent);
					}
				}).start();
			} else {
				this.finish();
			}
			break;
		case 3:
			if (!isDownloading) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Started with the shared queue and the same index, then followed by the
						// same 5-second wait, task removal and notification message as the status
						// 0 branch.
						downloadMain.start(AppConfig.magazines.get(index), mDownloadManager, index);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						DownloadTask task = downloadManager.getTask(AppConfig.magazines.get(index).udid);
						if (task != null) {
							downloadManager.removeTask(task);
						}
						Message msg = handler.obtainMessage();
						msg.what = MSG_start_download_notification;
						msg.sendToTarget();
						Intent intent = new Intent();
						intent.setAction(BroadcastActions.downloadAction);
						PushAct.this.sendBroadcast(intent);
					}
				}).start();
			} else {
				this.finish();
			}
			break;
		default:
			this.finish();
			break;
		}
	}
}
