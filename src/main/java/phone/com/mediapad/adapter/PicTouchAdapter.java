/*
 * Pages picture urls for a SalmonViewPager. Each picture sits in a TouchView sized to the screen,
 * wrapped in its own AbsoluteLayout page. The views list tracks the TouchViews of pages now alive:
 * instantiateItem adds one, destroyItem removes the page's first child, and release clears them
 * all. show draws a bitmap only into a view still in that list, so a load that ends after its page
 * is gone, or after release, is dropped. A single tap goes to the callback set with setCallback,
 * if one is set.
 */
package phone.com.mediapad.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.belvilio.mmutils.ImageLoader;

import java.util.ArrayList;

import phone.com.mediapad.act.WeiboTouchAct;
import phone.com.mediapad.view.SalmonViewPager;
import phone.com.mediapad.view.TouchView;

/** WeiboTouchAct's pages: each picture in a zoomable TouchView (on a page of its own); a single tap goes to the callback. */
public class PicTouchAdapter extends PagerAdapter {
	/** Hears a single tap on a picture. */
	public interface Callback {
		void onPicClick();
	}

	private final WeiboTouchAct act;
	private final ArrayList urls;
	private final ArrayList<TouchView> views = new ArrayList<TouchView>();
	private final ImageLoader imageLoader = new ImageLoader();
	private Callback callback;
	private final int width, height;

	public PicTouchAdapter(WeiboTouchAct act, ArrayList urls, SalmonViewPager pager) {
		this.act = act;
		this.urls = urls;
		// The screen size in pixels is read once; each TouchView and each fitted bitmap uses these
		// numbers.
		width = act.getResources().getDisplayMetrics().widthPixels;
		height = act.getResources().getDisplayMetrics().heightPixels;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final TouchView view = new TouchView(act, width, height);
		view.setClickListener(new TouchView.ClickListener() {
			@Override
			public void singleClick() {
				if (callback != null) {
					callback.onPicClick();
				}
			}
		});
		Bitmap bitmap = imageLoader.loadBitmap((String) urls.get(position), new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap resource) {
				show(view, resource);
			}
		});
		AbsoluteLayout page = new AbsoluteLayout(act);
		page.addView(view);
		views.add(view);
		// The view is added to views before show is called, because show refuses views not in the
		// list. A null or recycled immediate bitmap is skipped, and the callback draws it later.
		show(view, bitmap);
		container.addView(page);
		return page;
	}

	private void show(TouchView view, Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled() && views.contains(view)) {
			view.setBitmapFitted(width, height, bitmap);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// getChildAt(0) is the TouchView added to this page in instantiateItem.
		views.remove(((ViewGroup) object).getChildAt(0));
	}

	/** Lets go of the pictures shown (the screen closes). */
	public void release() {
		for (TouchView view : views) {
			view.setImageDrawable(null);
		}
		views.clear();
	}
}
