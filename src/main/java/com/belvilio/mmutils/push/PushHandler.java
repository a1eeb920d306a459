package com.belvilio.mmutils.push;

import android.os.Handler;
import android.os.Message;

/** The push service's timer: each message polls the server and sets the next one. */
class PushHandler extends Handler {
	private final PushService service;

	PushHandler(PushService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message starts one poll, whatever its what or arguments.
		service.startPolling();
	}
}
