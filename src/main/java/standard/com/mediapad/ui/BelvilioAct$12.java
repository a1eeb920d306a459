/*
 * Cache-clean listener for the activity. cleanCache works on the UI side first: it frees both
 * adapters' image caches, redraws them, and empties and hides the ad layout. It then hands file
 * and preference cleanup to a new thread running BelvilioAct$12$1. reflushData only redraws
 * whichever adapters exist.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.helper.CacheCleanListener;

class BelvilioAct$12 implements CacheCleanListener {
    final BelvilioAct act;

    BelvilioAct$12(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void cleanCache() {
        if (this.act.adapter != null) {
            this.act.adapter.imageCache.free();
            this.act.adapter.notifyDataSetChanged();
        }
        if (this.act.viewPagerAdapter != null) {
            this.act.viewPagerAdapter.imageCache.free();
            this.act.viewPagerAdapter.refresh();
        }
        this.act.adAL.removeAllViews();
        this.act.adAL.setAdVisible(false);
        new Thread(new BelvilioAct$12$1(this)).start();
    }

    @Override
    public void reflushData() {
        if (this.act.adapter != null) {
            this.act.adapter.notifyDataSetChanged();
        }
        if (this.act.viewPagerAdapter != null) {
            this.act.viewPagerAdapter.refresh();
        }
    }
}
