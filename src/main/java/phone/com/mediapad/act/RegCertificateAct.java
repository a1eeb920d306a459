/*
 * Second step of a phone-number sign-up or password-reset flow: shows the number passed in the
 * launch extras, takes the code sent to it, and either submits that code or asks for a new one.
 * The forget flag from the extras picks the server action name and chooses RegPasswordAct or
 * RegUsernameAct as the next screen. A Handler drives a 60-second countdown that keeps the resend
 * button disabled. canResend and the resend button's clickable state tell the shared success
 * callback whether a reply answers a resend or a code check. Any return from the next screen
 * closes this one in turn.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.MyEditText;
import phone.com.mediapad.view.MyTextView;

public class RegCertificateAct extends CommonAct implements View.OnClickListener {

	public RegCertificateAct() {
	}

	private TitleBar titleBar;
	private View bgIcon;
	private View certificateContainer;
	private MyTextView phoneNumberText;
	private MyTextView certificateTip;
	private MyEditText certificateEdit;

	View summitButton;
	View resendButton;
	MyTextView resendText;
	/**
	 * Raw number from the launch extras; it is sent to the server unchanged and only reformatted
	 * for display.
	 */
	String phoneNumber = "";
	/**
	 * Becomes true when the countdown reaches zero or a resend is tapped; success() and error()
	 * read it to decide what a reply means.
	 */
	boolean canResend = true;
	int countdownSeconds = 60;
	/**
	 * Last text typed in the edit box; the trimmed value is both sent and forwarded to the next
	 * screen.
	 */
	String verificationCode = "";
	boolean forgetMode = false;

	/**
	 * Only requestCode is checked, so any return from the screen started with code 1, including
	 * the back key, sets result 1 and closes this screen; RegPhoneNumberAct then closes on that
	 * return as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			setResult(1);
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
		}
	}

	private CommentSender requester;

	// Counts the resend delay down once per second; msg.what is the seconds left
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each message other than 0 shows its value as the seconds left, disables resend and
			// posts value minus one a second later. So sendEmptyMessage(60) shows 60, 59, ... 1 on
			// the label, and about 60 seconds later message 0 re-enables the button.
			switch(msg.what){
			case 0:
				canResend = true;
				resendButton.setFocusable(true);
				resendButton.setClickable(true);
				resendText.setText("重新发送");
				break;
			default:
				countdownSeconds = msg.what;
				canResend = false;
				resendButton.setFocusable(false);
				resendButton.setClickable(false);
				resendText.setText(countdownSeconds+"秒后重新发送");
				handler.sendEmptyMessageDelayed(msg.what-1, 1000);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		if(v == summitButton){
			Editable text = certificateEdit.getText();
			// A null Editable gets the same empty-code message as empty text, in the else branch
			// below.
			if(text != null){
				verificationCode = text.toString();
				if(verificationCode.equals("")){
					MessageToast toast = new MessageToast(AppConfig.appContext, 4);
					toast.setText("验证码不能为空");
					toast.show();
				}else{
					// find() looks for a single matching character anywhere in the input. It
					// passes when at least one character is a letter, digit, _, %, + or -; for
					// example "a!" passes and "!!" does not.
					String regEx2="[A-Z0-9a-z_%+-]";  
					Pattern p2=Pattern.compile(regEx2);  
					Matcher m2=p2.matcher(verificationCode);  
					boolean isPassword = m2.find();
					if(!isPassword){
						MessageToast toast = new MessageToast(AppConfig.appContext, 4);
						toast.setText("验证码格式出错,请重新输入");
						toast.show();
					}else{
						// Submit stays disabled until success() or error() re-enables it, so
						// further taps are not delivered while this request is out.
						summitButton.setFocusable(false);
						summitButton.setClickable(false);
						requester.showProgressDialog("发送中,请稍候...", false);
						// Both branches send the same trimmed code; only the action name changes
						// with forgetMode.
						if(forgetMode){
							//发送忘记密码验证码
							requester.verifyCertificate(AppConfig.appContext, "http://api.publisher.example/api_app_user.php", "forget", phoneNumber, this.verificationCode.trim(), "2");
						}else{
							//发送注册验证码
							requester.verifyCertificate(AppConfig.appContext, "http://api.publisher.example/api_app_user.php", "register", phoneNumber, this.verificationCode.trim(), "2");
						}
					}
				}
			}else{
				MessageToast toast = new MessageToast(AppConfig.appContext, 4);
				toast.setText("验证码不能为空");
				toast.show();
			}
		}else if(v == resendButton){
			// Setting canResend while the button is disabled is the signal success() uses to treat
			// the next reply as a resend and restart the countdown, rather than leave the screen.
			canResend = true;
			resendButton.setFocusable(false);
			resendButton.setClickable(false);
			requester.showProgressDialog("发送中,请稍候...", false);
			if(forgetMode){
				//忘记密码重新发送
				requester.sendCertificate(AppConfig.appContext, "http://api.publisher.example/api_app_user.php", "forget", phoneNumber, "1");
			}else{
				//注册重新发送
				requester.sendCertificate(AppConfig.appContext, "http://api.publisher.example/api_app_user.php", "register", phoneNumber, "1");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_certificate);

		// Every view is sized from Dimens before listeners are attached; each cast assumes the
		// view's parent is a RelativeLayout.
		bgIcon = findViewById(R.id.bg_icon);
		RelativeLayout.LayoutParams bgIcon_lp = (RelativeLayout.LayoutParams) bgIcon.getLayoutParams();
		bgIcon_lp.width = Dimens.bgIconWidth;
		bgIcon_lp.height = Dimens.bgIconHeight;
		bgIcon_lp.setMargins(Dimens.bgIconMarginLeft, 0, 0, 0);
		bgIcon.setLayoutParams(bgIcon_lp);

		certificateContainer = findViewById(R.id.certificate_container);
		RelativeLayout.LayoutParams certificateContainer_lp = (RelativeLayout.LayoutParams) certificateContainer.getLayoutParams();
		certificateContainer_lp.setMargins(Dimens.certificateContainerMarginSide, Dimens.certificateContainerMarginTop, Dimens.certificateContainerMarginSide, 0);
		certificateContainer.setLayoutParams(certificateContainer_lp);

		phoneNumberText = (MyTextView) findViewById(R.id.your_phone_number);
		phoneNumberText.setTextSize(Dimens.textSize);

		certificateTip = (MyTextView) findViewById(R.id.certificate_tip);
		certificateTip.setTextSize(Dimens.textSize);
		RelativeLayout.LayoutParams certificateTip_lp = (RelativeLayout.LayoutParams) certificateTip.getLayoutParams();
		certificateTip_lp.setMargins(0, Dimens.certificateTipMarginTop, 0, Dimens.certificateTipMarginBottom);
		certificateTip.setLayoutParams(certificateTip_lp);

		certificateEdit = (MyEditText) findViewById(R.id.certificate_edit);
		RelativeLayout.LayoutParams certificateEdit_lp = (RelativeLayout.LayoutParams) certificateEdit.getLayoutParams();
		certificateEdit_lp.height = Dimens.editHeight;
		certificateEdit.setPadding(Dimens.editPadding, 0, Dimens.editPadding, 0);
		certificateEdit.setLayoutParams(certificateEdit_lp);
		certificateEdit.setTextSize(Dimens.textSize);

		summitButton = findViewById(R.id.certificate_summit);
		RelativeLayout.LayoutParams summitButton_lp = (RelativeLayout.LayoutParams) summitButton.getLayoutParams();
		summitButton_lp.height = Dimens.buttonHeight;
		summitButton_lp.setMargins(0, Dimens.certificateSubmitMargin, 0, Dimens.certificateSubmitMargin);
		summitButton.setLayoutParams(summitButton_lp);

		MyTextView summitButtonText = (MyTextView) findViewById(R.id.certificate_summit_text);
		summitButtonText.setTextSize(Dimens.textSize);

		resendButton = findViewById(R.id.certificate_reSend);
		RelativeLayout.LayoutParams resendButton_lp = (RelativeLayout.LayoutParams) resendButton.getLayoutParams();
		resendButton_lp.height = Dimens.buttonHeight;
		resendButton.setLayoutParams(resendButton_lp);

		resendText = (MyTextView) findViewById(R.id.certificate_reSend_text);
		resendText.setTextSize(Dimens.textSize);

		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				finish();
				overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			}
			@Override
			public void onRightButtonClick(View v) {}
			@Override
			public void onMiddleButtonClick(View v) {}
			@Override
			public void onLeftSecondButtonClick(View v) {}
		});
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
		summitButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);

		// Expects the phoneNumber and isForget extras from the launching screen; isForget defaults
		// to false, which selects the register title and actions.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		forgetMode = bundle.getBoolean("isForget", false);
		if(forgetMode){
			titleBar.setTitle(AppConfig.appContext.getString(R.string.forget_pwd));
		}else{
			titleBar.setTitle(AppConfig.appContext.getString(R.string.register));
		}
		phoneNumber = bundle.getString("phoneNumber");

		// An 11-character number is shown split 3-4-4, so 12345678901 becomes 123-4567-8901; any
		// other length is shown unchanged.
		String actualPhoneNumber = phoneNumber;
		if(phoneNumber.length() == 11){
			actualPhoneNumber = phoneNumber.substring(0, 3)+"-"+phoneNumber.substring(3, 7)+"-"+phoneNumber.substring(7);
		}

		phoneNumberText.setText(AppConfig.appContext.getString(R.string.phone_number_2)+" "+actualPhoneNumber);
		// The requester gets the countdown handler, and its single listener serves both code
		// checks and resends.
		requester = new CommentSender(this, handler);
		requester.setListener(new CommentSender.Listener(){

			@Override
			public void success(String str) {
				summitButton.setFocusable(true);
				summitButton.setClickable(true);
				// The resend branch is taken only when resend was tapped (canResend true) and its
				// button is still disabled from that tap. A code check made during the countdown
				// has canResend false, and one made after the countdown ended finds the button
				// clickable, so both fall through to the next screen.
				if (canResend && !resendButton.isClickable()) {
					// a resent code: count down again
					handler.sendEmptyMessage(60);
					return;
				}
				// Request code 1 ties this screen's return to onActivityResult above.
				Intent next = new Intent(RegCertificateAct.this, forgetMode ? RegPasswordAct.class : RegUsernameAct.class);
				next.putExtra("phoneNumber", phoneNumber);
				next.putExtra("certificateNumber", verificationCode.trim());
				startActivityForResult(next, 1);
			}

			@Override
			public void dialogCancel() {
			}

			@Override
			public void error() {
				summitButton.setFocusable(true);
				summitButton.setClickable(true);
				// Only clickability is restored. During a countdown canResend is false, so resend
				// stays disabled; after a failed resend canResend is true, so the button is
				// enabled again.
				resendButton.setClickable(canResend);
			}});

		// The previous screen opens this one only after a code was sent, so resend starts disabled
		// and the countdown starts at 60.
		resendButton.setFocusable(false);
		resendButton.setClickable(false);
		handler.sendEmptyMessage(60);
	}

	/**
	 * Only the first back event of a press is handled here, closing with the same slide-out as the
	 * title bar's left button; key repeats and other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
