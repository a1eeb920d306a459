/*
 * UI-thread follow-up that BelvilioAct$17 posts after refreshing purchase data. It redraws
 * whichever adapters exist and shows a success message only when showTip was requested.
 */
package standard.com.mediapad.ui;

class BelvilioAct$17$1 implements Runnable {
    final BelvilioAct$17 refreshTask;
    private final boolean showTip;

    BelvilioAct$17$1(BelvilioAct$17 refreshTask, boolean z) {
        this.refreshTask = refreshTask;
        this.showTip = z;
    }

    @Override
    public void run() {
        if (this.refreshTask.act.adapter != null) {
            this.refreshTask.act.adapter.notifyDataSetChanged();
        }
        if (this.refreshTask.act.viewPagerAdapter != null) {
            this.refreshTask.act.viewPagerAdapter.refresh();
        }
        // Redrawing happens whether or not the tip is shown, so silent refreshes still update both
        // lists.
        if (!this.showTip) return;
        this.refreshTask.act.showMsg("\u5237\u65b0\u8ba2\u9605\u4fe1\u606f\u6210\u529f", true);
    }
}
