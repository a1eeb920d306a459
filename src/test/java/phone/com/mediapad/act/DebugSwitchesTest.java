/*
 * Checks that the switches on the debug screen survive a restart of the app. The test opens
 * MainActivity and waits for the server's categories in the menu. It goes through the settings
 * item to SettingAct, and from there to DebugAct, where it flips the period-list and menu-style
 * switches. It then resets menuVersion and runs AppConfig.init again to stand for a new start.
 * After that it expects menu style 2, a GridView menu that lists "Past issues", and the period
 * switch turned on. The names helper reads the menu's item names.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.CategoryItem;
import stubs.web.WebStandIns;

/** DebugAct's switches, reached from the menu's settings, come back at the next start: the menu style and the period list. */
@RunWith(RobolectricTestRunner.class)
public class DebugSwitchesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		WebStandIns.start();
		AppConfig.init(app);
		// Menu style 1 is the starting point, so the switch's effect can be seen later as 2.
		AppConfig.menuVersion = 1;
	}

	@Test
	public void theSwitchesSetInTheDebugScreenComeBackAtTheNextStart() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsListView menu = main.findViewById(R.id.menu_list);
		ReadingPlanTest.waitFor("the categories", () -> names(menu).contains("Culture"));
		// The server lists "Past issues", but it stays hidden while the period switch is off.
		assertFalse(names(menu).contains("Past issues")); // the server lists it; the switch is off
		// The click goes to the menu position whose name is the settings label; MainActivity then
		// starts SettingAct, which the next line builds from that intent.
		menu.performItemClick(null, names(menu).indexOf("设置"), 0);
		SettingAct setting = Robolectric.buildActivity(SettingAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.setting_debug).performClick();
		Intent toDebug = shadowOf(app).getNextStartedActivity();
		assertEquals(DebugAct.class.getName(), toDebug.getComponent().getClassName());
		DebugAct debug = Robolectric.buildActivity(DebugAct.class, toDebug).setup().get();
		assertFalse(debug.periodEnabled);
		debug.findViewById(R.id.pior_rl).performClick();
		debug.findViewById(R.id.menuStyle_rl).performClick();

		// menuVersion is reset before init, so the 2 checked next must come from the stored switch
		// and not from the static value left in memory.
		AppConfig.menuVersion = 1; // a new start of the app
		AppConfig.init(app);
		assertEquals(2, AppConfig.menuVersion);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsListView grid = again.findViewById(R.id.menu_list);
		assertTrue(grid instanceof GridView);
		ReadingPlanTest.waitFor("the period list in the menu", () -> names(grid).contains("Past issues"));
		// A fresh DebugAct reads the period switch back as on.
		assertTrue(Robolectric.buildActivity(DebugAct.class).setup().get().periodEnabled);
	}

	/**
	 * Each item is cast to CategoryItem, so this helper works only for menus whose items are all
	 * categories.
	 */
	static List<String> names(AbsListView menu) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.getCount(); i++) {
			names.add(((CategoryItem) menu.getItemAtPosition(i)).name);
		}
		return names;
	}
}
