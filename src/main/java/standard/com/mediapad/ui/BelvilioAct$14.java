/*
 * Runnable that refreshes the view pager adapter; viewPagerAdapter must already be set, since it
 * is not null-checked.
 */
package standard.com.mediapad.ui;

class BelvilioAct$14 implements Runnable {
    final BelvilioAct act;

    BelvilioAct$14(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void run() {
        this.act.viewPagerAdapter.refresh();
    }
}
