/*
 * Checks InstapaperLoginAct against SyncLocks.preferences. A well-formed address is stored with
 * its password, and the screen finishes with RESULT_OK. A malformed address leaves the screen open
 * and stores nothing. noLogin removes both keys first, so reading the empty default later means
 * nothing was written.
 */
package phone.com.mediapad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belvilio.mmutils.SyncLocks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Instapaper login that ShareActivity asks for (request 0) before sharing to Instapaper. */
@RunWith(RobolectricTestRunner.class)
public class InstapaperLoginActTest {
	@Before
	public void noLogin() {
		SyncLocks.prepare();
		SyncLocks.preferences.edit().remove("instapaper_username").remove("instapaper_password").commit();
	}

	@Test
	public void aLoginIsStoredForTheShareAndReturnsOk() {
		InstapaperLoginAct login = Robolectric.buildActivity(InstapaperLoginAct.class).setup().get();
		login.emailEdit.setText("reader@news.example");
		login.passwordEdit.setText("pw");
		login.loginButton.performClick();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("reader@news.example", SyncLocks.preferences.getString("instapaper_username", ""));
		assertEquals("pw", SyncLocks.preferences.getString("instapaper_password", ""));
	}

	@Test
	public void aMalformedAddressIsRefusedAndNothingIsStored() {
		InstapaperLoginAct login = Robolectric.buildActivity(InstapaperLoginAct.class).setup().get();
		// An address with nothing after the @ must be refused.
		login.emailEdit.setText("reader@");
		login.passwordEdit.setText("pw");
		login.loginButton.performClick();
		assertFalse(login.isFinishing());
		assertEquals("", SyncLocks.preferences.getString("instapaper_username", ""));
	}
}
