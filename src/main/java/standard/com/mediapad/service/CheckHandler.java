package standard.com.mediapad.service;

import android.os.Handler;
import android.os.Message;

/** The code service's timer: each message checks the codes and sets the next one. */
class CheckHandler extends Handler {
	/**
	 * Each message runs a check, and scheduleCheck sets the next message.
	 */
	private final CodeService service;

	CheckHandler(CodeService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.scheduleCheck();
	}
}
