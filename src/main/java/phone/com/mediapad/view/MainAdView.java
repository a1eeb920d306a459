/*
 * Shows an ad as a full-screen window: the ad image is the background of an AbsoluteLayout, and
 * invisible views laid over it act as tap areas. Only the constructor that takes an AdInfo builds
 * content; the other two leave adInfo null and stop after the window parameters are set. The
 * window is added only when ImageLoader returns a usable bitmap at once, and adShown tracks this
 * until dismiss clears it.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.SyncLocks;
import java.util.Date;
import phone.com.mediapad.ad.AdInfo;
import phone.com.mediapad.ad.AdItem;

public class MainAdView extends View{

	/**
	 *	窗口管理
	 */
	String tag="MainAdView";
	AbsoluteLayout adLayout;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	
	float offsetX=0;		
	float offsetY=0;
	AdInfo adInfo;
	boolean adShown=false;
	public MainAdView(Context context,AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	public MainAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public MainAdView(Context context,AdInfo adInfo){
		super(context);
		this.adInfo=adInfo;
		initView(context);
	}

	
	private void initView(final Context context){
		//----参数设置 窗口管理
		layoutParams = new WindowManager.LayoutParams();
		windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format=1;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity=Gravity.LEFT|Gravity.TOP;
		layoutParams.x=0;
		layoutParams.y=0;
		layoutParams.width=-1;
		layoutParams.height=-1;
		adLayout=new AbsoluteLayout(context);
		layoutParams.token=adLayout.getWindowToken();
		if(adInfo==null){
			return;
		}
		
		//先加载点击事件区域，再加载关闭按钮区域
		if(adInfo.items.size()>0){
			for(int i=0;i<adInfo.items.size();i++){
				AdItem adItem=adInfo.items.get(i);
				if(adItem.type.equals("jumpUrl")&&!TextUtils.isEmpty(adItem.jumpUrl)){
					//点击事件区域
					View clickView=new View(context);
					adLayout.addView(clickView, new AbsoluteLayout.LayoutParams(adItem.width, adItem.height, adItem.x, adItem.y));
					clickView.setOnClickListener(new AdClickListener(this, context, adItem));
				}
			}
			for(int i=0;i<adInfo.items.size();i++){
				AdItem adItem=adInfo.items.get(i);
				if(adItem.type.equals("close")){
					//关闭按钮区域
					View clickView=new View(context);
					adLayout.addView(clickView,new AbsoluteLayout.LayoutParams(adItem.width, adItem.height, adItem.x, adItem.y));
					clickView.setOnClickListener(new AdCloseListener(this));
				}
			}
		}
		
		//添加背景图片
		ImageLoader imageLoader=new ImageLoader();
		// A null result adds no window here and leaves adShown false; markAdShown lets package
		// code set the flag.
		Bitmap bitmap=imageLoader.loadBitmap(adInfo.imageUrl,new AdBitmapCallback(this),new Object[0]);
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			 BitmapDrawable bd= new BitmapDrawable(bitmap);
			adLayout.setBackgroundDrawable(bd);
			windowManager.addView(adLayout, layoutParams);
			adShown=true;
		}
		
	}
	
	static void markAdShown(MainAdView view){
		view.adShown=true;
	}
	
	public final void dismiss(){
		// adInfo must be non-null. The stored value is keyed by ad id; Date.getYear counts from
		// 1900 and getMonth from 0, so the string is not in calendar form.
		if(adInfo.showOnce.equalsIgnoreCase("YES")){
			//记录本次展示的日期
			Date date=new Date();
			String strDate=new StringBuilder().append(date.getYear()).append("_").append(date.getMonth()).append("_").append(date.getDate()).toString();
			SyncLocks.editor.putString("SP_KEY_MAIN_AD_SHOW_DATE"+adInfo.id, strDate);
			SyncLocks.editor.commit();
		}
		// removeView expects adLayout to be currently added to the window manager.
		windowManager.removeView(adLayout);
		adShown=false;
		
	}
	
	public final boolean isAdShown(){
		
		return adShown;
	}

}
