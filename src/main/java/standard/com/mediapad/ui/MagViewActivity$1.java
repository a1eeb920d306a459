package standard.com.mediapad.ui;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class MagViewActivity$1 implements RejectedExecutionHandler {

	final MagViewActivity activity;

	MagViewActivity$1(MagViewActivity activity) {
		this.activity = activity;
	}

	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadpoolexecutor) {
		// retry the rejected task later unless the pool has been shut down
		activity.handler.postDelayed(new MagViewActivity$1$1(this, threadpoolexecutor, runnable), 500L);
	}
}
