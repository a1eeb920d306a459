package standard.com.mediapad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.belvilio.mmutils.NetworkUtils;

import standard.com.mediapad.R;

/**
 * The network as a screen sees it: whether there is one (telling the screen's handler, message 1,
 * when there is none) and the dialog that offers the network settings.
 */
public class NetUtils {
	/** The message the screen's handler gets when there is no network. */
	public static final int MSG_NO_NETWORK = 1;

	private final Context context;
	private final Handler handler;

	public NetUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** Whether a network is connected; without one the handler (if any) gets MSG_NO_NETWORK. */
	public boolean checkNetWorkStatus() {
		boolean connected = NetworkUtils.isNetworkAvailable(context);
		// With no handler, the result is only returned.
		if (!connected && handler != null) {
			handler.sendEmptyMessage(MSG_NO_NETWORK);
		}
		return connected;
	}

	/** Asks whether to open the network settings; finishOnCancel closes the screen when the answer is no. */
	public void showCheckNetWorkDialog(String message, final boolean finishOnCancel) {
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.netstate)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system's wireless settings; the dialog stays for the user to
						// close.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (finishOnCancel) {
							((Activity) context).finish();
						}
					}
				}).show();
	}

	/** Whether a network is connected. */
	public static boolean checkWapActive2(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/** The kind of network connected: "networkInfo_mobile", "networkInfo_wifi" (any other kind) or "networkInfo_none". */
	public String CheckNetworkState() {
		android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "networkInfo_none";
		}
		// Any connected network that is not mobile (ethernet, for one) is reported as wifi.
		return info.getType() == android.net.ConnectivityManager.TYPE_MOBILE ? "networkInfo_mobile" : "networkInfo_wifi";
	}
}
