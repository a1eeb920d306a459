/*
 * Schedules reminders for reading plans on a Handler. onStart first cancels the pending messages
 * of the plans it already holds, reloads the plan list from AppConfig.plansPath under
 * SyncLocks.DB_LOCK, then asks startTimerForPlan to post one delayed Message per enabled plan.
 * notifyPlan posts a notification that opens ListAct with the plan, then schedules that plan's
 * next time. timerReceiver listens for updateAction between onCreate and onDestroy.
 */
package phone.com.mediapad.timer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.act.ListAct;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.data.PlanLoader;
import phone.com.mediapad.R;

/** 定时服务 */
public class TimerService extends Service {

	/**
	 * Built on SyncLocks.packageName so both actions carry the app's package prefix; updateAction
	 * is the one timerReceiver is registered for.
	 */
	public static final String timerServiceAction = SyncLocks.packageName
			+ ".TIMER_SERVICE";
	public static final String updateAction = SyncLocks.packageName
			+ ".action.timerservice.update";

	/**
	 * Handler<br/>
	 * 给每个未到时的计划发送Message<br/>
	 * msg.what = 计划id<br/>
	 * msg.obj = ReadingPlan
	 */
	Handler handler = new ItemAdapter(this);
	/** 启动定时服务的Intent，由TimerBroadcastReceiver设置 */
	public static Intent serviceIntent;

	/**
	 * Static and replaced on each onStart; it holds ReadingPlan objects, which onStart casts back
	 * when reading them.
	 */
	public static ArrayList plans = new ArrayList();

	/**
	 * Supplies both the PendingIntent request code and the notification id, so each reminder
	 * usually gets its own entry instead of replacing the previous one.
	 */
	private static final Random random = new Random(
			System.currentTimeMillis());
	private NotificationManager notificationManager;

	/**
	 * 为计划找到下一个已启用且未到的时间，发送一个延时到该时间的Message，
	 * what：计划id，obj：ReadingPlan
	 * 
	 * @param plan
	 * @return true:已启动该计划，false:未启动
	 */
	private boolean startTimerForPlan(ReadingPlan plan) {
		Logger.debug("TimerService startTimerForPlan");
		if (1 != plan.getState()) {
			// 不启动被禁止的计划
			return false;
		}
		// 所有日期的计划均被禁止，永不启动，直接返回false
		final Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day becomes 0 to 6 with Sunday as
		// 0.
		int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (day < 0) {
			day = 0;
		}
		final long currentTime = System.currentTimeMillis();
		// Checks today and the next seven days, wrapping from 6 back to 0; the first
		// enabled day whose time is still in the future wins.
		for (int i = 0; i <= 7; i++) {
			// getTime(i) is the plan's time i days from today, the weekday day.
			long nextTime = plan.getTime(i);
			// Example: on a Wednesday, day starts at 3; i=4 checks day 0, and i=7 comes back to
			// day 3, so eight checks cover today plus a full week. With no match, the method
			// returns false and posts nothing.
			if (plan.isDayEnabled(day) && currentTime < nextTime) {
				// 有效日期且计时未到，启动该计划取计划启动时间与当前时间的差
				final Message msg = new Message();
				msg.obj = plan;
				// A non-numeric id makes parseLong throw. The same long-to-int conversion is used
				// in onStart's removeMessages, so the two must stay alike for cancelling to find
				// the message.
				msg.what = (int) Long.parseLong(plan.getId());
				Logger.debug("TimerService msg.what：" + msg.what + " "
						+ plan.getId() + " " + (nextTime - currentTime));
				// The delay is positive because of the check above; for example, a plan at 08:00
				// seen at 07:30 waits 1,800,000 ms.
				handler.sendMessageDelayed(msg, nextTime - currentTime);
				return true;
			}
			day++;
			if (day > 6) {
				day = 0;
			}
		}
		return false;
	}

	public final void notifyPlan(ReadingPlan planBean) {
		Logger.debug("TimerService notify");
		if (null == notificationManager) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();

		Intent updateIntent = new Intent(this, ListAct.class);
		updateIntent.putExtra("data_reading_plan_bean", planBean);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				random.nextInt(), updateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, getString(R.string.app_name),
				"阅读计划 " + planBean.getName() + " 时间到", pendingIntent);
		notificationManager.notify(random.nextInt(), notification);
		// After the reminder is shown, the plan is scheduled again for its next enabled time that
		// is still in the future.
		startTimerForPlan(planBean);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("TimerService onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Logger.debug("TimerService onCreate");
		IntentFilter filter = new IntentFilter();
		filter.addAction(updateAction);
		registerReceiver(timerReceiver, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Logger.debug("TimerService onDestroy");
		unregisterReceiver(timerReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug("TimerService onStart");
		// 取消并删除所有计划
		for (int i = 0; i < plans.size(); i++) {
			Logger.debug("TimerService onHandleIntent oldItemRemoved:"
					+ ((ReadingPlan) plans.get(i)).getId());
			handler.removeMessages((int) Long
					.parseLong(((ReadingPlan) plans.get(i)).getId()));
		}
		synchronized (SyncLocks.DB_LOCK) {
			PlanLoader loader = new PlanLoader(AppConfig.plansPath, true);
			plans = loader.load();
			loader.close();
		}
		// 启动所有允许计划
		for (int i = 0; i < plans.size(); i++) {
			startTimerForPlan((ReadingPlan) plans.get(i));
		}
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug("TimerService onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * 接收计划更新广播
	 */
	BroadcastReceiver timerReceiver = new AnimationEndListener(this);
}
