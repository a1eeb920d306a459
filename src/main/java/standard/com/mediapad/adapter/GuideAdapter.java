/*
 * Builds the first-run guide's pager pages, each a full-size picture from a list of drawable ids.
 * The list is the 4:3 set when AppConfig.guideEnabled is on and ConfigureUtils.getGuideitems43 is
 * not empty, else AppVersion.getGuideList. Only the last page gets a start button. It opens the
 * home screen and finishes the guide activity.
 */
package standard.com.mediapad.adapter;

import standard.com.mediapad.R;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.ui.GuideActivity;
import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.utils.ConfigureUtils;

/**
 * The pictures of the first-run guide, one page each (the 4:3 set when the edition allows it and
 * has one); the last page has a button that goes on to the home screen.
 */
public class GuideAdapter extends PagerAdapter {
	private final GuideActivity activity;
	private final List pictures;

	public GuideAdapter(GuideActivity activity, ViewPager pager) {
		this.activity = activity;
		// The set is chosen once, here, so later changes to guideEnabled do not affect this
		// adapter.
		this.pictures = AppConfig.guideEnabled && !ConfigureUtils.getGuideitems43().isEmpty()
				? ConfigureUtils.getGuideitems43() : AppVersion.getGuideList();
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = new FrameLayout(activity);
		ImageView picture = new ImageView(activity);
		picture.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each entry must be an Integer drawable id, or this cast fails.
		picture.setImageResource((Integer) pictures.get(position));
		page.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With a single picture, that one page also carries the button; an empty list gives no
		// pages and so no button.
		if (position == pictures.size() - 1) {
			Button start = new Button(activity);
			start.setText(R.string.guide_start);
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goHome();
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// The button sits a tenth of the screen height above the bottom, for example 120
			// pixels on a screen 1200 pixels tall.
			params.bottomMargin = activity.getResources().getDisplayMetrics().heightPixels / 10;
			page.addView(start, params);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** The edition's home screen, the bookshelf unless the edition names another. */
	void goHome() {
		Intent home = AppVersion.homeActivity != null ? new Intent(activity, AppVersion.homeActivity)
				: new Intent(activity, BelvilioAct.class);
		activity.startActivity(home);
		// The guide is finished after the home screen starts, so going back from home does not
		// return to the guide.
		activity.finish();
	}
}
