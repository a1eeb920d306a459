/*
 * Shows a scrolling time list for the hour and minute passed as extras, titled hour:minute, so
 * "07" and "30" give "07:30"; missing extras become "null:null" through string concatenation.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.TimeAdapter2;
import phone.com.mediapad.merge.TitleBar;

public class TimeChoosingAct extends CommonAct {

	String hourText;

	String minuteText;

	int hourIndex;

	int minuteIndex;

	ListView timeList;

	TitleBar titleBar;

	View headerView;

	View footerView;

	TimeAdapter2 timeAdapter;

	int scrollPosition;

	Intent resultIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_time_choosing);

		hourText = getIntent().getStringExtra("time_hour");
		minuteText = getIntent().getStringExtra("time_minute");

		timeList = (ListView) findViewById(R.id.time_choosing_list);
		timeAdapter = new TimeAdapter2(this);

		// The empty header and footer views are added before setAdapter, which older ListView
		// versions require.
		headerView = new View(this);
		timeList.addHeaderView(headerView);

		footerView = new View(this);
		timeList.addFooterView(footerView);

		timeList.setOnScrollListener(new TimeListScrollListener(this));
		timeList.setAdapter(timeAdapter);

		// The first runnable waits for the list's next turn on the message queue, and the second
		// runs 100 ms later with the minute text.
		timeList.post(new TimeListPostRunnable(this));

		timeList.postDelayed(new TimeListDelayedRunnable(this, minuteText),
				100);

		setCallback(new TimeChoosingCallback(this));

		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.setTitle(hourText + ":" + minuteText);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TimeTitleBarListener(
				this));

		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
	}
}
