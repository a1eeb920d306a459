/*
 * Shows the picture list from the "list" extra full screen in a pager opened at the static
 * startIndex, with a page counter and a download button. Creation lays out the views and posts
 * delayed work instead of building the pager at once. A receiver registered in onStart and removed
 * in onStop reports save results for URLs in this list. The back key or a single tap closes the
 * screen with a fade animation.
 */
package phone.com.mediapad.act;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.PicTouchAdapter;
import phone.com.mediapad.helper.ImmersiveHelper;
import phone.com.mediapad.view.MyTextView;
import phone.com.mediapad.view.SalmonViewPager;

public class WeiboTouchAct extends CommonAct{
	/**
	 * Static and read only when initPager runs, so the opener must set it beforehand.
	 */
	public static int startIndex;
	private Handler handler = new Handler();
	ArrayList picList;
	MyTextView indexText;
	private ImageView downloadButton;
	SalmonViewPager viewPager;
	PicTouchAdapter picAdapter;
	private DownloadReceiver downloadReceiver;
	
	// 初始化图片翻页器及页码显示
	static void initPager(WeiboTouchAct act) {
		act.picAdapter = new PicTouchAdapter(act, act.picList, act.viewPager);
		act.picAdapter.setCallback(new AdapterCallback(act));
		act.viewPager.setAdapter(act.picAdapter);
		act.viewPager.setCurrentItem(startIndex);
		// Example: startIndex 0 and three pictures show "1/3"; a single picture hides the counter
		// and no page listener is set.
		if (act.picList.size() > 1) {
			act.viewPager.setOnPageChangeListener(act.pageChangeListener);
			act.indexText.setText((act.viewPager.getCurrentItem() + 1) + "/" + act.picList.size());
		} else {
			act.indexText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableSwipe();
		this.setContentView(R.layout.weibo_pic_touch);
		picList = (ArrayList)getIntent().getSerializableExtra("list");
		viewPager = (SalmonViewPager)findViewById(R.id.viewpager);
		indexText = (MyTextView)this.findViewById(R.id.index);
		downloadButton = (ImageView)findViewById(R.id.pic_download);
		
		ImmersiveHelper.apply(this, (RelativeLayout)findViewById(R.id.container));
		
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		// Work is posted 300 ms after creation rather than run here; picAdapter stays null until
		// initPager has run, hence the check in onDestroy.
		handler.postDelayed(new DelayedShowTask(this), 300);
	}

	
	ViewPager.OnPageChangeListener pageChangeListener = new TouchPageChangeListener(this);
	

	@Override
	protected void onDestroy() {
		if(picAdapter!=null){
			picAdapter.release();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 没有连发事件时
			finish();
			overridePendingTransition(R.anim.stand, R.anim.alpha_off); 
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onStart() {
		// One receiver object is kept across starts; it is registered on every onStart and
		// unregistered in onStop, so the two calls must stay paired.
		if(downloadReceiver==null){
			downloadReceiver = new DownloadReceiver(this);
		}
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("action.download.percent");
		registerReceiver(downloadReceiver, downloadFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(downloadReceiver);
		super.onStop();
	}

	/** A single tap on a picture closes the screen as the back key does. */
	static final class AdapterCallback implements PicTouchAdapter.Callback {
		private final WeiboTouchAct act;

		AdapterCallback(WeiboTouchAct act) {
			this.act = act;
		}

		@Override
		public void onPicClick() {
			act.finish();
			act.overridePendingTransition(R.anim.stand, R.anim.alpha_off);
		}
	}

	/** The end of a picture's save (DownloadClickListener): says where it went, or that it failed, and frees the button. */
	static final class DownloadReceiver extends android.content.BroadcastReceiver {
		private final WeiboTouchAct act;

		DownloadReceiver(WeiboTouchAct act) {
			this.act = act;
		}

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// Ignores broadcasts with no url or with a URL outside this list.
			if (intent.getStringExtra("url") == null || !act.picList.contains(intent.getStringExtra("url"))) {
				return;
			}
			act.downloadButton.setEnabled(true);
			phone.com.mediapad.view.MessageToast toast = new phone.com.mediapad.view.MessageToast(act, 2);
			// A missing percent reads as 0 and shows the failure text; 100 or more counts as
			// saved, with the path put into the message.
			toast.setText(intent.getIntExtra("percent", 0) >= 100
					? act.getString(R.string.weibo_pic_saved, intent.getStringExtra("path")) : act.getString(R.string.weibo_pic_failed));
			toast.show();
		}
	}
}
