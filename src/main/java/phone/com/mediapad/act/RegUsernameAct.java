/*
 * Final registration screen. It sizes its widgets from Dimens and prefills the username with the
 * phone number from the launching intent. When the submit view is tapped, it checks the username
 * and password in a fixed order and stops at the first failure, showing one MessageToast. Only
 * when every check passes does it create the CommentSender (once, then reused), show a progress
 * dialog, make the submit view non-clickable and send the registration. The phone and certificate
 * numbers from the intent go unchanged into that request, and the result goes to a
 * RegisterResultListener bound to this activity.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.regex.Pattern;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.MyEditText;
import phone.com.mediapad.view.MyTextView;

public class RegUsernameAct extends CommonAct implements View.OnClickListener {
	/**
	 * Created lazily on the first valid submit and then kept, so later submits reuse the same
	 * sender and its result listener.
	 */
	private CommentSender commentSender;
	private MyEditText usernameEdit;
	private MyEditText passwordEdit;
	private TitleBar titleBar;
	View submitView;
	private View bgIcon;
	private View container;

	private Handler handler = new Handler();
	/**
	 * The empty defaults are replaced in onCreate by whatever the extras hold, which is null when
	 * a key is absent.
	 */
	private String phoneNumber = "";
	private String certificateNumber = "";
	String username = "";
	private String password = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.login_reg_username);

		// 调整背景图标和容器尺寸
		bgIcon = findViewById(R.id.bg_icon);
		// The casts to RelativeLayout.LayoutParams require each of these views to sit directly in
		// a RelativeLayout; with any other parent the cast throws.
		LayoutParams bgIconParams = (LayoutParams) bgIcon.getLayoutParams();
		bgIconParams.width = Dimens.bgIconWidth;
		bgIconParams.height = Dimens.bgIconHeight;
		bgIconParams.setMargins(Dimens.bgIconMarginLeft, 0, 0, 0);
		bgIcon.setLayoutParams(bgIconParams);

		container = findViewById(R.id.container);
		LayoutParams containterParams = (LayoutParams) container.getLayoutParams();
		containterParams.setMargins(Dimens.containerMarginLeft,
				Dimens.containerMarginTop, Dimens.containerMarginLeft, 0);
		container.setLayoutParams(containterParams);

		// 用户名提示
		MyTextView usernameTip = (MyTextView) findViewById(R.id.username_tip);
		usernameTip.setTextSize(Dimens.textSize);
		RelativeLayout.LayoutParams tipParams = (LayoutParams) usernameTip
				.getLayoutParams();
		tipParams.setMargins(0, 0, 0, Dimens.tipMarginBottom);
		usernameTip.setLayoutParams(tipParams);

		// 标题栏
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TitleBarBackListener(this));

		// 调整shadow的高度
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

		// 调整注册按钮Layout的高度
		submitView = findViewById(R.id.register_summit);
		LayoutParams registerParams = (LayoutParams) submitView.getLayoutParams();
		registerParams.height = Dimens.submitHeight;
		registerParams.setMargins(0, Dimens.submitMarginTop, 0, 0);
		submitView.setLayoutParams(registerParams);

		// 注册按钮
		MyTextView registerText = (MyTextView) findViewById(R.id.register_summit_text);
		registerText.setTextSize(Dimens.textSize);

		// 调整输入框的高度
		usernameEdit = (MyEditText) findViewById(R.id.username_edit);
		LayoutParams usernameEditParams = (LayoutParams) usernameEdit.getLayoutParams();
		usernameEditParams.height = Dimens.editHeight;
		usernameEdit.setPadding(Dimens.editPadding, 0, Dimens.editPadding, 0);

		usernameEdit.setLayoutParams(usernameEditParams);
		usernameEdit.setTextSize(Dimens.textSize);

		passwordEdit = (MyEditText) findViewById(R.id.pwd_edit);
		LayoutParams passwordEditParams = (LayoutParams) passwordEdit.getLayoutParams();
		passwordEditParams.height = Dimens.editHeight;
		passwordEdit.setPadding(Dimens.editPadding, 0, Dimens.editPadding, 0);
		passwordEdit.setLayoutParams(passwordEditParams);
		passwordEdit.setTextSize(Dimens.textSize);

		submitView.setOnClickListener(this);
		titleBar.setTitle(AppConfig.context.getString(R.string.register));

		// getExtras() returns null when the launching intent carries no extras, so callers must
		// supply phoneNumber and certificateNumber.
		Bundle b = getIntent().getExtras();
		this.phoneNumber = b.getString("phoneNumber");
		this.certificateNumber = b.getString("certificateNumber");
		// The phone number doubles as the suggested username, so focus goes straight to the
		// password field.
		this.usernameEdit.setText(this.phoneNumber);
		this.passwordEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		String errorText;
		// Only the submit view triggers validation and a request; a click on any other view falls
		// through and does nothing.
		if (v == submitView) {
			Editable t = usernameEdit.getText();
			if (t != null) {
				username = t.toString();
			} else {
				errorText = "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a";
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText(errorText);
				toast.show();
				return;
			}
			// Empty text gets the same message as a null Editable, while whitespace-only text
			// passes here and is caught by the next check with a different message.
			if (username.equals("")) {
				errorText = "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a";
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText(errorText);
				toast.show();
				return;
			}

			if (username == null || username.trim().equals("")) {
				errorText = "\u7528\u6237\u540d\u683c\u5f0f\u51fa\u9519,\u8bf7\u91cd\u65b0\u8f93\u5165";
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText(errorText);
				toast.show();

				return;
			}

			Editable p = passwordEdit.getText();
			// 设置密码
			if (p != null) {
				password = p.toString();
			} else {
				errorText = "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText(errorText);
				toast.show();
				return;
			}
			if (password.equals("")) {
				errorText = "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText(errorText);
				toast.show();
				return;
			}

			// The whole password must match, allowing only letters, digits, underscore, percent,
			// plus and minus; "abc 123" fails here because of the space.
			if (!Pattern.compile("[A-Z0-9a-z_%+-]+").matcher(password).matches()) {
				errorText = "\u5bc6\u7801\u53ea\u80fd\u7531\u5b57\u6bcd\u6570\u5b57\u7ec4\u6210,\u8bf7\u91cd\u65b0\u8f93\u5165";
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText(errorText);
				toast.show();
				return;
			}
			// The pattern above admits no spaces or control characters, so trim() removes nothing
			// and this is a plain length check: "abc12" (5) is rejected and "abc123" (6) passes.
			if (password.trim().length() < 6) {
				errorText = "\u5bc6\u7801\u4e0d\u80fd\u4f4e\u4e8e6\u4f4d,\u8bf7\u91cd\u65b0\u8f93\u5165";
				MessageToast toast = new MessageToast(AppConfig.context, 4);
				toast.setText(errorText);
				toast.show();
				return;
			}

			// 发送请求
			if (commentSender == null) {
				commentSender = new CommentSender(this, handler);
				commentSender.setResultListener(new RegisterResultListener(this));
			}
			commentSender.showProgressDialog("\u53d1\u9001\u4e2d,\u8bf7\u7a0d\u5019...", false);
			// Disabling the submit view before the request goes out stops a second tap from
			// sending a duplicate registration while the dialog is showing.
			submitView.setFocusable(false);
			submitView.setClickable(false);
			// Username and password are sent trimmed, while the phone and certificate numbers go
			// exactly as received from the intent.
			commentSender.register(AppConfig.context,
					"http://api.publisher.example/api_app_user.php",
					phoneNumber, certificateNumber, username.trim(), password.trim(),
					"3");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// A first back press finishes the activity with the slide-out transition and consumes the
		// event; repeat events from a held key (repeat count above 0) and all other keys get the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.stand, R.anim.push_right_out);
				result = true;
				return result;
			} else {
				result = super.onKeyDown(keyCode, event);
				return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

}
