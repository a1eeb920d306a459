/*
 * Walks the account screens under Robolectric: LoginAct opens RegPhoneNumberAct, which after a
 * server answer starts RegCertificateAct, which leads to RegUsernameAct for a new account or
 * RegPasswordAct for a reset. Each step is started for a result, and a result code of 1 handed
 * back finishes the step that started it. Screens that check input locally show their toast at
 * once, while server answers are awaited with waitFor and waitForStart. Login ends with a back
 * press that returns the cookie, and every test begins logged out.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilio.mmutils.SyncLocks;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.helper.CommentSender;
import stubs.web.WebStandIns;
import stubs.web.phone.PhoneUserServer;

/** Login, registration through the SMS code and password reset, against the user server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {
	@Before
	public void loggedOut() {
		WebStandIns.start();
		AppConfig.init(RuntimeEnvironment.getApplication());
		// Removing the cookie and then refreshing CommentSender makes its logged-in state match
		// the emptied preferences before any screen opens.
		SyncLocks.preferences.edit().remove("login_cookie").commit();
		CommentSender.refreshLoginState(AppConfig.context);
	}

	@Test
	public void registerFromTheLoginScreenThroughTheSmsCodeLogsInAndClosesTheSteps() throws Exception {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		Intent toPhone = shadowOf(login).getNextStartedActivity();
		assertEquals(RegPhoneNumberAct.class.getName(), toPhone.getComponent().getClassName());
		shadowOf(login).getNextStartedActivityForResult(); // the same start, kept in the other queue

		RegPhoneNumberAct phone = Robolectric.buildActivity(RegPhoneNumberAct.class, toPhone).setup().get();
		((EditText) phone.findViewById(R.id.phone_number_edit)).setText("13912345678");
		phone.registerButton.performClick();
		// The code screen is started only after the server accepts the number, so the start is
		// polled rather than read once.
		ShadowActivity.IntentForResult toCode = waitForStart(phone);
		assertEquals(RegCertificateAct.class.getName(), toCode.intent.getComponent().getClassName());
		// Request code 1 is what lets the code screen's result reach the phone screen later on.
		assertEquals(1, toCode.requestCode);

		RegCertificateAct code = Robolectric.buildActivity(RegCertificateAct.class, toCode.intent).setup().get();
		// The resend button stays off for 60 s: still off after 59 s of main-looper time, on after
		// 61.
		assertFalse(code.resendButton.isClickable());
		// idleFor moves the looper clock forward, so the countdown runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(code.resendButton.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue("resend after 60 s", code.resendButton.isClickable());
		((EditText) code.findViewById(R.id.certificate_edit)).setText(PhoneUserServer.codeFor("13912345678"));
		code.summitButton.performClick();
		ShadowActivity.IntentForResult toName = waitForStart(code);
		assertEquals(RegUsernameAct.class.getName(), toName.intent.getComponent().getClassName());

		RegUsernameAct name = Robolectric.buildActivity(RegUsernameAct.class, toName.intent).setup().get();
		((EditText) name.findViewById(R.id.username_edit)).setText("newreader");
		((EditText) name.findViewById(R.id.pwd_edit)).setText("ab c123!");
		name.submitView.performClick();
		// The space and "!" fail the letters-and-digits rule; the toast is checked straight away
		// because the check happens before anything is sent.
		assertEquals("密码只能由字母数字组成,请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.pwd_edit)).setText("abc123");
		name.submitView.performClick();
		// Registration finishes the username screen with result code 1 and leaves CommentSender
		// logged in.
		waitFor("registered", name::isFinishing);
		assertEquals(1, shadowOf(name).getResultCode());
		assertTrue(CommentSender.isLoggedIn());

		// Handing result 1 back to each earlier step finishes it in turn, code screen first, then
		// phone screen.
		shadowOf(code).receiveResult(toName.intent, 1, null);
		assertTrue(code.isFinishing());
		shadowOf(phone).receiveResult(toCode.intent, 1, null);
		assertTrue(phone.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetThroughTheSmsCodeAndOnlyLettersAndDigitsAreTaken() throws Exception {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		Intent toPhone = shadowOf(login).getNextStartedActivity();
		shadowOf(login).getNextStartedActivityForResult(); // the same start, kept in the other queue
		RegPhoneNumberAct phone = Robolectric.buildActivity(RegPhoneNumberAct.class, toPhone).setup().get();
		((EditText) phone.findViewById(R.id.phone_number_edit)).setText("13800000001");
		phone.registerButton.performClick();
		RegCertificateAct code = Robolectric.buildActivity(RegCertificateAct.class, waitForStart(phone).intent).setup().get();
		((EditText) code.findViewById(R.id.certificate_edit)).setText(PhoneUserServer.codeFor("13800000001"));
		code.summitButton.performClick();
		ShadowActivity.IntentForResult toPassword = waitForStart(code);
		// Coming from the forget button, the accepted code leads to RegPasswordAct rather than
		// RegUsernameAct.
		assertEquals(RegPasswordAct.class.getName(), toPassword.intent.getComponent().getClassName());

		RegPasswordAct password = Robolectric.buildActivity(RegPasswordAct.class, toPassword.intent).setup().get();
		EditText edit = password.findViewById(R.id.password_edit);
		edit.setText("ab c123!");
		// The same letters-and-digits rule is applied here before anything is sent.
		password.sendPasswordButton.performClick();
		assertEquals("密码只能由字母数字组成,请重新输入", ShadowToast.getTextOfLatestToast());
		edit.setText("secret1"); // the demo user's own password again, which the other tests log in with
		password.sendPasswordButton.performClick();
		// A successful reset finishes the screen with result code 1.
		waitFor("the reset", password::isFinishing);
		assertEquals(1, shadowOf(password).getResultCode());
	}

	@Test
	public void malformedNumberIsRefusedWithTheScreensMessageAndNothingIsSent() {
		RegPhoneNumberAct phone = Robolectric.buildActivity(RegPhoneNumberAct.class).setup().get();
		((EditText) phone.findViewById(R.id.phone_number_edit)).setText("1391234");
		// Seven digits fail the local length check, and the button stays clickable because nothing
		// was sent.
		phone.registerButton.performClick();
		assertEquals("手机号码应为11位数字", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.registerButton.isClickable());
	}

	@Test
	public void wrongCodeIsRefusedByTheServerAndTheSubmitButtonWorksAgain() throws Exception {
		// The code screen is built directly with the extras a phone step would pass, here for the
		// forget path.
		Intent intent = new Intent().putExtra("phoneNumber", "13800000001").putExtra("isForget", true);
		RegCertificateAct code = Robolectric.buildActivity(RegCertificateAct.class, intent).setup().get();
		((EditText) code.findViewById(R.id.certificate_edit)).setText("000000x");
		code.summitButton.performClick();
		// The refusal comes back from the server, so it is awaited; afterwards the submit button
		// works again and no next step was started.
		waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(code.summitButton.isClickable());
		assertEquals(null, shadowOf(code).getNextStartedActivity());
	}

	@Test
	public void loginWithAnOwnAccountReturnsTheCookieOnBack() throws Exception {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("reader");
		((EditText) login.findViewById(R.id.login_password)).setText("secret1");
		login.findViewById(R.id.login_submit).performClick();
		TextView state = login.findViewById(R.id.login_state);
		waitFor("the login", CommentSender::isLoggedIn);
		// This waitFor has no final idle, so the looper is run once more for the label change
		// posted with the login.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Logged in", state.getText().toString());
		login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// Back returns result code 3 with the cookie in the "login_cookie" extra.
		assertEquals(3, shadowOf(login).getResultCode());
		assertEquals("reader-cookie", shadowOf(login).getResultIntent().getStringExtra("login_cookie"));
	}

	private static ShadowActivity.IntentForResult waitForStart(Activity activity) throws InterruptedException {
		// A one-element array lets the lambda keep the first intent found; the short-circuit stops
		// it polling again once set, since each poll takes the intent off the queue.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitFor("the next step", () -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		assertNotNull(started[0]);
		return started[0];
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms, ten seconds in all, running the main looper each round.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
