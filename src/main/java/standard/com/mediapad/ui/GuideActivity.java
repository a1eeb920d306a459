/*
 * Shows the guide layout and fills its ViewPager through a GuideAdapter, which is given both this
 * activity and the pager it serves.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import standard.com.mediapad.adapter.GuideAdapter;

public class GuideActivity extends BaseAct {
	private ViewPager	viewpager;
	private GuideAdapter	adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new GuideAdapter(this, viewpager);
		viewpager.setAdapter(adapter);
	}
	
}
