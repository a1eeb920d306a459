package standard.com.mediapad.ui;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Rejection policy: the task is retried on handler_for_callback after 500 ms. The retry may be
 * rejected again, which loops until it is accepted.
 */
class MediaKitActivity$2 implements RejectedExecutionHandler {
	final MediaKitActivity activity ;

	MediaKitActivity$2(MediaKitActivity mediaKitActivity) {
		this.activity = mediaKitActivity;
	}

	// a rejected task is offered to the executor again after a short delay
	@Override
	public void rejectedExecution(Runnable task,
                                  ThreadPoolExecutor threadPoolExecutor) {
		this.activity.handler_for_callback.postDelayed(new MediaKitActivity$2$1(this,threadPoolExecutor, task), 500L);
	}
}
