package standard.com.mediapad.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.share.ShareHelper2;

import java.util.ArrayList;
import java.util.List;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.view.MainViewPager;

/**
 * The shelf's gallery: a page per issue of AppConfig.magazines, with its cover, title, introduction
 * and download state; a tap on a page goes to the listener.
 */
public class MagazinePagerAdapter extends PagerAdapter {
	public interface OnPageClickListener {
		void onPageClick(int position);
	}

	private final BelvilioAct activity;
	private final OnPageClickListener listener;
	private final List<View> pages = new ArrayList<View>();
	/** AppConfig.magazines as last told (it may be replaced by other threads in between). */
	private List magazines = new ArrayList();

	/** json: the data the shelf was set up with (may be null; the pages come from AppConfig.magazines). */
	public MagazinePagerAdapter(BelvilioAct activity, String json, MainViewPager viewPager, OnPageClickListener listener, Handler handler, ShareHelper2 shareHelper) {
		this.activity = activity;
		this.listener = listener;
		// Takes the list from AppConfig.magazines now.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return magazines.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View page = LayoutInflater.from(activity).inflate(R.layout.magazine_page, container, false);
		Magazine magazine = (Magazine) magazines.get(position);
		// The page keeps its issue, so updateProgress can refresh the state without the list.
		page.setTag(magazine);
		((TextView) page.findViewById(R.id.page_title_tv)).setText(magazine.title);
		((TextView) page.findViewById(R.id.page_intro_tv)).setText(magazine.intro);
		((TextView) page.findViewById(R.id.page_progress_tv)).setText(MagazineAdapter.state(magazine));
		MagazineAdapter.showCover((ImageView) page.findViewById(R.id.page_cover_iv), magazine.image != null ? magazine.image : magazine.thumb_image);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when the page is built. Every page is rebuilt on each
				// change, so it stays in step with the list.
				listener.onPageClick(position);
			}
		});
		container.addView(page);
		// Tracks the built pages for updateProgress; destroyItem takes each one out again.
		pages.add(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pages.remove(object);
	}

	/** Every page is built again on a change (the list may have changed under it). */
	@Override
	public int getItemPosition(Object object) {
		// Makes the pager destroy and rebuild every page on each notifyDataSetChanged, which also
		// refreshes covers and titles.
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		// Works on a copy so the pager's count stays stable while AppConfig.magazines changes. A
		// null list shows no pages.
		magazines = AppConfig.magazines == null ? new ArrayList() : new ArrayList(AppConfig.magazines);
		super.notifyDataSetChanged();
	}

	/** Builds the pages again. */
	public void refresh() {
		notifyDataSetChanged();
	}

	/** Shows the download state on the pages built. */
	public void updateProgress() {
		for (View page : pages) {
			((TextView) page.findViewById(R.id.page_progress_tv)).setText(MagazineAdapter.state((Magazine) page.getTag()));
		}
	}

	/** Forgets the pages built (the shelf is laid out anew). */
	public void clear() {
		// Cleared first, so the destroyItem calls the change brings remove nothing more.
		pages.clear();
		notifyDataSetChanged();
	}
}
