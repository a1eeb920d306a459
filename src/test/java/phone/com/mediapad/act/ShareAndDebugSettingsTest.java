/*
 * Exercises ShareSettingAct and DebugAct. The share test toggles each platform row's binding
 * through ShareServices, which setUp clears before every test. The debug test stores a menu
 * category list containing the period key through SettingsStore, then checks that DebugAct's
 * switch starts on and that a tap stores "false" for period.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.store.SettingsStore;
import com.share.sdk.ShareServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;

/** The share accounts screen and the debug switches. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndDebugSettingsTest {
	@Before
	public void setUp() {
		AppConfig.init(RuntimeEnvironment.getApplication());
		ShareServices.clear();
	}

	@Test
	public void eachPlatformRowShowsItsBindingAndATapUnbindsOrBindsIt() {
		ShareSettingAct act = Robolectric.buildActivity(ShareSettingAct.class).setup().get();
		// Runs the main looper once so the rows show their binding text before the first check.
		shadowOf(Looper.getMainLooper()).idle();
		int[] cells = {R.id.sina_cell, R.id.tencent_cell, R.id.evernote_cell, R.id.qqzone_cell, R.id.douban_cell};
		// Each of the five platforms starts out "Bound", and one tap switches it to "Not bound". A
		// second tap on douban binds it again, which ShareServices also reports.
		for (int id : cells) {
			View cell = act.findViewById(id);
			assertEquals(View.VISIBLE, cell.getVisibility());
			assertEquals("Bound", right(cell));
			cell.performClick();
			assertEquals("Not bound", right(cell));
		}
		act.findViewById(R.id.douban_cell).performClick();
		assertEquals("Bound", right(act.findViewById(R.id.douban_cell)));
		assertTrue(ShareServices.isSignedIn("douban"));
	}

	@Test
	public void periodSwitchStartsOnWhenTheMenuHasThePeriodListAndATapStoresItOff() {
		// The write holds SyncLocks.DB_LOCK. The stored category list has one entry with key
		// "period", which DebugAct reads to turn its switch on.
		synchronized (SyncLocks.DB_LOCK) {
			SettingsStore store = new SettingsStore(SyncLocks.getContext(), false);
			store.put("categories", "[{\"name\":\"Period\",\"url\":\"http://x.example/p\",\"key\":\"period\"}]");
			store.close();
		}
		DebugAct act = Robolectric.buildActivity(DebugAct.class).setup().get();
		assertTrue(act.periodEnabled);
		act.findViewById(R.id.pior_rl).performClick();
		SettingsStore store = new SettingsStore(SyncLocks.getContext(), true);
		assertEquals("false", store.get("period"));
		store.close();
	}

	/**
	 * The binding state shown in a cell's right_text view.
	 */
	private static String right(View cell) {
		return ((TextView) cell.findViewById(R.id.right_text)).getText().toString();
	}
}
