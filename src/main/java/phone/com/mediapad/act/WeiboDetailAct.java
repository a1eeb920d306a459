/*
 * Shows one post held in the static status field: its counters, date, author, an optional nested
 * post from status.e, and its pictures. When status.e is set, its fields supply the picture URLs
 * and fill a grey block with its author and text; otherwise that block is hidden. More than one
 * picture URL fills a 720dp square pager, and otherwise a single thumbnail is loaded. Every image
 * goes through loadImage, which shows a bitmap at once when the loader already has one. Otherwise
 * ImageLoadCallback runs loadImage again, once the download ends, for views still hidden.
 */
package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import phone.com.mediapad.R;
import com.belvilio.mmutils.DipConverter;
import com.belvilio.mmutils.ImageLoader;
import phone.com.mediapad.adapter.ImagePagerAdapter;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.view.MyGifView;
import phone.com.mediapad.view.MyTextView;
import phone.com.mediapad.view.ViewPagerExt;

/**
 * 显示所选微博的详情
 */
public class WeiboDetailAct extends CommonAct {
	DisplayMetrics metrics;
	// 微博实体类
	public static com.sina.weibo.sdk.c.b.a_2 status;
	View container;
	// 微博中包含的组件
	private TitleBar titleBar;
	private MyTextView textView;// 微博详细内容
	private MyTextView favoritedText;// 收藏？
	private MyTextView repostsText;// 转发数量
	private MyTextView commentsText;// 评论数量
	private MyTextView attitudesText;// 点赞数
	private MyTextView createdAtText;// 发送时间
	private MyGifView thumbnailPic;// 微博图片
	private ImageView userPic;// 用户图标
	private MyTextView userNameText;// 用户名
	private RelativeLayout picsContainer;// 微博包含图片的容器
	private View retweetedContainer;// 转发容器
	private MyTextView retweetedText;// 转发微博内容
	private ImageView retweetedUserPic;// 转发微博来自用户的图标
	private MyTextView retweetedUserName;// 转发微博来自用户的用户名
	private View retweetedUserContainer;// 转发微博来自用户的用户详细数据的容器
	// 异步图片下载控件实例
	private ImageLoader imageLoader;
	// 微博滚动器及其适配器
	private ViewPagerExt picsViewPager;
	private ImagePagerAdapter picAdapter;
	MyTextView picsIndexText;
	ProgressBar thumbnailProgress;
	/**
	 * Raw list of picture URLs taken from status or status.e; its size decides between the pager
	 * and the single thumbnail.
	 */
	ArrayList picUrls = null;
	String imageUrl = null;;
	private Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_detail);
		// 各组件实例化
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TitleBarCallback(this));
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
		container = findViewById(R.id.container);
		textView = (MyTextView) findViewById(R.id.text);
		favoritedText = (MyTextView) findViewById(R.id.favorited);
		repostsText = (MyTextView) findViewById(R.id.reposts);
		commentsText = (MyTextView) findViewById(R.id.comments);
		attitudesText = (MyTextView) findViewById(R.id.attitudes);
		createdAtText = (MyTextView) findViewById(R.id.created_at);
		thumbnailPic = (MyGifView) findViewById(R.id.thumbnail_pic);
		userPic = (ImageView) findViewById(R.id.user_pic);
		userNameText = (MyTextView) findViewById(R.id.user_name);
		picsContainer = (RelativeLayout) findViewById(R.id.pics_container);
		retweetedContainer = findViewById(R.id.retweeted_container);
		retweetedText = (MyTextView) findViewById(R.id.retweeted_text);
		retweetedUserPic = (ImageView) findViewById(R.id.retweeted_user_pic);
		retweetedUserName = (MyTextView) findViewById(R.id.retweeted_user_name);
		retweetedUserContainer = findViewById(R.id.retweeted_user_container);
		picsViewPager = (ViewPagerExt) this.findViewById(R.id.pics_viewpager);
		picsIndexText = (MyTextView) this.findViewById(R.id.pics_index_text);
		thumbnailProgress = (ProgressBar) this.findViewById(R.id.thumbnail_pic_progressbar);
		
		// Forces the pager into a 720dp square whatever the layout file sets.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)picsViewPager.getLayoutParams();
		layoutParams.width =DipConverter.dipToPx(720);
		layoutParams.height =DipConverter.dipToPx(720);
		disableSwipe();
		
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		imageLoader = new ImageLoader();
		
		// 获取微博内容并添加
		textView.setText(status.b);
		repostsText.setText("转发 " + status.f);
		commentsText.setText("评论 " + status.g);
		attitudesText.setText("赞 " + status.h);
		createdAtText.setText(status.a);
		// With status.e null, the grey block loses its background and its views are hidden and
		// emptied, so the pictures come from status itself.
		if (status.e == null) {
			retweetedContainer.setBackgroundColor(0);
			imageUrl = status.c;// 获取微博图片
			picUrls = status.i;// 获取图片列表
			retweetedUserContainer.setVisibility(View.GONE);
			retweetedUserPic.setVisibility(View.GONE);
			retweetedUserName.setText("");
			retweetedText.setVisibility(View.GONE);
			retweetedText.setText("");
		} else {
			retweetedContainer.setBackgroundColor(Color.LTGRAY);
			// 获取的是转发微博的数据~~~~~
			imageUrl = status.e.c;
			picUrls = status.e.i;
			retweetedUserContainer.setVisibility(View.VISIBLE);
			// Stays invisible until loadImage gets a bitmap; ImageLoadCallback relies on that to
			// find avatars still waiting.
			retweetedUserPic.setVisibility(View.INVISIBLE);
			if (status.e.d != null) {
				if (!TextUtils.isEmpty(status.e.d.b)) {
					loadImage(retweetedUserPic, status.e.d.b, true);
				}
				if (status.e.d.c) {
					retweetedUserName.setText(status.e.d.a + " V");
				} else {
					retweetedUserName.setText(status.e.d.a);
				}
			}
			retweetedText.setVisibility(View.VISIBLE);
			retweetedText.setText(status.e.b);
		}

		// Every child of picsContainer starts hidden; only the pager or the thumbnail is made
		// visible again below.
		for (int i = 0, l = picsContainer.getChildCount(); i < l; i++) {
			picsContainer.getChildAt(i).setVisibility(View.GONE);
		}
		boolean showImg = false;
		// Example: three URLs give a pager labelled "1/3"; one URL or none hides the pager, and
		// the picture then comes from imageUrl instead.
		if (picUrls != null && picUrls.size() > 1) {
			picAdapter = new ImagePagerAdapter(this, picUrls, picsViewPager, handler);
			picsViewPager.setAdapter(picAdapter);
			picsIndexText.setText("1/" + picUrls.size());
			picsViewPager.setVisibility(View.VISIBLE);
			picsIndexText.setVisibility(View.VISIBLE);
			picsViewPager.setOnPageChangeListener(new PicPageChangeListener(this));
			showImg = true;
		} else {
			picsViewPager.setVisibility(View.GONE);
			picsIndexText.setVisibility(View.GONE);
		}
		// 载入预览图片(不显示轮播图片时显示)
		thumbnailPic.setVisibility(View.GONE);
		// The thumbnail becomes visible only when loadImage has a bitmap; until then the progress
		// bar is shown.
		if (!showImg && !TextUtils.isEmpty(imageUrl)) {
			thumbnailProgress.setVisibility(View.VISIBLE);
			loadImage(thumbnailPic, imageUrl, false);
		}
		// 获取用户头像信息并添加
		userPic.setVisibility(View.INVISIBLE);
		if (status.d != null) {
			if (!TextUtils.isEmpty(status.d.b)) {
				loadImage(userPic, status.d.b, true);
			}
			// A true status.d.c appends " V" to the name; the nested author above is handled the
			// same way.
			if (status.d.c) {
				userNameText.setText(status.d.a + " V");
			} else {
				userNameText.setText(status.d.a);
			}
		}
	}

	/**
	 *异步下载图像 callback
	 */
	private void loadImage(ImageView view, String url, boolean head) {

		// The tag records which URL this view wants, so the callback can retry the same view with
		// it.
		view.setTag(url);
		final ImageView iv = view;
		// A non-null result means the bitmap is available now; null means ImageLoadCallback will
		// call back into this method later.
		Bitmap bm = imageLoader.loadBitmap(url, new ImageLoadCallback(this, head), new Object[0]);
		if (bm != null && !bm.isRecycled()) {
			if (!head) {
				thumbnailProgress.setVisibility(View.GONE);
				// Tests imageUrl rather than url, which only the thumbnail path reaches; a GIF
				// gets a square box as wide as the screen and hands both bitmap and URL to
				// MyGifView.
				if (imageUrl.endsWith("gif")) {
					android.widget.RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) iv
							.getLayoutParams();
					p.width = metrics.widthPixels;
					p.height = metrics.widthPixels;
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					((MyGifView) iv).setBitmap(bm);
					((MyGifView) iv).setGifUrl(url);
				} else {
					android.widget.RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) iv
							.getLayoutParams();
					p.width = metrics.widthPixels;
					// Keeps the aspect ratio at screen width: a 400x300 bitmap on a screen 1080
					// pixels wide gets a height of 300 × 1080 / 400 = 810.
					p.height = (int) (bm.getHeight() * ((float) metrics.widthPixels / (float) bm.getWidth()));
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					iv.setImageBitmap(bm);
				}
			} else {
				iv.setImageBitmap(bm);
			}
			// Becoming visible marks the view as done, so later callbacks skip it.
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A picture loaded in the background: loadImage runs again for the views of its kind (head: the
	 * avatars; else the thumbnail) still waiting for their tagged URL, now from the cache. A failed
	 * thumbnail only takes the progress bar away.
	 */
	static final class ImageLoadCallback implements ImageLoader.ResourceLoadCallback {
		private final WeiboDetailAct act;
		private final boolean head;

		ImageLoadCallback(WeiboDetailAct act, boolean head) {
			this.act = act;
			this.head = head;
		}

		@Override
		public void loadedResource(Bitmap resource) {
			// A null bitmap means the download failed; avatars simply stay invisible.
			if (resource == null) {
				if (!head) {
					act.thumbnailProgress.setVisibility(View.GONE);
				}
				return;
			}
			// One head callback checks both avatars, since either may still be waiting on its own
			// tagged URL.
			ImageView[] views = head ? new ImageView[] {act.userPic, act.retweetedUserPic} : new ImageView[] {act.thumbnailPic};
			for (ImageView view : views) {
				// Already visible views are skipped, so a view is filled once even when several
				// downloads finish.
				if (view.getTag() instanceof String && view.getVisibility() != View.VISIBLE) {
					act.loadImage(view, (String) view.getTag(), head);
				}
			}
		}
	}
}
