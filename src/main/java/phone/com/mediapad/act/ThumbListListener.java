package phone.com.mediapad.act;

import android.view.View;

import phone.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.view.AlbumListener;
import standard.com.mediapad.view.CustomThumbListView;

/** The thumbnail strip's albums: a tap on a thumb other than the page shown opens its page; an opened album hides its first thumb's progress. */
class ThumbListListener implements AlbumListener {
	final MediaKitAct act;

	ThumbListListener(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void AlbumClosed(int albumIndex, View album) {
	}

	@Override
	public void AlbumOpened(int albumIndex, final View album) {
		// The 500 ms wait gives the album time to add its children; getChildAt(0) must not be null
		// by then.
		act.uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				View first = ((CustomThumbListView) album).getChildAt(0);
				first.findViewById(R.id.thumb_progress).setVisibility(View.GONE);
				first.findViewById(R.id.progress_text).setVisibility(View.GONE);
			}
		}, 500L);
	}

	@Override
	public void ThumbItemClicked(int albumIndex, int position, View thumb) {
		// A tap on the page already shown does nothing.
		if (AppConfig.currentPageIndex != position) {
			// false jumps straight to the page, without the scroll animation.
			act.pager.setCurrentItem(position, false);
			// showPage runs only when the pager has an adapter, and that adapter must be a
			// DetailPagerAdapter.
			if (act.pager.getAdapter() != null) {
				DetailPagerAdapter.showPage(((DetailPagerAdapter) act.pager.getAdapter()).pageViews, act.pager.getCurrentItem());
			}
		}
	}
}
