/*
 * Once the magazine's download is ready, onCompleteMethod puts run on the thread pool. run reads
 * the pages into act.contents and act.pageCount under DB_LOCK, then posts showPages to the main
 * thread. showPages builds the thumbnail strip and the pager, starting from the last page read.
 * The other status callbacks do nothing.
 */
package phone.com.mediapad.act;

import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.DownloadUtils;

/**
 * The magazine's download is prepared (or it was there already): its pages are read from the
 * database off the main thread (run), then the thumbnails and pages are shown from the last page
 * read.
 */
class DownloadCallback implements DownloadUtils.DownloadCallback, Runnable {
	final MediaKitAct act;

	DownloadCallback(MediaKitAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		if (act.magazine == null) {
			return;
		}
		// DB_LOCK keeps this read from overlapping with other database work that takes the same
		// lock, such as the cache cleaning.
		synchronized (SyncLocks.DB_LOCK) {
			BookDao bookDao = new BookDao(true);
			act.contents = bookDao.getContents(act.magazine);
			bookDao.close();
		}
		act.pageCount = act.contents.size();
		// Views may only be built on the main thread, so showPages is posted after the contents
		// have been read.
		act.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				showPages();
			}
		});
	}

	final void showPages() {
		act.scrollWidth = DensityUtil.tranSize(act.orientation == 2 ? 154 : 127, act.rate);
		act.currentIndex = AppUtils.getLastReadPage(act.magazine);
		// A saved page past the end of the list starts over at 0. For example, page 12 of a
		// 10-page magazine becomes 0.
		if (act.currentIndex >= act.pageCount) {
			act.currentIndex = 0;
		}
		AppConfig.currentPageIndex = act.currentIndex;
		// A failure while building the thumbnails is only printed, so the scroll and the pager are
		// still set up.
		try {
			MediaKitAct.buildThumbnails(act);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Restores the strip's scroll position as the ratio times the thumb width. For example, a
		// ratio of 2.5 scrolls by two and a half thumbs.
		act.thumbnailList.scrollTo((int) (AppConfig.thumbScrollRatio * act.scrollWidth), 0);
		// With no pages, the thumbnails are set up but no pager adapter is created.
		if (act.contents.isEmpty()) {
			return;
		}
		final DetailPagerAdapter adapter = new DetailPagerAdapter(act, act.contents, act.pager, act.rate);
		act.pager.setAdapter(adapter);
		act.pager.setCurrentItem(act.currentIndex, false);
		act.uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DetailPagerAdapter.showPage(adapter.pageViews, act.currentIndex);
			}
		}, 50);
		PageChangeListener.showTitle(act, act.currentIndex);
		act.downloadProgressText.setText(act.magazine.downloadProgress != 100 ? "(" + act.magazine.downloadProgress + "%)" : "");
	}

	@Override
	public void onCompleteMethod(int position) {
		// The database read happens on the pool, not on the thread that reports completion.
		act.threadPool.execute(this);
	}

	@Override
	public void onReflushViewMethod(int position) {
		// The thumbnail layout is redrawn on the main thread.
		act.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				act.thumbLayout.invalidate();
			}
		});
	}

	@Override
	public void onWaitingMethod(boolean flag) {
	}

	@Override
	public void onStatusNoStart(int status) {
	}

	@Override
	public void onStatusPause(int status) {
	}

	@Override
	public void onStatusDownloading(int status) {
	}

	@Override
	public void onStatusComplete(int status) {
	}
}
