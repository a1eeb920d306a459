/*
 * Exercises sharing from the reader. pick opens the home list's first article in EntryActivity,
 * opens the share dialog, and builds ShareActivity from the intent the chosen item starts. Each
 * test presses the send control and reads what ShareServices recorded; the first element of each
 * post names the service. setUp clears the Instapaper credentials and ShareServices and resets
 * refusingSignIn, so sign-in state never carries over. The last two tests build ShareImageActivity
 * directly, from a local path or an https address.
 */
package phone.com.mediapad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import phone.com.mediapad.R;
import com.belvilio.mmutils.FileNames;
import com.belvilio.mmutils.SyncLocks;
import com.share.sdk.ShareServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.act.EntryActivity;
import phone.com.mediapad.act.MainActivity;
import phone.com.mediapad.config.AppConfig;
import stubs.web.WebStandIns;

/** Shares: the services picked in the reader's ShareDialog, through ShareActivity, and a picture through ShareImageActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * A plain activity, used as the Context for the explicit ShareImageActivity intents.
	 */
	private Activity host;

	@Before
	public void setUp() {
		SyncLocks.prepare();
		WebStandIns.start();
		AppConfig.init(RuntimeEnvironment.getApplication());
		AppConfig.menuVersion = 1;
		SyncLocks.preferences.edit().remove("instapaper_username").remove("instapaper_password").commit();
		ShareServices.clear();
		ShareServices.refusingSignIn = false;
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Shares the home list's first article ("Snow closes two passes") from the reader's share button, picking the service at the list's position. */
	private ShareActivity pick(int position) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list_articles);
		for (int i = 0; i < 200 && list.getCount() < 1; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The first row is clicked with its own view, and the reader is built from the intent that
		// click starts.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent toReader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		EntryActivity reader = Robolectric.buildActivity(EntryActivity.class, toReader).setup().get();
		((View) reader.findViewById(R.id.entry_toolbar_forward_mode_default).getParent()).performClick();
		// As the tests use it: 0 sina, 1 tencent, 4 evernote, 5 instapaper, 6 SMS, 7 system share.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		Intent intent = shadowOf(reader).getNextStartedActivity();
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	private static View send(Activity share) {
		return share.findViewById(R.id.title).findViewById(R.id.action_right_container);
	}

	private static List<String> awaitPost() throws InterruptedException {
		// Waits up to about 10 seconds for a post. One more idle afterwards lets queued
		// main-thread work run before the asserts.
		for (int i = 0; i < 200 && ShareServices.getPosts().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ShareServices.getPosts().get(0);
	}

	private static final String ARTICLE = "Snow closes two passes http://api.news.example/share/7.html";

	private String signed(String text) {
		// Article shares end with this suffix naming the app, and the fullwidth parentheses must
		// match exactly.
		return text + "（分享自" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "）";
	}

	@Test
	public void sinaPickedInTheDialogSignsInAndGetsTheArticlesTitleAndAddress() throws Exception {
		ShareServices.signOut("sina");
		ShareActivity share = pick(0);
		assertEquals("7", share.linkId);
		send(share).performClick();
		// Only the service and the text are compared, since the article's picture follows them.
		assertEquals(Arrays.asList("sina", signed(ARTICLE)), awaitPost().subList(0, 2)); // then the article's picture
		assertTrue(ShareServices.isSignedIn("sina"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void aRefusedSignInToTencentFailsTheShare() throws Exception {
		ShareServices.signOut("tencent");
		ShareServices.refusingSignIn = true;
		ShareActivity share = pick(1);
		send(share).performClick();
		// The failure is reported asynchronously, so the test polls for the toast.
		for (int i = 0; i < 200 && !"分享失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ShareServices.getPosts().isEmpty());
		// A failed share leaves the screen open and posts nothing.
		assertFalse(share.isFinishing());
	}

	@Test
	public void evernoteSavesTheTitleAndTheEditedTextAsTheNote() throws Exception {
		ShareActivity share = pick(4);
		send(share).performClick();
		// The note holds the title line followed by the signed text, with an empty third element.
		assertEquals(Arrays.asList("evernote", "Snow closes two passes\n" + signed(ARTICLE), ""), awaitPost());
	}

	@Test
	public void smsAndSystemShareStartTheirIntents() throws Exception {
		ShareActivity sms = pick(6);
		send(sms).performClick();
		// SMS and the system share go through intents rather than ShareServices, so no post is
		// recorded.
		Intent intent = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:", intent.getData().toString());
		assertEquals(signed(ARTICLE), intent.getStringExtra("sms_body"));

		ShareActivity system = pick(7);
		send(system).performClick();
		intent = shadowOf(system).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals(signed(ARTICLE), intent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(system.isFinishing());
		assertTrue(ShareServices.getPosts().isEmpty());
	}

	@Test
	public void instapaperAsksForALoginFirstAndSharesAfterIt() throws Exception {
		ShareActivity share = pick(5);
		send(share).performClick();
		// With no stored credentials, sending first starts InstapaperLoginAct for a result and
		// posts nothing.
		Intent login = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(InstapaperLoginAct.class.getName(), login.getComponent().getClassName());
		assertTrue(ShareServices.getPosts().isEmpty());
		SyncLocks.preferences.edit().putString("instapaper_username", "reader@news.example")
				.putString("instapaper_password", "pw").commit();
		// The credentials are written as a login would write them, and the OK result then resumes
		// the share with them.
		shadowOf(share).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("instapaper", "reader@news.example", "pw", "http://api.news.example/share/7.html",
				signed(ARTICLE)), awaitPost());
	}

	@Test
	public void textOverTheLimitCannotBeSent() throws Exception {
		ShareActivity share = pick(0);
		// 141 characters is one over the limit of 140, which the counter reports as the overflow.
		char[] text = new char[141];
		Arrays.fill(text, 'x');
		share.contentEdit.setText(new String(text));
		assertFalse(send(share).isEnabled());
		assertEquals("超出 1 (141/140) 个字符", share.contentCounter.getText().toString());
		// Text of spaces only also keeps send disabled.
		share.contentEdit.setText("   ");
		assertFalse(send(share).isEnabled());
	}

	@Test
	public void aPictureIsSharedToSinaWithItsCaptionSigningInFirst() throws Exception {
		ShareServices.signOut("sina");
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
		// Three bytes are enough, because only the file's path is posted.
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] {1, 2, 3});
		out.close();
		Intent intent = new Intent(host, ShareImageActivity.class).putExtra("content", "Cover of May")
				.putExtra("imageurl", picture.getPath());
		ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
		send(share).performClick();
		assertEquals(Arrays.asList("sina", "Cover of May", picture.getPath()), awaitPost());
	}

	@Test
	public void aPictureAtAnHttpsAddressIsSharedFromItsDownloadedCopy() throws Exception {
		String url = "https://images.example/cover.png";
		// The copy sits under the cache's images directory, named by FileNames, and the post must
		// carry that local path rather than the https address.
		File picture = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"), FileNames.getFileName(url));
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] {1, 2, 3});
		out.close();
		Intent intent = new Intent(host, ShareImageActivity.class).putExtra("content", "Cover of May").putExtra("imageurl", url);
		ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
		send(share).performClick();
		assertEquals(Arrays.asList("sina", "Cover of May", picture.getPath()), awaitPost());
	}
}
