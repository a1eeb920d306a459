/*
 * Runnable that redraws the grid adapter; adapter must already be set, since it is not
 * null-checked.
 */
package standard.com.mediapad.ui;

class BelvilioAct$13 implements Runnable {
    final BelvilioAct act;

    BelvilioAct$13(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void run() {
        this.act.adapter.notifyDataSetChanged();
    }
}
