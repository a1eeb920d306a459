package phone.com.mediapad.act;

import android.support.v4.view.ViewPager;

/** WeiboTouchAct's pager: the index text follows the picture shown ("3/5"). */
class TouchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final WeiboTouchAct act;

	TouchPageChangeListener(WeiboTouchAct act) {
		this.act = act;
	}

	@Override
	public void onPageSelected(int position) {
		// The position counts from 0, so the third of five pictures shows "3/5".
		act.indexText.setText((position + 1) + "/" + act.picList.size());
	}
}
