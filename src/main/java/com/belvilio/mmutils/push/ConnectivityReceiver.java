package com.belvilio.mmutils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilio.mmutils.NetworkUtils;

/** Polls again (and restarts the timer) when the network comes back. */
class ConnectivityReceiver extends BroadcastReceiver {
	private final PushService service;

	ConnectivityReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast that arrives while no network is connected is ignored; polling resumes only
		// once one is connected.
		if (NetworkUtils.isNetworkAvailable(context)) {
			service.startPolling();
		}
	}
}
