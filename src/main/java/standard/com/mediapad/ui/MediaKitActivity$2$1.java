/*
 * Delayed retry of a rejected task: it is resubmitted to the executor unless the executor has been
 * shut down, in which case it is dropped. Another rejection goes to the executor's rejection
 * handler again.
 */
package standard.com.mediapad.ui;

import java.util.concurrent.ThreadPoolExecutor;

class MediaKitActivity$2$1 implements Runnable {
	final MediaKitActivity$2 outer ;
	private final Runnable runnable;
	private final ThreadPoolExecutor executor;


	MediaKitActivity$2$1(MediaKitActivity$2 parent, ThreadPoolExecutor threadPoolExecutor, Runnable task) {
		this.outer = parent;
		this.executor = threadPoolExecutor;
		this.runnable = task;
	}

	@Override
	public void run() {
		if (!this.executor.isShutdown()) {
			this.executor.execute(this.runnable);
			return;
		}
	}
}
