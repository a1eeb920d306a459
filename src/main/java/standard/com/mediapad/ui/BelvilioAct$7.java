/*
 * Cancel listener that refreshes the view pager adapter and then the grid adapter, each only if it
 * has been created.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.helper.CancelListener;

class BelvilioAct$7 implements CancelListener {
    final BelvilioAct act;

    BelvilioAct$7(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void cancel() {
        if (this.act.viewPagerAdapter != null) {
            this.act.viewPagerAdapter.refresh();
        }
        if (this.act.adapter != null) {
            this.act.adapter.notifyDataSetChanged();
        }
    }
}
