package phone.com.mediapad.act;

import android.widget.AbsListView;

import phone.com.mediapad.config.Dimens;

/** Once the minute list has its size: header and footer as high as half the list less half a row, so the first and last minutes can reach the centre. */
class TimeListPostRunnable implements Runnable {
	private final TimeChoosingAct act;

	TimeListPostRunnable(TimeChoosingAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// Example: a 400 px list with 40 px rows gives 180 px, so the row spans 180-220 around the
		// centre at 200. A list lower than a row gives 0.
		int height = Math.max(0, (act.timeList.getHeight() - Dimens.timeRowHeight) / 2);
		act.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		act.footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
	}
}
