/*
 * Covers the reading-plan editing screens: adding a plan by hour circle, minute list and weekdays,
 * editing a plan from the settings list, and deleting plans. Each screen is built separately. next
 * picks up the intent a click started, and results are handed back by hand with receiveResult.
 * What is stored is checked through PlanLoader on AppConfig.plansPath, using save to seed plans
 * and load to read them back. Plans print as the name, two spaces, then hour:minute, with the
 * minute zero-padded ("Evening  6:30", "Morning  7:05").
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilio.mmutils.SyncLocks;

import java.time.Duration;
import java.util.ArrayList;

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
import phone.com.mediapad.view.CircleGroupView;

/** Reading plans: create one (hour circle, minute, weekdays), edit its time from the settings, delete plans. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPlanEditTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppConfig.init(app);
	}

	@Test
	public void addsAPlanWithHourMinuteAndWeekdays() {
		ReadingPlanAct plans = Robolectric.buildActivity(ReadingPlanAct.class).setup().get();
		plans.findViewById(R.id.reading_plan_add).performClick();
		AddReadingPlanAct add = Robolectric.buildActivity(AddReadingPlanAct.class, next(AddReadingPlanAct.class)).setup().get();

		// The tap must start TimeChoosingAct with the hour passed as the string "6".
		tapHourSix((CircleGroupView) add.findViewById(R.id.add_reading_circlesGroup));
		Intent toMinute = next(TimeChoosingAct.class);
		assertEquals("6", toMinute.getStringExtra("time_hour"));
		TimeChoosingAct minute = Robolectric.buildActivity(TimeChoosingAct.class, toMinute).setup().get();
		// The first idle lets the list lay out so the header's height is known. Position 30 plus
		// the header count selects minute 30 just below the header, and the second idle lets that
		// selection settle before the back key sets the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		minute.timeList.setSelectionFromTop(30 + minute.timeList.getHeaderViewsCount(), minute.headerView.getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		minute.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The minute screen's result intent is delivered to add with RESULT_OK, matched to the
		// request by toMinute; the weekday result below is handed back the same way.
		shadowOf(add).receiveResult(toMinute, Activity.RESULT_OK, shadowOf(minute).getResultIntent());

		add.findViewById(R.id.add_reading_cycle_setting).performClick();
		Intent toDays = next(ReadingCycleSettingAct.class);
		ReadingCycleSettingAct days = Robolectric.buildActivity(ReadingCycleSettingAct.class, toDays).setup().get();
		// A single tap on the Sunday cell leaves day 0 disabled and day 1 enabled in the saved
		// plan.
		days.findViewById(R.id.cell_sunday).performClick();
		days.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(add).receiveResult(toDays, Activity.RESULT_OK, shadowOf(days).getResultIntent());

		((TextView) add.findViewById(R.id.add_reading_name)).setText("Evening");
		add.findViewById(R.id.action_right_container).performClick();
		assertTrue(add.isFinishing());
		ArrayList<ReadingPlan> saved = load();
		assertEquals("Evening  6:30", saved.get(0).toString());
		assertFalse(saved.get(0).isDayEnabled(0));
		assertTrue(saved.get(0).isDayEnabled(1));
	}

	@Test
	public void aPlanIsNotSavedWithoutAnHour() {
		AddReadingPlanAct add = Robolectric.buildActivity(AddReadingPlanAct.class).setup().get();
		// With no hour chosen, the save button neither finishes the screen nor stores a plan.
		add.findViewById(R.id.action_right_container).performClick();
		assertFalse(add.isFinishing());
		assertTrue(load().isEmpty());
	}

	@Test
	public void settingsEditAPlansTimeAndInterestsAndPlansAreDeleted() throws Exception {
		save("Morning", 7, 5);
		save("Noon", 12, 0);
		ReadingPlanAct plans = Robolectric.buildActivity(ReadingPlanAct.class).setup().get();
		plans.findViewById(R.id.reading_plan_settings).performClick();
		ReadingPlanSettingAct settings = Robolectric.buildActivity(ReadingPlanSettingAct.class, next(ReadingPlanSettingAct.class)).setup().get();
		ListView times = settings.findViewById(R.id.reading_time_setting_listview);
		assertEquals(2, times.getCount());
		// Tapping the first row opens AddReadingPlanAct filled with that plan. Saving it unchanged
		// keeps two plans, so an edit replaces the plan rather than adding one.
		times.getAdapter().getView(0, null, times).performClick();
		Intent edit = next(AddReadingPlanAct.class);
		AddReadingPlanAct add = Robolectric.buildActivity(AddReadingPlanAct.class, edit).setup().get();
		assertEquals("Morning", ((TextView) add.findViewById(R.id.add_reading_name)).getText().toString());
		add.findViewById(R.id.action_right_container).performClick();
		assertEquals("Morning  7:05", load().get(0).toString());
		assertEquals(2, load().size());

		settings.findViewById(R.id.reading_interest_setting).performClick();
		next(ReadingInterestSettingAct.class);

		// The plans screen built at the start is still usable, so its delete button opens the
		// choosing list.
		plans.findViewById(R.id.reading_plan_delete).performClick();
		ReadingPlanListChoosingAct choosing = Robolectric.buildActivity(ReadingPlanListChoosingAct.class, next(ReadingPlanListChoosingAct.class)).setup().get();
		ListView list = choosing.findViewById(R.id.listview);
		// Same wait as ReadingPlanTest.waitFor, inline: the choosing list gets its adapter only
		// after its load finishes.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		((CheckBox) list.getAdapter().getView(1, null, list)).setChecked(true);
		assertEquals("勾选了1条以删除", ((TextView) choosing.findViewById(R.id.title_text)).getText().toString());
		choosing.findViewById(R.id.delete).performClick();
		assertEquals(1, list.getCount());
		assertEquals("Morning", load().get(0).getName());
		assertEquals(1, load().size());
	}

	/** A tap on the inner ring's bottom circle: hour 6. */
	private static void tapHourSix(CircleGroupView circle) {
		// The point is derived from the screen width. For a width of 480: big = 120, small = 24, x
		// = 240, y = 120 + 40*2 + 50 + (120 - 24 - 3) = 343.
		int big = SyncLocks.screenWidth / 4;
		int small = SyncLocks.screenWidth / 20;
		float x = SyncLocks.screenWidth / 2;
		float y = big + SyncLocks.screenWidth / 12 * 2 + 50 + (big - small - 3);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap.
		circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		circle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Seeds a plan enabled on all seven days. The loader is opened with false here and with true
	 * in load, and is closed after each use.
	 */
	private static void save(String name, int hour, int minute) {
		PlanLoader loader = new PlanLoader(AppConfig.plansPath, false);
		loader.save(null, name, hour, minute, new boolean[] {true, true, true, true, true, true, true});
		loader.close();
	}

	private static ArrayList<ReadingPlan> load() {
		PlanLoader loader = new PlanLoader(AppConfig.plansPath, true);
		ArrayList<ReadingPlan> plans = loader.load();
		loader.close();
		return plans;
	}

	private Intent next(Class<?> activity) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started, expected " + activity.getSimpleName(), intent);
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
