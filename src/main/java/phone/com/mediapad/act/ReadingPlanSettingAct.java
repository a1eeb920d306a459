/*
 * Settings screen for a reading plan. A CommonCell row (the reading_interest_setting view) opens
 * through PlanSettingCellListener. Below it are a tip text and a ListView of times backed by
 * TimeAdapter. All three share the setting margins from Dimens under a title bar handled by
 * PlanSettingTitleBarListener.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.TimeAdapter;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.CommonCell;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.view.MyTextView;

public class ReadingPlanSettingAct extends CommonAct {
	
	
	private ListView timeList;
	private TimeAdapter timeAdapter;
	
	private CommonCell intervalCell;
	private MyTextView timeTipText;

	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_plan_setting);
		
		intervalCell = (CommonCell) findViewById(R.id.reading_interest_setting);
		intervalCell.setHeight(Dimens.planCellHeight);
		// Left, top and right come from the shared setting margins; only the bottom margin is
		// specific to this cell.
		intervalCell.setMargins(Dimens.settingLeftMargin, Dimens.settingTopMargin, Dimens.settingRightMargin, Dimens.planCellBottomMargin);
		intervalCell.setPadding(Dimens.planCellPaddingLeft, 0, 0, 0);
		intervalCell.setTitleTextSize(Dimens.planCellTextSize);
		intervalCell.refreshLayout();
		intervalCell.setOnCellClickListener(new PlanSettingCellListener(this));
		
		timeTipText = (MyTextView) findViewById(R.id.reading_time_setting_tip);
		// bp is reused for each view. Every edit is followed by setLayoutParams so the change is
		// applied to that view.
		RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) timeTipText.getLayoutParams();
		bp.leftMargin = Dimens.settingLeftMargin;
		bp.rightMargin = Dimens.settingRightMargin;
		bp.bottomMargin = Dimens.timeTipBottomMargin;
		timeTipText.setLayoutParams(bp);
		
		timeList = (ListView) findViewById(R.id.reading_time_setting_listview);
		// Only the side margins are set here, so the list keeps whatever top margin the layout
		// defines.
		bp = (RelativeLayout.LayoutParams) timeList.getLayoutParams();
		bp.leftMargin = Dimens.settingLeftMargin;
		bp.rightMargin = Dimens.settingRightMargin;
		timeList.setLayoutParams(bp);
		// Divider height matches the interest list, so both settings lists share the same row
		// spacing.
		timeList.setDividerHeight(Dimens.settingDividerHeight);
		timeAdapter = new TimeAdapter(this);
		timeList.setAdapter(timeAdapter);
		
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new PlanSettingTitleBarListener(this));
		
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

	}
}
