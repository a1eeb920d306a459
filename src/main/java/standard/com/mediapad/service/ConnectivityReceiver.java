/*
 * Handles connectivity broadcasts for CodeService: it logs the active network's type and state
 * and, when that network is connected, starts a ConnectivityTask on a new thread. With no active
 * network it only logs.
 */
package standard.com.mediapad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvilio.mmutils.Logger;

/**
 * 网络状态检测BROADCAST接收器
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	/**
	 * The owning service, set once by the constructor.
	 */
	CodeService service;

	public ConnectivityReceiver(CodeService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		Logger.info("ConnectivityReceiver.onReceive()...");
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
		if (localNetworkInfo != null) {
			Logger.info("Network Type  = " + localNetworkInfo.getTypeName());
			Logger.info("Network State = " + localNetworkInfo.getState());

			if (localNetworkInfo.isConnected()) {
				Logger.info("Network connected");
				// onReceive runs on the main thread, so the task gets its own thread.
				new Thread(new ConnectivityTask(this)).start();
			}
		} else
			Logger.info("Network unavailable");
	}
}
