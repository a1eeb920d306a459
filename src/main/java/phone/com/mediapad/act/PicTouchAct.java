/*
 * Shows one image full screen in a zoomable TouchView and closes with a zoom-out transition on a
 * single tap or a container tap. A preview image is fitted into the screen minus the status bar;
 * the large image, when given, is then bounded into the same area. Both the bitmap returned by
 * ImageLoader.loadBitmap and the one delivered to its callback are applied, so the image shows
 * whichever way it arrives. A DownloadReceiver listens for action.download.percent between onStart
 * and onStop.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.analytics.sdk.AnalyticsAgent;
import com.belvilio.mmutils.ImageLoader;

import phone.com.mediapad.R;
import phone.com.mediapad.gesture.ZoomState;
import phone.com.mediapad.view.DownloadCustomView;
import phone.com.mediapad.view.TouchView;

//图片缩放查看页面
public class PicTouchAct extends Activity implements OnClickListener {
	
	/**
	 * URL of the preview image, read from the imageUrl extra.
	 */
	private String imageUrl;
	String largeImageUrl;
	int screenWidth;
	public int screenHeight;
	int statusBarHeight; //状态栏的高度
	TouchView touchView;
	View loadingView;
	private View container;
	DownloadCustomView customView;
	Handler handler = new Handler();
    private ZoomState zoomState = new ZoomState();
    private ImageView previewImage;
    private DownloadReceiver downloadReceiver;
    private ImageLoader imageLoader;
	
	private int imageWidth = 0, imageHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置layout
		setContentView(R.layout.pic_touch);

		// 2 变量初始化
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		//获取statusBarHeight高度
		Rect rect = new Rect(); 
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		
		imageLoader = new ImageLoader();
		
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		largeImageUrl = intent.getStringExtra("largeImage");
		imageWidth = intent.getIntExtra("imageWidth", 0);
		imageHeight = intent.getIntExtra("imageHeight", 0);
		
		touchView = (TouchView) findViewById(R.id.touch);
		loadingView = findViewById(R.id.p_print_thumb_load);
		container = findViewById(R.id.container_view);	
		previewImage = (ImageView) findViewById(R.id.priviewimage);
		customView = (DownloadCustomView) findViewById(R.id.customView);
		
		touchView.setOnClickListener(this);
		touchView.setClickListener(new TouchView.ClickListener() {
			
			@Override
			public void singleClick() {
				closeWithAnimation();
			}
		});
		
		container.setOnClickListener(this);
		
		//加载预览图
		if(imageUrl != null && !imageUrl.equals("")) {
			Bitmap resource = imageLoader.loadBitmap(imageUrl, new ImageLoader.ResourceLoadCallback() {
				
				@Override
				public void loadedResource(Bitmap resource) {
					// The preview is applied only while touchView.loaded is false.
					if(resource != null && !resource.isRecycled() && !touchView.loaded) {
						// The area is the screen height minus the status bar. For example, a
						// 1080x1920 screen with a 75-pixel bar gives a 1080x1845 area.
						touchView.setBitmapFitted(screenWidth, screenHeight - statusBarHeight, resource);
					}
					
				}
			});
			if(resource != null && !resource.isRecycled() && !touchView.loaded) {
				touchView.setBitmapFitted(screenWidth, screenHeight - statusBarHeight, resource);
			}
		}
		
		//加载大图
		if (largeImageUrl != null && !largeImageUrl.equals("")) {
			Bitmap resource = imageLoader.loadBitmap(largeImageUrl, new ImageLoader.ResourceLoadCallback() {
				
				@Override
				public void loadedResource(Bitmap resource) {
					if(resource != null && !resource.isRecycled()) {
						touchView.setBitmapBounded(screenWidth, screenHeight - statusBarHeight, resource);
						// After the bitmap is set, the redraw is requested through the main-thread
						// handler.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								touchView.postInvalidate();
							}
						});
					}
				}
			});
			if (resource != null && !resource.isRecycled()) {
					touchView.setBitmapBounded(screenWidth, screenHeight - statusBarHeight, resource);
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							touchView.postInvalidate();
						}
					});
			}
		}
	}
	
	/**
	 * The zoom_reduce_alpha_reduce transition replaces the default exit animation and must follow
	 * finish.
	 */
	final void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.stand,
				R.anim.zoom_reduce_alpha_reduce);
	}
	
	public void onClick(View v) {
		// touchView is registered too, but its clicks are ignored here. Its single tap closes
		// through the TouchView.ClickListener instead.
		if(v == container) {
			closeWithAnimation();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}	
	
	@Override
    protected void onStart() {
		//注册Receiver
		if(downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver(this);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.download.percent");
		registerReceiver(downloadReceiver, intentFilter);
    	super.onStart();
    }
	
	@Override
    protected void onStop() {
		// Unregistering here matches the registration made in onStart.
		unregisterReceiver(downloadReceiver);
    	super.onStop();
    }
}
