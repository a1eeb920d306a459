/*
 * Rejection policy for a ThreadPoolExecutor. It does not drop the task or throw. Instead it wraps
 * the rejected task and its pool in a BelvilioAct$1$1 and posts that on the activity's handler for
 * a 500 ms delay.
 */
package standard.com.mediapad.ui;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class BelvilioAct$1 implements RejectedExecutionHandler {
    final BelvilioAct act;

    BelvilioAct$1(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        // retry the rejected task after half a second
        this.act.handler.postDelayed(new BelvilioAct$1$1(this, threadPoolExecutor, runnable), 500);
    }
}
