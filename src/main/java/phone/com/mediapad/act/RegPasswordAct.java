/*
 * Last step of the reset flow, opened by RegCertificateAct when its forget flag is set: it takes a
 * new password, checks it locally and submits it with the phone number and verified code from the
 * extras. The request object is built on the first valid submit and reused afterwards. Its
 * listener re-enables the button on failure. On success it sets result 1 and closes the screen,
 * and RegCertificateAct closes in turn.
 */
package phone.com.mediapad.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

public class RegPasswordAct extends CommonAct implements View.OnClickListener {
	public RegPasswordAct() {
	}
	private TitleBar titleBar;
	private View formContainer;
	private EditText passwordEdit;
	View sendPasswordButton;
	private Context context;
	
	private CommentSender requester;
	/**
	 * A plain Handler on the thread that creates the activity; this class only hands it to
	 * CommentSender.
	 */
	private Handler handler = new Handler();
	private String password = "";
	private String phoneNumber = "";
	/**
	 * Verified code received from the previous screen, which trimmed it before passing it on.
	 */
	private String certificateNumber = "";
	
	@Override
	public void onClick(View v) {
		if(v==sendPasswordButton){
			Editable text = passwordEdit.getText();
			// A null Editable gets the same message as an empty password.
			if(text != null){
				password = text.toString();
				if(password.equals("")){
					MessageToast toast = new MessageToast(AppConfig.appContext, 4);
					toast.setText("密码不能为空");
					toast.show();
				}else{
					// matches() requires every character to be a letter, digit, _, %, + or -. So
					// "abc 123" is rejected for its space, while "abc_123" passes.
					String regEx="[A-Z0-9a-z_%+-]+";  
					Pattern pattern=Pattern.compile(regEx);  
					Matcher matcher=pattern.matcher(password);  
					boolean isPassword = matcher.matches();
					if(!isPassword){
						MessageToast toast = new MessageToast(AppConfig.appContext, 4);
						toast.setText("密码只能由字母数字组成,请重新输入");
						toast.show();
					}else{
						// Length is checked only after the character rule. So "ab1" reaches this
						// check and is rejected as 3 < 6, while "abc123" is exactly 6 and goes on.
						if(password.trim().length() < 6){
							MessageToast toast = new MessageToast(AppConfig.appContext, 4);
							toast.setText("密码不能低于6位,请重新输入");
							toast.show();
						}else{
							//发送
							if(requester == null){
								requester = new CommentSender(this, handler);
								requester.setListener(new CommentSender.Listener(){
									@Override
									public void success(String str) {
										// Finishing returns to RegCertificateAct, whose
										// onActivityResult for request 1 closes it too.
										// RegPhoneNumberAct then does the same, so success unwinds
										// the whole flow.
										setResult(1);
										finish();
										overridePendingTransition(R.anim.stand, R.anim.push_right_out);
									}
									
									@Override
									public void dialogCancel() {
									}
									
									@Override
									public void error() {
										// The button is re-enabled only on error, so it stays
										// disabled while the screen closes after a success.
										sendPasswordButton.setFocusable(true);
										sendPasswordButton.setClickable(true);
									}
									
								});
							}
							// The dialog is shown and the button disabled before the request goes
							// out, so a repeated tap cannot queue a second submit.
							requester.showProgressDialog("发送中,请稍候...", false);
							sendPasswordButton.setFocusable(false);
							sendPasswordButton.setClickable(false);
							//注册,发送服务器
							requester.submitPassword(AppConfig.appContext, "http://api.publisher.example/api_app_user.php", phoneNumber, certificateNumber, password, "3");
						}
					}
				}
			}else{
				MessageToast toast = new MessageToast(AppConfig.appContext, 4);
				toast.setText("密码不能为空");
				toast.show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg_password);
		
		context = this;
		formContainer = findViewById(R.id.container);
		RelativeLayout.LayoutParams formContainer_lp = (RelativeLayout.LayoutParams) formContainer.getLayoutParams();
		formContainer_lp.setMargins(Dimens.passwordContainerMarginSide, Dimens.passwordContainerMarginTop, Dimens.passwordContainerMarginSide, 0);
		formContainer.setLayoutParams(formContainer_lp);
		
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
			public void onRightButtonClick(View v) {} 
			@Override
			public void onMiddleButtonClick(View v) {}
		});
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

		sendPasswordButton = findViewById(R.id.send_password);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		
		sendPasswordButton = findViewById(R.id.send_password);
		RelativeLayout.LayoutParams sendPasswordButton_lp = (RelativeLayout.LayoutParams) sendPasswordButton.getLayoutParams();
		sendPasswordButton_lp.height = Dimens.buttonHeight;
		sendPasswordButton_lp.setMargins(0, Dimens.sendPasswordMarginTop, 0, 0);
		sendPasswordButton.setLayoutParams(sendPasswordButton_lp);
		MyTextView sendPasswordButtonText = (MyTextView) findViewById(R.id.send_password_text);
		sendPasswordButtonText.setTextSize(Dimens.textSize);
		
		passwordEdit = (MyEditText) findViewById(R.id.password_edit);
		RelativeLayout.LayoutParams password_edit_lp = (RelativeLayout.LayoutParams) passwordEdit.getLayoutParams();
		password_edit_lp.height = Dimens.editHeight;
		passwordEdit.setPadding(Dimens.editPadding, 0, Dimens.editPadding, 0);
		passwordEdit.setLayoutParams(password_edit_lp);
		passwordEdit.setTextSize(Dimens.textSize);
		sendPasswordButton.setOnClickListener(this);
		
		// Expects the phoneNumber and certificateNumber extras; both are read only here and sent
		// unchanged with every submit.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		phoneNumber = bundle.getString("phoneNumber");
		certificateNumber = bundle.getString("certificateNumber");
	}
	
	/**
	 * Closes on the first back event without setting a result; RegCertificateAct still closes on
	 * that return because it checks only the request code.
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
