/*
 * Hosts the app's main screen: a sliding side menu behind a content frame whose fragment can be
 * swapped. The menu is one of two fragment versions, picked by AppConfig.menuVersion. onCreate
 * builds that menu and a home article list and links them, configures the SlidingMenu, creates the
 * share helper and collection loader, and starts two background runnables. The back key needs two
 * presses within two seconds to exit, and a forced-update flag found on restart closes the
 * activity.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.analytics.stats.StatsAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.belvilio.mmutils.UpdateUtils;
import com.belvilio.mmutils.share.ShareHelper2;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.fragment.ArticleListFragment;
import phone.com.mediapad.fragment.ContentFragment;
import phone.com.mediapad.fragment.LeftMenuFragment;
import phone.com.mediapad.fragment.LeftMenuFragmentV2;
import phone.com.mediapad.account.AccountInfo;
import phone.com.mediapad.helper.CollectionDataLoader;
import phone.com.mediapad.model.CategoryItem;
import phone.com.mediapad.view.MainAdView;
import phone.com.mediapad.view.MessageToast;

public class MainActivity extends SlidingFragmentActivity {
	
	MainAdView adView;
	
	Fragment contentFragment;
	LeftMenuFragment menuFragment;
	LeftMenuFragmentV2 menuFragmentV2;
	
	boolean firstStart = true;
	Handler handler = new Handler();
	private ShareHelper2 shareHelper;	
	
	/**
	 * Assigned in onCreate, so it refers to the most recently created MainActivity.
	 */
	public static MainActivity instance;
	
	/**
	 * Static helper that turns off firstStart on the given activity; each new instance starts with
	 * the flag true.
	 */
	static void clearFirstStart(MainActivity activity) {
		activity.firstStart = false;
	}
	
	/**
	 * 分享帮助类
	 */
	public final ShareHelper2 getShareHelper() {
		return shareHelper;
	}
	
	/**
	 * 切换Fragment
	 */
	public final void showFragment(Fragment fragment) {
		// Recording the fragment first keeps onSaveInstanceState saving the one now on screen;
		// showContent then slides the menu away so the new content is visible.
		contentFragment = fragment;
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.content_frame, fragment)
		.commit();
		getSlidingMenu().showContent();
	}
	
	/**
	 * 分享帮助类需要用到次函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the share helper's auth handler only when both the helper and its handler
		// exist; otherwise they stop after the superclass call.
		if (shareHelper != null && shareHelper.getAuthHandler() != null) {
			shareHelper.getAuthHandler().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setBehindContentView(R.layout.frame_menu);
		// Exactly one of menuFragment and menuFragmentV2 is created, chosen by menuVersion; the
		// other stays null, so every later use repeats the same test on menuVersion.
		if (2 == AppConfig.menuVersion) {
			menuFragmentV2 = new LeftMenuFragmentV2();			
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragmentV2).commit();
		} else {
			menuFragment = new LeftMenuFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();
		}
		
		// The home list is built here and handed to the active menu, which marks "home" as its
		// current entry; the cast to ContentFragment for setPageIndex requires ArticleListFragment
		// to be one.
		contentFragment = new ArticleListFragment();
		CategoryItem category = new CategoryItem(AppConfig.appContext.getString(R.string.home), "http://api.newsapp.example/api_app_ios_300.php?action=index");
		((ArticleListFragment)contentFragment).setCategory(category);
		if (2 == AppConfig.menuVersion) {
			menuFragmentV2.currentMenu = "home";
			menuFragmentV2.setHomeFragment((ArticleListFragment) contentFragment);
		} else {
			menuFragment.currentMenu = "home";
			menuFragment.setHomeFragment((ArticleListFragment) contentFragment);
		}
		((ContentFragment)contentFragment).setPageIndex(0);
		// The content layout is set before the transaction that places the home list into
		// content_frame.
		setContentView(R.layout.frame_content);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
		
		SlidingMenu menu = getSlidingMenu();		
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffset(Dimens.menuOffset);
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(1);
		menu.setOnOpenedListener(new MainOpenedListener(this));
		menu.setOnClosedListener(new MainClosedListener(this));
		menu.setOnCloseListener(new MainCloseListener(this));
		menu.setOnOpenListener(new MainOpenListener(this));
		// The posted runnable runs later on the UI thread, after onCreate has returned and the
		// menu view is in place.
		menu.post(new MainPostRunnable(this));
		
		// The share helper posts its work through this activity's handler and receives the account
		// known at creation time.
		shareHelper = new ShareHelper2(this, handler);
		shareHelper.setAccount(AccountInfo.getInstance(AppConfig.appContext).getAccount());
		
		dataLoader = new CollectionDataLoader(handler);
		dataLoader.loadCollections(AppConfig.appContext, "http://api.newsapp.example/api_app_user.php?action=collection_list&login_cookie=", "http://api.newsapp.example/api_app_ios_300.php?action=article_list&linkids=");
		
		// userSession is created before the background runnables start, so onRestart can read its
		// fields without checking the object itself for null.
		userSession = new UpdateUtils();
		
		new Thread(new MainLoadRunnable(this)).start();
		StatsAgent.beginEvent(this, "Application");
		EasyTracker.getInstance().setContext(this);		
		EasyTracker.getTracker().sendEvent("Application", "应用使用", "应用启动", null);
		// startTime is the base for the usage duration sent when the user exits with a double back
		// press.
		startTime = System.currentTimeMillis();
		new Thread(new MainStartupRunnable(this)).start();
	}	
	
	UpdateUtils userSession;
	private CollectionDataLoader dataLoader;
	private long startTime = 0l;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// updateInfo may still be null if the startup work has not filled it in yet.
		if (userSession.updateInfo != null && userSession.updateInfo.forceUpdate) {
			finish();			
		}		
	}
	
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
	 * hint.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an ad is shown, back is consumed and does nothing. Otherwise, a press at t=10000
		// ms with last=0 shows the hint and stores 10000. A second press at 11500 (gap 1500) ends
		// tracking and finishes, while a second press at 12500 (gap 2500) would show the hint
		// again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (adView != null && adView.isAdShown()) {
				return true;
			}
			// 两秒内连按返回键才退出
			if (System.currentTimeMillis()-lastBackPressTime > 2000) {
				MessageToast messageToast = new MessageToast(AppConfig.appContext, 4);
				messageToast.setText("再按一次退出 " + AppConfig.appContext.getString(R.string.app_name));
				messageToast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				StatsAgent.endEvent("Application");
				EasyTracker.getTracker().sendTiming("Application", System.currentTimeMillis()-startTime, "应用使用", "应用使用时间"); 
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consuming the back key on release keeps the framework's default back handling from
		// finishing the activity on a single press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both menu versions are saved under the same key "menuFragment"; only the one matching
		// menuVersion is passed.
		getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
		if (2 == AppConfig.menuVersion) {
			getSupportFragmentManager().putFragment(outState, "menuFragment", menuFragmentV2);
		} else {
			getSupportFragmentManager().putFragment(outState, "menuFragment", menuFragment);
		}
	}

}
