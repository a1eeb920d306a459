/*
 * Shows a magazine's pages in a pager, with a thumbnail strip grouped into albums, a top toolbar
 * and a sliding bottom menu, and tracks each content item's download. onCreate binds the views and
 * sizes them from Dimens for the current orientation and for 4:3 screens, then registers a
 * download broadcast receiver. It also starts a background HandlerThread whose MainHandler loads
 * stored magazines under SyncLocks.DB_LOCK and posts a code to handler_for_callback on the main
 * thread, which starts the download of the first magazine. Progress arrives through
 * onDownloadChanged while the activity is between onResume and onPause; it is matched to the item
 * in list by udid and the UI update is posted to the main thread. Page index, thumbnail maps and
 * magazines are shared through static AppConfig fields.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.effectX.salmon.views.SalmonViewPager;
import com.belvilio.mmutils.UpdateUtils;
import com.belvilio.mmutils.SyncLocks;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.ConfigStore;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.common.AnimationEndListener;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DbSession;
import standard.com.mediapad.db.SettingsDbHelper;
import standard.com.mediapad.dialog.ExitDialog;
import standard.com.mediapad.download.DownloadListener;
import standard.com.mediapad.download.DownloadManager;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.DownloadUtils;
import standard.com.mediapad.utils.LocalImageLoader;
import standard.com.mediapad.utils.ShareKit;
import standard.com.mediapad.view.CustomThumbListView;
import standard.com.mediapad.view.ThumbArrowView;
import standard.com.mediapad.view.ThumbHorizontalScrollView;

/**
 * Acts as the click listener for the toolbar, page-bar and page-step buttons, and as a
 * DownloadListener of the shared DownloadManager.
 */
public class MediaKitActivity extends BaseAct implements View.OnClickListener, DownloadListener {

	/**
	 * Bound in setupSubViews; paging can be switched on and off with setTouchDisabled while the
	 * bottom menu is open.
	 */
	public SalmonViewPager viewPager;
	/**
	 * Created with no Looper argument while the activity is built on the main thread, so work
	 * posted here (thumb updates, update checks) runs on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Written to preferences under "mag_old_page_index" in onSaveInstanceState.
	 */
	int currentPage = 0;
	/**
	 * -1 means no earlier page has been recorded yet; the back button does nothing until it
	 * changes.
	 */
	int oldPage = -1;
	/**
	 * Raw list of Content items, one per thumbnail; addThumbLayout builds one thumb per element
	 * and changeProgress finds elements by udid.
	 */
	List list;
	LocalImageLoader loader;
	private ImageView btnHome, btnMenu, btnShare, btnHelp, btnBack;
	ImageView pagePrev, pageNext, pagebarOff_1, pagebarOff_2;
	RelativeLayout pagebarOn_1, pagebarOn_2;
	TextView pageTitle, downloadProgress;
	DownloadManager mDownloadManager;
	ThumbHorizontalScrollView thumbList;
	LinearLayout thumbLayout;
	RelativeLayout menu_layout;
	private Animation bottomShowMenuAnim;
	Animation bottomHideMenuAnim;
	/**
	 * Upper bound for the next-page button, which only acts while AppConfig.currentPageIndex <
	 * size - 1.
	 */
	int size;
	Magazine mag;
	/**
	 * Net count of next and previous clicks; each click posts a MediaKitClickRunnable carrying the
	 * count at that moment.
	 */
	int currentClicks;
	/**
	 * Divisor for the thumb scroll ratio saved in onSaveInstanceState, e.g. scrollX 600 with
	 * thumbWidth 200 stores 3.0.
	 */
	int thumbWidth = -1, screenMidWidth;
	boolean isFromClick = false;
	/**
	 * Started with maximum priority in onCreate, hosts MainHandler, and is quit in onDestroy.
	 */
	HandlerThread handlerThread = new HandlerThread("HandlerThread");
	/**
	 * Holds the result of AppUtils.reflushDataFromWeb; reflushDB clears all three stores when it
	 * is false and refreshes magazine data when it is true.
	 */
	boolean dbCommitFlag = true;
	/**
	 * Up to 2 core and 5 total threads, idle threads dropped after 3 seconds, with at most 10
	 * queued tasks; once both limits are hit the MediaKitActivity$2 handler receives the rejected
	 * task.
	 */
	ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 5, 3L, TimeUnit.SECONDS,
			new ArrayBlockingQueue(10), new MediaKitActivity$2(this));
	MediaKitDownloadReceiver downloadReceiver;
	DownloadUtils downloadUtils;
	int type_orientation;
	/**
	 * Both animator sets are built together only in anim43 on 4:3 screens, so when raiseAnimator
	 * is non-null dropAnimator is too, which onDestroy relies on.
	 */
	AnimatorSet dropAnimator;
	AnimatorSet raiseAnimator;
	ShareKit shareKit;
	ExitDialog exitDialog;
	int lastChangePageIndex = -2;
	/**
	 * Set to the pager's current item after the back and catalog jumps in onClick.
	 */
	int changePageIndex = -1;
	/**
	 * Same values as the what codes handled by handler_for_callback: 0 starts the download, 1
	 * refreshes the database first.
	 */
	private static final int MSG_DOWNLOAD_MAG = 0;
	private static final int MSG_DOWNLOAD_MAG_SAVE_DB = 1;
	long formertime;
	public DetailPagerAdapter pagerAdapter;
	boolean mHasInitAnim43;
	/**
	 * Overlay shown with the bottom menu; a tap on it hides the menu again and re-enables paging.
	 */
	RelativeLayout shield_rl;
	/**
	 * Arrow view looked up only on 4:3 screens, where it toggles the bottom menu.
	 */
	View iv_trian_43;
	NotificationUI notificationUI;
	UpdateUtils updateUtils;

	void showMessage(String msg) {
	}

	/**
	 * Rebuilds the thumbnail strip from list. An item with a story title opens a new
	 * CustomThumbListView album, and each following untitled item is appended to the latest album,
	 * e.g. titles at items 0 and 3 of five give album indexes 0,0,0,1,1. The first item therefore
	 * needs a story title, or albumListView is still null at the first append. After the loop the
	 * album holding AppConfig.currentPageIndex is highlighted, so that index must have an entry in
	 * thumbAlbumIndexes.
	 */
	final synchronized void addThumbLayout() {
		// Clears the shared maps first so they describe only the thumbs built in this pass.
		AppConfig.thumbAlbumIndexes.clear();
		AppConfig.thumbViews.clear();
		AppConfig.albumTitles.clear();
		thumbLayout.removeAllViews();
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 10 units on the left and right, scaled by rate, between albums.
		params.setMargins(DensityUtil.tranSize(10, rate), 0,
				DensityUtil.tranSize(10, rate), 0);
		// Starts at -1 so the first titled item opens album 0.
		int albumIndex = -1;
		CustomThumbListView albumListView = null;
		for (int index = 0; index < list.size(); index++) {
			Content content = (Content) list.get(index);
			final View thumb = getLayoutInflater().inflate(
					R.layout.thumb_item, null);
			// Lets a thumb view be mapped back to its position in list.
			thumb.setTag(R.id.tag_thumb_view_index, index);
			((TextView) thumb.findViewById(R.id.thumb_title)).setText(content
					.getSubTitle());

			final ProgressBar progressBar = ((ProgressBar) thumb
					.findViewById(R.id.thumb_progress));
			final TextView progressText = (TextView) thumb
					.findViewById(R.id.progress_text);
			// Shows the percentage, e.g. progress 57.0 shows "57.0%", while the bar takes the int
			// part, 57.
			progressText.setText(new StringBuilder(String
					.valueOf(content.progress)).append("%").toString());
			progressBar.setProgress((int) content.progress);
			// Status 2 is what onDownloadChanged assigns while progress is below 100, so the bar
			// and text are shown only for items that are mid-download.
			if (content.status == 2) {
				progressText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
			ImageView thumbImg = (ImageView) thumb.findViewById(R.id.thumb_img);
			String path = null;
			// Landscape and portrait use different thumbnail files; any other orientation leaves
			// path null and loads nothing.
			if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
				path = content.getThumbPath();
			} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
				path = content.getThumbPathPort();
			}
			if (content != null && path != null && !"".equals(path)) {
				// A non-null return means the image is ready now: the progress views are hidden
				// and the bitmap is set as the thumb background at once; the MediaKitActivity$11
				// callback gets the bar and text.
				Bitmap bitmap = loader.load(path, this, thumbImg, 1,
						new MediaKitActivity$11(this, progressBar, progressText));
				if (bitmap != null) {
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					thumbImg.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}

			if (content.getStoryTitle() != null) {
				albumListView = new CustomThumbListView(this, type_orientation);
				albumIndex++;
				albumListView.setTag(R.id.tag_thumb_album_index, albumIndex);
				albumListView.setAlbumListener(new MediaKitActivity$12(this));
				albumListView.setClickable(true);
				// A new album starts collapsed.
				albumListView.setClosed(true);
				albumListView.setBackgroundResource(android.R.color.transparent);
				albumListView.addView(thumb);
				thumbLayout.addView(albumListView, params);
				// Records item-to-album, item-to-thumb and album-to-title, which other code reads
				// through AppConfig.
				AppConfig.thumbAlbumIndexes.put(index, albumIndex);
				AppConfig.thumbViews.put(index, thumb);
				AppConfig.albumTitles.put(albumIndex, content.getStoryTitle());
			} else {
				// Untitled items join the most recent album and stay hidden unless the branch
				// below marks them visible and opens the album.
				albumListView.addView(thumb);
				if (AppConfig.thumbViews.get(index) != null
						&& ((View) AppConfig.thumbViews.get(index)).getVisibility() == View.VISIBLE) {
					thumb.setVisibility(View.VISIBLE);
					albumListView.setClosed(false);
				} else {
					thumb.setVisibility(View.GONE);
				}
				AppConfig.thumbAlbumIndexes.put(index, albumIndex);
				AppConfig.thumbViews.put(index, thumb);
			}
			ThumbArrowView aw = (ThumbArrowView) thumb
					.findViewById(R.id.thumbArrowView);
			// Only the thumb at the current page index shows its arrow and marks its album
			// selected.
			if (AppConfig.currentPageIndex == index) {
				albumListView.setSelected(true);
				aw.setVisibility(View.VISIBLE);
			} else {
				aw.setVisibility(View.INVISIBLE);
			}
			// Applies the orientation-specific sizes from Dimens to the new thumb.
			reAdapter(thumb);
		}

		((CustomThumbListView) thumbLayout.getChildAt((Integer) AppConfig.thumbAlbumIndexes.get(AppConfig.currentPageIndex)))
				.setHighlighted(true);

		// Asks the strip for another layout pass half a second after the views are added.
		thumbLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				thumbLayout.requestLayout();
			}
		}, 500);
	}

	/**
	 * Builds the 4:3 raise and drop animations from the measured heights of the pager, menu and
	 * arrow, so it has to run after layout; before that the heights read are 0.
	 */
	final void anim43() {
		if (AppConfig.screen4x3) {
			int vph = viewPager.getHeight();
			int mlh = menu_layout.getHeight();

			// Slides the menu from the pager's bottom edge up by its own height, e.g. pager 1000
			// and menu 200 move y from 1000 to 800.
			ObjectAnimator moveUp = ObjectAnimator.ofFloat(menu_layout, "y", new float[] { vph, vph - mlh });

			// Keeps the arrow on top of the menu: with an arrow 40 high in that example it moves
			// from 960 to 760.
			ObjectAnimator moveUpTrian = ObjectAnimator.ofFloat(iv_trian_43, "y", new float[] {
					vph - iv_trian_43.getHeight(),
					vph - mlh - iv_trian_43.getHeight() });
			// Fades the arrow background from full alpha to 0 while the menu rises; hideTrian
			// fades it back from 0 to 255 on the way down.
			ObjectAnimator show = ObjectAnimator.ofInt(iv_trian_43.getBackground(), "alpha", new int[] {
					255, 0 });

			ObjectAnimator hide = ObjectAnimator.ofFloat(menu_layout, "y", new float[] { vph - mlh, vph });
			ObjectAnimator moveDownTrian = ObjectAnimator.ofFloat(iv_trian_43, "y", new float[] {
					vph - mlh - iv_trian_43.getHeight(),
					vph - iv_trian_43.getHeight() });
			ObjectAnimator hideTrian = ObjectAnimator.ofInt(iv_trian_43.getBackground(), "alpha", new int[] {
					0, 255 });

			// Raising takes 300 ms and dropping 400 ms; each plays its three animators together.
			raiseAnimator = new AnimatorSet();
			raiseAnimator.playTogether(moveUp, moveUpTrian, show);
			raiseAnimator.setDuration(300);

			dropAnimator = new AnimatorSet();
			dropAnimator.playTogether(hide, moveDownTrian, hideTrian);
			dropAnimator.setDuration(400);
			// At the end of either animation paging is re-enabled and the shield is shown.
			raiseAnimator
					.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							viewPager.setTouchDisabled(false);
							shield_rl.setVisibility(View.VISIBLE);
						}
					});
			dropAnimator
					.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							viewPager.setTouchDisabled(false);
							shield_rl.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * Copies the progress, status, thumb paths and json fields of content onto the first item in
	 * list with the same udid, then posts MediaKitActivity$15 with that index, item and page.
	 * Items, or an argument, without a udid are skipped, and nothing happens when list is null or
	 * no udid matches. onDownloadChanged passes page -1.
	 */
	public void changeProgress(Content content, int page) {
		if (list != null) {
			int size = list.size();

			for (int i = 0; i < size; i++) {
				Content temp = (Content) list.get(i);

				if (temp != null && content != null) {
					if (content.getUdid() == null || temp.getUdid() == null) {
						continue;
					}
					if (temp.getUdid().equals(content.getUdid())) {
						temp.progress = content.progress;
						temp.status = content.status;
						temp.setThumbPath(content.getThumbPath());
						temp.setJson(content.getJson());
						temp.setThumbPathPort(content.getThumbPathPort());
						temp.setJsonPort(content.getJsonPort());
						// Writes the updated object back at the same index.
						list.set(i, temp);
						final int j = i;
						final Content con = temp;
						// Posted through the main-thread handler so the thumb update runs on the
						// UI thread whichever thread reported the change.
						handler.post(new MediaKitActivity$15(this, j, con, page));
						// Stops at the first match, so only one item is updated per call.
						return;
					}
				}
			}

		}
	}

	/**
	 * Opens the exit dialog; isNeedCheck is true only when the download manager reports a
	 * non-empty downloading list. The dialog is created once and reused, and receives
	 * handler_for_callback plus MediaKitActivity$16 built with the current download tasks.
	 */
	private void exitAction() {
		List u_list = AppConfig.getDownloadManager().getDownloadingList();
		boolean isNeedCheck = false;
		if (u_list != null && !u_list.isEmpty()) {
			isNeedCheck = true;
		}
		if (exitDialog == null) {
			exitDialog = new ExitDialog(this, R.style.dialog_no_title);
		}
		exitDialog.show(handler_for_callback, new MediaKitActivity$16(this, AppConfig.getDownloadManager().getTasks()), isNeedCheck);
	}

	/**
	 * Prepares the image loader, the shared download manager and the menu slide animations, and
	 * registers the download receiver that onDestroy unregisters.
	 */
	private void initData() {
		loader = new LocalImageLoader();
		mDownloadManager = AppConfig.getDownloadManager();
		// Slides in from one own height below (1.0) to its place (0.0); the hide animation runs
		// the other way, both in 300 ms.
		bottomShowMenuAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		bottomShowMenuAnim.setDuration(300);
		bottomHideMenuAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		bottomHideMenuAnim.setDuration(300);
		downloadReceiver = new MediaKitDownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(AnimationEndListener.DOWNLOAD_ACTION);
		registerReceiver(downloadReceiver, filter);
	}

	/**
	 * btnMenu and btnHelp are looked up only for VERSION_TYPE_300; otherwise they stay null, and
	 * setActions and reSizeView touch them only under the same check.
	 */
	private void setupSubViews() {
		thumbList = (ThumbHorizontalScrollView) findViewById(R.id.thumbnail_list);
		viewPager = (SalmonViewPager) findViewById(R.id.entry_gallery);
		thumbLayout = (LinearLayout) findViewById(R.id.thumb_layout);
		menu_layout = (RelativeLayout) findViewById(R.id.menu_layout);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		if (AppVersion.getVersionType() == VersionType.VERSION_TYPE_300) {
			btnMenu = (ImageView) findViewById(R.id.btn_menu);
			btnHelp = (ImageView) findViewById(R.id.btn_help);
		}
		pageTitle = (TextView) findViewById(R.id.page_title);
		downloadProgress = (TextView) findViewById(R.id.download_progress);
	}

	/**
	 * Dispatches by identity against the stored views; the shield and 4:3 arrow have their own
	 * listeners set elsewhere.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnHome) {
			exitAction();
		} else if (v == btnBack) {
			// 第一次渲染完前，oldPage一直为未赋值状态。
				if (oldPage != -1) {
					// Jumps to the recorded page without animation, stores the new index in
					// changePageIndex and refreshes the adapter's current view.
					viewPager.setCurrentItem(oldPage, false);
					if (viewPager != null && pagerAdapter != null) {
						changePageIndex = viewPager.getCurrentItem();
						DetailPagerAdapter.refreshPage(pagerAdapter.currentView,
								viewPager.getCurrentItem());
					}
					
				}
		} else if (v == btnShare) {

			int [] location = new int[2];//一个装载x,y的数组
			// Fills location with the button's x and y in the window, used to place the share
			// dialog.
			btnShare.getLocationInWindow(location);

			// The dialog is lifted above the button by 43 units per share item, e.g. 3 items lift
			// it by tranSize(129, rate) in VERSION_TYPE_300 and by tranSize(211, rate) in the
			// default branch (82 + 129); the media-kit build uses a fixed 52.
			if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_300){
				shareKit.showDialog(location[0] - Dimens.shareDialogOffsetX,location[1] - btnShare.getHeight() - DensityUtil.tranSize(43 * shareKit.getItemBeans().size(), rate));
			}else if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_MEDIA_KIT){
				shareKit.showDialog(location[0] + btnShare.getWidth(),location[1] -btnShare.getHeight() - DensityUtil.tranSize(52, rate));
			}else{
				shareKit.showDialog(location[0] + btnShare.getWidth(),location[1] -btnShare.getHeight() - DensityUtil.tranSize(82 + 43 * shareKit.getItemBeans().size(), rate));
			}

		} else if (v == pagebarOff_1 || v == pagebarOff_2) {
			// Hides the menu and shield and lets the pager take touches again.
			menu_layout.startAnimation(bottomHideMenuAnim);
			menu_layout.setVisibility(View.GONE);
			shield_rl.setVisibility(View.GONE);
			viewPager.setTouchDisabled(false);
		} else if (v == pagebarOn_1 || v == pagebarOn_2) {
			// Shows the menu with the shield behind it and stops the pager from taking touches
			// while it is open.
			menu_layout.startAnimation(bottomShowMenuAnim);
			menu_layout.setVisibility(View.VISIBLE);
			shield_rl.setVisibility(View.VISIBLE);
			viewPager.setTouchDisabled(true);
		} else if (v == pageNext) {
			// Each accepted click bumps the count and posts a runnable 500 ms later, e.g. three
			// quick clicks post runnables carrying 1, 2 and 3.
			if (AppConfig.currentPageIndex < size - 1) {
				currentClicks++;
				handler.postDelayed(new MediaKitClickRunnable(this, currentClicks), 500);
			}
		} else if (v == pagePrev) {
			if (AppConfig.currentPageIndex > 0) {
				currentClicks--;
				handler.postDelayed(new MediaKitClickRunnable(this, currentClicks), 500);
			}
		} else if (v == btnMenu) {
			// 跳转到目录页面
				if(mag == null || mag.catalog_index == null || "".equals(mag.catalog_index)){
					// No magazine or no catalog index means nothing to jump to.
					return;
				}
					// catalog_index is parsed as a page number; a non-numeric value throws
					// NumberFormatException.
					viewPager.setCurrentItem(Integer.parseInt(mag.catalog_index), false);
					if (viewPager != null && pagerAdapter != null) {
						changePageIndex = viewPager.getCurrentItem();
						DetailPagerAdapter.refreshPage(pagerAdapter.currentView,
								viewPager.getCurrentItem());
					}
		} else if (v == btnHelp) {
			// Opens HelpAct; the button exists only in VERSION_TYPE_300.
			startActivity(new Intent(MediaKitActivity.this, HelpAct.class));
		}

	}

	/**
	 * Order matters here: the window feature is requested before setContentView, Dimens.init runs
	 * before reSizeView and match43 read Dimens, views are bound before initData, setActions and
	 * ShareKit use them, and match43 runs after reSizeView so its 4:3 margins win.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppVersion.versionType = VersionType.VERSION_TYPE_MEDIA_KIT;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dimens.init(rate);
		setContentView(R.layout.img_view);
		type_orientation = getResources().getConfiguration().orientation;
		// Page-bar, page-step and shield views are bound only in landscape; in portrait they stay
		// null, and reSizeView reads them only in its landscape branch.
		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pagebarOff_1 = (ImageView) findViewById(R.id.btn_pagebar_off_1);
			pagebarOff_1.setOnClickListener(this);
			pagebarOff_2 = (ImageView) findViewById(R.id.btn_pagebar_off_2);
			pagebarOff_2.setOnClickListener(this);

			pagebarOn_1 = (RelativeLayout) findViewById(R.id.btn_pagebar_on_1);
			pagebarOn_1.setClickable(true);
			pagebarOn_1.setOnClickListener(this);
			pagebarOn_2 = (RelativeLayout) findViewById(R.id.btn_pagebar_on_2);
			pagebarOn_2.setOnClickListener(this);
			pagebarOn_2.setClickable(true);
			pageNext = (ImageView) findViewById(R.id.btn_page_next);
			pageNext.setOnClickListener(this);
			pagePrev = (ImageView) findViewById(R.id.btn_page_prev);
			pagePrev.setOnClickListener(this);

			shield_rl = (RelativeLayout) findViewById(R.id.shield_rl);
			// A tap on the shield closes the menu and hands touches back to the pager.
			shield_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					menu_layout.startAnimation(bottomHideMenuAnim);
					menu_layout.setVisibility(View.GONE);
					viewPager.setTouchDisabled(false);
					shield_rl.setVisibility(View.GONE);
				}
			});
		}
		setupSubViews();
		initData();
		setActions();
		shareKit = new ShareKit(MediaKitActivity.this, rate, viewPager, false);

		reSizeView();
		match43();

		notificationUI = new NotificationUI(this);
		// Cancels the notification posted under R.string.app_name and resets the shared
		// notification flag.
		notificationUI.notificationManager.cancel(R.string.app_name);
		NotificationUI.notificationFlag = false;
		downloadUtils = new DownloadUtils(this, new MediaKitDownloadCallback(this));
		handlerThread.setPriority(Thread.MAX_PRIORITY);
		// The thread must be started before getLooper, which returns null for a thread that is not
		// running.
		handlerThread.start();// 启动
		MainHandler mHanlder = new MainHandler(handlerThread.getLooper());
		// A single empty message runs MainHandler.handleMessage once on the background thread.
		mHanlder.sendMessage(mHanlder.obtainMessage());

		updateUtils = new UpdateUtils();

		// The update check runs on its own thread and reports through the main-thread handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				updateUtils.checkUpdate(MediaKitActivity.this, handler, ConfigStore.updateSource, AppConfig.updateUrl);
			}
		}).start();
	}

	/**
	 * 刷新数据库
	 */
	final void reflushDB() {
		// Runs on a worker thread from reflushData or on the main thread through
		// handler_for_callback code -1; when the web refresh returned false all three stores are
		// emptied under the shared DB lock.
		if (!dbCommitFlag) {
			synchronized (SyncLocks.DB_LOCK) {
				ContentStore contentStore = new ContentStore(false);
				contentStore.deleteAll();
				contentStore.close();

				SettingsDbHelper settingsDbHelper = new SettingsDbHelper();
				settingsDbHelper.deleteAll();
				settingsDbHelper.close();

				DbSession dbSession = new DbSession();
				dbSession.deleteAll();
				dbSession.close();
			}
		} else {
			AppUtils.reflushMagazineDataToDB();
		}
	}

	/**
	 * Drops the in-memory content map and image cache at once, then does the database work on a
	 * new thread.
	 */
	final void reflushData() {
		AppConfig.contentMap = null;
		AppGlobals.cache.clear();
		new Thread(new Runnable() {

			@Override
			public void run() {
				reflushDB();
			}
		}).start();

	}

	/**
	 * Without a 4:3 screen only portrait changes: the menu is placed below relativeLayout1. On 4:3
	 * the shield is shown from the start, the arrow toggles the menu, and the layout is fixed to
	 * fixed design widths.
	 */
	private void match43() {
		if (!AppConfig.screen4x3) {
			if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu_layout
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.relativeLayout1);
			}
		} else {
			// 右边箭头
			iv_trian_43 = findViewById(R.id.iv_trian);
			// Paging starts enabled on 4:3 screens.
			viewPager.setTouchDisabled(false);
			shield_rl = (RelativeLayout) findViewById(R.id.shield_rl);
			shield_rl.setVisibility(View.VISIBLE);
			shield_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					menu_layout.startAnimation(bottomHideMenuAnim);
					menu_layout.setVisibility(View.GONE);
					viewPager.setTouchDisabled(false);
					shield_rl.setVisibility(View.GONE);
				}
			});
			iv_trian_43.setVisibility(View.VISIBLE);
			// The arrow starts fully transparent; the animator sets built in anim43 fade it in and
			// out.
			iv_trian_43.getBackground().setAlpha(0);
			iv_trian_43.setClickable(false);
			iv_trian_43.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the menu: open shows it with the shield and blocks paging; closed
					// reverses all three.
					if (menu_layout.getVisibility() != View.VISIBLE) {
						menu_layout.startAnimation(bottomShowMenuAnim);
						menu_layout.setVisibility(View.VISIBLE);
						viewPager.setTouchDisabled(true);
						shield_rl.setVisibility(View.VISIBLE);
					} else {
						menu_layout.startAnimation(bottomHideMenuAnim);
						menu_layout.setVisibility(View.GONE);
						viewPager.setTouchDisabled(false);
						shield_rl.setVisibility(View.GONE);
					}
				}
			});

			ViewGroup.LayoutParams containerLayout = findViewById(
					R.id.container).getLayoutParams();
			ViewGroup.LayoutParams relativeLayout1 = findViewById(
					R.id.relativeLayout1).getLayoutParams();
			ViewGroup.LayoutParams entryLayout = findViewById(
					R.id.entry_gallery).getLayoutParams();

			// Extra top offset, truncated to int, e.g. rate 1.5 gives 66; it is added to the top
			// menu height and to the thumb list's top margin.
			int top_menu_top = (int) (44.44444444444444 * rate);
			findViewById(R.id.top_menu).getLayoutParams().height = Dimens.topMenuHeight
					+ top_menu_top;

			((RelativeLayout.LayoutParams) findViewById(R.id.btn_home)
					.getLayoutParams()).leftMargin = (int) (10.0 * rate);

			((RelativeLayout.LayoutParams) findViewById(R.id.btn_share)
					.getLayoutParams()).rightMargin = (int) (10.0 * rate);

			((RelativeLayout.LayoutParams) thumbList.getLayoutParams()).topMargin = top_menu_top
					+ Dimens.thumbListTopMargin;

			// In landscape the reader and pager are 1066 units wide, and the page-bar buttons get
			// zero width and the page-step buttons are hidden, so they take no space.
			if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
				relativeLayout1.width = DensityUtil.tranSize(1066, rate);
				relativeLayout1.height = ViewGroup.LayoutParams.MATCH_PARENT;

				entryLayout.width = DensityUtil.tranSize(1066, rate);
				entryLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;

				containerLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
				containerLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;

				findViewById(R.id.btn_pagebar_on_1).getLayoutParams().width = 0;
				findViewById(R.id.btn_pagebar_on_2).getLayoutParams().width = 0;
				findViewById(R.id.iv_pagebar_on_2).getLayoutParams().width = 0;
				findViewById(R.id.iv_pagebar_on_2).getLayoutParams().width = 0;

				findViewById(R.id.btn_page_prev).setVisibility(View.GONE);
				findViewById(R.id.btn_page_next).setVisibility(View.GONE);

				RelativeLayout.LayoutParams pagebarOff1 = (RelativeLayout.LayoutParams) findViewById(
						R.id.btn_pagebar_off_1).getLayoutParams();
				pagebarOff1.width = 0;
				pagebarOff1.leftMargin = 0;

				RelativeLayout.LayoutParams pagebarOff2 = (RelativeLayout.LayoutParams) findViewById(
						R.id.btn_pagebar_off_2).getLayoutParams();
				pagebarOff2.width = 0;
				pagebarOff2.rightMargin = 0;

			} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
				// In portrait the reader and pager are 800 units wide and the menu spans the
				// parent.
				relativeLayout1.width = DensityUtil.tranSize(800, rate);
				relativeLayout1.height = ViewGroup.LayoutParams.MATCH_PARENT;

				entryLayout.width = DensityUtil.tranSize(800, rate);
				entryLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;

				containerLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
				containerLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;

				menu_layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		}
	}

	/**
	 * Sizes one thumb from Dimens for the current orientation; the title gets bottom padding only
	 * in landscape, and other orientations keep the layout's sizes for image, progress bar and
	 * title.
	 */
	private void reAdapter(View thumb) {
		RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) thumb
				.findViewById(R.id.thumb_img).getLayoutParams();
		RelativeLayout.LayoutParams progressParam = (RelativeLayout.LayoutParams) thumb
				.findViewById(R.id.thumb_progress).getLayoutParams();
		TextView title = ((TextView) thumb.findViewById(R.id.thumb_title));
		RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) title
				.getLayoutParams();

		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imgParam.width = Dimens.thumbImgWidthLand;
			imgParam.height = Dimens.thumbImgHeightLand;
			progressParam.width = Dimens.thumbProgressWidthLand;
			progressParam.height = Dimens.thumbProgressHeightLand;
			titleParam.width = Dimens.thumbTitleWidthLand;
			title.setVisibility(View.VISIBLE);
			title.setPadding(0, 0, 0, Dimens.thumbTitlePaddingBottom);
		} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
			imgParam.width = Dimens.thumbImgWidthPort;
			imgParam.height = Dimens.thumbImgHeightPort;
			progressParam.width = Dimens.thumbProgressWidthPort;
			progressParam.height = Dimens.thumbProgressHeightPort;
			titleParam.width = Dimens.thumbTitleWidthPort;
			title.setVisibility(View.VISIBLE);
			title.setPadding(0, 0, 0, 0);
		}

		View thumb_container = thumb.findViewById(R.id.thumb_container);
		thumb_container.setPadding(Dimens.thumbContainerPaddingLeft, 0, Dimens.thumbContainerPaddingRight, 0);

		RelativeLayout.LayoutParams arrowView = (RelativeLayout.LayoutParams) thumb
				.findViewById(R.id.thumbArrowView).getLayoutParams();
		arrowView.width = Dimens.thumbArrowWidth;
		arrowView.height = Dimens.thumbArrowHeight;

		RelativeLayout.LayoutParams imgBack = (RelativeLayout.LayoutParams) thumb
				.findViewById(R.id.thumb_img_rl).getLayoutParams();
		imgBack.leftMargin = Dimens.thumbImgLeftMargin;
		imgBack.bottomMargin = Dimens.thumbImgBottomMargin;
		imgBack.topMargin = Dimens.thumbImgTopMargin;
		imgBack.rightMargin = Dimens.thumbImgRightMargin;

		TextView progress_text = (TextView) thumb
				.findViewById(R.id.progress_text);
		progress_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.thumbProgressTextSize);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.thumbTitleTextSize);

	}

	/**
	 * Sizes the toolbar buttons by version type and the reader area by orientation. The landscape
	 * branch needs the page-bar and page-step views bound in onCreate's landscape block.
	 */
	private void reSizeView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.container);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams) btnHome
				.getLayoutParams();
		RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) btnBack
				.getLayoutParams();
		RelativeLayout.LayoutParams thumbListparams = (RelativeLayout.LayoutParams) thumbList
				.getLayoutParams();
		RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) btnShare
				.getLayoutParams();

		if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_300){
			shareParams.width = Dimens.btnShareWidth300;
			shareParams.height = Dimens.btnShareHeight300;
			homeParams.width = Dimens.btnHomeWidth300;
			homeParams.height = Dimens.btnHomeHeight300;
			backParams.width = Dimens.btnBackWidth300;
			backParams.height = Dimens.btnBackHeight300;
			backParams.leftMargin = Dimens.btnBackLeftMargin300;
			RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) btnMenu.getLayoutParams();
			menuParams.width = Dimens.btnMenuWidth;
			menuParams.height = Dimens.btnMenuHeight;
			menuParams.leftMargin = Dimens.btnMenuLeftMargin;
			RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) btnHelp.getLayoutParams();
			helpParams.width = Dimens.btnHelpWidth;
			helpParams.height = Dimens.btnHelpHeight;
			helpParams.rightMargin = Dimens.btnHelpRightMargin;
		}else{
			shareParams.width = Dimens.btnShareWidth;
			shareParams.height = Dimens.btnShareHeight;
			shareParams.leftMargin = Dimens.btnShareLeftMargin;
			homeParams.width = Dimens.btnHomeWidth;
			homeParams.height = Dimens.btnHomeHeight;
			backParams.width = Dimens.btnBackWidth;
			backParams.height = Dimens.btnBackHeight;
		}

		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Scale factor relative to a 768-unit design height, e.g. readerHeightLand 1152 gives
			// 1.5; portrait uses the reader width against 768 in the same way.
			ScaleFactors.landscape = Dimens.readerHeightLand / 768.0f;
			RelativeLayout.LayoutParams pagePrevParams = (RelativeLayout.LayoutParams) pagePrev
					.getLayoutParams();
			pagePrevParams.width = Dimens.pagePrevWidth;
			pagePrevParams.height = Dimens.pagePrevHeight;
			RelativeLayout.LayoutParams pageNextParams = (RelativeLayout.LayoutParams) pageNext
					.getLayoutParams();
			pageNextParams.width = Dimens.pageNextWidth;
			pageNextParams.height = Dimens.pageNextHeight;
			RelativeLayout.LayoutParams pagebarOn1Params = (RelativeLayout.LayoutParams) pagebarOn_1
					.getLayoutParams();
			pagebarOn1Params.width = Dimens.pagebarOn1Width;
			pagebarOn1Params.height = Dimens.pagebarOn1Height;
			RelativeLayout.LayoutParams ivPageBarOn1Params = (RelativeLayout.LayoutParams) findViewById(
					R.id.iv_pagebar_on_1).getLayoutParams();
			ivPageBarOn1Params.width = Dimens.pagebarOnIcon1Width;
			ivPageBarOn1Params.height = Dimens.pagebarOnIcon1Height;
			ivPageBarOn1Params.bottomMargin = Dimens.pagebarOnIcon1BottomMargin;
			ivPageBarOn1Params.leftMargin = Dimens.pagebarOnIcon1LeftMargin;
			RelativeLayout.LayoutParams pagebarOn2Params = (RelativeLayout.LayoutParams) pagebarOn_2
					.getLayoutParams();
			pagebarOn2Params.width = Dimens.pagebarOn2Width;
			pagebarOn2Params.height = Dimens.pagebarOn2Height;
			RelativeLayout.LayoutParams ivPageBarOn2Params = (RelativeLayout.LayoutParams) findViewById(
					R.id.iv_pagebar_on_2).getLayoutParams();
			ivPageBarOn2Params.width = Dimens.pagebarOnIcon2Width;
			ivPageBarOn2Params.height = Dimens.pagebarOnIcon2Height;
			ivPageBarOn2Params.bottomMargin = Dimens.pagebarOnIcon2BottomMargin;
			ivPageBarOn2Params.leftMargin = Dimens.pagebarOnIcon2BottomMargin;
			ivPageBarOn2Params.rightMargin = Dimens.pagebarOnIcon2RightMargin;
			RelativeLayout.LayoutParams r1Params = (RelativeLayout.LayoutParams) findViewById(
					R.id.relativeLayout1).getLayoutParams();
			r1Params.width = Dimens.readerWidthLand;
			r1Params.height = Dimens.readerHeightLand;
			RelativeLayout.LayoutParams pagebaroff1Params = (RelativeLayout.LayoutParams) pagebarOff_1
					.getLayoutParams();
			pagebaroff1Params.width = Dimens.pagebarOff1Width;
			pagebaroff1Params.height = Dimens.pagebarOff1Height;
			pagebaroff1Params.leftMargin = Dimens.pagebarOff1LeftMargin;
			homeParams.leftMargin = Dimens.btnHomeLeftMarginLand;
			if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_300){
				shareParams.rightMargin = Dimens.btnShareRightMarginLand300;
			}else{
				backParams.rightMargin = Dimens.btnBackRightMarginLand;
			}
			RelativeLayout.LayoutParams pagebaroff2Params = (RelativeLayout.LayoutParams) pagebarOff_2
					.getLayoutParams();
			pagebaroff2Params.width = Dimens.pagebarOff2Width;
			pagebaroff2Params.height = Dimens.pagebarOff2Height;
			pagebaroff2Params.rightMargin = Dimens.pagebarOff2RightMargin;

		} else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScaleFactors.portrait = Dimens.readerWidthPort / 768.0f;

			params1.width = Dimens.containerWidthPort;
			params1.height = Dimens.containerHeightPort;

			RelativeLayout.LayoutParams r1Params = (RelativeLayout.LayoutParams) findViewById(
					R.id.relativeLayout1).getLayoutParams();
			r1Params.width = Dimens.readerWidthPort;
			r1Params.height = Dimens.readerHeightPort;

			((RelativeLayout.LayoutParams) menu_layout.getLayoutParams()).width = Dimens.readerWidthPort;

			homeParams.leftMargin = Dimens.btnHomeLeftMarginPort;
			if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_300){
				shareParams.rightMargin = Dimens.btnShareRightMarginPort300;
			}else{
				backParams.rightMargin = Dimens.btnBackRightMarginPort;
			}

		}
		((RelativeLayout.LayoutParams)findViewById(R.id.top_menu).getLayoutParams()).height = Dimens.topMenuHeight;
		pageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.pageTitleTextSize);
		downloadProgress.setPadding(Dimens.downloadProgressPaddingLeft, 0, 0, 0);
		downloadProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.downloadProgressTextSize);
		// On 4:3 screens match43 runs after this and replaces this margin with the extra top
		// offset plus the same Dimens value.
		thumbListparams.topMargin = Dimens.thumbListTopMargin;

	}

	/**
	 * Menu and help listeners are set only in VERSION_TYPE_300, the same builds in which those
	 * views were looked up.
	 */
	private void setActions() {
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_300){
			btnMenu.setOnClickListener(this);
			btnHelp.setOnClickListener(this);
		}

		viewPager.setOnPageChangeListener(changeListener);
	}

	/**
	 * Built during construction on the main thread, so MainHandler's messages are handled on the
	 * UI thread: -1 refreshes the database, and 1 refreshes magazine data and then falls into 0.
	 */
	Handler handler_for_callback = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1: // 数据库更新完成
				reflushDB();
				break;
			case 1:
				AppUtils.reflushMagazineDataToDB();
				// falls through: after refreshing the database the download starts as well
			case 0:
				// the edition's one magazine: download it in place (or resume it)
				mag = AppConfig.magazines.get(0);
				downloadUtils.downloadAction(0, false);
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		if (viewPager != null) {
			// Stores the last page read for mag; mag is set only when handler_for_callback starts
			// a download.
			AppUtils.updateLastReadPage(mag,
					viewPager.getCurrentItem());
		}
		// Pairs with the registration in initData.
		unregisterReceiver(downloadReceiver);
		handlerThread.quit();
		AppGlobals.cache.clear();
		System.runFinalization();
		System.gc();
		// Releases the pager's page views when an adapter was set.
		if (pagerAdapter != null)
			DetailPagerAdapter.releasePages(pagerAdapter.pageViews);
		// Cancels running 4:3 animations before dropping them, so their end listeners are not left
		// running against a destroyed activity.
		if (AppConfig.screen4x3 && raiseAnimator != null) {
			if (raiseAnimator.isRunning()) {
				raiseAnimator.cancel();
			}
			raiseAnimator = null;

			if (dropAnimator.isRunning()) {
				dropAnimator.cancel();
			}
			dropAnimator = null;
		}

		super.onDestroy();
	}

	// 下载改变回调
	@Override
	public void onDownloadChanged(Content content) {
		if (thumbLayout.getChildCount() > 0) {
			content.status = 2;
			if (content.progress >= 100) {
				content.progress = 100F;
				content.status = 1;
			}
			changeProgress(content, -1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event goes to the exit dialog and is consumed; repeats from a held
		// key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitAction();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Runs MediaKitActivity$17 on a new thread, then lets the default handling run.
			new Thread(new MediaKitActivity$17(this)).start();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Initialized while the activity is built, so it is set before onCreate calls setActions.
	 */
	private ViewPager.OnPageChangeListener changeListener = new MediaKitActivity$3(this);

	@Override
	protected void onPause() {
		// Progress callbacks are received only while the activity is in the foreground; onResume
		// adds the listener again.
		mDownloadManager.removeListener(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mDownloadManager.addListener(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Skipped when no preferences editor is set.
		if (AppConfig.editor != null) {
			AppConfig.editor.putInt("mag_old_page_index", currentPage);
			AppConfig.editor.commit();
		}
		// Stores the strip's scroll position as a multiple of one thumb width.
		AppConfig.thumbScrollRatio = (thumbList.getScrollX() / (float) thumbWidth);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		StatisticsReporter.onActivityStart(this);
		// For one specific edition only: a stored expiry of 0 means none; otherwise it is compared
		// in seconds since the epoch, e.g. expiry 1000 and now 1001 opens the login activity and
		// finishes this one.
		if (ConfigStore.edition.equals("homeinns_mediakit")) {
			long loginTimeExpire = AppConfig.preferences.getLong(
					"loginTimeExpire", 0);
			if (loginTimeExpire > 0) {
				long currentTime = System.currentTimeMillis() / 1000;
				if (currentTime > loginTimeExpire) {
					Intent expire = new Intent(this, AppVersion.loginActivityClass);
					startActivity(expire);
					MediaKitActivity.this.finish();
				}
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		StatisticsReporter.onActivityStop(this);
		super.onStop();
	}

	/**
	 * Handles the single message sent from onCreate on handlerThread's looper, so its database and
	 * network work stays off the UI thread.
	 */
	class MainHandler extends Handler {
		final MediaKitActivity activity = MediaKitActivity.this;

		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// the magazines stored, then the list from the web (the edition's one magazine)
			if (AppConfig.magazines == null || AppConfig.magazines.isEmpty()) {
				synchronized (SyncLocks.DB_LOCK) {
					ContentStore contentDao = new ContentStore(true);
					AppConfig.magazines = contentDao.getAll();
					contentDao.close();
				}
				if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
					Message m0 = handler_for_callback.obtainMessage();
					m0.what = 0;
					m0.sendToTarget();
				}
			} else if (AppConfig.magazines != null && !AppConfig.magazines.isEmpty()) {
				Message m0 = handler_for_callback.obtainMessage();
				m0.what = 1;
				m0.sendToTarget();
			}

			// Runs every time, after either branch; its result decides what a later reflushDB
			// does.
			dbCommitFlag = AppUtils.reflushDataFromWeb(AppConfig.homeUrl, new MediaKitMainHandlerCallback(this));
		}

	}

}
