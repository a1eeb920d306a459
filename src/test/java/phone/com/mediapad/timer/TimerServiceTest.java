/*
 * Checks the reading-plan reminder path under Robolectric. A plan saved through PlanLoader is
 * picked up when a broadcast reaches the receiver, which starts TimerService. The service then
 * posts a notification at the plan's time, or queues a handler message keyed by the plan's id, or
 * queues none. Time moves only through the main looper's shadow.
 */
package phone.com.mediapad.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.act.ListAct;
import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.data.PlanLoader;

/** Reading-plan reminders: the receiver starts the service, which posts the plan's reminder at its time. */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// AppConfig is set up before the tests read AppConfig.plansPath. serviceIntent is static,
		// so clearing it keeps one test's started intent out of the next.
		AppConfig.init(app);
		TimerService.serviceIntent = null;
	}

	@Test
	public void aPlanRemindsAtItsTimeAndTheReminderOpensItsArticles() throws Exception {
		Calendar at = Calendar.getInstance();
		// Two minutes ahead lets the first 30-second idle pass with nothing posted. Calendar.add
		// carries over, so at 23:59 the plan is saved for 00:01; with all seven days set, the next
		// day still matches.
		at.add(Calendar.MINUTE, 2);
		PlanLoader loader = new PlanLoader(AppConfig.plansPath, false);
		loader.save(null, "Evening", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), new boolean[] {true, true, true, true, true, true, true});
		loader.close();

		// The receiver runs only when the main looper is idled. Robolectric does not create
		// started services itself, so the started intent is taken and passed to buildService.
		app.sendBroadcast(new Intent(TimerService.updateAction));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertNotNull(start);
		Robolectric.buildService(TimerService.class, start).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		// Only the looper's clock moves here (the service compares plan times with the wall clock),
		// so the clock is moved a second at a time until the reminder is due.
		for (int second = 30; second < 150 && shadowOf(manager).getAllNotifications().isEmpty(); second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The loop stops at the first notification, so a count of 1 means one reminder by then. If
		// none came within 150 seconds, the count is 0 and the test fails.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Passes when the notification does not ask for the default vibration, or when the
		// manifest requests VIBRATE.
		assertTrue("a vibrating notification needs VIBRATE", (notification.defaults & Notification.DEFAULT_VIBRATE) == 0
				|| java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
						android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains("android.permission.VIBRATE"));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ListAct.class.getName(), open.getComponent().getClassName());
		assertEquals("Evening", ((ReadingPlan) open.getSerializableExtra("data_reading_plan_bean")).getName());
	}

	@Test
	public void theBootStartsTheTimer() throws Exception {
		assertTrue(java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains("android.permission.RECEIVE_BOOT_COMPLETED"));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(TimerService.serviceIntent);
		// peekNextStartedService leaves the intent queued. Equality with the static field shows
		// the receiver kept the very intent it started.
		assertEquals(TimerService.serviceIntent, shadowOf(app).peekNextStartedService());
	}

	@Test
	public void aPlanOnlyOnTodayWhoseTimeHasPassedIsScheduledForNextWeek() {
		boolean[] days = new boolean[7];
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so on a Wednesday (4) only days[3] is
		// set. A 00:00 time today has already passed.
		days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] = true;
		PlanLoader loader = new PlanLoader(AppConfig.plansPath, false);
		loader.save(null, "Weekly", 0, 0, days);
		loader.close();
		TimerService service = Robolectric.buildService(TimerService.class).create().startCommand(0, 1).get();
		// The message code is the plan id parsed as a long and narrowed to int.
		assertTrue(service.handler.hasMessages((int) Long.parseLong(((ReadingPlan) TimerService.plans.get(0)).getId())));
	}

	@Test
	public void aPlanWithNoDayLeftIsNotScheduled() {
		PlanLoader loader = new PlanLoader(AppConfig.plansPath, false);
		loader.save(null, "Never", 8, 0, new boolean[7]);
		loader.close();
		TimerService service = Robolectric.buildService(TimerService.class).create().startCommand(0, 1).get();
		assertTrue(!service.handler.hasMessages((int) Long.parseLong(((ReadingPlan) TimerService.plans.get(0)).getId())));
	}
}
