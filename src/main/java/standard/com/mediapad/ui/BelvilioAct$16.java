/*
 * Runnable that redraws the grid adapter and then the view pager adapter, skipping either one that
 * has not been created yet.
 */
package standard.com.mediapad.ui;

class BelvilioAct$16 implements Runnable {
    final BelvilioAct act;

    BelvilioAct$16(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void run() {
        if (this.act.adapter != null) {
            this.act.adapter.notifyDataSetChanged();
        }
        if (this.act.viewPagerAdapter != null) {
            this.act.viewPagerAdapter.refresh();
        }
    }
}
