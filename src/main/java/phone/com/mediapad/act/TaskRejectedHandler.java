package phone.com.mediapad.act;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** A task the busy pool turns away is offered again 500 ms later, unless the pool has shut down. */
class TaskRejectedHandler implements RejectedExecutionHandler {
	final MediaKitAct act;

	TaskRejectedHandler(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void rejectedExecution(final Runnable task, final ThreadPoolExecutor executor) {
		// The retry goes through the main-thread handler, so the rejecting thread is not blocked.
		act.uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A retry rejected again comes back here for another 500 ms wait.
				if (!executor.isShutdown()) {
					executor.execute(task);
				}
			}
		}, 500L);
	}
}
