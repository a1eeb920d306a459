/*
 * Background service that runs NetworkCheckTask on a single-thread executor, but only while a
 * network is available. Handler message 0 drives the cycle, and onCreate posts the first one with
 * no delay. scheduleCheck runs a check and posts the next message 0 after checkInterval. A
 * ConnectivityReceiver is registered in onCreate and unregistered in onDestroy.
 */
package standard.com.mediapad.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.SyncLocks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CodeService extends Service{
	public static Intent startIntent;
	/**
	 * Static, so the one-minute debug value set in onCreate stays for any later instance; 5 * 60 *
	 * 1000 is 300000 ms.
	 */
	static long checkInterval = 5 * 60 * 1000;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private BroadcastReceiver networkReceiver;
	private Handler handler = new CheckHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		// 调试模式时，间隔为1分钟
		if (SyncLocks.DEBUG_MODE)
			checkInterval = 1 * 60 * 1000;
		// 注册网络广播接收事件
		networkReceiver = new ConnectivityReceiver(this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, localIntentFilter);
		// 立即触发第一次检查
		handler.sendEmptyMessageDelayed(0, 0);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	final void checkNetwork() {
		if (NetworkUtils.isNetworkAvailable(SyncLocks.getContext())) {
			// A terminated executor rejects new tasks, so a fresh one replaces it before
			// submitting.
			if (executor.isTerminated())
				executor = Executors.newSingleThreadExecutor();
			executor.execute(new NetworkCheckTask(this));
		}
	}
	
	/** 立即检查，并重新安排下一次检查 */
	public final void scheduleCheck(){
		// Dropping any pending message 0 first keeps a single scheduled check, so repeated calls
		// do not stack timers.
		handler.removeMessages(0);
		checkNetwork();
		handler.sendEmptyMessageDelayed(0, checkInterval);
	}
	
}
