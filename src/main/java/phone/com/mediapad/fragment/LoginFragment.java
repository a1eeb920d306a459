package phone.com.mediapad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import phone.com.mediapad.R;
import com.belvilio.mmutils.share.ShareAuthHelper;
import com.belvilio.mmutils.share.ShareHelper2;

import phone.com.mediapad.act.RegPhoneNumberAct;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.view.MessageToast;

/**
 * Logs in with an own account (user name and password at the server) or a Sina or QQ account, and leads to the
 * registration and the password reset. Shown by LoginAct (embedded false) or inside another screen.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
	static final String USER_URL = "http://api.publisher.example/api_app_user.php";

	public ShareHelper2 shareHelper;
	public boolean embedded;
	/** Whether the user is logged in (set when shown and after a login). */
	public boolean loggedIn;

	private EditText usernameEdit;
	private EditText passwordEdit;
	private TextView stateText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_fragment, container, false);
		usernameEdit = (EditText) view.findViewById(R.id.login_username);
		passwordEdit = (EditText) view.findViewById(R.id.login_password);
		stateText = (TextView) view.findViewById(R.id.login_state);
		view.findViewById(R.id.login_submit).setOnClickListener(this);
		view.findViewById(R.id.login_register).setOnClickListener(this);
		view.findViewById(R.id.login_forget).setOnClickListener(this);
		view.findViewById(R.id.login_sina).setOnClickListener(this);
		view.findViewById(R.id.login_qq).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The state is refreshed before it is read, so a login made on another screen shows on
		// return.
		CommentSender.refreshLoginState(getActivity());
		loggedIn = CommentSender.isLoggedIn();
		stateText.setText(loggedIn ? R.string.login_state_in : R.string.login_state_out);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_submit) {
			// The user name is trimmed but the password is not, so spaces in a password count.
			sender().login(getActivity(), USER_URL, usernameEdit.getText().toString().trim(), passwordEdit.getText().toString());
		} else if (v.getId() == R.id.login_sina || v.getId() == R.id.login_qq) {
			loginWith(v.getId() == R.id.login_sina);
		} else {
			// Register and forget lead to the same screen; isForget tells the two apart.
			Intent intent = new Intent(getActivity(), RegPhoneNumberAct.class);
			intent.putExtra("isForget", v.getId() == R.id.login_forget);
			startActivity(intent);
		}
	}

	/** A sender whose successful login shows the new state. */
	private CommentSender sender() {
		// A new sender for each request; the Handler made here on the click belongs to the main
		// thread.
		CommentSender sender = new CommentSender(getActivity(), new Handler());
		sender.setListener(new CommentSender.Listener() {
			@Override
			public void success(String str) {
				// Only success changes the shown state; a cancel or error leaves it as it was.
				loggedIn = true;
				stateText.setText(R.string.login_state_in);
			}

			@Override
			public void dialogCancel() {
			}

			@Override
			public void error() {
			}
		});
		return sender;
	}

	/** Signs in to Sina (ShareHelper2) or QQ (ShareAuthHelper), then logs in at the server as that account's user. */
	private void loginWith(boolean sina) {
		String uid;
		if (sina) {
			// Authorization is asked for only when missing, and the user id is read right after.
			if (!ShareHelper2.isAuthorized()) {
				shareHelper.authorize();
			}
			uid = shareHelper.getUserId();
		} else {
			ShareAuthHelper qq = new ShareAuthHelper(getActivity());
			if (!qq.isAuthorized()) {
				qq.login();
			}
			uid = qq.getOpenId();
		}
		// Without an id from Sina or QQ, no server login is tried.
		if (uid == null) {
			MessageToast toast = new MessageToast(getActivity(), 2);
			toast.setText(R.string.login_open_failed);
			toast.show();
			return;
		}
		// The server gets the provider's name together with that provider's user id.
		sender().loginWith(getActivity(), USER_URL, sina ? "sina" : "qq", uid);
	}
}
