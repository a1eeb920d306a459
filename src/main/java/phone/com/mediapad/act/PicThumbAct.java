/*
 * Shows thumbnail URLs from the caller in a three-column grid and returns the tapped position. The
 * list arrives under this class's name as the key. Tapping a cell returns RESULT_OK with the index
 * as pos, while the back button and the back key both return RESULT_CANCELED. Grid and button
 * sizes come from Dimens, and a toast warns when no network is available.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import com.analytics.sdk.AnalyticsAgent;
import com.belvilio.mmutils.NetworkUtils;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.PicThumbAdapter;
import phone.com.mediapad.config.Dimens;

// 图片缩略图页面
public class PicThumbAct extends Activity {

	private GridView gridView;
	private PicThumbAdapter adapter;
	private View backButton;
	private Handler handler = new Handler();
	/**
	 * Replaced in onCreate by the list from the extras. If that list is null or empty, the grid
	 * gets no adapter and stays empty.
	 */
	private ArrayList<String> picIds = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置layout
		setContentView(R.layout.pic_thumbs);

		// 初始化变量
		gridView = (GridView) findViewById(R.id.thumb_gird);
		backButton = findViewById(R.id.entry_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.stand,
						R.anim.push_right_out);
			}
		});

		// 获取小图标的ID
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		picIds = data.getStringArrayList(PicThumbAct.class.getName());
		if (picIds != null && !picIds.isEmpty()) {
			adapter = new PicThumbAdapter(this, picIds, gridView, handler);
			gridView.setAdapter(adapter);
		}

		// 设置监听器
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The pos extra is put on this activity's own launching intent, which is then
				// returned as the result. The index matches PicSingleAct's pager position, because
				// thumbIds is built in pager order.
				setResult(RESULT_OK, PicThumbAct.this.getIntent().putExtra(
						"pos", index));
				finish();
				overridePendingTransition(R.anim.stand,
						R.anim.push_right_out);
			}
		});

		// 设置布局
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton
				.getLayoutParams();
		// The button's params are changed in place, before the first layout pass.
		params.width = Dimens.iconSize; // 单位为像素
		params.height = Dimens.iconSize; // 单位为像素

		RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		gridParams.topMargin = Dimens.gridTopMargin;
	    gridParams.width = Dimens.gridWidth;
	    // The column count is fixed at three, with equal horizontal and vertical spacing.
	    gridView.setNumColumns(3);
	    gridView.setHorizontalSpacing(Dimens.gridSpacing);
	    gridView.setVerticalSpacing(Dimens.gridSpacing);
		
		//检测网络状态
	    if(!NetworkUtils.isNetworkAvailable(this)) {
	    	// The toast is posted, so it is shown after onCreate returns.
	    	handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							PicThumbAct.this,
							"当前网络不可用，请检查网络设置",
							Toast.LENGTH_SHORT).show();
				}
			});
	    }
	    
	}

	// 按钮事件
	public boolean onKeyDown(int key_code, KeyEvent KPEvent) {
		boolean isProcess = false;
		// Only the first back press is handled here; it cancels with the same transition as the
		// back button.
		if (key_code == KeyEvent.KEYCODE_BACK && KPEvent.getRepeatCount() == 0) {
			isProcess = true;
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
		} else {
			isProcess = super.onKeyDown(key_code, KPEvent);
		}
		return isProcess;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
