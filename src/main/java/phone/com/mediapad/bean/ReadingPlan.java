package phone.com.mediapad.bean;

import java.io.Serializable;
import java.util.Calendar;

/** A reading plan: a name, a time of day (hour, minute) and the weekdays it reminds on (0 Sunday .. 6 Saturday); state 1 is enabled. */
public class ReadingPlan implements Serializable {
	private String id;
	private String name;
	private int hour;
	private int minute;
	private int state = 1;
	/**
	 * Every weekday is on by default; index 0 is Sunday, 6 Saturday.
	 */
	private final boolean[] days = {true, true, true, true, true, true, true};

	public ReadingPlan(String id, String name, int hour, int minute) {
		this.id = id;
		this.name = name;
		this.hour = hour;
		this.minute = minute;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isDayEnabled(int day) {
		// day must be 0 to 6, or the array access throws ArrayIndexOutOfBoundsException.
		return days[day];
	}

	public void setDayEnabled(int day, boolean enabled) {
		days[day] = enabled;
	}

	/** The plan's time (ms) on the day that is daysAhead days after today. */
	public long getTime(int daysAhead) {
		Calendar cal = Calendar.getInstance();
		// Calendar carries over month and year: one day ahead of 31 December is 1 January. With
		// daysAhead 0 the time can already be past.
		cal.add(Calendar.DAY_OF_YEAR, daysAhead);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	@Override
	public String toString() {
		// 7 and 5 give "Morning  7:05".
		return name + "  " + hour + ":" + (minute < 10 ? "0" : "") + minute;
	}
}
