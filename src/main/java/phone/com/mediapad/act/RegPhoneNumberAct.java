/*
 * First step of sign-up or password reset: takes a phone number, checks it locally and asks the
 * server to send a code to it. Once that request succeeds, it opens RegCertificateAct with the
 * trimmed number and the forget flag. The flag comes from the launch intent and switches both the
 * title and the action name sent to the server. The request object is created on the first valid
 * tap and reused. The button is disabled while a request is out and re-enabled by either callback.
 * When RegCertificateAct returns, this screen closes too.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.regex.Pattern;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.MyEditText;
import phone.com.mediapad.view.MyTextView;

public class RegPhoneNumberAct extends CommonAct implements View.OnClickListener{
	public RegPhoneNumberAct() {
	}

	private TitleBar titleBar;
	private View bgIcon;
	private View phoneNumberContainer;
	private MyEditText phoneNumberEdit;

	View registerButton;

	private CommentSender requester;
	/**
	 * Given to CommentSender; this class posts nothing to it.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the raw text from the last tap; the listener reads this field when the reply arrives
	 * and forwards its trimmed form.
	 */
	String phoneNumber = "";
	boolean forgetMode = false;
	
	/**
	 * Any return under request code 1 closes this screen whatever the result, so backing out of
	 * the code screen also leaves this one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
		}
	}


	@Override
	public void onClick(View v) {
		if(v == registerButton){
			Editable text = phoneNumberEdit.getText();
			if(text != null){
				phoneNumber = text.toString();
				// Checks run in order and the first failure shows its message: empty input, then
				// no character from the class, then a trimmed length other than 11.
				if(phoneNumber.equals("")){
					MessageToast toast = new MessageToast(AppConfig.appContext, 4);
					toast.setText("手机号码不能为空");
					toast.show();
				}else if(!Pattern.compile("[0-9_%+-]").matcher(phoneNumber).find()){
					MessageToast toast = new MessageToast(AppConfig.appContext, 4);
					toast.setText("手机号码应为11位数字");
					toast.show();
				}else if(phoneNumber.trim().length()!=11){
					MessageToast toast = new MessageToast(AppConfig.appContext, 4);
					toast.setText("手机号码应为11位数字");
					toast.show();
				}else{
					// The empty branch keeps the existing requester and its listener; a new one is
					// built only on the first valid tap.
					if(requester  != null){
					}else{
						requester = new CommentSender(this, handler);
						requester.setListener(new CommentSender.Listener(){
							@Override
							public void success(String str) {
								// Request code 1 links this launch to onActivityResult above.
								Intent next = new Intent(RegPhoneNumberAct.this, RegCertificateAct.class);
								next.putExtra("phoneNumber", phoneNumber.trim());
								next.putExtra("isForget", forgetMode);
								startActivityForResult(next, 1);
								// Both callbacks re-enable the button, so the screen accepts taps
								// again after either outcome.
								registerButton.setFocusable(true);
								registerButton.setClickable(true);
							}
							
							@Override
							public void dialogCancel() {}
							@Override
							public void error() {
								registerButton.setFocusable(true);
								registerButton.setClickable(true);
							}
						});
					}
					// Disabled before sending so repeated taps cannot start parallel requests;
					// this screen shows no progress dialog.
					registerButton.setFocusable(false);
					registerButton.setClickable(false);
					// Both branches send the trimmed number; only the action name follows
					// forgetMode.
					if(forgetMode){
						//发送忘记密码手机验证码
						requester.sendCertificate(AppConfig.appContext, "http://api.publisher.example/api_app_user.php", "forget", phoneNumber.trim(), "1");
					}else{
						//发送注册手机验证码
						requester.sendCertificate(AppConfig.appContext, "http://api.publisher.example/api_app_user.php", "register", phoneNumber.trim(), "1");
					}
				}
			}else{
				MessageToast toast = new MessageToast(AppConfig.appContext, 4);
				toast.setText("手机号码不能为空");
				toast.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_phonenumber);

		bgIcon = findViewById(R.id.bg_icon);
		RelativeLayout.LayoutParams bgIcon_lp = (RelativeLayout.LayoutParams) bgIcon.getLayoutParams();
		bgIcon_lp.width = Dimens.bgIconWidth;
		bgIcon_lp.height = Dimens.bgIconHeight;
		bgIcon_lp.setMargins(Dimens.bgIconMarginLeft, 0, 0, 0);
		bgIcon.setLayoutParams(bgIcon_lp);

		phoneNumberContainer = findViewById(R.id.phone_num_container);
		RelativeLayout.LayoutParams phoneNumberContainer_lp = (RelativeLayout.LayoutParams) phoneNumberContainer.getLayoutParams();
		phoneNumberContainer_lp.setMargins(Dimens.phoneContainerMarginSide, Dimens.phoneContainerMarginTop, Dimens.phoneContainerMarginSide, 0);
		phoneNumberContainer.setLayoutParams(phoneNumberContainer_lp);

		phoneNumberEdit = (MyEditText) findViewById(R.id.phone_number_edit);
		RelativeLayout.LayoutParams phoneNumberEdit_lp = (RelativeLayout.LayoutParams) phoneNumberEdit.getLayoutParams();
		phoneNumberEdit_lp.height = Dimens.editHeight;
		phoneNumberEdit.setPadding(Dimens.editPadding, 0, Dimens.editPadding, 0);
		phoneNumberEdit.setLayoutParams(phoneNumberEdit_lp);
		phoneNumberEdit.setTextSize(Dimens.textSize);

		registerButton = findViewById(R.id.register_button);
		RelativeLayout.LayoutParams registerButton_lp = (RelativeLayout.LayoutParams) registerButton.getLayoutParams();
		registerButton_lp.height = Dimens.buttonHeight;
		registerButton_lp.setMargins(0, Dimens.registerButtonMarginTop, 0, 0);
		registerButton.setLayoutParams(registerButton_lp);

		MyTextView registerButtonText = (MyTextView) findViewById(R.id.register_button_text);
		registerButtonText.setTextSize(Dimens.textSize);

		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				finish();
				overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			}
			@Override
			public void onLeftSecondButtonClick(View v) {}
			@Override
			public void onMiddleButtonClick(View v) {}
			@Override
			public void onRightButtonClick(View v) {}
		});
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

		registerButton.setOnClickListener(this);
		
		// getBooleanExtra falls back to false when the flag is absent, which selects registration.
		Intent intent = getIntent();
		if(intent != null){
			forgetMode = intent.getBooleanExtra("isForget", false);
		}
		if(forgetMode){
			titleBar.setTitle(AppConfig.appContext.getString(R.string.forget_pwd));
		}else{
			titleBar.setTitle(AppConfig.appContext.getString(R.string.register));
		}
		
	}
	
	/**
	 * Handles only the first back event, closing with the slide-out used across the flow; key
	 * repeats and other keys get the default handling.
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
