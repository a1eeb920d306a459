package standard.com.mediapad.adapter;

import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectCallback;
import com.belvilio.effectX.ViewCallback;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.effectX.salmon.views.SalmonViewPager;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.ui.MagViewActivity;
import standard.com.mediapad.utils.UserUtils;
import standard.com.mediapad.view.ThumbHorizontalScrollView;

/**
 * The reader's pages: each page of the issue (a Content) is built by the effect engine (AppGlobals)
 * into its own layout when the pager asks for it; a page not downloaded yet shows a waiting text
 * until its download is done (updatePage, then notifyDataSetChanged or refreshPage).
 */
public class DetailPagerAdapter extends PagerAdapter implements EffectCallback {
	/** The built pages by position. */
	public final Map<Integer, View> pageViews = Collections.synchronizedMap(new HashMap<Integer, View>());
	/** The page shown. */
	public View currentView;
	public final List pages;
	private final SalmonViewPager viewPager;
	private final android.app.Activity activity;
	private final AppGlobals engine;
	/** Pages whose content changed (downloaded) since they were built. */
	private final Set<Integer> changed = Collections.synchronizedSet(new HashSet<Integer>());

	/** A built page: it knows its adapter, so that the static helpers can reach the engine. */
	static class Page extends AbsoluteLayout {
		final DetailPagerAdapter adapter;
		final int position;
		/** The engine built the page (false: it shows the waiting text). */
		boolean built;

		Page(DetailPagerAdapter adapter, int position) {
			super(adapter.activity);
			this.adapter = adapter;
			this.position = position;
		}
	}

	public DetailPagerAdapter(android.app.Activity activity, List list, SalmonViewPager viewPager, float rate) {
		this.activity = activity;
		this.pages = list;
		this.viewPager = viewPager;
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The reader area is fixed for the orientation at construction; after a rotation a new
		// adapter is needed to get the other size.
		engine = new AppGlobals(activity, list, this, landscape ? Dimens.readerWidthLand : Dimens.readerWidthPort,
				landscape ? Dimens.readerHeightLand : Dimens.readerHeightPort);
		// Read once here: the stored username when logged in, otherwise null.
		engine.account = UserUtils.isLogin() ? SyncLocks.preferences.getString("username", "") : null;
	}

	public DetailPagerAdapter(List list, MagViewActivity activity, Handler handler, ThumbHorizontalScrollView thumbList, float rate, boolean independent) {
		this(activity, list, activity.viewPager, rate);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Page page = new Page(this, position);
		build(page);
		container.addView(page);
		// Replaces any earlier page kept under this position.
		pageViews.put(position, page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Removes the entry only while it is still this page, so a newer page put under the same
		// position is not dropped.
		if (pageViews.get(position) == object) {
			pageViews.remove(position);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		currentView = (View) object;
	}

	/** A page whose content was downloaded since it was built is built again. */
	@Override
	public int getItemPosition(Object object) {
		// Only Page objects are handed to the pager, so the cast holds. Removing the mark asks for
		// one rebuild per update; the next call returns UNCHANGED.
		return changed.remove(((Page) object).position) ? POSITION_NONE : POSITION_UNCHANGED;
	}

	/** The content of the page at position has changed (its download is done). */
	public void updatePage(int position) {
		// A negative position is ignored.
		if (position >= 0) {
			changed.add(position);
		}
	}

	final void build(final Page page) {
		page.removeAllViews();
		// Set before buildPage; the callback turns it false when the engine has no view for the
		// page, so built reflects the latest build.
		page.built = true;
		engine.buildPage(page.position, page.position, page, new ViewCallback() {
			@Override
			public void currentViewIsNull(View container) {
				page.built = false;
				TextView waiting = new TextView(activity);
				waiting.setText("正在下载…");
				waiting.setTextColor(0xFFFFFFFF);
				waiting.setGravity(Gravity.CENTER);
				// The waiting text fills the whole page from its top-left corner.
				page.addView(waiting, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
			}
		});
	}

	/** The page at index is shown: the other pages' animations stop, its own start. */
	public static void selectPage(Map pageViews, int index) {
		// A position with no built page does nothing.
		Page page = (Page) pageViews.get(index);
		if (page != null) {
			// All pages of one adapter share its engine, so stopping it halts the other pages
			// before this one plays.
			page.adapter.engine.stop();
			page.adapter.engine.play(index);
		}
	}

	/** The same as selectPage (the older name). */
	public static void showPage(Map pageViews, int index) {
		selectPage(pageViews, index);
	}

	/** The page shown is played, built again first when it was waiting for its download or has been downloaded since. */
	public static void refreshPage(View currentView, int index) {
		// Acts only when the shown page is the one at index.
		if (currentView instanceof Page && ((Page) currentView).position == index) {
			Page page = (Page) currentView;
			// The mark is removed first. Either way it is cleared, so a later notifyDataSetChanged
			// does not rebuild the page a second time.
			if (page.adapter.changed.remove(index) || !page.built) {
				page.adapter.build(page);
			}
			selectPage(page.adapter.pageViews, index);
		}
	}

	/** The reader leaves: the pages' animations stop and their pictures are let go. */
	public static void releasePages(Map pageViews) {
		// Iterates over a copy, so the synchronized map is not walked while other threads change
		// it.
		for (Object page : new ArrayList(pageViews.values())) {
			((Page) page).adapter.engine.stop();
			((Page) page).removeAllViews();
		}
		pageViews.clear();
		// The cache is static, so this clears it for every adapter.
		AppGlobals.cache.clear();
	}

	@Override
	public void cleanAnimations(AppGlobals controller) {
		controller.stop();
	}

	@Override
	public void startAnimations(AppGlobals controller, int index) {
		controller.play(index);
	}

	/** A page's button leads to another page of the issue. */
	@Override
	public void jumpToIndex(AppGlobals controller, int index) {
		// An index outside the issue is ignored. false jumps without the scroll animation.
		if (index >= 0 && index < pages.size()) {
			viewPager.setCurrentItem(index, false);
		}
	}

	@Override
	public void order(AppGlobals controller, OrderSalmonButton button) {
	}
}
