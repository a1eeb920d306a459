package phone.com.mediapad.act;

import android.view.View;

import app.res.generated.R;

import phone.com.mediapad.merge.TitleBar;

/** WeiboDetailAct's title bar: the left button closes the post. */
class TitleBarCallback implements TitleBar.OnTitleBarClickListener {
	private final WeiboDetailAct act;

	TitleBarCallback(WeiboDetailAct act) {
		this.act = act;
	}

	@Override
	public void onLeftButtonClick(View v) {
		act.finish();
		act.overridePendingTransition(R.anim.stand, R.anim.push_right_out);
	}

	@Override
	public void onLeftSecondButtonClick(View v) {
	}

	@Override
	public void onMiddleButtonClick(View v) {
	}

	@Override
	public void onRightButtonClick(View v) {
	}
}
