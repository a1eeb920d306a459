/*
 * Runnable that the rejection handler posts 500 ms after a rejection; it hands the rejected task
 * back to the same pool.
 */
package standard.com.mediapad.ui;

import java.util.concurrent.ThreadPoolExecutor;

class MagViewActivity$1$1 implements Runnable {

	final MagViewActivity$1 outer;
	private final ThreadPoolExecutor executor;
	private final Runnable runnable;

	MagViewActivity$1$1(MagViewActivity$1 outer,ThreadPoolExecutor threadpoolexecutor, Runnable runnable1) {
		this.outer = outer;
		executor = threadpoolexecutor;
		runnable = runnable1;
	}

	public void run() {
		// A shut-down pool drops the task instead.
		if (!executor.isShutdown())
			executor.execute(runnable);
		return;
	}
}
