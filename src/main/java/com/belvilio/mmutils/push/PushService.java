/*
 * Background service that combines timed polling with broadcast receivers for push messages.
 * onCreate registers a connectivity receiver and a notification receiver, then posts message 0 to
 * the handler with no delay. startPolling clears any pending message 0, submits a PushTask to a
 * single-thread executor when the network is up, and posts message 0 again after
 * refreshIntervalMs. The on/off switch is stored in SettingsStore under Is_Push_Open, and both
 * accessors open and close the store inside SyncLocks.DB_LOCK. updateFinalPush fetches the latest
 * count, sets the launcher badge and, for one launcher package, also posts a notification.
 */
package com.belvilio.mmutils.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.belvilio.mmutils.BadgeUtils;
import com.belvilio.mmutils.UrlUtils;
import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.store.SettingsStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** 
 * 描述：普通轮询和接受广播结合的模式
 */
public class  PushService extends Service{
	//轮询间隔时间
	static long refreshIntervalMs=5*60*1000;
	
	/**
	 * A single worker runs PushTasks one at a time; submitPushTask swaps in a new executor if this
	 * one has terminated.
	 */
	private ExecutorService executor =  Executors.newSingleThreadExecutor();
	@SuppressLint("HandlerLeak") 
	private Handler handler = new PushHandler( this );
	/**
	 * 接受推送信息
	 */
	private BroadcastReceiver notificationReceiver;
	private BroadcastReceiver connectivityReceiver;
	
	/**
	 * Writes YES or NO; opening, writing and closing all happen under DB_LOCK so they never
	 * overlap other locked store access.
	 */
	public static void setPushOpen(boolean isPushOpen) {
	    String value = isPushOpen ? "YES" : "NO";
	    SettingsStore sp;
	    synchronized(SyncLocks.DB_LOCK){
	    	sp = new SettingsStore(SyncLocks.getContext(),false);
	    	sp.put("Is_Push_Open", value);
	    	sp.close();
	    }
	}

	/**
	 * 获取最新推送数量，更新角标，并在需要时显示通知
	 */
	static void updateFinalPush(PushService service) {
		// Stays 0 unless the response has a non-null num, and with 0 nothing is badged or shown.
		int num = 0;
		if (BadgeUtils.isSupported()) {
			int badgeId = SyncLocks.preferences.getInt("badge_id", 0);
			// The saved badge_id is sent as fid; a null or malformed response makes the JSONObject
			// constructor throw, which the catch below handles.
			String result = UrlUtils.get(ButtonStyle.PUSH_URL + "&sku=" + SyncLocks.sku + "&action=final_push&fid=" + badgeId);
			try {
				JSONObject json = new JSONObject(result);
				// A null fid falls back to 0; for example {"num":3} badges with fid 0 and count 3.
				int fid = json.isNull("fid") ? 0 : json.getInt("fid");
				if (!json.isNull("num")) {
					num = json.getInt("num");
				}
				if (num > 0) {
					BadgeUtils.setBadge(service, fid, num);
					// A system notification is added only when BadgeUtils reports this one
					// launcher package; otherwise the badge alone is set.
					if ("com.ringer.ui".equals(BadgeUtils.getPackageName(service))) {
						Notification notification = new Notification();
						notification.flags |= Notification.FLAG_SHOW_LIGHTS;
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.defaults = Notification.DEFAULT_ALL;
						notification.icon = android.R.drawable.ic_dialog_info;
						notification.when = System.currentTimeMillis();
						Intent intent;
						try {
							// Opens the launcher activity class named by BadgeUtils; if it can't
							// be loaded, the badge stays set but no notification is posted.
							intent = new Intent(service, Class.forName(BadgeUtils.getLauncherClassName(service)));
						} catch (ClassNotFoundException e) {
							Logger.logError(e.getLocalizedMessage(), e);
							return;
						}
						// FLAG_ONE_SHOT lets the PendingIntent fire once, and the fixed id 5640
						// makes each call replace the earlier notification instead of stacking a
						// new one.
						notification.setLatestEventInfo(service, "工业资源",
								"康拓最新杂志全面上线，先睹为快！Click the magazine library to enjoy the latest editions of Contoso magazines!",
								PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_ONE_SHOT));
						((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(5640, notification);
					}
				}
			} catch (Exception e) {
				// Any parse or badge failure is only printed, so a malformed response simply skips
				// the update.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Defaults to on: an empty or missing value returns true; otherwise only YES, in any letter
	 * case, counts as on.
	 */
	public static boolean isPushOpen() {
	    String v ;
	    SettingsStore sp;
	    synchronized(SyncLocks.DB_LOCK){
	    	sp = new SettingsStore(SyncLocks.getContext(),true);
	    	v = sp.get("Is_Push_Open");
	    	sp.close();
	    }
	    if(TextUtils.isEmpty(v)){
	    	return true;
	    }
	    return v.equalsIgnoreCase("YES");
	}
	  
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	
	@Override
	public void onCreate() {
		// 调试模式下缩短轮询间隔
		if( SyncLocks.DEBUG_MODE ){
			// The field is static, so the one-minute interval stays in effect for later instances
			// in the same process.
			refreshIntervalMs = 60*1000;
		}
		connectivityReceiver = new ConnectivityReceiver(this);
		notificationReceiver = new NotificationReceiver();
		//网络变化监听
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Every receiver registered here must be unregistered in onDestroy.
		registerReceiver(connectivityReceiver, intentFilter);  
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(ButtonStyle.ACTION_NOTIFICATION);
        filter.addAction(ButtonStyle.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(ButtonStyle.ACTION_NOTIFICATION_CLEARED);
        registerReceiver(notificationReceiver, filter);
        //start polling task
        handler.sendEmptyMessageDelayed(0, 0);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Mirrors the registrations in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(notificationReceiver);
		super.onDestroy();
	}
	
	final void submitPushTask() {
		// When offline nothing is submitted, and startPolling still schedules the next message.
		if(NetworkUtils.isNetworkAvailable(SyncLocks.getContext())){//判断网络环境
    		// isTerminated is true only after shutdown has finished, and execute on a shut-down
    		// executor is rejected, so a fresh executor is created.
    		if(executor.isTerminated()){
    			executor = Executors.newSingleThreadExecutor();
    		}
    		executor.execute(new PushTask(PushService.this));
    	}
	}
	
	public final void startPolling(){
		// Removing the pending message 0 first keeps a single scheduled poll, so repeated calls
		// reset the timer rather than stack polls; with the default 300000 ms, each call pushes
		// the next tick five minutes out.
		handler.removeMessages(0);
		submitPushTask();
		handler.sendEmptyMessageDelayed(0,refreshIntervalMs);
	}
}
