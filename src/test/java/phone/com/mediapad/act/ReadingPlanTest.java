/*
 * Checks that the last side-menu entry opens the reading-plan list and that each plan opens a
 * ListAct showing that plan's own articles. Two plans are saved through PlanLoader before
 * MainActivity starts. Plan rows are clicked, the resulting intents are taken with next, and the
 * activities are built from them. waitFor here is also used by PriorDetailActTest and PushActTest.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.R;
import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.data.PlanLoader;
import phone.com.mediapad.model.DiscussInfo;
import stubs.web.WebStandIns;

/** Reading plans: the menu opens the plan list, each plan opens its own articles. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPlanTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
	}

	@Test
	public void menuOpensThePlansAndAPlanItsArticles() throws Exception {
		PlanLoader loader = new PlanLoader(AppConfig.plansPath, false);
		// Morning and Evening have different days and times, and the server gives them different
		// article lists (4 and 2), so each plan's click can be told apart.
		loader.save(null, "Morning", 7, 30, new boolean[] {false, true, true, true, true, true, false});
		loader.save(null, "Evening", 21, 0, new boolean[] {true, false, false, false, false, false, true});
		loader.close();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menu_list);
		// The menu fills asynchronously. The test waits for more than one entry and then clicks
		// the last, which must open ReadingPlanAct.
		waitFor("the menu", () -> menu.getCount() > 1);
		menu.performItemClick(null, menu.getCount() - 1, 0);
		ReadingPlanAct plansAct = Robolectric.buildActivity(ReadingPlanAct.class, next(ReadingPlanAct.class)).setup().get();
		ListView plans = plansAct.findViewById(R.id.reading_plan_list);
		assertEquals(2, plans.getCount());
		assertEquals("Morning  7:30", plans.getItemAtPosition(0).toString());

		plans.performItemClick(null, 0, 0);
		Intent toList = next(ListAct.class);
		// The chosen plan travels to ListAct as a serializable extra under data_reading_plan_bean.
		assertEquals("Morning", ((ReadingPlan) toList.getSerializableExtra("data_reading_plan_bean")).getName());
		ListAct list = Robolectric.buildActivity(ListAct.class, toList).setup().get();
		ListView articles = list.findViewById(R.id.list_articles);
		waitFor("the plan's articles", () -> articles.getCount() == 4);
		assertEquals("Museum shows lost sketches", ((DiscussInfo) articles.getItemAtPosition(0)).getTitle());

		plans.performItemClick(null, 1, 1);
		ListAct evening = Robolectric.buildActivity(ListAct.class, next(ListAct.class)).setup().get();
		ListView itsArticles = evening.findViewById(R.id.list_articles);
		waitFor("the other plan's articles", () -> itsArticles.getCount() == 2);
		assertEquals("Snow closes two passes", ((DiscussInfo) itsArticles.getItemAtPosition(0)).getTitle());
	}

	private Intent next(Class<?> activity) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started, expected " + activity.getSimpleName(), intent);
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of looper idle plus a 50 ms sleep, about 10 s. The sleep lets
		// background threads finish, and the last check names the wait in its failure message.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
