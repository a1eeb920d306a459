/*
 * Stores reading plans in a SQLite table "plans", with one 0/1 column for each weekday, and turns
 * its rows back into ReadingPlan objects. The constructor opens the database at once, so onCreate
 * builds the table the first time the file is opened. load, save and delete then all use that one
 * connection. Weekdays use indexes 0 (sunday) to 6 (saturday), in the same order in the table, in
 * load and in save.
 */
package phone.com.mediapad.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.AppConfig;

/** The reading plans kept in the database at path (opened read-only when asked). */
public class PlanLoader extends SQLiteOpenHelper {
	/**
	 * These are the weekday column names and their order. Index i in save's days array and in
	 * setDayEnabled maps to DAYS[i], so changing the order would mix up the stored days.
	 */
	private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
	private final SQLiteDatabase db;

	public PlanLoader(String path, boolean readOnly) {
		super(AppConfig.context, path, null, 1);
		// Opening the database here runs onCreate on a new file before any query or write is made.
		db = readOnly ? getReadableDatabase() : getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE plans (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, hour INTEGER, minute INTEGER, state INTEGER");
		for (String day : DAYS) {
			sql.append(", ").append(day).append(" INTEGER");
		}
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** All plans, oldest first. */
	public ArrayList<ReadingPlan> load() {
		ArrayList<ReadingPlan> plans = new ArrayList<ReadingPlan>();
		// Sorting by the autoincrement id returns the plans in the order they were created.
		Cursor cursor = db.query("plans", null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			ReadingPlan plan = new ReadingPlan(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")),
					cursor.getInt(cursor.getColumnIndex("hour")), cursor.getInt(cursor.getColumnIndex("minute")));
			plan.setState(cursor.getInt(cursor.getColumnIndex("state")));
			for (int i = 0; i < DAYS.length; i++) {
				// A day is on only when its column holds 1; any other value counts as off.
				plan.setDayEnabled(i, cursor.getInt(cursor.getColumnIndex(DAYS[i])) == 1);
			}
			plans.add(plan);
		}
		cursor.close();
		return plans;
	}

	/** Stores the plan: a new one when id is null, else over the plan of that id. */
	public void save(String id, String name, int hour, int minute, boolean[] days) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("hour", hour);
		values.put("minute", minute);
		// Every save, whether it adds a plan or updates one, sets state back to 1.
		values.put("state", 1);
		for (int i = 0; i < DAYS.length; i++) {
			// days must have at least seven entries; a shorter array throws here.
			values.put(DAYS[i], days[i] ? 1 : 0);
		}
		if (id == null) {
			db.insert("plans", null, values);
		} else {
			db.update("plans", values, "id = ?", new String[] {id});
		}
	}

	public void delete(String id) {
		db.delete("plans", "id = ?", new String[] {id});
	}
}
