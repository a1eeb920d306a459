/*
 * Lets the user turn each weekday of a reading cycle on or off. onCreate styles seven CommonCell
 * rows using the shared Dimens values. It reads the current choices from the launching intent,
 * where any missing day counts as on, shows them on the switches, and gives each cell its own
 * listener. saveCycleToIntent writes the seven flags into resultIntent under the same day-name
 * keys used for reading, so the result bundle has the same shape as the input.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;

import phone.com.mediapad.R;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.CommonCell;
import phone.com.mediapad.merge.TitleBar;

public class ReadingCycleSettingAct extends CommonAct {
	
	CommonCell mondayCell;
	CommonCell tuesdayCell;
	CommonCell wednesdayCell;
	CommonCell thursdayCell;
	CommonCell fridayCell;
	CommonCell saturdayCell;
	CommonCell sundayCell;

	private TitleBar titleBar;
	
	/**
	 * These flags are what saveCycleToIntent copies out; they start from the intent extras in
	 * onCreate.
	 */
	boolean mondayChecked;
	boolean tuesdayChecked;
	boolean wednesdayChecked;
	boolean thursdayChecked;
	boolean fridayChecked;
	boolean saturdayChecked;
	boolean sundayChecked;
	
	/**
	 * Filled by saveCycleToIntent. Keys are the English day names, the same ones onCreate reads.
	 */
	Intent resultIntent = new Intent();
	
	// Copies the chosen weekdays into the result intent
	static void saveCycleToIntent(ReadingCycleSettingAct act) {
		// A fresh bundle carries exactly seven booleans, one per day.
		Bundle b = new Bundle();
		b.putBoolean("Monday", act.mondayChecked);
		b.putBoolean("Tuesday", act.tuesdayChecked);
		b.putBoolean("Wednesday", act.wednesdayChecked);
		b.putBoolean("Thursday", act.thursdayChecked);
		b.putBoolean("Friday", act.fridayChecked);
		b.putBoolean("Saturday", act.saturdayChecked);
		b.putBoolean("Sunday", act.sundayChecked);
		// putExtras merges into the existing extras, so a second call overwrites the same seven
		// keys instead of adding new ones.
		act.resultIntent.putExtras(b);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_cycle_setting);
		
		// Read once and shared by all seven cells so the rows match in size and spacing.
		int cH = Dimens.cycleCellHeight;
		int mT = Dimens.cycleCellTopMargin;
		int mB = Dimens.cycleCellBottomMargin;
		int mL = Dimens.cycleCellLeftMargin;
		int mR = Dimens.cycleCellRightMargin;
		
		int pL = Dimens.cycleCellPaddingLeft;
		int tS = Dimens.cycleCellTextSize;
		
		mondayCell = (CommonCell) findViewById(R.id.cell_monday);
		mondayCell.setHeight(cH);
		// Only Monday gets the top margin mT; the other six use 0 on top, so the gap between rows
		// comes only from mB.
		mondayCell.setMargins(mL, mT, mR, mB);
		mondayCell.setPadding(pL, 0, 0, 0);
		mondayCell.setTitleTextSize(tS);
		mondayCell.refreshLayout();
		mondayCell.setOnCellClickListener(new MondayCheckListener(this));
		
		tuesdayCell = (CommonCell) findViewById(R.id.cell_tuesday);
		tuesdayCell.setHeight(cH);
		tuesdayCell.setMargins(mL, 0, mR, mB);
		tuesdayCell.setPadding(pL, 0, 0, 0);
		tuesdayCell.setTitleTextSize(tS);
		tuesdayCell.refreshLayout();
		tuesdayCell.setOnCellClickListener(new TuesdayCheckListener(this));
		
		wednesdayCell = (CommonCell) findViewById(R.id.cell_wednesday);
		wednesdayCell.setHeight(cH);
		wednesdayCell.setMargins(mL, 0, mR, mB);
		wednesdayCell.setPadding(pL, 0, 0, 0);
		wednesdayCell.setTitleTextSize(tS);
		wednesdayCell.refreshLayout();
		wednesdayCell.setOnCellClickListener(new WednesdayCheckListener(this));
		
		thursdayCell = (CommonCell) findViewById(R.id.cell_thursday);
		thursdayCell.setHeight(cH);
		thursdayCell.setMargins(mL, 0, mR, mB);
		thursdayCell.setPadding(pL, 0, 0, 0);
		thursdayCell.setTitleTextSize(tS);
		thursdayCell.refreshLayout();
		thursdayCell.setOnCellClickListener(new ThursdayCheckListener(this));
		
		fridayCell = (CommonCell) findViewById(R.id.cell_friday);
		fridayCell.setHeight(cH);
		fridayCell.setMargins(mL, 0, mR, mB);
		fridayCell.setPadding(pL, 0, 0, 0);
		fridayCell.setTitleTextSize(tS);
		fridayCell.refreshLayout();
		fridayCell.setOnCellClickListener(new FridayCheckListener(this));
		
		saturdayCell = (CommonCell) findViewById(R.id.cell_saturday);
		saturdayCell.setHeight(cH);
		saturdayCell.setMargins(mL, 0, mR, mB);
		saturdayCell.setPadding(pL, 0, 0, 0);
		saturdayCell.setTitleTextSize(tS);
		saturdayCell.refreshLayout();
		saturdayCell.setOnCellClickListener(new SaturdayCheckListener(this));
		
		sundayCell = (CommonCell) findViewById(R.id.cell_sunday);
		sundayCell.setHeight(cH);
		sundayCell.setMargins(mL, 0, mR, mB);
		sundayCell.setPadding(pL, 0, 0, 0);
		sundayCell.setTitleTextSize(tS);
		sundayCell.refreshLayout();
		sundayCell.setOnCellClickListener(new SundayCheckListener(this));
		

		
		// getExtras() gives null when the intent has no extras at all, and b is used without a
		// check, so this screen must be started with extras.
		Bundle b = getIntent().getExtras();
		// The default is true, so a day with no key starts switched on; with none of the seven
		// keys present, all seven are on.
		mondayChecked = b.getBoolean("Monday", true);
		tuesdayChecked = b.getBoolean("Tuesday", true);
		wednesdayChecked = b.getBoolean("Wednesday", true);
		thursdayChecked = b.getBoolean("Thursday", true);
		fridayChecked = b.getBoolean("Friday", true);
		saturdayChecked = b.getBoolean("Saturday", true);
		sundayChecked = b.getBoolean("Sunday", true);
		
		// The switches are set only after every flag is read, so the cells reflect the incoming
		// state.
		mondayCell.setSwitchOn(mondayChecked);
		tuesdayCell.setSwitchOn(tuesdayChecked);
		wednesdayCell.setSwitchOn(wednesdayChecked);
		thursdayCell.setSwitchOn(thursdayChecked);
		fridayCell.setSwitchOn(fridayChecked);
		saturdayCell.setSwitchOn(saturdayChecked);
		sundayCell.setSwitchOn(sundayChecked);
		
		setBackListener(new CycleSettingListener(this));
		
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setRightActionSize(Dimens.titleRightWidth, Dimens.titleRightHeight);
		titleBar.setOnTitleBarClickListener(new CycleTitleBarListener(this));
		
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
	}
}
