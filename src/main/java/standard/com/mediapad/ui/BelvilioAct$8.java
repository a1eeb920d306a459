/*
 * Category-change listener. When the grid adapter exists, it sets the new category type,
 * invalidates the grid so it rebuilds, and sets up the pager adapter for the same category. Before
 * the adapter exists, the change is ignored.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.helper.CategoryChangeListener;

class BelvilioAct$8 implements CategoryChangeListener {
    final BelvilioAct act;

    BelvilioAct$8(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void updateCurrentCategoryType(String type_category) {
        if (this.act.adapter != null) {
            this.act.adapter.setCategoryType(type_category);
            this.act.adapter.notifyDataSetInvalidated();
            this.act.setupViewPagerAdapter(type_category);
        }
    }
}
