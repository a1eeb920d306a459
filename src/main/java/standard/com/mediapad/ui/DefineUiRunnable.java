/*
 * Posted to the splash activity's handler; runs its defineUI on the handler's thread.
 */
package standard.com.mediapad.ui;

class DefineUiRunnable implements Runnable {

    DefineUiThread thread;
    DefineUiRunnable(DefineUiThread t) {
        this.thread =t;
    }
    @Override
    public void run() {
        thread.activity.defineUI();
    }
    
}
