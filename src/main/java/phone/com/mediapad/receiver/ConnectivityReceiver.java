/*
 * Watches system connectivity-change broadcasts for an activity and tells a NetworkListener when
 * the active network is connected. The first broadcast after each register() is dropped; later
 * ones look up the active network, log its state and call the listener only when that network is
 * connected.
 */
package phone.com.mediapad.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvilio.mmutils.Logger;

/**
 * 系统的网络广播监听
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private Activity activity;
	//网络环境监测
	private NetworkListener listener;
	
	public ConnectivityReceiver(Activity activity) {
		this.activity = activity;
	}
	
	public final void register() {
		// Resetting the flag here means every re-registration again skips its first broadcast, not
		// just the first one ever.
		ignoreFirst = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		activity.registerReceiver(this, filter);
	}
	
	public final void setListener(NetworkListener listener) {
		this.listener = listener;
	}
	
	public final void unregister() {
		activity.unregisterReceiver(this);	
	}
	
	//为于注册广播后新收到广播时直接进行反馈执行的ignore
	boolean ignoreFirst = true;
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		//注册广播后收到首次
		if (ignoreFirst) {
			ignoreFirst = false;
			return;
		}
				
        //获取系统的连接服务  
        ConnectivityManager connectivityManager = (ConnectivityManager)context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        //获取网络的连接情况  
        if (connectivityManager != null) {
	        NetworkInfo netWorkInfo = connectivityManager  
	                .getActiveNetworkInfo();  
	        // A null active network is logged as unavailable, while a network that exists but is
	        // not connected falls through with no log and no callback.
	        if (netWorkInfo != null) {
	            if (netWorkInfo.isConnected()) {
	            	// 已经连网
	            	Logger.info("Network connected");
	            	// A listener can be set at any time and is used by later broadcasts; with none
	            	// set, a connection is only logged.
	            	if (listener != null) {
	            		listener.onNetworkConnected();
	            	}
	            }
	        }
	        else {
	        	// 网络异常
	        	Logger.warn("Network unavailable");
	        }
        }
    }	
}
