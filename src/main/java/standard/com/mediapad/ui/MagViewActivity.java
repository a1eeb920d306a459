/*
 * Shows a magazine's pages in a swipeable pager, with a horizontal strip of page thumbnails
 * grouped into one album per story, a sliding bottom menu and a favourite toggle. onCreate
 * requests the orientation and picks the layout, then calls setupSubViews, initData, setActions,
 * reSizeView and match43 in that order, because each later step uses views or values the earlier
 * ones set up. initData registers a download receiver and starts MagViewActivity$10 with execute;
 * between onResume and onPause, download progress arrives through onDownloadChanged and is applied
 * to `list` and posted to the thumbnails. Favouriting copies a story's page folders under an
 * "omnibus" folder on a worker thread, writes OmnibusDao rows and reports back through the
 * handler. Much state is shared through AppConfig statics: thumbViews, thumbAlbumIndexes,
 * albumTitles, currentPageIndex and thumbScrollRatio.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvilio.mmutils.FileUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.dialog.DebugHelper;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.BuildFlavor;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.common.AnimationEndListener;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.OmnibusDao;
import standard.com.mediapad.download.DownloadListener;
import standard.com.mediapad.download.DownloadManager;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.LocalImageLoader;
import standard.com.mediapad.utils.ShareKit;
import standard.com.mediapad.view.CustomThumbListView;
import standard.com.mediapad.view.ThumbArrowView;
import standard.com.mediapad.view.ThumbHorizontalScrollView;
import standard.com.mediapad.view.ToastUtils;

public class MagViewActivity extends BaseAct implements View.OnClickListener,DownloadListener
{
	/**
	 * Created while the activity is constructed, so it posts to the UI thread's looper; worker
	 * threads use it to reach the views.
	 */
	Handler handler = new Handler();
	/**
	 * Index into `list` whose Content supplies the magazine for onDestroy, the catalog button,
	 * favouriting and the saved page index, so it must stay within `list`'s bounds.
	 */
	int currentPage=0;
	/**
	 * -1 means there is no earlier page, and then the back button does nothing.
	 */
	int oldPage=-1;
	/**
	 * Stays -1 until the delayed runnable in addThumbLayout measures the first album's width;
	 * onSaveInstanceState divides the scroll offset by it.
	 */
	int thumbWidth=-1;
	boolean isFromClick=false;
	/**
	 * Position in `list` of the article opened from favourites, found with indexOf, so it is -1
	 * when no element matches.
	 */
	int mInitPositionCollected=-1;
	private ImageView btnBack,btnHome,btnShare,btnMenu,btnHelp;
	ImageView btnOmnibus;
	TextView pageTitle,downloadProgress;
	LinearLayout thumbLayout;
	ImageView pageNext,pagePrev,pagebarOff_1,pagebarOff_2;
	View iv_trian_43;
	RelativeLayout pagebarOn_1,pagebarOn_2,menu_layout;
	private Animation bottomShowMenuAnim;
	Animation bottomHideMenuAnim;
	int screenMidWidth;
	LocalImageLoader loader;
	/**
	 * Both sets are built together by anim43 on the first shield tap in 4:3 mode, so code that
	 * checks raiseAnimator for null may then use dropAnimator.
	 */
	AnimatorSet raiseAnimator,dropAnimator;
	/**
	 * Set after the first anim43 call, so the animators are built once.
	 */
	boolean mHasInitAnim43;
	/**
	 * The pool keeps 2 to 5 threads with a queue of 10. Tasks beyond that are tried again 500 ms
	 * later (MagViewActivity$1).
	 */
	ThreadPoolExecutor pool=new ThreadPoolExecutor(2, 5, 3, TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(10),new MagViewActivity$1(this));
	/**
	 * "1" locks the screen to sensor portrait and "2" to sensor landscape; any other value keeps
	 * the default. The intent extra replaces this initial value and may be null.
	 */
	String reader_orientation="0";
	int lastChangePageIndex=-2 ;
	/**
	 * Set to the pager's current item after each programmatic jump (back, catalog, opening from
	 * favourites).
	 */
	int changePageIndex=-1;
	List udidList;//杂志中已收藏的udid集合
    private ImageView reader_back;
	
	/**
	 * Pages in reading order. A page with a non-null story title starts a story, and the pages
	 * after it belong to that story until the next titled page.
	 */
	List list;
	/**
	 * Page count; the next-page button keeps its target below it.
	 */
	int size;
	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	MagViewActivity$DownloadReceiver downloadReceiver;
	boolean isCollected;//当前页面已被收藏
	/**
	 * Net count of next (+1) and previous (-1) taps that is passed to each posted
	 * MagViewActivity$MyRunnable.
	 */
	int currentClicks;
	DownloadManager mDownloadManager;
	/**
	 * Transparent cover over the pager: visible while the menu is up, or always in 4:3 mode, where
	 * tapping it toggles the menu.
	 */
	RelativeLayout shield_rl;
	public SalmonViewPager viewPager;
	public DetailPagerAdapter pagerAdapter;
	ThumbHorizontalScrollView thumbList;
	
	/**
	 * Replaced on each onBgLoading call, so onBgFinishLoading always closes the most recent
	 * dialog.
	 */
	DebugHelper mWaitingDialog;
	
	/**
	 * Read once in onCreate. The page-bar and prev/next views are looked up only for landscape, so
	 * in portrait those fields stay null.
	 */
	int type_orientation;
	long formertime;
	ShareKit shareKit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the extra is missing; TextUtils.isEmpty handles that
		// before equals is called.
		reader_orientation=getIntent().getStringExtra("reader_orientation");
		if(!TextUtils.isEmpty(reader_orientation)){
			if(reader_orientation.equals("1")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}else if(reader_orientation.equals("2")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
		
		// Dimens must be filled before reSizeView, reAdapter and match43 read its sizes.
		Dimens.init(rate);
		if(AppVersion.getVersionType()==VersionType.VERSION_TYPE_300){
			setContentView(R.layout.img_view_300);	
		}else{
			setContentView(R.layout.img_view);
		}
		// The landscape-only controls are found and wired here, before setupSubViews, because
		// reSizeView sizes them unconditionally in the landscape branch.
		type_orientation=getResources().getConfiguration().orientation;	//获取屏幕的方向
		if(type_orientation==Configuration.ORIENTATION_LANDSCAPE){
			pagebarOff_1=(ImageView)findViewById(R.id.btn_pagebar_off_1);
			pagebarOff_1.setOnClickListener(this);
			pagebarOff_2=(ImageView)findViewById(R.id.btn_pagebar_off_2);
			pagebarOff_2.setOnClickListener(this);
			
			pagebarOn_1=(RelativeLayout)findViewById(R.id.btn_pagebar_on_1);
			pagebarOn_1.setClickable(true);
			pagebarOn_1.setOnClickListener(this);
			pagebarOn_2=(RelativeLayout)findViewById(R.id.btn_pagebar_on_2);
			pagebarOn_2.setOnClickListener(this);
			pagebarOn_2.setClickable(true);
			
			pageNext=(ImageView)findViewById(R.id.btn_page_next);
			pageNext.setOnClickListener(this);
			pagePrev=(ImageView)findViewById(R.id.btn_page_prev);
			pagePrev.setOnClickListener(this);
			
			shield_rl=(RelativeLayout)findViewById(R.id.shield_rl);
			// Tapping the shield closes the menu the same way as the page-bar-off buttons do, and
			// lets the pager take touches again.
			shield_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menu_layout.startAnimation(bottomHideMenuAnim);
					menu_layout.setVisibility(View.GONE);
					shield_rl.setVisibility(View.GONE);
					viewPager.setTouchDisabled(false);
				}
			});
		}
		// The order matters: setActions and reSizeView need the views that setupSubViews found,
		// ShareKit needs the pager, and match43 runs last so that its 4:3 values replace the
		// top-menu height and thumbnail top margin that reSizeView set.
		setupSubViews();
		initData();
		setActions();
		shareKit=new ShareKit(this, rate,viewPager,false);
		reSizeView();
		match43();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press of a held key acts. The garbage collection is posted one second
		// later, so it runs after finish has begun tearing the screen down.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			finish();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.gc();
				}
			}, 1000);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// All teardown is inside one try, so a failure (unregisterReceiver throws when the
		// receiver was never registered) still reaches super.onDestroy.
		try{
			unregisterReceiver(downloadReceiver);
			AppGlobals.cache.clear();
			System.gc();
			if(pagerAdapter!=null){
				DetailPagerAdapter.releasePages(pagerAdapter.pageViews);
			}
			// The animators exist only after a shield tap in 4:3 mode. Each running set is
			// cancelled before the reference is dropped.
			if (AppConfig.screen4x3 && raiseAnimator!=null){
				if(raiseAnimator.isRunning()){
					raiseAnimator.cancel();
				}
				raiseAnimator=null;
				if(dropAnimator.isRunning()){
					dropAnimator.cancel();
				}
				dropAnimator=null;
			}
			if(viewPager!=null){
				// Records the pager's current item as the last read page of the magazine that owns
				// the page at currentPage.
				AppUtils.updateLastReadPage(((Content)list.get(currentPage)).getMagazine(), viewPager.getCurrentItem());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	void showMessage(String msgId)
	{
	}

	private void onBgLoading(String msg)
	{
		// A new dialog is made on each call and shown through the handler, so this may be called
		// from any thread.
		mWaitingDialog = new DebugHelper(this);
		mWaitingDialog.showMessage(handler, msg, false);
	}

	private void onBgFinishLoading(String msg){
		// omnibus: no isShowing(): the show is posted too, and a quick copy thread ends before it runs
		if (mWaitingDialog != null)
		{
			mWaitingDialog.finishLoading(handler, msg);
		}
	}
	
	// 4:3屏幕下，底部菜单随点击升起、落下
	final void anim43(){
		if(AppConfig.screen4x3){
			// Positions come from measured sizes, so this must run after layout. For example, with
			// a pager 768 px high and a menu 200 px high, the menu rises from y=768 to 568 over
			// 300 ms while the triangle, which sits just above it, moves by the same 200 px and
			// fades from 255 to 0; the drop reverses this over 400 ms.
			int height=viewPager.getHeight();
			int raisedY=height-menu_layout.getHeight();
			ObjectAnimator menuUp=ObjectAnimator.ofFloat(menu_layout, "y", new float[]{height, raisedY});
			ObjectAnimator trianUp=ObjectAnimator.ofFloat(iv_trian_43, "y", new float[]{height-iv_trian_43.getHeight(), raisedY-iv_trian_43.getHeight()});
			ObjectAnimator trianFadeOut=ObjectAnimator.ofInt(iv_trian_43.getBackground(), "alpha", new int[]{255, 0});
			ObjectAnimator menuDown=ObjectAnimator.ofFloat(menu_layout, "y", new float[]{raisedY, height});
			ObjectAnimator trianDown=ObjectAnimator.ofFloat(iv_trian_43, "y", new float[]{raisedY-iv_trian_43.getHeight(), height-iv_trian_43.getHeight()});
			ObjectAnimator trianFadeIn=ObjectAnimator.ofInt(iv_trian_43.getBackground(), "alpha", new int[]{0, 255});
			raiseAnimator=new AnimatorSet();
			raiseAnimator.playTogether(menuUp, trianUp, trianFadeOut);
			raiseAnimator.setDuration(300L);
			dropAnimator=new AnimatorSet();
			dropAnimator.playTogether(menuDown, trianDown, trianFadeIn);
			dropAnimator.setDuration(400L);
			// The listeners are attached after both sets exist.
			raiseAnimator.addListener(new MagViewActivity$9(this));
			dropAnimator.addListener(new MagViewActivity$8(this));
		}
	}
	
	private void match43(){
		// Outside 4:3 mode, portrait puts the menu below the reader area and landscape keeps the
		// layout as it is.
		if(!AppConfig.screen4x3){
			if(type_orientation==Configuration.ORIENTATION_PORTRAIT){
				((RelativeLayout.LayoutParams) menu_layout.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.relativeLayout1);
			}
			return;
		}
		
		iv_trian_43=findViewById(R.id.iv_trian);
		// In 4:3 mode the pager keeps touch and the shield stays visible, so taps on the shield
		// drive the menu instead of the page bars.
		viewPager.setTouchDisabled(false);
		
		shield_rl=(RelativeLayout)findViewById(R.id.shield_rl);
		shield_rl.setVisibility(View.VISIBLE);
		shield_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The animators are built at the first tap, not here, because anim43 reads heights
				// that are 0 before layout.
				if(!mHasInitAnim43){
					anim43();
					mHasInitAnim43=true;
				}
				// Taps made while either set is running are ignored, so a raise and a drop never
				// run at the same time.
				if(raiseAnimator==null||raiseAnimator.isRunning()||dropAnimator.isRunning()){
					return;
				}
				// The triangle's clickable flag records whether the menu is up: the raise listener
				// sets it to true as it starts and the drop listener sets it to false as it ends.
				if(!iv_trian_43.isClickable()){
					raiseAnimator.start();
				}else{
					dropAnimator.start();
				}
			}
		});
		
		// The triangle starts fully transparent and unclickable, matching the lowered state that
		// anim43 assumes; setOnClickListener makes a view clickable, so the flag is cleared after it.
		iv_trian_43.getBackground().setAlpha(0);
		iv_trian_43.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The triangle can only drop the menu, and only when no animation is running.
				if (raiseAnimator!=null&&!raiseAnimator.isRunning()&&!dropAnimator.isRunning()){
					dropAnimator.start();
				}
			}
		});
		iv_trian_43.setClickable(false);
			
			ViewGroup.LayoutParams containerLp=findViewById(R.id.container).getLayoutParams();
			ViewGroup.LayoutParams menuLp=findViewById(R.id.relativeLayout1).getLayoutParams();
			ViewGroup.LayoutParams viewPagerLp=findViewById(R.id.entry_gallery).getLayoutParams();
			// The extra top height scales with rate; for example, rate 1.5 gives (int)66.67 = 66
			// px, which is added both to the top menu height and to the thumbnail list's top
			// margin.
			int topHeight=(int)(44.44444444444444*rate);
			findViewById(R.id.top_menu).getLayoutParams().height=Dimens.topMenuHeight+topHeight;
			RelativeLayout.LayoutParams v =(RelativeLayout.LayoutParams) findViewById(R.id.btn_home).getLayoutParams();
			v.leftMargin=(int)(rate*10.0);
			v =(RelativeLayout.LayoutParams) findViewById(R.id.btn_share).getLayoutParams();
			v.rightMargin=(int)(rate*10.0);
			v =(RelativeLayout.LayoutParams) thumbList.getLayoutParams();
			v.topMargin=topHeight+Dimens.thumbListTopMargin;
		
		// In 4:3 landscape the reader is 1066 scaled units wide, and the page bars and prev/next
		// buttons are given zero width or hidden, which leaves the shield and triangle as the menu
		// controls.
		if(type_orientation==Configuration.ORIENTATION_LANDSCAPE){
			menuLp.width=DensityUtil.tranSize(1066,rate);
			menuLp.height=ViewGroup.LayoutParams.FILL_PARENT;
			viewPagerLp.width=DensityUtil.tranSize(1066,rate);
			viewPagerLp.height=ViewGroup.LayoutParams.FILL_PARENT;
			containerLp.width=ViewGroup.LayoutParams.FILL_PARENT;
			containerLp.height=ViewGroup.LayoutParams.FILL_PARENT;
			findViewById(R.id.btn_pagebar_on_1).getLayoutParams().width=0;
			findViewById(R.id.btn_pagebar_on_2).getLayoutParams().width=0;
			findViewById(R.id.iv_pagebar_on_1).getLayoutParams().width=0;
			findViewById(R.id.iv_pagebar_on_2).getLayoutParams().width=0;
			findViewById(R.id.btn_page_prev).setVisibility(View.GONE);
			findViewById(R.id.btn_page_next).setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp43= (RelativeLayout.LayoutParams)findViewById(R.id.btn_pagebar_off_1).getLayoutParams();
			lp43.width=0;
			lp43.leftMargin=0;
			lp43= (RelativeLayout.LayoutParams)findViewById(R.id.btn_pagebar_off_2).getLayoutParams();
			lp43.width=0;
			lp43.rightMargin=0;
		}else if(type_orientation==Configuration.ORIENTATION_PORTRAIT){
			// In 4:3 portrait the reader is 800 scaled units wide and the menu spans the full
			// width.
			menuLp.width=DensityUtil.tranSize(800,rate);
			menuLp.height=ViewGroup.LayoutParams.FILL_PARENT;
			viewPagerLp.width=DensityUtil.tranSize(800,rate);
			viewPagerLp.height=ViewGroup.LayoutParams.FILL_PARENT;
			containerLp.width=ViewGroup.LayoutParams.FILL_PARENT;
			containerLp.height=ViewGroup.LayoutParams.FILL_PARENT;
			menu_layout.getLayoutParams().width=ViewGroup.LayoutParams.FILL_PARENT;
		}
	}
	

	private void initData(){
		loader=new LocalImageLoader();
		mDownloadManager=AppConfig.getDownloadManager();
		// The show animation slides the menu up from one full height below its place (Y 1.0 to
		// 0.0); the hide animation does the reverse. Both take 300 ms.
		bottomShowMenuAnim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		bottomShowMenuAnim.setDuration(300);
		bottomHideMenuAnim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		bottomHideMenuAnim.setDuration(300);
		
		final Intent intent = getIntent();
		// -1 when the intent carries no target page.
		final int toPage=intent.getIntExtra("topage", -1);
		downloadReceiver=new MagViewActivity$DownloadReceiver(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction(AnimationEndListener.DOWNLOAD_ACTION);
		registerReceiver(downloadReceiver, filter);
		// The pages come from the favourites (fromOmnibus) or from the issue of "entity" (its pages
		// in BookDao); MagViewActivity$10 then builds the thumbnails and the pager and goes to
		// "topage", or to the page last read.
		new MagViewActivity$10(this, intent, toPage).execute(new Void[0]);
	}
	

	/**
	 * Must run after setupSubViews, since it dereferences the buttons.
	 */
	private void setActions(){
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		reader_back.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		// The menu, help and favourite buttons exist only in the version-300 layout; in other
		// builds those fields stay null.
		if(AppVersion.getVersionType()==VersionType.VERSION_TYPE_300){
			btnMenu.setOnClickListener(this);
			btnHelp.setOnClickListener(this);
			btnOmnibus.setOnClickListener(this);
		}
		viewPager.setOnPageChangeListener(new MagViewActivity$2(this));
	}

	private void setupSubViews(){
		thumbList=(ThumbHorizontalScrollView)findViewById(R.id.thumbnail_list);
		viewPager=(SalmonViewPager)findViewById(R.id.entry_gallery);
		thumbLayout=(LinearLayout)findViewById(R.id.thumb_layout);
		menu_layout=(RelativeLayout)findViewById(R.id.menu_layout);		
		btnHome=(ImageView)findViewById(R.id.btn_home);
		btnBack=(ImageView)findViewById(R.id.btn_back);
		btnShare=(ImageView)findViewById(R.id.btn_share);
		if(AppVersion.getVersionType()==VersionType.VERSION_TYPE_300){
			btnMenu=(ImageView)findViewById(R.id.btn_menu);
			btnHelp=(ImageView)findViewById(R.id.btn_help);
			btnOmnibus=(ImageView)findViewById(R.id.btn_omnibus);
		}
		pageTitle=(TextView)findViewById(R.id.page_title);
		downloadProgress=(TextView)findViewById(R.id.download_progress);
		// The favourite button is hidden when favourites are turned off; the null check covers
		// layouts without it.
		if(!AppVersion.isOmnibusEnabled()&&btnOmnibus!=null){
			btnOmnibus.setVisibility(View.GONE);
		}
		
		reader_back=(ImageView)findViewById(R.id.reader_back);
		RelativeLayout.LayoutParams lp_rb=(RelativeLayout.LayoutParams) reader_back.getLayoutParams();
		// The reader's back button is sized to 50 scaled units square.
		lp_rb.width=DensityUtil.tranSize(50,rate);
		lp_rb.height=DensityUtil.tranSize(50,rate);
		
	}

	/**
	 * Builds one CustomThumbListView album per story and adds each page's thumbnail to it. The
	 * first page of `list` must have a story title, because untitled pages are added to the album
	 * opened before them. For titles at pages 0 and 3 of 5, pages 0–2 go to album 0 and pages 3–4
	 * to album 1, so thumbAlbumIndexes becomes {0:0, 1:0, 2:0, 3:1, 4:1}.
	 */
	final void addThumbLayout(){
		LinearLayout.LayoutParams llParams=new LinearLayout.LayoutParams(-2,-2);
		llParams.setMargins(DensityUtil.tranSize(10, rate), 0, DensityUtil.tranSize(10, rate), 0);
		CustomThumbListView toAdd=null;
		int bookIndex=-1;
		for (int i = 0; i < list.size(); i++) {
			Content content=(Content) list.get(i);
			View view=getLayoutInflater().inflate(R.layout.thumb_item,null);
			view.setTag(R.id.tag_thumb_view_index,i);
			((TextView)view.findViewById(R.id.thumb_title)).setText(content.getSubTitle());
			final ProgressBar pb=(ProgressBar)view.findViewById(R.id.thumb_progress);
			final TextView progressText=(TextView)view.findViewById(R.id.progress_text);
			// Status 2 means the page is still downloading (onDownloadChanged sets it below 100%),
			// so only then are the bar and percentage shown.
			progressText.setText(content.progress+"%");
			pb.setProgress((int)content.progress);
			if(content.status==2){
				progressText.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
			}
			ImageView img=(ImageView)view.findViewById(R.id.thumb_img);
			String url = null;
			// Landscape uses the landscape thumbnail path and portrait uses the portrait one; any
			// other orientation leaves url null and no image is loaded.
			if (type_orientation==Configuration.ORIENTATION_LANDSCAPE){
				url = content.getThumbPath();
			}else if(type_orientation==Configuration.ORIENTATION_PORTRAIT){
				url = content.getThumbPathPort();
			}
			if(content!=null&&url!=null&&!"".equals(url)){
				// A bitmap that is ready at once replaces the progress display. Otherwise
				// MagViewActivity$12 receives this item's bar and text.
				Bitmap thumbBm=loader.load(url, this,img,1,new MagViewActivity$12(this, pb, progressText));
				if(thumbBm!=null){
					pb.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					img.setBackgroundDrawable(new BitmapDrawable(thumbBm));
				}
			}
			// A titled page opens a new album. The album starts closed and its first thumbnail is
			// always visible.
			if (content.getStoryTitle()!=null){
				toAdd=new CustomThumbListView(this,type_orientation);
				bookIndex++;
				toAdd.setTag(R.id.tag_thumb_album_index,bookIndex);
				
				toAdd.setAlbumListener(new MagViewActivity$13(this));
				toAdd.setClickable(true);
				toAdd.setClosed(true);
				toAdd.setBackgroundResource(android.R.color.transparent);
				
				toAdd.addView(view);
				thumbLayout.addView(toAdd,llParams);
				AppConfig.thumbAlbumIndexes.put(i,bookIndex);
				AppConfig.thumbViews.put(i,view);
				AppConfig.albumTitles.put(bookIndex,content.getStoryTitle());
			}else{
				toAdd.addView(view);
				// An untitled page stays visible only if the thumbnail stored for the same index
				// by an earlier build was visible, so an album that was open stays open. The old
				// entry is read before it is replaced below.
				if(AppConfig.thumbViews.get(i)!=null&&((View)AppConfig.thumbViews.get(i)).getVisibility()==(View.VISIBLE)){
					view.setVisibility(View.VISIBLE);
					toAdd.setClosed(false);
				}else{
					view.setVisibility(View.GONE);
				}
				AppConfig.thumbAlbumIndexes.put(i,bookIndex);
				AppConfig.thumbViews.put(i,view);
			}
			ThumbArrowView tav=(ThumbArrowView)view.findViewById(R.id.thumbArrowView);
			// The album that holds AppConfig.currentPageIndex is marked selected, and that page's
			// arrow is shown.
			if(AppConfig.currentPageIndex==i){
				toAdd.setSelected(true);
				tav.setVisibility(View.VISIBLE);
			}else{
				tav.setVisibility(View.INVISIBLE);
			}
			reAdapter(view);
		}
		((CustomThumbListView)thumbLayout.getChildAt((Integer)AppConfig.thumbAlbumIndexes.get(AppConfig.currentPageIndex))).setHighlighted(true);
		// Albums are added in order, so the album index from thumbAlbumIndexes is also its child
		// index for the highlight above. The scroll is delayed 500 ms so the first album has a
		// width; for example, a saved ratio of 2.5 with a width of 120 px scrolls to x=300.
		thumbLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(thumbLayout.getChildCount()>0){
					thumbWidth=thumbLayout.getChildAt(0).getWidth();
				}
				thumbList.smoothScrollTo((int)(AppConfig.thumbScrollRatio*thumbWidth), 0);
			}
		}, 500);
		
	}
	
	final void onCopyContentsFinished(boolean b,boolean b2,ArrayList<Content> list1){
		// Runs on the copy thread. `b` says at least one page was fully downloaded and `b2` says
		// whether pages were added or removed. The message stays the failure text unless the
		// database step runs.
		String s="收藏失败，请在本专题至少下载完一页的情况下进行收藏操作";
		if(b){
			synchronized (SyncLocks.DB_LOCK) {
				OmnibusDao daoOmnibus=new OmnibusDao(false);
				// Adding inserts every page of the story; removing deletes by the story's first
				// page.
				if (b2){
					daoOmnibus.insertAll(list1);
				}else {
					daoOmnibus.delete(list1.get(0));
				}
				daoOmnibus.close();
			}
			
			synchronized (SyncLocks.DB_LOCK) {
				OmnibusDao daoOmnibus=new OmnibusDao(true);
				// udidList is reloaded for the magazine of the current page, so it reflects the
				// change that was just made.
				udidList=daoOmnibus.queryUdids(((Content)list.get(currentPage)).getMagazine().udid);
				daoOmnibus.close();
				s=b2?"   已收藏":"已取消收藏";
			}
		}else{
			// addToFavorite set the button state before the copy, so a failure sets it back.
			setBtnOmnibus(!b2);
		}
		onBgFinishLoading(s);
		
	}
	
	final void setViewPagerIndependent(){
		
		// Edge limiting applies only when reading a magazine directly, and only if its
		// reader_independent flag is "1". Pages opened from favorites skip it.
		if(!getIntent().getBooleanExtra("key_from_omnibus", false)){
			// currentPage is checked against `list` before it is used as an index.
			if(list!=null&&!list.isEmpty()&&currentPage < list.size()){
				
				if(((Content)list.get(currentPage)).getMagazine().reader_independent!=null&&((Content)list.get(currentPage)).getMagazine().reader_independent.equals("1")){
					viewPager.enableEdgeLimit();
				}
				// The touch listener is set whenever the magazine is read directly, whether or not
				// the edge limit was turned on.
				viewPager.setOnTouchListener(new MagViewActivity$11(this));
				
			}
		}
		
	}
	

	
	@Override
	public void onClick(View v) {
		// Leaves the same way as the back key, with a delayed garbage collection.
		if(v==btnHome||v==reader_back){
			finish();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.gc();
				}
			}, 1000);
		}else if(v==btnBack){
			// The jump is not animated; the selected page is then marked in the adapter and
			// recorded in changePageIndex.
			if(oldPage!=-1){
            	viewPager.setCurrentItem(oldPage,false);
            	if(viewPager!=null&&pagerAdapter!=null){
					changePageIndex =viewPager.getCurrentItem();
					DetailPagerAdapter.selectPage(pagerAdapter.pageViews, viewPager.getCurrentItem());
				}
			}
		}else if(v==btnShare){
			// The share dialog is placed above the button, and its offset grows by 43 scaled units
			// per share item. With 3 items the version-300 layout lifts it by
			// tranSize(18+129=147); other layouts lift it by tranSize(82+129=211).
			int[] location=new int[2];
			btnShare.getLocationInWindow(location);
			if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_300){
				shareKit.showDialog(location[0]+btnShare.getWidth()/2- Dimens.shareDialogOffsetX, location[1]-btnShare.getHeight()-DensityUtil.tranSize(18+43*shareKit.getItemBeans().size(),rate));
			}else{
				shareKit.showDialog(location[0]+btnShare.getWidth(), location[1]-btnShare.getHeight()-DensityUtil.tranSize(82+43*shareKit.getItemBeans().size(),rate));
			}
		}else if(v==pagebarOff_1||v==pagebarOff_2){
			// Hiding the menu also hides the shield and gives touch back to the pager.
			menu_layout.startAnimation(bottomHideMenuAnim);
			menu_layout.setVisibility(View.GONE);
			shield_rl.setVisibility(View.GONE);
			viewPager.setTouchDisabled(false);
		}else if(v==pagebarOn_1||v==pagebarOn_2){
			// While the menu is shown the pager ignores touches, and the shield catches taps to
			// close it.
			menu_layout.startAnimation(bottomShowMenuAnim);
			menu_layout.setVisibility(View.VISIBLE);
			shield_rl.setVisibility(View.VISIBLE);
            viewPager.setTouchDisabled(true);
		}else if (v==pageNext) {
			// currentClicks counts the taps since the last move (MagViewActivity$MyRunnable moves by
			// that many pages from the page shown and resets it). The bound keeps the target at
			// most size-1.
			if(AppConfig.currentPageIndex < size -1){
				currentClicks++;
				handler.postDelayed(new MagViewActivity$MyRunnable(this, currentClicks),500);
			}
		}else if (v==pagePrev) {
			// currentClicks can go below zero, which makes the posted runnable move backward.
			if(AppConfig.currentPageIndex > 0){
				currentClicks--;
				handler.postDelayed(new MagViewActivity$MyRunnable(this, currentClicks),500);
			}
		}
		else if(v==btnMenu){
			String indexPage;
			if(((Content)list.get(currentPage)).getMagazine() != null){
				// catalog_index is the pager position of the magazine's contents page;
				// Integer.parseInt throws if it is not a number.
				indexPage = ((Content)list.get(currentPage)).getMagazine().catalog_index;
				if(indexPage!=null&&!"".equals(indexPage)){
					viewPager.setCurrentItem(Integer.parseInt(indexPage),false);
					if(viewPager!=null&&pagerAdapter!=null){
						changePageIndex =viewPager.getCurrentItem();
						DetailPagerAdapter.selectPage(pagerAdapter.pageViews, viewPager.getCurrentItem());
					}
				}
			}
		}else if(v==btnHelp){
			Intent intent=new Intent(this,HelpAct.class);
			startActivity(intent);
		}else if(v==btnOmnibus){
			// isCollected is flipped, so the button alternates between adding and removing the
			// current story.
			addToFavorite(!isCollected);
		}
		
	}
	
	private void addToFavorite(boolean b){
        try
        {
        	// The waiting dialog is shown first and the button state is set before any copying.
        	// The story that contains currentPage is then handled on a worker thread; a null story
        	// list is reported as a failure.
        	if(b){
    			onBgLoading("收藏进行中\n请稍候...");
    		}else {
    			onBgLoading("取消收藏进行中\n请稍候...");
    		}
    		setBtnOmnibus(b);
    		copyContents(getStoryList(currentPage),b);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	/**
	 * Copies (when b is true) or deletes (when b is false) one page's story folder under
	 * "omnibus". With a null context it also inserts the page into OmnibusDao; with a context it
	 * shows a toast when the copy fails and writes nothing to the database.
	 */
	public static void copyContent(Context context,Content cc,boolean b){
		String mid=cc.getMagId();
		String oid=cc.getUdid();
		String cpath=cc.getThumbPath();
		String cpathPort=cc.getThumbPathPort();
		// omnibus: a page kept before in this reading points at its copy; start again from the issue's own files
		if(cpath!=null)cpath=cpath.replace("omnibus"+File.separator+mid, mid);
		if(cpathPort!=null)cpathPort=cpathPort.replace("omnibus"+File.separator+mid, mid);
		// A page that lacks any of the ids or either thumbnail path is left untouched.
		if(TextUtils.isEmpty(mid)||TextUtils.isEmpty(oid)||TextUtils.isEmpty(cpath)||TextUtils.isEmpty(cpathPort)){
			return;
		}
		// The story folder is the thumbnail path cut just after the page's udid. For example, with
		// mid "m1" and udid "a7", "/sd/mags/m1/a7/t.png" gives "/sd/mags/m1/a7", and replacing the
		// first "m1" gives "/sd/mags/omnibus/m1/a7".
		int index=cpath.indexOf(oid);
		// 截取到文章id结尾的目录
		String storyPath=cpath.substring(0, index+oid.length());
		String distPath=storyPath.replaceFirst(mid, "omnibus"+File.separator+mid);
		{
			if(b){
				
				// The whole story folder is copied. On failure the page's paths are not changed
				// and nothing is inserted.
				boolean copyResult=FileUtils.copyDirectory(storyPath,distPath);
				if(!copyResult){
					if(context!=null){
						ToastUtils.show(context, "收藏失败");
					}
					return;	
				}
				// After a successful copy, both thumbnail paths point into the copy.
				cpath=cpath.replaceFirst(mid, "omnibus"+File.separator+mid);
				cpathPort=cpathPort.replaceFirst(mid, "omnibus"+File.separator+mid);
				cc.setThumbPath(cpath);
				cc.setThumbPathPort(cpathPort);
				if(context==null){
					synchronized (SyncLocks.DB_LOCK) {
						OmnibusDao daoOmnibus=new OmnibusDao(false);
						daoOmnibus.insert(cc);
						daoOmnibus.close();
					}
				}
			}else{
				// On removal the page gets back the issue's own paths and the copied folder is
				// deleted.
				cc.setThumbPath(cpath);
				cc.setThumbPathPort(cpathPort);
				FileUtils.deleteDirectory(context,distPath);
			}
		}
	}
	
	private void copyContents(final ArrayList<Content> stories,final boolean b){
		// Uses a plain thread, so onCopyContentsFinished also runs off the UI thread; that is why
		// the button and the dialog are updated through the handler.
		new Thread(){
			public void run() {
				// 至少有一页已下载完成才可收藏
				boolean result=false;
				if(stories!=null){
					for (Content content : stories) {
						// Status 1 means fully downloaded (onDownloadChanged sets it at 100%). One
						// such page is enough to copy the whole story.
						if(content.status==1){
							result=true;
							break;
						}
					}
					if(result){
						for (Content content : stories) {
							copyContent(null,content, b);
						}
					}
				}
				onCopyContentsFinished(result, b, stories);
			}
		}.start();
	}

	final void setBtnOmnibus(final boolean b){
		// Posted so it can be called from the copy thread; isCollected is then always written on
		// the UI thread.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				isCollected=b;
				if(btnOmnibus!=null){
					btnOmnibus.setSelected(b);
				}
			}
		});
	}
	
	/**
	 * Returns the pages of the story that contains index i, or null when i is out of range. A new
	 * list starts at each titled page, and once i has been passed the list is returned at the next
	 * title or at the end. With titles at 0 and 3 of 5 pages, i=1 returns [0,1,2] when j reaches
	 * 3, and i=4 returns [3,4] at the end.
	 */
	final ArrayList<Content> getStoryList(int i){
		if(list!=null&&!list.isEmpty()&&i>=0&&i<list.size()){
			ArrayList<Content> arrayList=null;
			boolean found=false;
			for (int j=0;j<list.size();j++) {
				Content cc=(Content) list.get(j);
				if(cc.getStoryTitle()!=null){
					if (found){
						return arrayList;
					}
					arrayList=new ArrayList<Content>();
					arrayList.add(cc);
				}else {
					arrayList.add(cc);
				}
				if(i==j){
					found=true;
				}
				if(found&&j==(list.size()-1))
				{
					return arrayList;
				}
			}
		}
		return null;
		
	}

	/**
     * 从收藏夹进入时，读取收藏的文章列表
     * */
    final boolean fromOmnibus(){
        // Fills `list` from the saved articles and returns true; without the "key_from_omnibus"
        // extra it changes nothing and returns false.
        if(getIntent().getBooleanExtra("key_from_omnibus", false)){
            
            list=new ArrayList();
            List<String> articles=(List<String>)getIntent().getSerializableExtra("key_articles");
            synchronized (SyncLocks.DB_LOCK) {
                OmnibusDao daoOmnibus=new OmnibusDao(true);
                for (String article : articles) {
                    list.addAll(daoOmnibus.queryByArticle(article));
                }
                daoOmnibus.close();
            }
            
            size=list.size();
            Magazine magazine = null;
            for(int i = 0; i < size; i++){
                
                Content content = (Content) list.get(i);
                // A magazine is looked up only when the magazine id changes from the previous
                // page, so consecutive pages of one issue share a single Magazine object.
                if(magazine==null||!content.getMagId().equals(magazine.udid)){
                    synchronized (SyncLocks.DB_LOCK) {
                        ContentStore daoContent=new ContentStore(true);
                        magazine = (Magazine) daoContent.findById(content.getMagId()).get(0);
                        daoContent.close();
                    }
                }
                
                content.setMagazine(magazine);
                list.set(i, content);
            }
            String article=getIntent().getStringExtra("key_article");
            synchronized (SyncLocks.DB_LOCK) {
                OmnibusDao daoOmnibus=new OmnibusDao(true);
                // indexOf compares with equals against the first saved page of "key_article", so
                // the start position depends on how Content defines equality.
                mInitPositionCollected=list.indexOf(daoOmnibus.queryByArticle(article).get(0));
                daoOmnibus.close();
            }
            // Pager setup is posted to the handler, so the adapter is set on the UI thread
            // whichever thread fills `list`.
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    viewPager.setAdapter(pagerAdapter=new  DetailPagerAdapter(list, MagViewActivity.this, handler, thumbList, rate, false));
                    viewPager.setCurrentItem(mInitPositionCollected,false);
                    if(viewPager!=null&&pagerAdapter!=null){
        				changePageIndex =viewPager.getCurrentItem();
        				DetailPagerAdapter.selectPage(pagerAdapter.pageViews, viewPager.getCurrentItem());
        			}
                    setViewPagerIndependent();
                }
            });
            
            
            return true;
        }
        return false;
        
    }
	
	/**
	 * Sizes one thumbnail item from Dimens for the current orientation. Text sizes use unit 0,
	 * which is pixels, because the Dimens values are already scaled.
	 */
	private void reAdapter(View parent){
		RelativeLayout.LayoutParams ivParams=(RelativeLayout.LayoutParams)parent.findViewById(R.id.thumb_img).getLayoutParams();
		RelativeLayout.LayoutParams pbParams=(RelativeLayout.LayoutParams)parent.findViewById(R.id.thumb_progress).getLayoutParams();
		TextView titleView=(TextView)parent.findViewById(R.id.thumb_title);
		RelativeLayout.LayoutParams titleParams=(RelativeLayout.LayoutParams)titleView.getLayoutParams();
		if(type_orientation==Configuration.ORIENTATION_LANDSCAPE){
			ivParams.width=Dimens.thumbImgWidthLand;
			ivParams.height=Dimens.thumbImgHeightLand;
			pbParams.width=Dimens.thumbProgressWidthLand;
			pbParams.height=Dimens.thumbProgressHeightLand;
			titleParams.width=Dimens.thumbTitleWidthLand;
			titleView.setVisibility(View.VISIBLE);
			titleView.setPadding(0, 0, 0, Dimens.thumbTitlePaddingBottom);
		}else if(type_orientation==Configuration.ORIENTATION_PORTRAIT){
			ivParams.width=Dimens.thumbImgWidthPort;
			ivParams.height=Dimens.thumbImgHeightPort;
			pbParams.width=Dimens.thumbProgressWidthPort;
			pbParams.height=Dimens.thumbProgressHeightPort;
			titleParams.width=Dimens.thumbTitleWidthPort;
			titleView.setVisibility(View.VISIBLE);
			titleView.setPadding(0,0, 0, 0);
		}
		
		View container=parent.findViewById(R.id.thumb_container);
		container.setPadding(Dimens.thumbContainerPaddingLeft, 0, Dimens.thumbContainerPaddingRight, 0);
		
		RelativeLayout.LayoutParams tvParams=(RelativeLayout.LayoutParams)parent.findViewById(R.id.thumbArrowView).getLayoutParams();
		tvParams.width=Dimens.thumbArrowWidth;
		tvParams.height=Dimens.thumbArrowHeight;
		
		RelativeLayout.LayoutParams rlParams=(RelativeLayout.LayoutParams)parent.findViewById(R.id.thumb_img_rl).getLayoutParams();
		rlParams.leftMargin=Dimens.thumbImgLeftMargin;
		rlParams.bottomMargin=Dimens.thumbImgBottomMargin;
		rlParams.topMargin=Dimens.thumbImgTopMargin;
		rlParams.rightMargin=Dimens.thumbImgRightMargin;
		((TextView)parent.findViewById(R.id.progress_text)).setTextSize(0, Dimens.thumbProgressTextSize);
		titleView.setTextSize(0, Dimens.thumbTitleTextSize);
		
	}
	
	/**
	 * Applies the Dimens sizes to the shared buttons, the page bars and the reader area. The
	 * version-300 layout also sizes its menu, help and favourite buttons, and the favourite button
	 * reuses the help button's sizes.
	 */
	private void reSizeView(){
		RelativeLayout.LayoutParams containerLp =(RelativeLayout.LayoutParams)((RelativeLayout)findViewById(R.id.container)).getLayoutParams();
		RelativeLayout.LayoutParams btnHomeLp= (RelativeLayout.LayoutParams) btnHome.getLayoutParams();
		RelativeLayout.LayoutParams btnBackLp= (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
		RelativeLayout.LayoutParams thumbLp= (RelativeLayout.LayoutParams) thumbList.getLayoutParams();
		RelativeLayout.LayoutParams btnShareLp=(RelativeLayout.LayoutParams)btnShare.getLayoutParams();
		if(AppVersion.getVersionType()==VersionType.VERSION_TYPE_300){
			btnShareLp.width=Dimens.btnShareWidth300;
			btnShareLp.height=Dimens.btnShareHeight300;
			btnHomeLp.width=Dimens.btnHomeWidth300;
			btnHomeLp.height=Dimens.btnHomeHeight300;
			btnBackLp.width=Dimens.btnBackWidth300;
			btnBackLp.height=Dimens.btnBackHeight300;
			btnBackLp.leftMargin=Dimens.btnBackLeftMargin300;
			RelativeLayout.LayoutParams btnMenuLp= (RelativeLayout.LayoutParams) btnMenu.getLayoutParams();
			btnMenuLp.width=Dimens.btnMenuWidth;
			btnMenuLp.height=Dimens.btnMenuHeight;
			btnMenuLp.leftMargin=Dimens.btnMenuLeftMargin;
			RelativeLayout.LayoutParams btnHelpLp= (RelativeLayout.LayoutParams) btnHelp.getLayoutParams();
			btnHelpLp.width=Dimens.btnHelpWidth;
			btnHelpLp.height=Dimens.btnHelpHeight;
			btnHelpLp.rightMargin=Dimens.btnHelpRightMargin;
			RelativeLayout.LayoutParams btnOmnibusLp=(RelativeLayout.LayoutParams)btnOmnibus.getLayoutParams();
			btnOmnibusLp.width=Dimens.btnHelpWidth;
			btnOmnibusLp.height=Dimens.btnHelpHeight;
			btnOmnibusLp.rightMargin=Dimens.btnHelpRightMargin;
			
		}else{
			
			btnShareLp.width=Dimens.btnShareWidth;
			btnShareLp.height=Dimens.btnShareHeight;
			btnShareLp.leftMargin=Dimens.btnShareLeftMargin;
			
			btnHomeLp.width=Dimens.btnHomeWidth;
			btnHomeLp.height=Dimens.btnHomeHeight;
			
			btnBackLp.width=Dimens.btnBackWidth;
			btnBackLp.height=Dimens.btnBackHeight;
		}
		
		if(type_orientation == Configuration.ORIENTATION_LANDSCAPE){
			// The landscape scale is the reader height over 768; for example, a reader height of
			// 1152 gives 1.5.
			ScaleFactors.landscape=Dimens.readerHeightLand/768f;
			RelativeLayout.LayoutParams pagePrevLp=(RelativeLayout.LayoutParams)pagePrev.getLayoutParams();
			pagePrevLp.width=Dimens.pagePrevWidth;
			pagePrevLp.height=Dimens.pagePrevHeight;
			RelativeLayout.LayoutParams pageNextLp=(RelativeLayout.LayoutParams)pageNext.getLayoutParams();
			pageNextLp.width=Dimens.pageNextWidth;
			pageNextLp.height=Dimens.pageNextHeight;
			RelativeLayout.LayoutParams pagebarOn_1Lp=(RelativeLayout.LayoutParams)pagebarOn_1.getLayoutParams();
			pagebarOn_1Lp.width=Dimens.pagebarOn1Width;
			pagebarOn_1Lp.height=Dimens.pagebarOn1Height;
			RelativeLayout.LayoutParams iv_pagebar_on_1=(RelativeLayout.LayoutParams)findViewById(R.id.iv_pagebar_on_1).getLayoutParams();
			iv_pagebar_on_1.width=Dimens.pagebarOnIcon1Width;
			iv_pagebar_on_1.height=Dimens.pagebarOnIcon1Height;
			iv_pagebar_on_1.bottomMargin=Dimens.pagebarOnIcon1BottomMargin;
			iv_pagebar_on_1.leftMargin=Dimens.pagebarOnIcon1LeftMargin;
			RelativeLayout.LayoutParams pagebarOn_2lp=(RelativeLayout.LayoutParams)pagebarOn_2.getLayoutParams();
			pagebarOn_2lp.width=Dimens.pagebarOn2Width;
			pagebarOn_2lp.height=Dimens.pagebarOn2Height;
			RelativeLayout.LayoutParams iv_pagebar_on_2lp=(RelativeLayout.LayoutParams)findViewById(R.id.iv_pagebar_on_2).getLayoutParams();
			iv_pagebar_on_2lp.width=Dimens.pagebarOnIcon2Width;
			iv_pagebar_on_2lp.height=Dimens.pagebarOnIcon2Height;
			iv_pagebar_on_2lp.bottomMargin=Dimens.pagebarOnIcon2BottomMargin;
			iv_pagebar_on_2lp.leftMargin=Dimens.pagebarOnIcon2LeftMargin;
			iv_pagebar_on_2lp.rightMargin=Dimens.pagebarOnIcon2RightMargin;
			RelativeLayout.LayoutParams menuLayoutParams=(RelativeLayout.LayoutParams)findViewById(R.id.relativeLayout1).getLayoutParams();
			menuLayoutParams.width=Dimens.readerWidthLand;
			menuLayoutParams.height=Dimens.readerHeightLand;
			
			RelativeLayout.LayoutParams pagebarOff_1lp=(RelativeLayout.LayoutParams)pagebarOff_1.getLayoutParams();
			pagebarOff_1lp.width=Dimens.pagebarOff1Width;
			pagebarOff_1lp.height=Dimens.pagebarOff1Height;
			pagebarOff_1lp.leftMargin=Dimens.pagebarOff1LeftMargin;
			btnHomeLp.leftMargin=Dimens.btnHomeLeftMarginLand;
			if(AppVersion.getVersionType()==VersionType.VERSION_TYPE_300){
				btnShareLp.rightMargin=Dimens.btnShareRightMarginLand300;
			}else{
				btnBackLp.rightMargin=Dimens.btnBackRightMarginLand;
			}
			RelativeLayout.LayoutParams pagebarOff_2lp=(RelativeLayout.LayoutParams)pagebarOff_2.getLayoutParams();
			pagebarOff_2lp.width=Dimens.pagebarOff2Width;
			pagebarOff_2lp.height=Dimens.pagebarOff2Height;
			pagebarOff_2lp.rightMargin=Dimens.pagebarOff2RightMargin;
			
		}else if(type_orientation == Configuration.ORIENTATION_PORTRAIT){
			// The portrait scale is the reader width over 768.
			ScaleFactors.portrait=Dimens.readerWidthPort/768f;
			containerLp.width=Dimens.containerWidthPort;
			containerLp.height=Dimens.containerHeightPort;
			RelativeLayout.LayoutParams menuLayoutParams=(RelativeLayout.LayoutParams)findViewById(R.id.relativeLayout1).getLayoutParams();
			menuLayoutParams.width=Dimens.readerWidthPort;
			menuLayoutParams.height=Dimens.readerHeightPort;
			((RelativeLayout.LayoutParams) menu_layout.getLayoutParams()).width=Dimens.readerWidthPort;
			btnHomeLp.leftMargin=Dimens.btnHomeLeftMarginPort;
			if(AppVersion.getVersionType()==VersionType.VERSION_TYPE_300){
				btnShareLp.rightMargin=Dimens.btnShareRightMarginPort300;
			}else{
				btnBackLp.rightMargin=Dimens.btnBackRightMarginPort;
			}
		}
		((RelativeLayout.LayoutParams)findViewById(R.id.top_menu).getLayoutParams()).height=Dimens.topMenuHeight;
		
		pageTitle.setTextSize(0, Dimens.pageTitleTextSize);
		downloadProgress.setPadding(Dimens.downloadProgressPaddingLeft, 0, 0, 0);
		downloadProgress.setTextSize(0, Dimens.downloadProgressTextSize);
		thumbLp.topMargin=Dimens.thumbListTopMargin;
	}
	
	/**
	 * Finds the first page in `list` with the same udid and copies the download state and paths
	 * into that page's own object, so later lookups see them. Nothing happens when `list` is null
	 * or no udid matches.
	 */
	public void changeProgress(Content content,int magProgress){
		if(list!=null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				final Content content2 = (Content)list.get(i);
				if(content2!=null && content!=null && content.getUdid()!=null && content2.getUdid() != null && content2.getUdid().equals(content.getUdid())){
					content2.progress = content.progress;
					content2.status = content.status;
					content2.setThumbPath(content.getThumbPath());
					content2.setJson(content.getJson());
					content2.setThumbPathPort(content.getThumbPathPort());
					content2.setJsonPort(content.getJsonPort());
					list.set(i, content2);
					final int index = i;
					// This is posted to the handler because onDownloadChanged can be called off
					// the UI thread, and only the UI thread may touch the views. MagViewActivity$16
					// shows the page's (or its closed album's) progress and, with magProgress >= 0,
					// the issue's.
					handler.post(new MagViewActivity$16(this, index, content2, magProgress));
					return;
				}
			}
		}

	}

	@Override
	public void onDownloadChanged(Content param) {
		// Updates are ignored until the thumbnail strip has been built. Progress is capped at 100,
		// status 2 marks a page still downloading and 1 a finished one, and -1 tells
		// changeProgress there is no issue-wide progress.
		if(thumbLayout.getChildCount()>0){
			param.status=2;
				if(param.progress >= 100){
					param.progress = 100;
					param.status=1;
				}
				changeProgress(param,-1);
		}
	}

	
	@Override
	protected void onPause() {
		// The listener is attached in onResume and removed here, so progress is received only
		// while the screen is in the foreground.
		mDownloadManager.removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mDownloadManager.addListener(this);
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if(AppConfig.editor!=null){
			// The current page is kept in preferences under "mag_old_page_index".
			AppConfig.editor.putInt("mag_old_page_index", currentPage);
			AppConfig.editor.commit();
		}
		
		// Saves the scroll position as a multiple of the album width so that addThumbLayout can
		// restore it; for example, a scroll of 300 px with 120 px albums stores 2.5.
		AppConfig.thumbScrollRatio=(float)thumbList.getScrollX()/thumbWidth;
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onStart() {
		StatisticsReporter.onActivityStart(this);
		// Only this build flavor checks login expiry. The expiry is stored in seconds, so it is
		// compared to the current time divided by 1000. When it has expired, the login is cleared
		// and both this screen and the main activity (published only by the MediaKit edition's
		// shelf) are closed.
		if(BuildFlavor.name.equals("sample_client_reader")){
			// 0 is both the default and the cleared value, and it skips the check.
			long expireTime=AppConfig.preferences.getLong("loginTimeExpire", 0);
			// For example, an expiry of 5000 s with the clock at 5,001,000 ms gives 5001 > 5000,
			// so the login is cleared.
			if(expireTime>0&&System.currentTimeMillis()/1000>expireTime){
				AppConfig.editor.putString("login_cookie", "").putString("username", "");
				AppConfig.editor.putLong("loginTimeExpire", 0);
				AppConfig.editor.commit();
				Intent intent=new Intent();
				intent.setClass(this, AppVersion.loginActivityClass);
				startActivity(intent);
				finish();
				if(AppConfig.mainActivity!=null){
					AppConfig.mainActivity.finish();
				}
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Matches the start report in onStart.
		StatisticsReporter.onActivityStop(this);
		super.onStop();
	}
	
	
}
