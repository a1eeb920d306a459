/*
 * Walks through the phone reader's start against the HTTP servers that WebStandIns starts.
 * LogoActivity fetches the start-up ad and, after its wait, opens StartAdAct or goes straight to
 * MainActivity; StartAdAct moves on to MainActivity once its time ends unless the ad is tapped.
 * Further tests cover the shortcut broadcast on first run only, switching categories from the
 * second menu, the main ad that takes back presses until an area is tapped and then stays away for
 * the day, double back to exit, and favourites loaded after a login. freshStart resets AppConfig,
 * the cached ad and the favourites before each test. next takes started activities in order, and
 * waitFor lets real HTTP threads answer between looper idles.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.stats.StatsAgent;
import com.belvilio.mmutils.SyncLocks;
import com.google.analytics.tracking.android.Tracker;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.helper.CollectionDataLoader;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.view.MainAdView;
import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** The phone reader's start: splash and start-up ad, shortcut, main screen with menu and home list, main ad, exit. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() {
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
		// The ad is cached statically on LogoActivity; clearing it makes the first test wait for a
		// fresh fetch.
		LogoActivity.adInfo = null;
		// Favourites from an earlier login would otherwise already meet the size check.
		CollectionDataLoader.collections.clear();
	}

	@Test
	public void splashShowsTheStartupAdForItsTimeThenTheMainScreenWithTheHomeList() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor("the start-up ad", () -> LogoActivity.adInfo != null);
		// Two seconds of looper time pass the splash's wait, after which it has finished and
		// started StartAdAct.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logo.isFinishing());
		Intent toAd = next(StartAdAct.class);

		long shown = SystemClock.uptimeMillis(); // drawn frames move the clock on too, so the ad's time counts from here
		StartAdAct ad = Robolectric.buildActivity(StartAdAct.class, toAd).setup().get();
		waitFor("the ad picture", () -> ad.adImage.getDrawable() != null);
		// The clock is moved to 2900 ms after the ad was shown, when nothing may have started yet,
		// then 200 ms further to 3100 ms, when MainActivity must have started, so the ad's time
		// ends between those two points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 2900 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(app).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
		ListView list = main.findViewById(R.id.list_articles);
		// At least five entries, with the first title checked against the home feed.
		waitFor("the home list", () -> list.getCount() >= 5);
		assertEquals("Snow closes two passes", ((DiscussInfo) list.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void aTapOnTheStartupAdOpensItsPageAndBackFromThereGoesToTheMainScreen() throws Exception {
		// The ad is parsed straight from the server's answer, so StartAdAct can be built without
		// going through the splash.
		LogoActivity.adInfo = phone.com.mediapad.helper.DataParser.parseStartupAd(
				com.belvilio.mmutils.UrlUtils.get("http://api.news.example/startup_ad.php"));
		StartAdAct ad = Robolectric.buildActivity(StartAdAct.class).setup().get();
		ad.adImage.performClick();
		Intent toPage = next(EntryHrefAct.class);
		assertEquals("http://api.news.example/ads/spring.html", toPage.getStringExtra("url"));
		// Five seconds pass the ad's time; since nothing may start, the tap must have cancelled
		// the switch to the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull("the ad's timeout must not open the main screen too", shadowOf(app).peekNextStartedActivity());

		EntryHrefAct page = Robolectric.buildActivity(EntryHrefAct.class, toPage).setup().get();
		page.findViewById(R.id.entry_back).performClick();
		assertTrue(page.isFinishing());
		// Back from the ad's page must start MainActivity.
		next(MainActivity.class);
	}

	@Test
	public void withoutAnAdTheSplashGoesStraightToTheMainScreen() throws Exception {
		// This route answers with only status 0, which the splash has to take as no ad.
		WebStandIns.register("api.news.example", "/startup_ad.php", NewsServer.route(exchange -> {
			byte[] body = "{\"status\":0}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		}));
		Robolectric.buildActivity(LogoActivity.class).setup();
		// Real time for the ad request to be answered before the clock is moved on.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		next(MainActivity.class);
	}

	@Test
	public void theLauncherShortcutIsAddedOnTheFirstRunOnly() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent must be the install-shortcut one, named Mediapad and pointing
		// back at LogoActivity.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Mediapad", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(LogoActivity.class.getName(),
				((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		// A second start must not send another install broadcast, so the count stays at 1.
		Robolectric.buildActivity(LogoActivity.class).setup();
		assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> install.getAction().equals(i.getAction())).count());
	}

	@Test
	public void aMenuEntryOfTheSecondMenuSwitchesTheContentToItsCategory() throws Exception {
		AppConfig.menuVersion = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Kept so that choosing the home entry later can be shown to bring back this same
		// fragment.
		Object home = main.contentFragment;
		assertNull(main.menuFragment);
		GridView menu = main.menuFragmentV2.getView().findViewById(R.id.menu_list);
		// The count includes the entries listed in the trailing comment, so a change to the menu's
		// contents changes this number.
		waitFor("the categories", () -> menu.getCount() == 12); // home, four categories (Weibo the fourth), settings, login, feedback, the QR scanner, cover photo, messages, the reading plans
		main.getSlidingMenu().showMenu();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.getSlidingMenu().isMenuShowing());

		// Position 2 is the technology category: the menu closes, currentMenu becomes tech, and
		// the list shows its two articles.
		menu.performItemClick(null, 2, 2);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals("tech", main.menuFragmentV2.currentMenu);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Technology", ((TextView) main.findViewById(R.id.list_title)).getText().toString());
		ListView tech = main.findViewById(R.id.list_articles);
		waitFor("the technology list", () -> tech.getCount() == 2);
		assertEquals("Open maps for every village", ((DiscussInfo) tech.getItemAtPosition(0)).getTitle());

		menu.performItemClick(null, 0, 0);
		assertSame(home, main.contentFragment);
	}

	@Test
	public void theMainAdBlocksBackUntilAnAreaIsTappedAndShowsOncePerDay() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the main ad", () -> main.adView != null && main.adView.isAdShown());
		// While the ad is shown, onKeyDown consumes back: it returns true, shows no exit toast and
		// leaves the activity running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(main.isFinishing());

		// The ad's areas sit in a private layout reached by reflection; tapping the first one
		// hides the ad and opens its page.
		java.lang.reflect.Field layout = MainAdView.class.getDeclaredField("adLayout");
		layout.setAccessible(true);
		((ViewGroup) layout.get(main.adView)).getChildAt(0).performClick();
		assertFalse(main.adView.isAdShown());
		assertEquals("http://api.news.example/ads/main.html", next(EntryHrefAct.class).getStringExtra("url"));
		// The stored date under this key is what keeps a second MainActivity on the same day from
		// showing the ad.
		assertEquals(today(), SyncLocks.preferences.getString("SP_KEY_MAIN_AD_SHOW_DATE12", ""));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = again.findViewById(R.id.list_articles);
		waitFor("the home list", () -> list.getCount() >= 5);
		// Real time and then an idle give any ad request the chance to land before the test checks
		// that none is shown.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(again.adView);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		// Marking the ad as already shown today keeps it away, so that back reaches the exit
		// logic.
		SyncLocks.editor.putString("SP_KEY_MAIN_AD_SHOW_DATE12", today()).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press only shows the exit toast.
		assertEquals("再按一次退出 Mediapad", ShadowToast.getTextOfLatestToast());
		// 2100 ms of real time is past the two-second window, so the next press counts as a first
		// press again.
		Thread.sleep(2100);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse("a press after two seconds starts again", main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		// The exit records an end event with StatsAgent and a timing hit with the Tracker.
		assertEquals("end Application", StatsAgent.getEvents().get(StatsAgent.getEvents().size() - 1));
		assertTrue(Tracker.getHits().get(Tracker.getHits().size() - 1).startsWith("timing Application/"));
	}

	@Test
	public void aUserWhoLogsInHasTheirFavouritesLoadedAtTheStart() throws Exception {
		CommentSender.refreshLoginState(app);
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.login_username)).setText("reader");
		((android.widget.EditText) login.findViewById(R.id.login_password)).setText("secret1");
		login.findViewById(R.id.login_submit).performClick();
		waitFor("the login", CommentSender::isLoggedIn);
		Robolectric.buildActivity(MainActivity.class).setup();
		// After the login, MainActivity loads two favourites at start, the maps article first, and
		// CollectStore holds ids 2 and 5.
		waitFor("the favourites", () -> CollectionDataLoader.collections.size() == 2);
		assertEquals("Open maps for every village", CollectionDataLoader.collections.get(0).getTitle());
		phone.com.mediapad.db.CollectStore store = new phone.com.mediapad.db.CollectStore(app, true);
		assertTrue("the reader shows them as stored", store.contains("2") && store.contains("5"));
		store.close();
	}

	/**
	 * Gives year_month_day from the Date getters, where the year counts from 1900 and the month
	 * from 0; it is compared with the value kept under SP_KEY_MAIN_AD_SHOW_DATE12.
	 */
	private static String today() {
		Date date = new Date();
		return date.getYear() + "_" + date.getMonth() + "_" + date.getDate();
	}

	/** The activity started last, which must be of the class given. */
	private Intent next(Class<?> activity) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started, expected " + activity.getSimpleName(), intent);
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the main looper, letting real HTTP threads answer, until the condition holds (10 s at most). */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
