/*
 * Lists reading interests in a ListView fed by InterestAdapter, with left, right and top margins
 * and divider height taken from Dimens. The title bar's clicks go to InterestTitleBarListener.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.InterestAdapter;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.TitleBar;

public class ReadingInterestSettingAct extends CommonAct {

	private ListView interestList;
	private InterestAdapter interestAdapter;
	
	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_interest_setting);
		interestList = (ListView) findViewById(R.id.reading_interest_setting_listview);
		// The cast assumes the list sits in a RelativeLayout; setLayoutParams afterwards applies
		// the changed margins.
		RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) interestList.getLayoutParams();
		bp.leftMargin = Dimens.settingLeftMargin;
		bp.rightMargin = Dimens.settingRightMargin;
		bp.topMargin = Dimens.settingTopMargin;
		interestList.setLayoutParams(bp);
		// Spacing between rows comes from the divider height rather than from item margins.
		interestList.setDividerHeight(Dimens.settingDividerHeight);
		interestAdapter = new InterestAdapter(this);
		interestList.setAdapter(interestAdapter);
		
		
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new InterestTitleBarListener(this));
		
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
	}
}
