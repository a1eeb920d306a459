/*
 * Shows a magazine's contents in a paging view, with a horizontal strip of thumbnails grouped into
 * albums. onCreate looks up the views and registers the progress receiver. A background task then
 * loads the contents from the database, and its onPostExecute builds the thumbnails and the pager
 * adapter and restores the last-read page. Each page change updates the title, the share text, the
 * thumbnail highlight and arrow, and the strip's scroll position, and runs page effects through
 * runAnimationModal. Download progress arrives both through the broadcast receiver and through the
 * DownloadObserver callback, and both paths end in changeProgress. AppGlobals (selectedIndex,
 * thumbViews, thumbAlbumIndex, albumNames) holds the shared state that ties pager positions to
 * thumbnail views.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.belvilio.effect.EffectCache;
import com.belvilio.effect.EffectRegistry;
import com.belvilio.effect.bean.AnimationModal;
import com.belvilio.effect.bean.Content;
import com.belvilio.effect.util.PageTracker;
import com.belvilio.effect.util.ScreenRatio;
import com.belvilio.effect.util.ScrollFlags;
import com.belvilio.effect.view.ViewPagerExt;
import com.belvilio.mmutils.SyncLocks;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standard.com.mediapad.AppGlobals;
import standard.com.mediapad.adapter.MagPagerAdapter;
import standard.com.mediapad.bean.Magazine;
import standard.com.mediapad.config.Broadcasts;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.db.ContentDao;
import standard.com.mediapad.download.DownloadManager;
import standard.com.mediapad.download.DownloadObserver;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.LocalImageLoader;
import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.utils.ShareKit;
import standard.com.mediapad.view.AlbumListener;
import standard.com.mediapad.view.CustomThumbListView;
import standard.com.mediapad.view.ThumbArrowView;
import standard.com.mediapad.view.ThumbHorizontalScrollView;

/**
 * Acts as a DownloadObserver only between onResume and onPause, because it is added and removed
 * there.
 */
public class MagViewActivity_old extends BaseAct implements DownloadObserver {

	long formertime;
	long downTime;
	float downXValue;
	protected static final int SELECTED_THUMB_POSITION = 0;
	/**
	 * Static, so it can be read without an instance; it is true between onStart and onStop.
	 */
	public static boolean IS_SHOWING = false;
	/**
	 * Holds the magazine's Content rows, loaded by the background task in onCreate. It stays null
	 * until that load finishes, and onPageSelected and changeProgress both check for that.
	 */
	List list;
	Magazine mag;
	public MagPagerAdapter pagerAdapter;
	public ViewPagerExt viewPager;
	private ProgressBar progress;
	/**
	 * oldPage stays -1 until the first page change, and btnBack ignores clicks while it is -1.
	 * currentPage is the index of the page currently selected.
	 */
	int pos = 0, listPos = 0, currentPage = 0,oldPage=-1;
	LinearLayout thumbLayout;
	ThumbHorizontalScrollView thumbList;
	private boolean isFirst = true;

	/**
	 * Created while the activity is constructed on the main thread, so its posts run on the UI
	 * thread; pool threads use it to hand work back to the UI.
	 */
	Handler uiHandler = new Handler();
	/**
	 * Stays -1 until onPostExecute sets a fixed pixel value for landscape or portrait; it is used
	 * in the strip scroll maths.
	 */
	int thumbWidth = -1;
	int screenMidWidth;
	int size;
	/**
	 * Net count of next clicks minus prev clicks not yet applied; MyRunnable resets it to 0 when
	 * it performs the jump.
	 */
	int currentClicks;
	float thumb_scroll_percent = -1;
	/**
	 * Set when a thumbnail tap changes the page, so the next onPageSelected skips re-centring the
	 * strip; that call then clears it.
	 */
	boolean isFromClick = false;
	LocalImageLoader loader;
	DownloadManager mDownloadManager;
	private static final int MSG_show_weiboDialog_sina = 0;
	private static final int MSG_show_weiboDialog_tencent = 1;
	ImageView btnHome;
	ImageView btnBack;
	ImageView btnShare;
	TextView pageTitle;
	TextView downloadProgress;
	ShareKit shareKit;
	private float density;
	/**
	 * Read once in onCreate. Every layout branch tests it against landscape or portrait, and any
	 * other value takes neither branch.
	 */
	int type_orientation;
	RelativeLayout menu_layout;
	// 点击动画
	Animation bottomHideMenuAnim;
	Animation bottomShowMenuAnim;
	// 底部控制
	ImageView pagebarOff_1, pagebarOff_2, pagePrev, pageNext;// Vbar收
	RelativeLayout pagebarOn_1, pagebarOn_2;// Vbar开
	RelativeLayout shield_rl;

	/**
	 * handleMessage reads the message code and does nothing else; the handler is used only to post
	 * and delay Runnables on the main thread.
	 */
	Handler handler_for_callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	// Rejected tasks are retried after 500 ms unless the pool has been shut down
	ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 5, 3l, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), new RejectedExecutionHandler() {
		// With 2 core threads, at most 5 threads and a queue of 10, extra threads start only once
		// the queue is full. A task submitted while 5 are running and 10 are queued comes here.
		@Override
		public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
			handler_for_callback.postDelayed(new Runnable() {
				@Override
				public void run() {
					// If the pool is still full, execute rejects the task again and this handler
					// schedules another try 500 ms later, so it keeps retrying until a slot frees
					// or the pool shuts down.
					if (!executor.isShutdown()) {
						executor.execute(r);
					}
				}
			}, 500l);
		}
	});

	/**
	 * One listener serves every button and tells them apart by view identity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btnHome) {
				finish();
			} else if (v == btnBack) {
				// Jumps straight back, without a scroll animation, to the page shown before the
				// last page change.
				if (oldPage != -1) {
					viewPager.setCurrentItem(oldPage, false);
				}
			} else if (v == btnShare) {
				// The dialog's x is the share button's right edge. Its y is the button's top minus
				// its height minus a height that grows with the item count and is scaled by rate;
				// for example, 3 items gives 3*43+82 = 211 before DensityUtil.tranSize scales it.
				int[] location = new int[2];
				btnShare.getLocationInWindow(location);
				shareKit.showDialog(location[0] + btnShare.getWidth(),
						location[1] - btnShare.getHeight()
								- DensityUtil.tranSize(shareKit.getItemBeans().size() * 43 + 82, rate));
			} else if (v == pagebarOff_1 || v == pagebarOff_2) {
				// Closing the menu also hides the shield overlay and calls setLocked(false) on the
				// pager; opening the menu does the reverse.
				menu_layout.startAnimation(bottomHideMenuAnim);
				menu_layout.setVisibility(View.GONE);
				shield_rl.setVisibility(View.GONE);
				viewPager.setLocked(false);
			} else if (v == pagebarOn_1 || v == pagebarOn_2) {
				menu_layout.startAnimation(bottomShowMenuAnim);
				menu_layout.setVisibility(View.VISIBLE);
				shield_rl.setVisibility(View.VISIBLE);
				viewPager.setLocked(true);
			} else if (v == pageNext) {
				// The bound is checked against the selected index, so no click is counted while
				// the last page is selected.
				if (AppGlobals.selectedIndex < size - 1) {
					// The runnable captures the count after this increment. For example, clicks at
					// 0 ms and 200 ms create runnables holding 1 and 2, and only the second,
					// firing at 700 ms, still finds currentClicks equal to 2.
					currentClicks++;
					// 延迟翻页，连续点击时合并为一次跳转
					handler_for_callback.postDelayed(new MagViewActivity_old$MyRunnable(MagViewActivity_old.this, currentClicks), 500l);
				}
			} else if (v == pagePrev && AppGlobals.selectedIndex > 0) {
				// A prev click subtracts, so mixed clicks cancel out. Next then prev leaves 0, and
				// the runnable holding 0 jumps to the current index and resets the counter.
				currentClicks--;
				handler_for_callback.postDelayed(new MagViewActivity_old$MyRunnable(MagViewActivity_old.this, currentClicks), 500l);
			}
		}
	};

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
		// Makes the first selection call updateState even when the album has not changed.
		private boolean isFirstChange = true;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			MyLog.i("onPageSelected " + position);
			// Selections that arrive before the background load has filled the list are ignored.
			if (list == null) {
				return;
			}
			Content c = (Content) list.get(position);
			// The page number is 1-based and zero-padded below 10; for example, position 4 of 25
			// gives "Title(05/25)".
			int page = position + 1;
			String str_pagetitle = "" + page;
			if (page < 10) {
				str_pagetitle = "0" + page;
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(
					c.getTitle() + "(" + str_pagetitle + "/" + list.size()
							+ ")");
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.rgb(0, 153, 220));
			// The coloured span covers only the page number. It starts after the "(" and ends
			// where the title plus "(" plus the number ends; with the title "News", that is [5,7)
			// over "05". String.valueOf gives "null" for a missing title, which matches the text
			// built by concatenation.
			builder.setSpan(redSpan, String.valueOf(c.getTitle()).length() + 1, new StringBuilder(String.valueOf(c.getTitle()))
					.append("(").append(str_pagetitle).toString()
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			pageTitle.setText(builder);
			shareKit.getStutsBean().setShareText(
					new StringBuilder(String.valueOf(mag.name)).append(":")
							.append(c.getTitle()).toString());
			// oldPage must be set before currentPage moves, so btnBack returns to the page just
			// left.
			oldPage = currentPage;
			currentPage = position;
			// Starts the effects of the new page, stops the neighbouring pages' effects and drops
			// those further away.
			runAnimationModal(currentPage);

			// The old album index and arrow are read before selectedIndex is overwritten. Reading
			// them afterwards would hide the new arrow instead of the old one.
			int oldAlbumIndex = (Integer) AppGlobals.thumbAlbumIndex.get(AppGlobals.selectedIndex);
			((View) AppGlobals.thumbViews.get(AppGlobals.selectedIndex)).findViewById(R.id.thumbArrowView)
					.setVisibility(View.INVISIBLE);
			int newAlbumIndex = (Integer) AppGlobals.thumbAlbumIndex.get(position);
			AppGlobals.selectedIndex = position;
			// Any exception from this child lookup is only printed, so the highlight update below
			// still runs.
			try {
				((CustomThumbListView) thumbLayout.getChildAt(AppGlobals.selectedIndex)).setHighlighted(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((CustomThumbListView) thumbLayout.getChildAt(oldAlbumIndex)).setHighlighted(false);
			((CustomThumbListView) thumbLayout.getChildAt(newAlbumIndex)).setHighlighted(true);
			((View) AppGlobals.thumbViews.get(AppGlobals.selectedIndex)).findViewById(R.id.thumbArrowView)
					.setVisibility(View.VISIBLE);
			// The album view is refreshed only when the selection moves into a different album, or
			// on the first selection.
			if (oldAlbumIndex != newAlbumIndex || isFirstChange) {
				((CustomThumbListView) thumbLayout.getChildAt(newAlbumIndex)).updateState(false);
				isFirstChange = false;
			}

			// Landscape only: position 0 gives prev its alternate drawable, the last position
			// gives next its alternate, and every other position uses both normal drawables. A
			// single-page list takes the position 0 branch.
			if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (position == 0) {
					pagePrev.setImageResource(R.drawable.detail_page_prev_hove);
					pageNext.setImageResource(R.drawable.detail_page_next);
				} else if (position == size - 1) {
					pagePrev.setImageResource(R.drawable.detail_page_prev);
					pageNext.setImageResource(R.drawable.detail_page_next_hove);
				} else {
					pagePrev.setImageResource(R.drawable.detail_page_prev);
					pageNext.setImageResource(R.drawable.detail_page_next);
				}
			}

			// A change caused by a thumbnail tap leaves the strip where the user tapped.
			if (!isFromClick) {
				// 计算选中缩略图的位置，使其滚动到屏幕中间
				int scrollX = 0;
				int lastAlbumIndex = -1;
				// Adds thumbWidth for each visible thumbnail up to and including the selection,
				// plus 20 each time a new album starts. Hidden thumbnails in folded albums add
				// nothing. Example in landscape (154, mid 640): index 4 with all visible and
				// albums starting at 0 and 3 gives 5*154+40 = 810, and 810 > 717, so the strip
				// scrolls to 93.
				for (int i = 0; i < AppGlobals.selectedIndex + 1; i++) {
					if (((View) AppGlobals.thumbViews.get(Integer.valueOf(i))).getVisibility() == View.VISIBLE) {
						scrollX += thumbWidth;
						if (lastAlbumIndex != (Integer) AppGlobals.thumbAlbumIndex.get(Integer.valueOf(i))) {
							lastAlbumIndex = (Integer) AppGlobals.thumbAlbumIndex.get(i);
							scrollX += 20;
						}
					}
				}
				// A selection near the start scrolls to 0, so the offset never goes negative.
				if (scrollX > screenMidWidth + thumbWidth / 2) {
					thumbList.scrollTo(scrollX - screenMidWidth - thumbWidth / 2, 0);
				} else {
					thumbList.scrollTo(0, 0);
				}
			} else {
				isFromClick = false;
			}
			// Tracks the page under the name of the album it belongs to, with the position as a
			// string.
			PageTracker.trackPage(mag.magId, mag.issue, (String) AppGlobals.albumNames.get(Integer.valueOf(newAlbumIndex)),
					c.getTitle(), String.valueOf(position));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/****** Initialize **********************************************************************/
		super.onCreate(savedInstanceState);

		loader = new LocalImageLoader();

		type_orientation = getResources().getConfiguration().orientation;
		// 初始化适合与当前分辨率的值
		Dimens.init(rate);

		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Setting the content view to contain the Entry Gallery
		setContentView(R.layout.img_view_old);
		// Removes any effect entries registered before this screen's pages are created.
		EffectRegistry.animModals.clear();
		thumbList = (ThumbHorizontalScrollView) findViewById(R.id.thumbnail_list);
		// Displaystatus
		DisplayMetrics dm = new DisplayMetrics();
		density = getResources().getDisplayMetrics().density;
		// The manager is fetched here; the activity becomes its observer only in onResume.
		mDownloadManager = AppGlobals.getDownloadManager();

		// The show animation slides the menu up from one full own height below into place over 300
		// ms; the hide animation is the mirror image.
		bottomShowMenuAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		bottomShowMenuAnim.setDuration(300);
		bottomHideMenuAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		bottomHideMenuAnim.setDuration(300);
		// 底部控制栏
		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pagebarOff_1 = (ImageView) findViewById(R.id.btn_pagebar_off_1);
			pagebarOff_1.setOnClickListener(clickListener);
			pagebarOff_2 = (ImageView) findViewById(R.id.btn_pagebar_off_2);
			pagebarOff_2.setOnClickListener(clickListener);
			pagebarOn_1 = (RelativeLayout) findViewById(R.id.btn_pagebar_on_1);
			pagebarOn_1.setOnClickListener(clickListener);
			pagebarOn_2 = (RelativeLayout) findViewById(R.id.btn_pagebar_on_2);
			pagebarOn_2.setOnClickListener(clickListener);
			pageNext = (ImageView) findViewById(R.id.btn_page_next);
			pageNext.setOnClickListener(clickListener);
			pagePrev = (ImageView) findViewById(R.id.btn_page_prev);
			pagePrev.setOnClickListener(clickListener);

			shield_rl = (RelativeLayout) findViewById(R.id.shield_rl);
			// Tapping the shield closes the menu exactly as the page bar off buttons do.
			shield_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu_layout.startAnimation(bottomHideMenuAnim);
					menu_layout.setVisibility(View.GONE);
					shield_rl.setVisibility(View.GONE);
					viewPager.setLocked(false);
				}
			});
		}

		// The magazine comes from the "entity" extra. Later code uses it without a null check, so
		// the caller must supply it.
		mag = (Magazine) getIntent().getSerializableExtra("entity");

		// Register callback receiver for download status updates
		receiver = new MagViewActivity_old$ProgressStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Broadcasts.ACTION_PROGRESS); // Progress status
		registerReceiver(receiver, filter);

		/******
		 * Initialize the interface views/variables/data
		 *********************************************************/
		// Reference to the UI View (ViewPager)
		viewPager = (ViewPagerExt) findViewById(R.id.entry_gallery);
		thumbLayout = (LinearLayout) findViewById(R.id.thumb_layout);
		// Reference to the UI Progress Bar
		
		progress = (ProgressBar) findViewById(R.id.entry_progress);
		menu_layout = (RelativeLayout) findViewById(R.id.menu_layout);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		pageTitle = (TextView) findViewById(R.id.page_title);
		downloadProgress = (TextView) findViewById(R.id.download_progress);
		
		btnHome.setOnClickListener(clickListener);
		btnBack.setOnClickListener(clickListener);
		btnShare.setOnClickListener(clickListener);
		viewPager.setOnPageChangeListener(changeListener);

		// Run an Asynchronous task to load the contents from the database
		// and update the UI
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The query and close happen under the shared DB lock. size is assigned off the
				// main thread and first read in onPostExecute.
				synchronized (SyncLocks.DB_LOCK) {
					ContentDao ar = new ContentDao(true);
					list = ar.queryContents(mag.contentId);
					ar.close();
				}
				size = list.size();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Fixed pixel values for scroll maths. Any other orientation leaves thumbWidth at
				// -1 and screenMidWidth at 0.
				if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
					thumbWidth = 154;
					screenMidWidth = 640;
				} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
					thumbWidth = 127;
					screenMidWidth = 400;
				}
				// A failure while building the thumbnails is printed, and the pager is still set
				// up below.
				try {
					addThumbLayout();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Posted so it runs after layout. The saved offset is stored in units of
				// thumbnails, so 2.0 with a width of 154 restores a scroll of 308 px.
				thumbList.post(new Runnable() {

					@Override
					public void run() {
						thumbList.scrollTo((int) (AppGlobals.thumbScrollPercent * thumbWidth), 0);
					}
				});

				// A null or empty list leaves the pager without an adapter, and the title and
				// share text are not set.
				if (list != null && !list.isEmpty()) {
					pagerAdapter = new MagPagerAdapter(MagViewActivity_old.this, list, viewPager);

					// Setting the adapter to the view pager
					viewPager.setAdapter(pagerAdapter);

					// A last-read page past the end of the list falls back to 0.
					currentPage = AppUtils.getLastReadPage(mag);
					if (currentPage >= list.size())
						currentPage = 0;
					viewPager.setCurrentItem(currentPage, false);

					Content c = null;
					// For page 0, setCurrentItem does not change the item, so the page is tracked
					// and its effects started here directly. Other pages have their effects
					// started 500 ms later.
					if(currentPage>0 && currentPage<list.size()){
						c = (Content) list.get(currentPage);
						
						uiHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								runAnimationModal(currentPage);
							}
						},500);
					}else{
						c = (Content) list.get(0);
						PageTracker.trackPage(mag.magId, mag.issue, (String) AppGlobals.albumNames.get(Integer.valueOf(0)), c.getTitle(), "0");
						runAnimationModal(0);
					}
					
					// Builds the same padded, coloured "Title(NN/total)" text as onPageSelected.
					int page = currentPage + 1;
					String str_pagetitle = "" + page;
					if (page < 10) {
						str_pagetitle = "0" + page;
					}
					SpannableStringBuilder builder = new SpannableStringBuilder(
							c.getTitle() + "(" + str_pagetitle + "/" + list.size()
									+ ")");
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							Color.rgb(0, 153, 220));
					builder.setSpan(redSpan, String.valueOf(c.getTitle()).length() + 1, new StringBuilder(String.valueOf(c.getTitle()))
							.append("(").append(str_pagetitle).toString()
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					pageTitle.setText(builder);
					// The magazine's own progress shows in parentheses until it reaches 100, and
					// then the text is cleared.
					if (mag.progress != 100) {
						downloadProgress.setText("(" + mag.progress + "%)");
					} else {
						downloadProgress.setText("");
					}
					
					shareKit.getStutsBean().setShareText(
							new StringBuilder(String.valueOf(mag.name)).append(":")
									.append(c.getTitle()).toString());
				}
			}
		}.execute();

		// Created after the task starts but still safe for onPostExecute to use, because that
		// callback runs on the main thread only after onCreate returns.
		shareKit = new ShareKit(this, rate, viewPager);
		// Must run after the view lookups above, because it resizes those views.
		reSizeView();
	}

	MagViewActivity_old$ProgressStatusReceiver receiver;

	/**
	 * Builds one CustomThumbListView per album. A Content with an album starts a new album view,
	 * and each following Content without one is appended to the latest album view. The first
	 * Content is therefore expected to carry an album, because preAlbumView starts null. It fills
	 * the AppGlobals maps keyed by list index.
	 */
	final void addThumbLayout() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtil.tranSize(10, rate), 0,
				DensityUtil.tranSize(10, rate), 0);
		CustomThumbListView preAlbumView = null;

		int albumindex = -1;// 有专的书，此索引加一

		for (int i = 0; i < list.size(); i++) {
			final Content c = (Content) list.get(i);
			final View content = getLayoutInflater().inflate(
					R.layout.thumb_item, null);
			// The list index stored here is read back by changeProgress to find the Content behind
			// each child of an album.
			content.setTag(R.id.tag_thumb_view_index, i);
			TextView title = (TextView) content.findViewById(R.id.thumb_title);
			title.setText(c.getThumbTitle() + "(" + (i + 1) + ")");

			/************* 进度条处理 ***********/
			final ProgressBar bar = (ProgressBar) content.findViewById(R.id.thumb_progress);
			final TextView progress = (TextView) content.findViewById(R.id.progress_text);
			// The progress text and bar start from the stored values and are made visible only for
			// status 2.
			progress.setText(c.progress + "%");
			bar.setProgress((int) c.progress);

				if (c.status == 2) {// 如果为下载中
					progress.setVisibility(View.VISIBLE);
					bar.setVisibility(View.VISIBLE);
				}
			/************ 进度条处理结束 ************/
				String imgSource = null;
				if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
					imgSource = c.getLandThumb();
				} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
					imgSource = c.getPortThumb();
				}
				
				// The loader may return a bitmap at once or deliver one later to the callback.
				// Whichever path yields a non-null bitmap hides the progress views and sets the
				// thumbnail.
				if (c != null && imgSource != null && !"".equals(imgSource)) {
					final ImageView thumbView = (ImageView) content
							.findViewById(R.id.thumb_img);
					Bitmap img = loader.load(imgSource, MagViewActivity_old.this,
							thumbView, 1,new LocalImageLoader.MyImageCallback() {
								
								@Override
								public void imageLoaded(Bitmap res, String path,
										View view) {
									if(res!=null){
										bar.setVisibility(View.GONE);
										progress.setVisibility(View.GONE);
										view.setBackgroundDrawable(new BitmapDrawable(res));
									}
								}
							});
					if (img != null) {
						bar.setVisibility(View.GONE);
						progress.setVisibility(View.GONE);
						thumbView.setBackgroundDrawable(new BitmapDrawable(img));
					}
				}
			if (c.getAlbum() != null) {
				preAlbumView = new CustomThumbListView(MagViewActivity_old.this,
						type_orientation);
				albumindex++;
				// Album indexes count from 0 in list order, and each new album increments the
				// counter.
				preAlbumView.setTag(R.id.tag_thumb_album_index, albumindex);
				((CustomThumbListView) preAlbumView)
						.setAlbumListener(new AlbumListener() {

							@Override
							public void AlbumOpened(int indext,final View view) {
								showMessage("AlbumOpened");
								// 500 ms after an album opens, the progress bar and text of its
								// first child are hidden.
								handler_for_callback.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										((CustomThumbListView) view)
										.getChildAt(0)
										.findViewById(
												R.id.thumb_progress)
										.setVisibility(View.GONE);
								((CustomThumbListView) view)
										.getChildAt(0)
										.findViewById(R.id.progress_text)
										.setVisibility(View.GONE);
									}
								}, 500l);
							}

							@Override
							public void AlbumClosed(int indext, View view) {
								showMessage("AlbumClosed");
							}

							@Override
							public void ThumbItemClicked(int tag,
									int indext, View view) {
								showMessage("onClick:" + indext);
								// Tapping the thumbnail of another page jumps without animation
								// and marks the change as click-driven, so onPageSelected does not
								// re-scroll the strip.
								if (AppGlobals.selectedIndex != indext) {
									int currentItem = viewPager
											.getCurrentItem();
									isFromClick = true;
									viewPager.setCurrentItem(indext, false);
								}
							}
						});
				preAlbumView.setClickable(true);
				((CustomThumbListView) preAlbumView)
						.setFolded(true);
				preAlbumView.setBackgroundResource(android.R.color.transparent);
				preAlbumView.addView(content);
				thumbLayout.addView(preAlbumView, layoutParams);

				// Only the album's first Content records the album name.
				AppGlobals.thumbAlbumIndex.put(i, albumindex);
				AppGlobals.thumbViews.put(i, content);
				AppGlobals.albumNames.put(albumindex, c.getAlbum());
			} else {
				preAlbumView.addView(content);
				
				// Reads the view stored earlier at this index before it is replaced below. If that
				// view was visible, this thumbnail stays visible and the album is unfolded;
				// otherwise it is hidden.
				if (AppGlobals.thumbViews.get(i) != null
						&& ((View) AppGlobals.thumbViews.get(Integer.valueOf(i))).getVisibility() == View.VISIBLE) {
					content.setVisibility(View.VISIBLE);
					((CustomThumbListView) preAlbumView)
							.setFolded(false);
				} else {
					content.setVisibility(View.GONE);
				}

				AppGlobals.thumbAlbumIndex.put(i, albumindex);
				AppGlobals.thumbViews.put(i, content);
			}
			ThumbArrowView arrowView = (ThumbArrowView) content
					.findViewById(R.id.thumbArrowView);
			// The selected page marks its album view as selected and shows its arrow, and every
			// other thumbnail hides its arrow.
			if (AppGlobals.selectedIndex == i) {
				preAlbumView.setSelected(true);
				arrowView.setVisibility(View.VISIBLE);
			} else {
				
				arrowView.setVisibility(View.INVISIBLE);
			}
			// Sizes each thumbnail only after its content and album placement are set.
			reAdapter(content);
		}
		
		((CustomThumbListView) thumbLayout.getChildAt((Integer) AppGlobals.thumbAlbumIndex.get(AppGlobals.selectedIndex))).setHighlighted(true);
	}

	/**
	 * Applies the Dimens sizes for the current orientation to a thumbnail's image, progress bar
	 * and title. Portrait makes the title INVISIBLE, so it still takes up layout space.
	 */
	private void reAdapter(final View view) {
		RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) view.findViewById(R.id.thumb_img).getLayoutParams();
		RelativeLayout.LayoutParams proparams = (RelativeLayout.LayoutParams) view.findViewById(R.id.thumb_progress).getLayoutParams();
		TextView title = (TextView) view.findViewById(R.id.thumb_title);
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();

		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imgparams.width = Dimens.thumbImgWidthLand;
			imgparams.height = Dimens.thumbImgHeightLand;
			proparams.width = Dimens.thumbProgressWidthLand;
			proparams.height = Dimens.thumbProgressHeightLand;
			titleParams.width = Dimens.thumbTitleWidthLand;
			title.setVisibility(View.VISIBLE);
			title.setPadding(0, 0, 0, Dimens.thumbTitlePaddingBottomLand);
		} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
			imgparams.width = Dimens.thumbImgWidthPort;
			imgparams.height = Dimens.thumbImgHeightPort;
			proparams.width = Dimens.thumbProgressWidthPort;
			proparams.height = Dimens.thumbProgressHeightPort;
			titleParams.width = Dimens.thumbTitleWidthPort;
			title.setVisibility(View.INVISIBLE);
			title.setPadding(0, 0, 0, 0);
		}
		// The padding, arrow size, image margins and text sizes below are the same in both
		// orientations.
		view.findViewById(R.id.thumb_container).setPadding(Dimens.thumbContainerPaddingLeft,
				0, Dimens.thumbContainerPaddingRight, 0);

		RelativeLayout.LayoutParams twLp = (RelativeLayout.LayoutParams) view
				.findViewById(R.id.thumbArrowView).getLayoutParams();
		twLp.width = Dimens.thumbArrowWidth;
		twLp.height = Dimens.thumbArrowHeight;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.findViewById(R.id.thumb_img_rl).getLayoutParams();
		lp.leftMargin = Dimens.thumbImgMarginLeft;
		lp.bottomMargin = Dimens.thumbImgMarginBottom;
		lp.topMargin = Dimens.thumbImgMarginTop;
		lp.rightMargin = Dimens.thumbImgMarginRight;

		TextView progress = (TextView) view.findViewById(R.id.progress_text);
		progress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.thumbProgressTextSize);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.thumbTitleTextSize);
	}

	/**
	 * Finds the first list entry whose id equals abook's id and copies abook's progress, status,
	 * thumbnails and media fields into it. It then posts the thumbnail update to the main thread
	 * and stops. A null abook, a null id or no match changes nothing, and magProgress -1 leaves
	 * the magazine header untouched.
	 */
	public void changeProgress(final Content abook, final int magProgress) {
		if (list == null) {
			return;
		}
		
		// This local shadows the size field, so only the list's current length bounds the loop.
		int size = list.size();
		Content bookTmp = null;
		String bookId = null;
		String albumId = null;

		for (int j = 0; j < size; j++) {
			if ((bookTmp = (Content) list.get(j)) == null) {
				continue;
			}
			
			if (abook == null || bookTmp == null || abook.getId() == null
					|| bookTmp.getId() == null) {
				continue;
			}
			bookId = bookTmp.getId();
			albumId = abook.getId();
			
			if (bookId.equals(albumId)) {
				bookTmp.progress = abook.progress;
				bookTmp.status=abook.status;
				bookTmp.setLandThumb(abook.getLandThumb());
				bookTmp.setMediaPath(abook.getMediaPath());
				bookTmp.setPortThumb(abook.getPortThumb());
				bookTmp.setMediaState(abook.getMediaState());

				list.set(j, bookTmp);

				final int pos = j;
				final Content item = bookTmp;
				// Posted to the main thread because the broadcast path calls this from a pool
				// thread.
				handler_for_callback.post(new Runnable() {
					
					@Override
					public void run() {
						
						// Skips the update if the thumbnails have not been built yet or no view is
						// stored for this index.
						if(thumbLayout==null || pos<0 || AppGlobals.thumbViews.get(pos)==null){
							return;
						}
						// 有专的书，进度组成部分
						if (pos>=list.size()) {
							return;
						}
							
						// The album view that holds this Content's thumbnail, looked up through
						// the index map built in addThumbLayout.
						int index = (Integer) AppGlobals.thumbAlbumIndex.get(pos);
						CustomThumbListView pre = (CustomThumbListView) thumbLayout
								.getChildAt(index);
						int preSize = pre.getChildCount();

						// A folded album with more than one child shows the average progress on
						// its first child: status 1 counts as 100, status 2 as its own progress,
						// anything else as 0. Example: statuses 1, 2 at 50 and 0 give 150/3 =
						// 50.0, shown as "50.0%".
						if (preSize > 1 && pre.isFolded()) {// 有专辑
							float albumProgress = 0;
							for (int i = 0; i < preSize; i++) {
								View v = pre.getChildAt(i);
								int key = Integer.parseInt(v.getTag(R.id.tag_thumb_view_index).toString());
								Content book = (Content) list.get(key);
								if (book.status == 1) {
									albumProgress += 100;
								}else if(book.status==2){
									albumProgress += book.progress;
								}
								showMessage(" childprogress: " + i + "  " + ((Content)list.get(Integer.parseInt(pre.getChildAt(i).getTag(R.id.tag_thumb_view_index).toString()))).progress);
							}
							albumProgress /= preSize;
							
							View preView = pre.getChildAt(0);
							ProgressBar tmpProenend = (ProgressBar) preView.findViewById(R.id.thumb_progress);
							TextView tmpTetend = (TextView) preView.findViewById(R.id.progress_text);
							tmpProenend.setProgress((int) albumProgress);
							tmpTetend.setText(albumProgress + "%");

							showMessage(" status:"+item.status+" albumProgress:"+albumProgress);
							// While this item is still downloading and the album is below 100, the
							// bar stays visible and nothing else changes.
							if (item.status == 2 && albumProgress<100) {
								tmpProenend.setVisibility(View.VISIBLE);
								tmpTetend.setVisibility(View.VISIBLE);
								return;
							}else if(item.status==1){
								// A finished item hides the album's bar only once the whole album
								// averages 100, but its own thumbnail is reloaded either way.
								if(albumProgress==100){
									tmpTetend.setVisibility(View.GONE);
									tmpProenend.setVisibility(View.GONE);
								}
								String imgUrl = null;
								if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
									imgUrl = item.getLandThumb();
								} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
									imgUrl = item.getPortThumb();
								}
								
								View viewp=(View) AppGlobals.thumbViews.get(pos);
									final ImageView thumbView = (ImageView) viewp
											.findViewById(R.id.thumb_img);
									final ProgressBar bar=(ProgressBar) viewp
											.findViewById(R.id.thumb_progress);
									final TextView progress = (TextView) viewp
											.findViewById(R.id.progress_text);
									if (imgUrl != null && !"".equals(imgUrl)) {
										Bitmap img = loader.load(imgUrl, MagViewActivity_old.this,
												thumbView, 1,new LocalImageLoader.MyImageCallback() {
													
													@Override
													public void imageLoaded(Bitmap res, String path,
															View view) {
														if(res!=null){
															progress.setVisibility(View.GONE);
															bar.setVisibility(View.GONE);
															view.setBackgroundDrawable(new BitmapDrawable(res));
														}
													}
												});
										if (img != null) {
											progress.setVisibility(View.GONE);
											bar.setVisibility(View.GONE);
											thumbView.setBackgroundDrawable(new BitmapDrawable(img));
										}
									}
								// Callers from the observer pass -1, which skips this block. A
								// broadcast value updates mag.progress and the header, and 100
								// clears the header text.
								if (magProgress >= 0) {
									if (magProgress != 100) {
										downloadProgress.setText("("
												+ magProgress + "%)");
										mag.progress = magProgress;
									} else {
										mag.progress = 100;
										downloadProgress.setText("");
									}
								}
							}
						} else {//无专辑
							// Handles a single thumbnail or an unfolded album: the bar and text
							// show this item's own progress.
							View view = (View) AppGlobals.thumbViews.get(pos);
							final ProgressBar tmpProenend = (ProgressBar) view.findViewById(R.id.thumb_progress);
							final TextView tmpTetend = (TextView) view.findViewById(R.id.progress_text);
							tmpProenend.setProgress((int) item.progress);

							tmpTetend.setText(item.progress + "%");
							// A download still below 100 keeps its bar visible; a finished item
							// reloads its thumbnail and updates the magazine header.
							if (item.status == 2 && item.progress<100) {
								tmpProenend.setVisibility(View.VISIBLE);
								tmpTetend.setVisibility(View.VISIBLE);
								return;
							} else if (item.status == 1) {
								
								String imgUrl = null;
								if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
									imgUrl = item.getLandThumb();
								} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
									imgUrl = item.getPortThumb();
								}
								ImageView imgBook = (ImageView) view
										.findViewById(R.id.thumb_img);
								

								if (imgUrl != null && !"".equals(imgUrl)) {
									Bitmap img = loader.load(imgUrl, MagViewActivity_old.this,
											imgBook, 1,new LocalImageLoader.MyImageCallback() {
												
												@Override
												public void imageLoaded(Bitmap res, String path,
														View view) {
													if(res!=null){
														tmpTetend.setVisibility(View.GONE);
														tmpProenend.setVisibility(View.GONE);
														view.setBackgroundDrawable(new BitmapDrawable(res));
													}
												}
											});
									if (img != null) {
										tmpTetend.setVisibility(View.GONE);
										tmpProenend.setVisibility(View.GONE);
										imgBook.setBackgroundDrawable(new BitmapDrawable(img));
									}
								}
								if (magProgress >= 0) {
									if (magProgress != 100) {
										downloadProgress.setText("("
												+ magProgress + "%)");
										mag.progress = magProgress;
									} else {
										mag.progress = 100;
										downloadProgress.setText("");
									}
								}
							}
						}
					}
				});
				break;
			}
		}
	}

	/**
	 * Has an empty body, so its calls produce no output.
	 */
	void showMessage(String string) {
	}

	@Override
	protected void onStart() {
		IS_SHOWING = true;
		EasyTracker.getInstance().activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		IS_SHOWING = false;
		EasyTracker.getInstance().activityStop(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Registered only while the activity is in the foreground, which matches the removal in
		// onPause.
		mDownloadManager.addObserver(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mDownloadManager.removeObserver(this);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current page to preferences and saves the strip offset as a count of
		// thumbnails; onPostExecute multiplies that count by thumbWidth to restore it.
		AppGlobals.prefsEditor.putInt("mag_old_page_index",
				currentPage);
		AppGlobals.prefsEditor.commit();

		AppGlobals.thumbScrollPercent = (float) ((float) thumbList.getScrollX() / (float) thumbWidth);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Stores the pager's current item as the last-read page, which onPostExecute reads on the
		// next open.
		if(viewPager!=null)
			AppUtils.updateLastReadPage(mag, viewPager.getCurrentItem());
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		EffectCache.instance.clear();
		super.onDestroy();
	}

	@Override
	public void onDownloadChanged(Content mContent) {
		// Updates are ignored until thumbnails exist. Progress at or above 100 is clamped to 100
		// with status 1, anything lower gets status 2, and -1 keeps the magazine header unchanged.
		if (thumbLayout.getChildCount() > 0) {
			mContent.status=2;
			if(mContent.progress>=100){
				mContent.progress=100;
				mContent.status=1;
			}
			changeProgress(mContent, -1);
		}
	}

	/**
	 * Entries on the given page start: type 1 starts its view animation, type 3 starts its player
	 * and type 4 loads its URL. Entries on an adjacent page are stopped, and entries more than one
	 * page away are removed from the registry.
	 */
	protected void runAnimationModal(int page) {
		MyLog.w("runAnimationModal "+page);
		ScrollFlags.animationRunning = true;
		int size = EffectRegistry.animModals.size();
		for (int i = 0; i < size; i++) {
			AnimationModal animaModals = (AnimationModal) EffectRegistry.animModals.get(i);
		
			if (animaModals.page == page) {
				if (animaModals.type == 1) {
					animaModals.view.startAnimation(animaModals.animation);
				} else if (animaModals.type == 3) {
					animaModals.player.start();
				} else if (animaModals.type == 4) {
					animaModals.webView.loadUrl(animaModals.url);
				}
			} else if (Math.abs(animaModals.page - page) > 1) {
				// 远离当前页的效果不再保留
				EffectRegistry.animModals.remove(i);
				// Stepping back keeps the loop on the element that shifted into the removed slot.
				// Removing at index 2 of 5 re-checks the new element at 2 with a size of 4.
				i--;
				size--;
			} else {
				if (animaModals.type == 1) {
					animaModals.view.clearAnimation();
				} else if (animaModals.type == 3) {
					animaModals.player.stop();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean flag;

		// On the first, non-repeated press of key code 4, the activity finishes with a slide
		// transition, and 1 s later it clears the effect cache and requests finalization and GC.
		// Other keys get the default handling.
		if (keyCode == 4 && keyevent.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					EffectCache.instance.clear();
					System.runFinalization();
					System.gc();
				}

			}, 1000);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, keyevent);
		}
		return flag;
	}

	/**
	 * Despite their names, menuLayoutParams holds btnHome's params, thumbListParams holds
	 * btnBack's, and layoutParams3 holds the thumbnail strip's.
	 */
	private void reSizeView() {
		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.container);
		RelativeLayout.LayoutParams relativeLayout1Params = (RelativeLayout.LayoutParams) relativeLayout1
				.getLayoutParams();

		// btnHome
		RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) btnHome
				.getLayoutParams();

		// btnBack
		RelativeLayout.LayoutParams thumbListParams = (RelativeLayout.LayoutParams) btnBack
				.getLayoutParams();

		// thumbList
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) thumbList
				.getLayoutParams();

		// The landscape branch relies on the page bar views that onCreate looks up only in
		// landscape.
		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The ratio is the landscape height relative to 768; for example, a height of 1536
			// gives 2.0.
			ScreenRatio.landscapeRatio = (float) (Dimens.landHeight / 768f);
			RelativeLayout.LayoutParams pagePrevLayoutParams = (RelativeLayout.LayoutParams) pagePrev.getLayoutParams();
			pagePrevLayoutParams.width = Dimens.pagePrevWidth;
			pagePrevLayoutParams.height = Dimens.pagePrevHeight;

			RelativeLayout.LayoutParams pageNextLayoutParams = (RelativeLayout.LayoutParams) pageNext.getLayoutParams();
			pageNextLayoutParams.width = Dimens.pageNextWidth;
			pageNextLayoutParams.height = Dimens.pageNextHeight;

			RelativeLayout.LayoutParams pagebarOnLayoutParams1 = (RelativeLayout.LayoutParams) pagebarOn_1.getLayoutParams();
			pagebarOnLayoutParams1.width = Dimens.pagebarOn1Width;
			pagebarOnLayoutParams1.height = Dimens.pagebarOn1Height;
			RelativeLayout.LayoutParams iv_pagebar_on_1Params = (RelativeLayout.LayoutParams) findViewById(
					R.id.iv_pagebar_on_1).getLayoutParams();
			iv_pagebar_on_1Params.width = Dimens.pagebarOnIcon1Width;
			iv_pagebar_on_1Params.height = Dimens.pagebarOnIcon1Height;
			iv_pagebar_on_1Params.bottomMargin = Dimens.pagebarOnIcon1MarginBottom;
			iv_pagebar_on_1Params.leftMargin = Dimens.pagebarOnIcon1MarginLeft;

			RelativeLayout.LayoutParams pagebarOnLayoutParams2 = (RelativeLayout.LayoutParams) pagebarOn_2.getLayoutParams();
			pagebarOnLayoutParams2.width = Dimens.pagebarOn2Width;
			pagebarOnLayoutParams2.height = Dimens.pagebarOn2Height;
			RelativeLayout.LayoutParams iv_pagebar_on_2Params = (RelativeLayout.LayoutParams) findViewById(
					R.id.iv_pagebar_on_2).getLayoutParams();
			iv_pagebar_on_2Params.width = Dimens.pagebarOnIcon2Width;
			iv_pagebar_on_2Params.height = Dimens.pagebarOnIcon2Height;
			iv_pagebar_on_2Params.bottomMargin = Dimens.pagebarOnIcon2Margin;
			iv_pagebar_on_2Params.leftMargin = Dimens.pagebarOnIcon2Margin;
			iv_pagebar_on_2Params.rightMargin = Dimens.pagebarOnIcon2MarginRight;

			RelativeLayout.LayoutParams relativeLayout1Params2 = (RelativeLayout.LayoutParams) findViewById(
					R.id.relativeLayout1).getLayoutParams();
			relativeLayout1Params2.width = Dimens.landWidth;
			relativeLayout1Params2.height = Dimens.landHeight;
			RelativeLayout.LayoutParams pagebaroffParams1 = (RelativeLayout.LayoutParams) pagebarOff_1.getLayoutParams();
			pagebaroffParams1.width = Dimens.pagebarOff1Width;
			pagebaroffParams1.height = Dimens.pagebarOff1Height;
			pagebaroffParams1.leftMargin = Dimens.pagebarOff1MarginLeft;
			menuLayoutParams.leftMargin = Dimens.btnHomeMarginLeftLand;

			thumbListParams.rightMargin = Dimens.btnBackMarginRightLand;
			RelativeLayout.LayoutParams pagebaroffParams2 = (RelativeLayout.LayoutParams) pagebarOff_2.getLayoutParams();
			pagebaroffParams2.width = Dimens.pagebarOff2Width;
			pagebaroffParams2.height = Dimens.pagebarOff2Height;
			pagebaroffParams2.rightMargin = Dimens.pagebarOff2MarginRight;

		} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {

			// In portrait, the ratio is derived from the width instead of the height.
			ScreenRatio.portraitRatio = (float) (Dimens.portWidth / 768f);

			relativeLayout1Params.width = Dimens.portContainerWidth;
			relativeLayout1Params.height = Dimens.portContainerHeight;

			RelativeLayout.LayoutParams relativeLayout1Params2 = (RelativeLayout.LayoutParams) findViewById(
					R.id.relativeLayout1).getLayoutParams();
			relativeLayout1Params2.width = Dimens.portWidth;
			relativeLayout1Params2.height = Dimens.portHeight;

			RelativeLayout.LayoutParams menu_layoutParams = (RelativeLayout.LayoutParams) menu_layout.getLayoutParams();
			menu_layoutParams.width = Dimens.portWidth;

			menuLayoutParams.leftMargin = Dimens.btnHomeMarginLeftPort;

			thumbListParams.rightMargin = Dimens.btnBackMarginRightPort;
		}

		// The top bar, title, progress text and buttons below are sized the same way in both
		// orientations.
		RelativeLayout.LayoutParams titleHViewParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.top_menu).getLayoutParams();
		titleHViewParams.height = Dimens.topMenuHeight;
		pageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.pageTitleTextSize);

		downloadProgress.setPadding(Dimens.downloadProgressPaddingLeft, 0, 0, 0);
		downloadProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.downloadProgressTextSize);

		menuLayoutParams.width = Dimens.btnHomeWidth;
		menuLayoutParams.height = Dimens.btnHomeHeight;

		RelativeLayout.LayoutParams btnShareParams = (RelativeLayout.LayoutParams) btnShare
				.getLayoutParams();
		btnShareParams.width = Dimens.btnShareWidth;
		btnShareParams.height = Dimens.btnShareHeight;
		// 分享按钮左边偏移
		btnShareParams.leftMargin = Dimens.btnShareMarginLeft;

		thumbListParams.width = Dimens.btnBackWidth;
		thumbListParams.height = Dimens.btnBackHeight;
		layoutParams3.topMargin = Dimens.thumbListMarginTop;

	}
}
