/*
 * Runnable that holds a message and a willBeHide flag and, when run, passes both with the
 * activity's handler to waitingDialog.showMessage.
 */
package standard.com.mediapad.ui;

class BelvilioAct$9 implements Runnable {
    final BelvilioAct act;
    private final String msg;
    private final boolean willBeHide;

    BelvilioAct$9(BelvilioAct belvilioAct, String string, boolean bl) {
        this.act = belvilioAct;
        this.msg = string;
        this.willBeHide = bl;
    }

    @Override
    public void run() {
        this.act.waitingDialog.showMessage(this.act.handler, this.msg, this.willBeHide);
    }
}
