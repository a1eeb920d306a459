package phone.com.mediapad.act;

import android.support.v4.view.ViewPager;

/** WeiboDetailAct's pager: the index text follows the picture shown ("2/4"). */
class PicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final WeiboDetailAct act;

	PicPageChangeListener(WeiboDetailAct act) {
		this.act = act;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions count from 0, so the first of four shows "1/4".
		act.picsIndexText.setText((position + 1) + "/" + act.picUrls.size());
	}
}
