/*
 * Runnable that resubmits a task the pool rejected earlier. BelvilioAct$1 creates it and posts it
 * with a delay. When run, it hands the task back to the same executor, unless that executor has
 * been shut down in the meantime.
 */
package standard.com.mediapad.ui;

import java.util.concurrent.ThreadPoolExecutor;

class BelvilioAct$1$1 implements Runnable {
    final BelvilioAct$1 rejectHandler;
    private final ThreadPoolExecutor executor;
    private final Runnable runnable;

    BelvilioAct$1$1(BelvilioAct$1 rejectHandler, ThreadPoolExecutor threadPoolExecutor, Runnable runnable) {
        this.rejectHandler = rejectHandler;
        this.executor = threadPoolExecutor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // the executor may have been shut down while the retry was pending
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }
}
