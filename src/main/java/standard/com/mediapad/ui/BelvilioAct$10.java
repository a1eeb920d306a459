/*
 * Runnable wrapper that calls updateAD on the owning activity when run.
 */
package standard.com.mediapad.ui;

class BelvilioAct$10 implements Runnable {
    final BelvilioAct act;

    BelvilioAct$10(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void run() {
        this.act.updateAD();
    }
}
