/*
 * Runnable wrapper that calls reflushDB on the owning activity when run.
 */
package standard.com.mediapad.ui;

class BelvilioAct$19 implements Runnable {
    final BelvilioAct act;

    BelvilioAct$19(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void run() {
        this.act.reflushDB();
    }
}
