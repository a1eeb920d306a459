/*
 * Shows a set of pictures in a swipeable pager with a title, a scrollable description and a
 * caption line, plus a bottom row of back, thumbnail, article, share and download actions.
 * onCreate takes a PicData from the intent extras, or builds one from plain extras, creates the
 * three text views in code, and has a worker thread post the title, the description and the pager
 * setup to the main-thread handler. initPager collects the thumbnail URLs and positions the pager
 * by pic_index or picid, and the page listener keeps currentPos up to date for sharing. Results
 * from the thumbnail grid (pos) and from EntryActivity (picid) move the pager. Back, by button or
 * key, finishes with a downward transition and reports RESULT_CANCELED when the screen was opened
 * from an entry.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.analytics.sdk.AnalyticsAgent;
import com.belvilio.mmutils.DipConverter;
import com.belvilio.mmutils.ImageLoader;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.PicPagerAdapter;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.model.PicData;
import phone.com.mediapad.model.PicItem;
import phone.com.mediapad.share.ShareActivity;
import phone.com.mediapad.share.ShareDialog;
import phone.com.mediapad.view.MyTextView;
import phone.com.mediapad.view.TouchView;
import phone.com.mediapad.view.ViewPagerExt;

// 图片详细页面
public class PicSingleAct extends Activity implements OnClickListener {

	/**
	 * Display size in pixels, read once in onCreate; onConfigurationChanged does not refresh it.
	 */
	private int screenWidth;
	public int screenHeight;

	private Animation slideDownIn;
	private Animation slideUpOut;
	private Animation slideUpIn;
	private Animation slideDownOut;
	private Animation fadeIn;
	private Animation fadeOut;
	/**
	 * When true, the article action is forced on and only finishes back to the entry, and back
	 * reports RESULT_CANCELED.
	 */
	private boolean entryToPic = false; // 是否是Entry跳转过来的

	/**
	 * True when the article has a non-empty URL or entryToPic is set. It decides which share
	 * variant onClick uses: the article link, or the image URL itself.
	 */
	boolean articleAvailable = false;
	/**
	 * Overwritten in onCreate by the share_url extra, which is null when absent, and then by the
	 * article URL when there is one.
	 */
	String shareUrl = "";
	/**
	 * Replaced in onCreate by picData.getPics(). Its indexes are the pager positions, and
	 * currentPos, picIndex and the returned pos all refer to them.
	 */
	ArrayList<PicItem> pics = new ArrayList<PicItem>();
	/**
	 * One thumbnail URL per picture in pager order, sent to PicThumbAct. It is filled only by
	 * initPager, so the thumbnail action does nothing before the pager is set up.
	 */
	public ArrayList<String> thumbIds = new ArrayList();
	RelativeLayout container;
	MyTextView titleView, descView, indexView;
	ProgressBar loadProgress;
	ViewPagerExt viewPager;
	PicPagerAdapter pagerAdapter;

	private View touchContainer;
	private TouchView touchView;
	private ProgressBar touchProgress;

	private View backAction;
	private View thumbAction;
	private View articleAction;
	private View shareAction;
	private View downloadAction;
	Configuration configuration;

	Handler handler = new Handler();
	/**
	 * If this equals EntryActivity.requestCode, the entry branch of onActivityResult takes the
	 * result, because it is tested first.
	 */
	public int thumbRequestCode = 0;
	private ImageLoader imageLoader;
	DisplayMetrics displayMetrics;
	private DipConverter mediaHelper;
	String pageUrl;
	PicData picData;
	String picId = ""; // 图片的PicId
	/**
	 * Last position reported by onPageSelected; the share action reads the picture at this index.
	 */
	int currentPos = 0;
	/**
	 * Comes from the linkid extra, or from the article's link id when a PicData with an article
	 * was passed. It is handed to the share dialog.
	 */
	private String linkId;
	/**
	 * Read from the flag extra. The article action opens EntryActivity only when this is true and
	 * entryToPic is false.
	 */
	private boolean articleFlag;
	/**
	 * Stays -1 when the extra is absent, and then the pager is positioned by picId instead.
	 */
	int picIndex = -1; // 图片索引
	public boolean ready = false;
	int statusBarHeight; // 状态栏的高度

	// ==================== listener ================//
	private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Records the position for sharing and shows that picture's title in the caption line.
			// An out-of-range position, or a picture with a null id, leaves the caption unchanged.
			currentPos = arg0;
			if (pics != null && !pics.isEmpty()) {
				if (arg0 >= 0 && arg0 < pics.size() && pics.get(arg0) != null && pics.get(arg0).id != null) {
					indexView.setText(pics.get(arg0).title);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	// ==================== onCreate ================//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置layout
		setContentView(R.layout.pic_single);

		// 1 准备考量大量的动画
		slideDownIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		// slideDownIn starts one full own height above (-1.0 in Y) and ends in place. slideUpIn
		// does the same from below, and the two Out variants leave in the matching directions. All
		// four run 150 ms, and the fades run 700 ms.
		slideDownIn.setDuration(150);

		slideUpOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		slideUpOut.setDuration(150);

		slideUpIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideUpIn.setDuration(150);

		slideDownOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		slideDownOut.setDuration(150);

		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(700);

		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(700);

		// 2 变量初始化
		imageLoader = new ImageLoader();
		// Kept for the title's top margin, which is derived from the screen width.
		displayMetrics = getResources().getDisplayMetrics();
		mediaHelper = new DipConverter(this);
		configuration = getResources().getConfiguration();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// get statusBar height
		Rect rect = new Rect(); 
		// The top of the visible display frame, in window coordinates, is taken as the status bar
		// height.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;

		// 3 载入Intent数据
		Intent intent = getIntent();
		// getExtras is null when the intent carries no extras, so it is checked before the PicData
		// is read.
		Bundle data = intent.getExtras();
		if (data != null
				&& data.get(PicSingleAct.class.getName()) != null) {
			// The PicData is stored under this class's fully qualified name as the key.
			picData = (PicData) data.get(PicSingleAct.class
					.getName());

		}
		// A PicData passed under this class name wins over the plain extras. Without it, a PicData
		// holding the picture at url, under the title and the article's link id, is built.
		if (picData == null) {
			linkId = intent.getStringExtra("linkid");
			picData = new PicData(linkId, intent.getStringExtra("title"),
					intent.getStringExtra("url"), "");

		} else {
			// With a passed PicData, linkId comes only from its article. Without an article it
			// stays null.
			if (picData.getArticle() != null) {
				linkId = picData.getArticle().getLinkId();
			}
		}
		// pics may be null or empty here; the pager is set up only when it holds at least one
		// item.
		pics = picData.getPics();

		// picId stays the empty string unless a picid extra is present.
		if (intent.hasExtra("picid")) {
			picId = intent.getStringExtra("picid");
		}

		picIndex = intent.getIntExtra("pic_index", -1);
		// flag is read from the extras bundle and is false when there are no extras.
		articleFlag = data != null && data.getBoolean("flag");
		entryToPic = intent.getBooleanExtra("entry_to_pic", false);
		shareUrl = intent.getStringExtra("share_url");

		// 2 初始化View
		container = (RelativeLayout) findViewById(R.id.container_view);
		backAction = findViewById(R.id.back_action_view);
		thumbAction = findViewById(R.id.thumb_action_view);
		articleAction = findViewById(R.id.article_action_view);
		shareAction = findViewById(R.id.share_action_view);
		downloadAction = findViewById(R.id.download_action_view);

		viewPager = (ViewPagerExt) findViewById(R.id.myViewGroup);
		loadProgress = (ProgressBar) findViewById(R.id.scrollview_load);

		touchContainer = findViewById(R.id.touch_container);
		touchView = (TouchView) findViewById(R.id.touch);
		touchProgress = (ProgressBar) findViewById(R.id.touch_progress);

		// 4 初始化文字
		titleView = new MyTextView(this);
		titleView.setId(R.id.pic_single_title);// ID
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 位置
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(Color.rgb(0, 0, 0));// 颜色
		titleView.setLines(1);
		// The top margin is the screen width plus Dimens.marginTop. For example, on a
		// 1080-pixel-wide screen with marginTop 20, the title sits 1100 pixels below the
		// container's top.
		lp.setMargins(Dimens.marginLeft, displayMetrics.widthPixels
				+ Dimens.marginTop, Dimens.marginRight, Dimens.marginBottom);// 间隔
		titleView.setTextSize(Dimens.titleTextSize);
		titleView.setLayoutParams(lp);
		container.addView(titleView);

		descView = new MyTextView(this);
		descView.setId(R.id.pic_single_desc);// ID
		RelativeLayout.LayoutParams descp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 位置
		// The description is placed between the title and the caption by BELOW and ABOVE rules on
		// their ids, so these ids must match the ones set on titleView and indexView.
		descp.addRule(RelativeLayout.BELOW, R.id.pic_single_title);
		descp.addRule(RelativeLayout.ABOVE, R.id.pic_single_index);
		descView.setGravity(Gravity.LEFT | 0x33);
		descView.setTextColor(Color.rgb(0, 0, 0));// 颜色
		descp.setMargins(Dimens.marginLeft, 0, Dimens.marginRight, 0);// 间隔
		titleView.setTextSize(Dimens.titleTextSize);
		descView.setTextSize(Dimens.descTextSize);
		descView.setLayoutParams(descp);
		// ScrollingMovementMethod lets a long description scroll inside the height left between
		// the title and the caption.
		descView.setMovementMethod(new ScrollingMovementMethod());
		container.addView(descView);

		indexView = new MyTextView(this);
		indexView.setId(R.id.pic_single_index);// ID
		RelativeLayout.LayoutParams indexp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 位置
		// The caption is anchored above bottom_action_views from the layout file, and the
		// description fills the space above it.
		indexp.addRule(RelativeLayout.ABOVE, R.id.bottom_action_views);
		indexView.setGravity(Gravity.CENTER);
		indexView.setTextColor(Color.GRAY);// 颜色
		indexp.setMargins(Dimens.marginLeft, Dimens.indexMarginTop,
				Dimens.marginRight, Dimens.indexMarginBottom);// 间隔
		indexView.setTextSize(Dimens.indexTextSize);
		indexView.setLayoutParams(indexp);
		container.addView(indexView);

		// 6 设置高宽
		setSquareSize(backAction);
		setSquareSize(thumbAction);
		setSquareSize(articleAction);
		setSquareSize(shareAction);
		setSquareSize(downloadAction);

		// 7 添加监听
		backAction.setOnClickListener(this);
		thumbAction.setOnClickListener(this);
		articleAction.setOnClickListener(this);
		shareAction.setOnClickListener(this);
		downloadAction.setOnClickListener(this);
		// Only the up event of a touch toggles the description, so one tap changes it once.
		// Returning true consumes the event.
		titleView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				if (descView.getVisibility() == View.VISIBLE) {
					descView.setVisibility(View.GONE);

				} else if (descView.getVisibility() == View.GONE) {
					descView.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});

		// The description and caption listeners return false, so their touches go on to normal
		// handling, such as the description's scrolling.
		descView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		indexView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// 8 初始化标题内容
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread only posts work. The title, the description and initPager all
				// run on the main thread in the order posted, so the title is set before the pager
				// is built.
				handler.post(new Runnable() {

					@Override
					public void run() {
						titleView.setText(picData.getTitle());

					}
				});
				handler.post(new Runnable() {

					@Override
					public void run() {

						// A null or empty content leaves the description with no text.
						if (picData.getContent() != null
								&& !picData.getContent().equals("")) {
							descView.setText(picData.getContent());
						}
					}
				});

				// 加载ViewPager
				ArrayList<PicItem> pics = picData.getPics();
				// This local list shadows the field but holds the same getPics() result. initPager
				// is posted only when it has items.
				if (pics != null && !pics.isEmpty()) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							initPager();
						}
					});
				}

			}
		}).start();

		// 9 初始化ActionBar内容
		DiscussInfo article = picData.getArticle();
		// The action is enabled, and shareUrl becomes the article URL, only for an article with a
		// non-empty URL. Otherwise the gray icon is shown and the action is disabled.
		if (article != null) {
			String url = article.getUrl();
			if (url != null && !url.equals("")) {
				articleAvailable = true;
				shareUrl = url;
				((ImageView) articleAction)
						.setImageResource(R.drawable.pic_article);
				articleAction.setEnabled(true);
				articleAction.setFocusable(true);
			}
		}
		if (!articleAvailable) {
			((ImageView) articleAction)
					.setImageResource(R.drawable.pic_article_gray);
			articleAction.setEnabled(false);
			articleAction.setFocusable(false);

		}

		// Coming from an entry overrides that: the action is enabled and articleAvailable set even
		// without an article URL, since tapping it just finishes back to the entry.
		if (entryToPic) {
			articleAvailable = true;
			((ImageView) articleAction)
					.setImageResource(R.drawable.pic_article);
			articleAction.setEnabled(true);
			articleAction.setFocusable(true);
		}
	}

	/**
	 * Runs on the main thread through the handler. It appends each picture's thumbUrl to thumbIds,
	 * builds the adapter, and posts setAdapter and positioning so they run after this call
	 * returns. A non-negative picIndex wins; otherwise indexOfPic(picId) is used, which falls back
	 * to 0. ViewPager clamps an index past the end, so picIndex 7 with 5 pictures lands on 4.
	 */
	final void initPager() {
		// 初始化ViewPagerAdapter
		if (pics != null && !pics.isEmpty()) {
			for (PicItem pic : pics) {
				String thumUrl = pic.thumbUrl;
				thumbIds.add(thumUrl);
			}
			pagerAdapter = new PicPagerAdapter(this, pics, viewPager, handler);
			viewPager.setOnPageChangeListener(pageChangeListener);
			// Returning false leaves touches to the pager's own swipe handling.
			viewPager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;

				}
			});
			handler.post(new Runnable() {
				@Override
				public void run() {
					viewPager.setAdapter(pagerAdapter);
					// 没有索引时按图片id定位
					if (picIndex >= 0) {
						viewPager.setCurrentItem(picIndex, false);
					} else {
						viewPager.setCurrentItem(indexOfPic(picId), false);
					}
					// When the pager ends on position 0, onPageSelected(0) is called directly, so
					// the first caption is filled even when no page change is reported.
					if (viewPager.getCurrentItem() == 0) {
						pageChangeListener.onPageSelected(0);
					}
				}
			});
		}
	}

	// 获取当前页面序号的图片的id
	private int indexOfPic(String patchPicId) {
		// Linear search for the first picture whose id equals patchPicId. It returns 0 when
		// nothing matches or the list is empty. Example: ids [a, b, c] and "b" give 1. A null
		// patchPicId throws inside the try and also yields 0.
		int pos = 0;
		try {
			if (pics == null || pics.isEmpty()) {
				return pos;
			} else {
				for (int index = 0; index < pics.size(); index++) {
					if (patchPicId.equals(pics.get(index).id)) {
						pos = index;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pos;
	}

	/**
	 * Overwrites width and height with Dimens.iconSize pixels and keeps the XML's other layout
	 * rules. Setting the params again requests a new layout.
	 */
	private static void setSquareSize(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.width = Dimens.iconSize; // 单位为像素
		params.height = Dimens.iconSize; // 单位为像素
		view.setLayoutParams(params);
	}

	public static int shareRequestCode = 201;

	public void onClick(View v) {
		// Views are matched by identity against the stored action fields.
		if (v == backAction) {
			// An entry caller gets RESULT_CANCELED explicitly; otherwise no result is set before
			// finishing.
			if (entryToPic) {
				setResult(RESULT_CANCELED);
			}
			finish();
			// Called right after finish, this replaces the default exit animation with stand and
			// down_reduce.
			overridePendingTransition(R.anim.stand, R.anim.down_reduce);
		} else if (v == thumbAction) { // 图片缩略页
			// thumbIds stays empty until initPager has run, so a tap before the pictures load is
			// ignored.
			if (thumbIds != null && !thumbIds.isEmpty()) {
				String title = picData.getTitle();
				Intent intent = new Intent(this, PicThumbAct.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList(PicThumbAct.class.getName(), thumbIds);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				// The grid sends the chosen index back as pos, and onActivityResult handles it.
				startActivityForResult(intent, thumbRequestCode);
				overridePendingTransition(R.anim.push_left_in, R.anim.stand);
			}
		} else if (v == articleAction) { // 文章，跳转到文章就跳转到Entry
			if (entryToPic) {
				finish();
				overridePendingTransition(R.anim.stand, R.anim.down_reduce);
			} else if (picData != null && articleFlag) {
				DiscussInfo article = picData.getArticle();
				if (article != null) {
					String url = article.getUrl();
					if (url != null && !url.equals("")) {
						Intent intent = new Intent(this, EntryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						DiscussInfo.class.getName();
						String title = article.getTitle();
						String summary = article.getSummary();
						// The share title and summary are copied onto the article only when both
						// exist. The article then travels as a one-item article_list.
						if (title != null && summary != null) {
							article.setShareTitle(title);
							article.setShareSummary(summary);
						}
						bundle.putInt("pageIndex", 0);
						ArrayList<DiscussInfo> articleList = new ArrayList<DiscussInfo>();
						articleList.add(article);
						bundle.putSerializable("article_list", articleList);
						bundle.putBoolean("pic_to_entry", true);
						intent.putExtras(bundle);
						// EntryActivity may return a picid, which onActivityResult turns into a
						// pager position.
						startActivityForResult(intent,
								EntryActivity.requestCode);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.stand);
					}
				}
			}

		} else if (v == shareAction) {
			// Shares the picture at currentPos. If that position is outside pics, nothing happens.
			if (pics != null && currentPos >= 0 && currentPos < pics.size()
					&& pics.get(currentPos) != null) {

				String shareImgUrl = pics.get(currentPos).url;
				String shareTitle;
				if (picData != null) {
					shareTitle = pics.get(currentPos).title;
				} else {
					shareTitle = "分享图片";
				}

				ShareDialog dialog = new ShareDialog(this,
						ShareDialog.shareMode);
				// With an article, the dialog gets shareUrl as the link and mode 0. Without one,
				// the image URL serves as both link and image, with mode 1.
				if (articleAvailable) {
					dialog.show(shareTitle, shareUrl, shareImgUrl, 0, linkId,
							ShareActivity.class);
				} else {
					dialog.show(shareTitle, shareImgUrl, shareImgUrl, 1,
							linkId, ShareActivity.class);
				}
			}
		} else if (v == downloadAction) {
			// 下载图片
			new Thread(new PicDownloadTask(this)).start();
		}
	}

	  @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Only the stored configuration is refreshed. Screen sizes and the margins set in
	        // onCreate stay as they were.
	        configuration = newConfig;
	    }

	// 跳转返回时
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches start from the current page and move only when the new position lies
		// inside pics. Example: with 5 pictures, pos 3 moves to page 3 and pos 5 is ignored. An
		// unmatched picid gives 0 through indexOfPic.
		if (requestCode == EntryActivity.requestCode) {
			if (resultCode == RESULT_OK && data != null) {
				int newPos = viewPager.getCurrentItem();
				if (data.hasExtra("picid")) { // 过来的图片索引
					picId = data.getStringExtra("picid");
					newPos = indexOfPic(picId);
				}
				if (newPos >= 0 && newPos < pics.size()) {
					viewPager.setCurrentItem(newPos, false);
				}
			}
		} else if (requestCode == thumbRequestCode) {
			if (resultCode == RESULT_OK && data != null) {
				int newPos = viewPager.getCurrentItem();
				if (data.hasExtra("pos")) { // 过来的图片索引
					newPos = data.getIntExtra("pos", newPos);
				}
				if (newPos >= 0 && newPos < pics.size()) {
					viewPager.setCurrentItem(newPos, false);
				}
			}
		}
	}

	// 按钮事件
	public boolean onKeyDown(int key_code, KeyEvent KPEvent) {
		boolean isProcess = false;
		// Only the first down event of back is handled, so holding the key does not finish twice.
		// Other keys go to the default handling.
		if (key_code == KeyEvent.KEYCODE_BACK && KPEvent.getRepeatCount() == 0) {
			isProcess = true;
			if (entryToPic) {
				setResult(RESULT_CANCELED);
			}
			finish();
			overridePendingTransition(R.anim.stand, R.anim.down_reduce);
		} else {
			isProcess = super.onKeyDown(key_code, KPEvent);
		}
		return isProcess;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired with the lifecycle callbacks.
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

}
