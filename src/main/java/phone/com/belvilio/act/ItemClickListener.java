package phone.com.mediapad.act;

import android.view.View;

import com.belvilio.app.R;

import phone.com.mediapad.merge.TitleBar;

/** BangAct's title bar: the left button closes the screen as the back key does. */
class ItemClickListener implements TitleBar.OnTitleBarClickListener {
	private final BangAct host;

	ItemClickListener(BangAct host) {
		this.host = host;
	}

	@Override
	public void onLeftButtonClick(View v) {
		host.finish();
		host.overridePendingTransition(R.anim.stand, R.anim.push_right_out);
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
