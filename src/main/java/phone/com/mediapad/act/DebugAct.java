/*
 * Debug settings screen with two switch cells: one showing whether a "period" category item is
 * stored, and one showing AppConfig.menuVersion (1 is on, 2 is off). onCreate lays out both cells
 * from Dimens and saves the starting state of each. onDestroy compares those saved values with
 * periodEnabled and AppConfig.menuVersion, and shows a restart toast if either one differs.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import phone.com.mediapad.R;
import com.belvilio.mmutils.dialog.DebugHelper;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.CommonCell;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.model.CategoryItem;
import com.belvilio.mmutils.store.SettingsStore;
import phone.com.mediapad.view.MessageToast;

/**
 * 后台调试页面
 * 
 */
public class DebugAct extends CommonAct{

	private TitleBar titleBar;

	CommonCell priorCell;
	CommonCell menuStyleCell;// menu style
	DebugHelper debugHelper;

	Handler handler = new Handler();
	/**
	 * Follows the period switch; onDestroy compares it with initialPeriodState.
	 */
	boolean periodEnabled = false;

	public DebugAct() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_act);
		
		debugHelper = new DebugHelper(this);
		// titleBar
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.showBackButton();
		titleBar.setBackListener(new TitleBarBackListener(this));
		
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

		
		int cellh = Dimens.cellHeight;
		int margin = Dimens.cellMarginTop;
		int marginleft = Dimens.cellMarginLeft;
		int marginright = Dimens.cellMarginRight;
		int marginbottom = Dimens.cellMarginBottom;
		int paddingleft = Dimens.cellPaddingLeft;
		int titleTextSize = Dimens.titleTextSize;

		priorCell = (CommonCell) findViewById(R.id.pior_rl);
		priorCell.setHeight(cellh);
		priorCell.setMargins(marginleft, margin, marginright, marginbottom);
		priorCell.setPadding(paddingleft, 0, 0, 0);
		priorCell.setTitleTextSize(titleTextSize);
		priorCell.refreshLayout();
		priorCell.setOnCellClickListener(new PeriodClickListener(this));
		// The cell's switch state is left as the layout set it if the list is empty.
		ArrayList<CategoryItem> itemList = SettingsStore.getCategoryItems();
		// The loop stops at the first "period" item, switching the cell on with periodEnabled
		// true; if none matches, the last item leaves it off. An empty list keeps the default false.
		if (!itemList.isEmpty()) {
			for (int i = 0; i < itemList.size(); i++) {
				CategoryItem item = itemList.get(i);
				if ("period".equals(item.getKey())) {
					priorCell.setSwitchOn(true);
					periodEnabled = true;
					break;
				} else {
					priorCell.setSwitchOn(false);
					periodEnabled = false;
				}
			}
		}
		// Taken after the loop, so it holds the state the screen opened with.
		initialPeriodState = periodEnabled;
		
		// menu style
		menuStyleCell = (CommonCell)findViewById(R.id.menuStyle_rl);
		menuStyleCell.setHeight(cellh);
		// Top margin is 0 here, while the first cell uses cellMarginTop.
		menuStyleCell.setMargins(marginleft, 0, marginright, marginbottom);
		menuStyleCell.setPadding(paddingleft, 0, 0, 0);
		menuStyleCell.setTitleTextSize(titleTextSize);
		menuStyleCell.refreshLayout();
		menuStyleCell.setOnCellClickListener(new MenuStyleListener(this));
		
		// A menuVersion other than 1 or 2 leaves the switch in its default state.
		if(2 == AppConfig.menuVersion){
			menuStyleCell.setSwitchOn(false);
		}else if(1 == AppConfig.menuVersion){
			menuStyleCell.setSwitchOn(true);
		}
		initialMenuStyle = AppConfig.menuVersion;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.f.b(this);
	}
	
	/**
	 * Both fields are set at the end of onCreate and read only in onDestroy.
	 */
	int initialMenuStyle;
	boolean initialPeriodState;
	
	@Override
	protected void onDestroy() {
		//toast
		if((initialMenuStyle != AppConfig.menuVersion) ||
				(initialPeriodState != periodEnabled)){
			MessageToast messageToast = new MessageToast(AppConfig.appContext, 4);
			messageToast.setText("调试修改了参数，请退出重新进入应用!");
			messageToast.show();
		}
		super.onDestroy();
	}
}
