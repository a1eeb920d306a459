/*
 * Full-screen comment editor, opened by DiscussAct with a DiscussInfo extra stored under the
 * DiscussInfo class name. onCreate shows the item title and the stored username, reads the stored
 * login cookie, starts LoadUserThread and sizes the views from Dimens. Closing and submitting are
 * handled by listener classes attached to the parents of the close and submit icons, and send
 * results reach InputSendResultListener through commentSender. Back finishes with a slide-out
 * transition, and pause and resume are reported to PageTracker.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;
import com.analytics.tracking.PageTracker;
import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.SyncLocks;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.view.MyEditText;
import phone.com.mediapad.view.MyTextView;

public class DiscussInputAct extends Activity {
	/**
	 * Created on the UI thread and shared with commentSender.
	 */
	Handler handler = new Handler();
	String linkId = "";
	String unusedText = "";
	/**
	 * Read once in onCreate; empty when no login cookie is stored.
	 */
	String loginCookie = "";
	ImageLoader progressHelper;
	CommentSender commentSender;
	private MyTextView titleView;
	private View progressLayout;
	private DiscussInfo discussInfo;
	ImageView closeButton;
	ImageView submitButton;
	ImageView userPic;
	private MyTextView usernameView;
	MyEditText contentEdit;

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.discuss_input);
		closeButton = (ImageView) findViewById(R.id.close);
		submitButton = (ImageView) findViewById(R.id.submit);
		contentEdit = ((MyEditText) findViewById(R.id.content));
		progressLayout = findViewById(R.id.progressBar_rl);
		titleView = ((MyTextView) findViewById(R.id.title));
		userPic = (ImageView) findViewById(R.id.user_pic);
		usernameView = ((MyTextView) findViewById(R.id.username));
		progressHelper = new ImageLoader();
		commentSender = new CommentSender(this, handler);
		commentSender.setResultListener(new InputSendResultListener(this));
		((View) closeButton.getParent())
				.setOnClickListener(new InputCloseClickListener(this));
		((View) submitButton.getParent())
				.setOnClickListener(new InputSubmitClickListener(this));
		// getExtras is used without a null check, so the activity must be started with the
		// DiscussInfo extra, as DiscussAct.goToDiscussInput does. A null title or link id becomes
		// an empty string.
		discussInfo = (DiscussInfo) getIntent().getExtras().getSerializable(
				DiscussInfo.class.getName());
		final String title = (discussInfo.getTitle() == null) ? ""
				: discussInfo.getTitle();
		titleView.setText((CharSequence) title);
		linkId = ((discussInfo.getLinkId() == null) ? "" : discussInfo
				.getLinkId());
		usernameView.setText((CharSequence) SyncLocks.preferences.getString(
				"username", ""));
		loginCookie = SyncLocks.preferences.getString("login_cookie",
				"");
		// Runs on a separate thread, so onCreate does not wait for it.
		new Thread(new LoadUserThread(this)).start();
		((LinearLayout) findViewById(R.id.title_bar)).setPadding(
				Dimens.titleBarPaddingLeft, Dimens.titleBarPaddingTop,
				Dimens.titleBarPaddingRight, Dimens.titleBarPaddingBottom);
		titleView.setTextSize(Dimens.inputTitleTextSize);
		((RelativeLayout.LayoutParams) userPic.getLayoutParams()).width = Dimens.userPicSize;
		((RelativeLayout.LayoutParams) userPic.getLayoutParams()).height = Dimens.userPicSize;
		((RelativeLayout.LayoutParams) userPic.getLayoutParams()).topMargin = Dimens.userPicTopMargin;
		userPic.setLayoutParams(userPic.getLayoutParams());
		((RelativeLayout.LayoutParams) usernameView.getLayoutParams()).leftMargin = Dimens.usernameLeftMargin;
		usernameView.setLayoutParams(usernameView.getLayoutParams());
		usernameView.setTextSize(Dimens.usernameTextSize);
		contentEdit.setPadding(Dimens.contentPadding, Dimens.contentPadding,
				Dimens.contentPadding, Dimens.contentPadding);
		contentEdit.setTextSize(Dimens.inputContentTextSize);
		((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).width = Dimens.closeSize;
		((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).height = Dimens.closeSize;
		closeButton.setLayoutParams(closeButton.getLayoutParams());
		final RelativeLayout closeRL = (RelativeLayout) closeButton.getParent();
		((RelativeLayout.LayoutParams) closeRL.getLayoutParams()).width = Dimens.closeParentSize;
		((RelativeLayout.LayoutParams) closeRL.getLayoutParams()).height = Dimens.closeParentSize;
		closeRL.setLayoutParams(closeRL.getLayoutParams());
		((RelativeLayout.LayoutParams) submitButton.getLayoutParams()).width = Dimens.closeSize;
		((RelativeLayout.LayoutParams) submitButton.getLayoutParams()).height = Dimens.closeSize;
		submitButton.setLayoutParams(submitButton.getLayoutParams());
		final RelativeLayout submitRL = (RelativeLayout) submitButton
				.getParent();
		((RelativeLayout.LayoutParams) submitRL.getLayoutParams()).width = Dimens.closeParentSize;
		((RelativeLayout.LayoutParams) submitRL.getLayoutParams()).height = Dimens.closeParentSize;
		submitRL.setLayoutParams(submitRL.getLayoutParams());
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Only the first press is handled, not auto-repeats, and the
		// custom exit transition replaces the default one.
		if (keyCode == 4 && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reports leaving the page; it is paired with trackResume in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
	}
}
