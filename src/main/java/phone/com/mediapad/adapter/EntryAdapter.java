/*
 * Renders a single post-detail row in a ListView, showing the post either as HTML in a WebView or
 * as a PDF view, plus optional top and bottom ad images and a read count. getView builds or reuses
 * the row, stores its views in the shared holder field, resets ad state, and starts either
 * ContentLoader or the PDF download. loadPdf, showAds and the static helpers later act on that
 * same holder, so they depend on getView having run first. The static helpers take the adapter as
 * an argument; they open videos and links in new activities and switch ads on through the pending
 * flags.
 */
package phone.com.mediapad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import phone.com.mediapad.R;
import com.belvilio.mmutils.AdImageLoader;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.NetworkUtils;

import phone.com.mediapad.act.EntryHrefAct;
import phone.com.mediapad.act.VideoPlayActivity;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.AdInfo;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.util.ContentLoader;
import phone.com.mediapad.util.PrefUtil;
import phone.com.mediapad.util.ReadCountHelper;
import phone.com.mediapad.util.TitleBarListener;

/**
 * 帖子详情适配器
 */
public final class EntryAdapter extends BaseAdapter {

	/**
	 * Slide animations built in the constructor; slideInTop is played when the top ad is shown.
	 */
	Animation slideOutTop;
	Animation slideInTop;
	/**
	 * These are static, so every new adapter replaces the bottom animations shared by all
	 * instances.
	 */
	private static Animation slideInBottom, slideOutBottom;
	Context context;
	DisplayMetrics metrics;
	private com.dralaren.document.f pdfDocument;
	private com.dralaren.document.c.a_2 pageSource;

	/**
	 * Width given to PDF pages: the screen width minus dipToPx(44). For example, on a 1080-pixel
	 * screen where dipToPx(44) gives 132, this is 948.
	 */
	private int contentWidth;

	/** 内容加载器 */
	ContentLoader contentLoader;

	com.belvilio.mmutils.ImageLoader fileLoader;
	/**
	 * Holder of the row most recently bound by getView; showAds and loadPdf read it.
	 */
	EntryViewHolder holder;
	ArrayList items;
	DiscussInfo entry;
	String pageUrl;
	String contentUrl;
	GestureDetector gestureDetector;
	private long touchStartTime = 0, touchEndTime = 0;
	boolean bottomAdPending = false;
	boolean topAdPending = false;
	WebSettings webSettings;
	Handler handler;
	public boolean visible = true;
	boolean pdfMode = false;
	String delayText;
	/**
	 * False when the post has no adUrl; the value is passed on to ContentLoader.load.
	 */
	boolean hasAdUrl = true;
	public boolean notifyOnOpen = false;
	ArrayList adList;
	LayoutInflater inflater;
	String tokenKey;
	com.belvilio.mmutils.DipConverter dimenUtil;
	private ListView listView;
	LoadingListener callback;
	/** 该帖子是否已渲染 */
	boolean rendered = true;

	String title;

	public EntryAdapter(Context context, Handler handler,
                        ListView listView, String pageUrl, DiscussInfo entry,
                        boolean pdfMode, String tokenKey, LoadingListener callback) {
		super();
		this.context = context;
		this.handler = handler;
		this.entry = entry;
		// entry must not be null, because it is read here straight away.
		if (TextUtils.isEmpty(this.entry.adUrl)) {
			hasAdUrl = false;
		}
		this.contentUrl = pageUrl;
		this.pageUrl = pageUrl;
		this.listView = listView;
		this.tokenKey = tokenKey;
		fileLoader = new com.belvilio.mmutils.ImageLoader();
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		dimenUtil = new com.belvilio.mmutils.DipConverter(context);

		// The cast below requires context to be an Activity; any other Context throws
		// ClassCastException.
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		contentWidth = metrics.widthPixels;
		contentWidth -= dimenUtil.dipToPx(44.0f);
		contentLoader = new ContentLoader(context, handler);
		this.pdfMode = pdfMode;

		// RELATIVE_TO_SELF with -1.0 starts the view one full height of itself above its place, so
		// it slides down into view over 250 ms; the other three animations mirror this.
		slideInTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInTop.setDuration(250);

		slideOutTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slideOutTop.setDuration(250);

		slideInBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInBottom.setDuration(250);

		slideOutBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		slideOutBottom.setDuration(250);
	}

	/**
	 * Builds the PDF view for a local file and adds it to the holder's pdfContainer, then reports
	 * completion through onLoaded(true) and posts ListScrollListener after 2000 ms. The document
	 * object is created once and reused on later calls, while the view objects are rebuilt on each
	 * call.
	 */
	final void loadPdf(String pdfFile) {
		if (pdfDocument == null)
			pdfDocument = new com.dralaren.document.h(new org.vudroid.pdfdroid.codec.a_2());
		com.dralaren.document.c.c_2 pageView = new com.dralaren.document.c.c_2();
		com.dralaren.document.c.b_2 listener = new com.dralaren.document.c.b_2();
		listener.a(this);
		pageSource = new com.dralaren.document.c.a_2();
		pageSource.a(this);
		com.dralaren.document.l documentView = new com.dralaren.document.l(context, pageView, listener, pageSource);
		pageView.a(documentView);
		pdfDocument.a(context.getContentResolver());
		pdfDocument.a(documentView);
		documentView.a(pdfDocument);
		pdfDocument.a(Uri.fromFile(new File(pdfFile)));
		documentView.a(0);
		documentView.b();
		// Scales pages so their width matches contentWidth; the view is then made pageHeight times
		// one more than the value c() returns.
		float ratio = (float) contentWidth / pdfDocument.a(0);
		int pageHeight = (int) (ratio * pdfDocument.b(0));
		documentView.setOnClickListener(new PdfClickListener(this));
		documentView.setLayoutParams(new ViewGroup.LayoutParams(-1, pageHeight * (pdfDocument.c() + 1)));
		holder.pdfContainer.addView(documentView);
		callback.onLoaded(true);
		handler.postDelayed(new ListScrollListener(this), 2000);
	}

	/**
	 * Opens VideoPlayActivity for any url, without the .mp4 check that
	 * JavaScriptInterface.startVideo makes.
	 */
	static void playVideo(EntryAdapter adapter, String videoUrl) {
		Logger.debug("videoUrl:" + videoUrl);
		Intent intent = new Intent(adapter.context, VideoPlayActivity.class);
		intent.putExtra("url", videoUrl);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.down_plus, R.anim.stand);
	}

	static void postAdImage(EntryAdapter adapter, boolean isTop, ArrayList list, ImageView view, boolean show) {
		adapter.handler.post(new AdDisplayTask(adapter, list, view, isTop, show));
	}

	/**
	 * visible is cleared before the link activity starts; onOpen fires only when notifyOnOpen is
	 * set.
	 */
	static void openHref(EntryAdapter adapter, String url) {
		adapter.visible = false;
		Intent intent = new Intent(adapter.context, EntryHrefAct.class);
		intent.putExtra("url", url);
		((Activity) adapter.context).startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.down_plus, R.anim.stand);
		if (adapter.notifyOnOpen)
			adapter.callback.onOpen();
	}

	static void setBottomAdPending(EntryAdapter adapter) {
		adapter.bottomAdPending = true;
	}

	/**
	 * Runs only when at least one pending flag is set, and it clears both, so one call handles
	 * both ads. Each ad is loaded only if its view tag is Boolean true; getView resets both tags
	 * to false on every bind.
	 */
	static void showAds(EntryAdapter adapter) {
		if (adapter.bottomAdPending || adapter.topAdPending) {
			adapter.bottomAdPending = false;
			adapter.topAdPending = false;
			if (adapter.holder.bottomAd.getTag(R.id.entry_bottom_ad) != null
					&& (Boolean) adapter.holder.bottomAd.getTag(R.id.entry_bottom_ad)) {
				AdImageLoader.loadAd(adapter.context, 2, adapter.holder.bottomAd);
				adapter.holder.bottomAd.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adapter.holder.readCountText.getLayoutParams();
				// Lifts the read count text above the visible bottom ad; getView puts the margin
				// back to 10 dip.
				layoutParams.bottomMargin = adapter.dimenUtil.dipToPx(60.0f);
			}
			if (adapter.holder.topAd.getTag(R.id.entry_top_ad) != null
					&& (Boolean) adapter.holder.topAd.getTag(R.id.entry_top_ad)) {
				// The tag is cleared so that a later call does not replay the slide-in.
				adapter.holder.topAd.setTag(R.id.entry_top_ad, false);
				adapter.holder.topAd.startAnimation(adapter.slideInTop);
				AdImageLoader.loadAd(adapter.context, 1, adapter.holder.topAd);
				adapter.holder.topAd.setVisibility(View.VISIBLE);
				adapter.holder.topView.setVisibility(View.VISIBLE);
				// The duration comes from the first item cast to AdInfo; non-numeric text makes
				// Integer.valueOf throw NumberFormatException.
				if (adapter.items != null && !adapter.items.isEmpty() && ((AdInfo) adapter.items.get(0)).duration != null
						&& !((AdInfo) adapter.items.get(0)).duration.equals("")) {
					long seconds = Integer.valueOf(((AdInfo) adapter.items.get(0)).duration).intValue();
					// 时长为0时默认显示3秒
					if (seconds == 0L)
						seconds = 3L;
					// For example, a duration of "0" becomes 3, so TopAdHideTask runs after 3000
					// ms and topView is hidden. A negative duration posts nothing and leaves
					// topView visible.
					if (seconds > 0L) {
						adapter.handler.postDelayed(new TopAdHideTask(adapter), seconds * 1000L);
						adapter.holder.topView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	static void setTopAdPending(EntryAdapter adapter) {
		adapter.topAdPending = true;
	}

	/**
	 * Does nothing until loadPdf has created the document.
	 */
	public final void stopPdf() {
		if (pdfDocument != null)
			pdfDocument.d();
	}

	@Override
	public final int getCount() {
		// The list always holds exactly one row, the post itself.
		return 1;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View item, ViewGroup parent) {
		// A new row inflates entry_item and caches its views in a new holder stored as the row's
		// tag; a reused row reads that holder back.
		if (null == item) {
			holder = new EntryViewHolder();
			item = inflater.inflate(R.layout.entry_item, null);
			holder.webView = (WebView) item.findViewById(R.id.entry_content);
			holder.progressBar = (ProgressBar) item.findViewById(R.id.entry_progressbar);
			holder.pdfContainer = (LinearLayout) item.findViewById(R.id.pdf_container);
			holder.topView = item.findViewById(R.id.top_view);
			holder.topAd = (ImageView) item.findViewById(R.id.top_ad);
			holder.bottomAd = (ImageView) item.findViewById(R.id.bottom_ad);
			holder.container = item.findViewById(R.id.entry_item_container);
			holder.readCountText = (TextView) item.findViewById(R.id.read_count_text);
			item.setTag(holder);
		} else {
			holder = (EntryViewHolder) item.getTag();
		}
		// Reads the stored count under the key prefix plus entry id, with "0" as the default, and
		// styles the text for night mode. The text is left hidden, and any exception is only
		// printed.
		if (AppConfig.isReadCountEnabled()) {
			try {
				ReadCountHelper.init();
				String key = "SP_KEY_READ_COUNT_PRE" + entry.id;
				String readCount = SyncLocks.preferences.getString(key, "0");
				holder.readCountText.setText(context.getResources().getString(R.string.read_count, readCount));
				holder.readCountText.setTextSize(PrefUtil.getTextSize());
				if (PrefUtil.isNightMode())
					holder.readCountText.setTextColor(Color.parseColor("#828282"));
				else
					holder.readCountText.setTextColor(Color.parseColor("#2B2B2B"));
				holder.readCountText.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Ad state is reset on every bind, so ads stay hidden until showAds finds their tags set
		// to true.
		holder.bottomAd.setTag(R.id.entry_bottom_ad, false);
		holder.bottomAd.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.readCountText.getLayoutParams();
		layoutParams.bottomMargin = dimenUtil.dipToPx(10.0f);
		holder.topAd.setTag(R.id.entry_top_ad, false);
		holder.topAd.setVisibility(View.GONE);
		holder.topView.setVisibility(View.GONE);
		bottomAdPending = false;
		topAdPending = false;
		webSettings = holder.webView.getSettings();
		// Online, the cache is used only when shouldUseCache allows it; offline, cached content is
		// preferred over the network.
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (TitleBarListener.shouldUseCache(context, entry.id))
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			else
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		// The bridge is registered only on API 17 and later, under the name JSInterface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			JavaScriptInterface jsInterface = new JavaScriptInterface(this);
			holder.webView.addJavascriptInterface(jsInterface, "JSInterface");
		}
		// Network images are blocked while loading, and onLoaded(false) tells the listener that
		// loading has begun.
		webSettings.setBlockNetworkImage(true);
		callback.onLoaded(false);
		// A null or empty pdfUrl selects HTML: any PDF is stopped and its views are removed.
		if (entry.pdfUrl == null || entry.pdfUrl.equals("")) {
			stopPdf();
			holder.pdfContainer.removeAllViews();
			holder.pdfContainer.setVisibility(View.GONE);
			holder.webView.setVisibility(View.VISIBLE);
			contentLoader.load(holder.webView, hasAdUrl, contentUrl, entry.content, PrefUtil.getTextSize(), tokenKey, new ContentLoadCallback(this));
		} else {
			holder.webView.setVisibility(View.GONE);
			holder.pdfContainer.removeAllViews();
			holder.pdfContainer.setVisibility(View.VISIBLE);
			// When download returns a path, loadPdf runs at once; when it returns null, nothing
			// more happens here.
			String pdfFile = fileLoader.download(entry.pdfUrl, new PdfDownloadCallback(this));
			if (pdfFile != null)
				loadPdf(pdfFile);
		}
		if (PrefUtil.isNightMode()) {
			holder.webView.setBackgroundColor(context.getResources().getColor(R.color.entry_nightstyle_bg));
			holder.container.setBackgroundResource(R.color.entry_nightstyle_bg);
		} else {
			holder.webView.setBackgroundColor(context.getResources().getColor(R.color.entry_default_bg));
			holder.container.setBackgroundResource(R.color.entry_default_bg);
		}
		rendered = true;
		holder.webView.setClickable(true);
		// The detector is rebuilt on each bind for the current WebView, while touchListener stays
		// the same object.
		gestureDetector = new GestureDetector(new HideAnimationListener(this, context, holder.webView));
		holder.webView.setOnTouchListener(touchListener);
		if (entry.pdfUrl == null || entry.pdfUrl.equals(""))
			holder.webView.setVisibility(View.VISIBLE);
		holder.webView.setWebViewClient(new EntryWebViewClient(this));
		if (AppConfig.isReadCountEnabled())
			ReadCountHelper.requestReadCount(entry.id, new ReadCountCallback(this));
		// Every bind starts two new threads.
		new PullRefreshListener(this).start();
		new AdLoadThread(this).start();
		return item;
	}

	/**
	 * Created once per adapter and shared by every bind.
	 */
	View.OnTouchListener touchListener = new EntryTouchListener(this);
	boolean flag = false;
}
