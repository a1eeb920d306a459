/*
 * Lets the user type feedback and send it to a server, or open a mail app addressed to a fixed
 * feedback address. Sending needs a login: when CommentSender.isLoggedIn is false, onClick starts
 * LoginAct with request code 3, and onActivityResult submits once that activity returns.
 * submitFeedback checks the text, locks both buttons and passes the text and the stored login
 * cookie to a CommentSender, whose listener is a FeedbackSendListener. onCreate also applies sizes
 * from Dimens by editing each view's RelativeLayout params in place.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import phone.com.mediapad.R;
import com.belvilio.mmutils.SyncLocks;
import com.stats.agent.PageTracker;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.MyEditText;
import phone.com.mediapad.view.MyTextView;

public class FeedbackAct extends CommonAct implements View.OnClickListener {
	/**
	 * Created during construction on the main thread, so anything posted through it, including by
	 * CommentSender, runs on that thread.
	 */
	private Handler handler = new Handler();
	/** 反馈输入容器 */
	private View container;
	/** 反馈输入框 */
	private MyEditText contentInput;
	private TitleBar titleBar;
	/** 发送按钮 */
	View sendButton;
	/** 邮箱布局 */
	View feedbackDetailContainer;
	/** 反馈提交器 */
	private CommentSender feedbackSubmitter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.feedback_input);

		container = findViewById(R.id.container);
		contentInput = (MyEditText) findViewById(R.id.content);
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new FeedbackTitleBarListener(this));
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		initShadow();
		sendButton = findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		feedbackDetailContainer = findViewById(R.id.feedback_detail_container);
		feedbackDetailContainer.setOnClickListener(this);
		if ("".equals("feedback@news.example")) {
			feedbackDetailContainer.setVisibility(View.GONE);
		}
		feedbackSubmitter = new CommentSender(this, handler);
		feedbackSubmitter.setOnCommentChangedListener(new FeedbackSendListener(this));
		// 设置尺寸位置之类的
		{
			{
				// Every block below casts to RelativeLayout.LayoutParams, so each of these views
				// must sit directly in a RelativeLayout, or the cast throws ClassCastException.
				// The params are changed in place with no requestLayout, so they take effect in
				// the first layout pass after onCreate.
				LayoutParams params = (LayoutParams) findViewById(R.id.container).getLayoutParams();
				params.leftMargin = Dimens.feedbackContainerLeftMargin;
				params.rightMargin = Dimens.feedbackContainerRightMargin;
				params.topMargin = Dimens.feedbackContainerTopMargin;
			}

			{
				View contentContainer = findViewById(R.id.content_container);
				{
					LayoutParams params = (LayoutParams) contentContainer.getLayoutParams();
					params.height = Dimens.feedbackContentHeight;
				}
				contentContainer.setPadding(Dimens.feedbackContentPadding, Dimens.feedbackContentPadding,
						Dimens.feedbackContentPadding, Dimens.feedbackContentPadding);

				contentInput.setTextSize(Dimens.feedbackTextSize);
				contentInput.setPadding(Dimens.feedbackInputPadding, Dimens.feedbackInputPadding,
						Dimens.feedbackInputPadding, Dimens.feedbackInputPadding);
			}

			{
				LayoutParams params = (LayoutParams) findViewById(R.id.send_button).getLayoutParams();
				params.width = Dimens.feedbackSendWidth;
				params.height = Dimens.feedbackSendHeight;
				((MyTextView) findViewById(R.id.send_button_text)).setTextSize(Dimens.feedbackSendTextSize);
			}

			{
				((LayoutParams) findViewById(R.id.action_container).getLayoutParams()).topMargin = Dimens.feedbackActionTopMargin;
			}

			{
				LayoutParams params = (LayoutParams) findViewById(R.id.feedback_detail_container).getLayoutParams();
				params.width = Dimens.feedbackDetailWidth;
				params.height = Dimens.feedbackDetailHeight;
			}
			{
				LayoutParams params = (LayoutParams) findViewById(R.id.feedback_detail_image).getLayoutParams();
				params.width = Dimens.feedbackDetailImageWidth;
				params.height = Dimens.feedbackDetailImageHeight;
			}
			{
				MyTextView view = (MyTextView) findViewById(R.id.feedback_detail_context_text);
				LayoutParams params = (LayoutParams) view.getLayoutParams();
				params.width = Dimens.feedbackDetailTextWidth;
				view.setTextSize(Dimens.feedbackDetailTextSize);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the first back event finishes the screen with a slide-out animation; other keys and
		// repeats get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3 is the request code used when onClick starts LoginAct. resultCode is not checked, so
		// submitFeedback runs however the login screen was left, and submitFeedback itself makes
		// no login check.
		if (requestCode == 3) {
			try {
				Thread.sleep(500l);
				submitFeedback();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/** 按钮的点击事件 */
	@Override
	public void onClick(View v) {
		// sendButton and feedbackDetailContainer are the only views registered with this listener;
		// clicks on other views do nothing.
		if (v == sendButton) {
			if (CommentSender.isLoggedIn()) {
				submitFeedback();
			} else {

				Intent intent = new Intent(this, LoginAct.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("shouldGoBackToFeedback", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.push_left_in, R.anim.stand);
			}
		} else if (v == feedbackDetailContainer) {
			try {
				// If no app handles ACTION_SEND with type text/plain, startActivity throws
				// ActivityNotFoundException, which is caught below to show a toast instead.
				Intent intent = new Intent(Intent.ACTION_SEND);
				String[] tos = { "feedback@news.example" };
				intent.putExtra(Intent.EXTRA_EMAIL, tos);
				intent.putExtra(Intent.EXTRA_SUBJECT, AppConfig.context.getString(R.string.app_name) + " 手机版意见反馈");
				intent.setType("text/plain");
				startActivity(intent);
			} catch (Exception e) {
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText("无法启动邮箱");
				toast.show();
				e.printStackTrace();
			}
		}
	}

	/** 设置反馈 */
	private void submitFeedback() {
		// A null Editable skips the whole method without any message.
		Editable content = contentInput.getText();
		if (content != null) {
			String contentStr = content.toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and just
			// shows a toast.
			if (TextUtils.isEmpty(contentStr)) {
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText("内容不能为空");
				toast.show();
			} else {
				// Both buttons are disabled before sending so repeat taps cannot start a second
				// request; nothing in this class turns them back on.
				feedbackDetailContainer.setClickable(false);
				feedbackDetailContainer.setFocusable(false);
				sendButton.setClickable(false);
				sendButton.setFocusable(false);
				feedbackSubmitter.showProgress("发送反馈中,请稍候...", false);
				// The cookie falls back to an empty string when none is stored.
				feedbackSubmitter.sendFeedback(AppConfig.context, "http://api.news.example/user_feedback.php", contentStr,
						SyncLocks.preferences.getString("login_cookie", ""));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

}
