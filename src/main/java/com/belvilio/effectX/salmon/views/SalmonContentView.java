/*
 * Hosts one overlay at a time, either a MaskView or an inflated web page container. Each show
 * method closes any current overlay, builds a MaskView with its own callback and mode, and copies
 * the controller, effect flag and effect holder from a given UIView. It then resets the mask's
 * touch view, adds the content and attaches the mask. The order inside these methods matters.
 * Touch view params come before onReset, mode and contentLayoutParams come before addView, and
 * controller comes before attachment. closeEffect deregisters from the effect holder and detaches
 * the mask.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.belvilio.effect.R;
import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.mmutils.WebSettingsHelper;

/*
 * 特效展示窗口
 */
public class SalmonContentView extends UIView{
	private Context context3;
	public MaskView maskView;
	public View effectContent;
	
	View webContainer;
	
	public SalmonContentView(Context context) 
	{
		super(context);
		context3=context;
	}

	/**
	 * 显示布局窗口
	 * @param view 子视图
	 * @param root
	 */
	public final void showEffect(final View view,UIView root) 
	{
		// Clearing first keeps at most one MaskView attached through this view.
		closeEffect();
		
		maskView=new MaskView(context3,new ModalMaskCallback(this));
		maskView.setLayoutParams(getLayoutParams());
		
		maskView.mode=4;
		maskView.setBackgroundColor(Color.TRANSPARENT);
		// In this mode the content fills the whole mask from its top-left corner, at the mask's
		// own width and height.
		maskView.contentLayoutParams=new AbsoluteLayout.LayoutParams(maskView.getLayoutParams().width,maskView.getLayoutParams().height,0,0);
		maskView.fullScreen=true;
		maskView.controller=root.controller;
		maskView.effectEnabled=root.controller.isEffectEnabled();
		maskView.effectHolder=root.controller.getEffectHolder();
		maskView.touchView.setLayoutParams(getLayoutParams());
		// The touch view gets its params just before onReset, because onReset reads them to size
		// its inner layout.
		maskView.touchView.onReset();
		
		maskView.addView(view);
		effectContent=view;

		// Attaching the mask starts its intro animation. This is why controller and mode were
		// assigned above.
		this.addView(maskView);		
	}

	/**
	 * 显示过渡动画
	 * @param view  子视图
	 * @param haltView
	 * @param effectId 动画ID
	 */
	public final void showEffectWithId(final View view,UIView haltView,int effectId) 
	{
		closeEffect();
		
		maskView=new MaskView(context3,new OffsetMaskCallback(this));		
		maskView.setLayoutParams(getLayoutParams());

		maskView.mode=3;
		maskView.modeArg=effectId;
		// The content keeps the geometry from haltView's layoutParams. The mask still covers this
		// view's full area.
		maskView.contentLayoutParams=haltView.layoutParams;
		maskView.fullScreen=haltView.hidden;
		
		maskView.controller=haltView.controller;
		maskView.effectEnabled=haltView.controller.isEffectEnabled();
		maskView.effectHolder=haltView.controller.getEffectHolder();
		maskView.touchView.setLayoutParams(getLayoutParams());
		maskView.touchView.onReset();
		
		maskView.addView(view);
		effectContent=view;
		
		this.addView(maskView);
	}

	/**
	 * 显示组件视图，模态窗口
	 * @param view
	 * @param haltView
	 */
	public final void showMaskOverlay(final View view,UIView haltView) 
	{
		closeEffect();
		
		maskView=new MaskView(context3,new OverlayMaskCallback(this));
		maskView.setLayoutParams(getLayoutParams());
		
		// Here mode and modeArg come from haltView's offsetX and offsetY, so those fields choose
		// the intro and outro animation.
		maskView.mode=haltView.offsetX;
		maskView.modeArg=haltView.offsetY;
		maskView.contentLayoutParams=haltView.layoutParams;
		maskView.fullScreen=haltView.hidden;
		
		maskView.controller=haltView.controller;
		maskView.effectEnabled=haltView.controller.isEffectEnabled();
		maskView.effectHolder=haltView.controller.getEffectHolder();

		maskView.touchView.setLayoutParams(getLayoutParams());
		maskView.touchView.onReset();
		
		maskView.addView(view);
		effectContent=view;
		
		this.addView(maskView);
	}

	/**
	 * 带菜单项的视图
	 * @param view
	 * @param haltView
	 * @param effectId
	 */
	public final void showMaskOverlayWithMode(final View view,UIView haltView,int effectId) 
	{
		closeEffect();
		
		maskView=new MaskView(context3,new FromMaskCallback(this));
		maskView.setLayoutParams(getLayoutParams());
		
		maskView.mode=2;
		maskView.modeArg=effectId;
		maskView.contentLayoutParams=haltView.layoutParams;
		maskView.fullScreen=haltView.hidden;
		
		maskView.controller=haltView.controller;
		maskView.effectEnabled=haltView.controller.isEffectEnabled();
		maskView.effectHolder=haltView.controller.getEffectHolder();

		maskView.touchView.setLayoutParams(getLayoutParams());
		maskView.touchView.onReset();
		
		maskView.addView(view);
		effectContent=view;
		
		this.addView(maskView);
	}

	/**
	 * 外部URL窗口视图(窗口视图)
	 * @param url  请求地址
	 * @param display 外部显示方式(true=web view,false=system browser)
	 */
    public final void openUrl(String url,boolean display){
    	
		if(display){
			
			// An earlier web container is detached before a new one is inflated.
			if(webContainer!=null&&webContainer.getParent()!=null){
				((ViewGroup)webContainer.getParent()).removeView(webContainer);
				webContainer=null;
			}
			
			webContainer=LayoutInflater.from(context3).inflate(R.layout.effect_fade_webview,null);
			WebView webView=(WebView)webContainer.findViewById(R.id.webview);
			WebSettings webSettings=webView.getSettings();
			
			WebSettingsHelper.configure(context3, webSettings);
			
			webView.setWebViewClient(new PullRefreshListener());

			// Network URLs are reported and then loaded directly. Anything else is treated as a
			// local path, resolved and loaded with a file scheme.
			if(URLUtil.isNetworkUrl(url)){
				StatisticsReporter.report("", "", url);
				webView.loadUrl(url);
			}
			else webView.loadUrl("file://"+resolvePath(url));
			
			final ImageButton button=(ImageButton)webContainer.findViewById(R.id.webview_close_button);
			button.setOnClickListener(new CloseButtonListener(SalmonContentView.this));
					
			webContainer.setVisibility(View.INVISIBLE);
			this.addView(webContainer);
			
			// The container starts one of its own heights below its place and slides up to it over
			// 500 ms.
			Animation animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
			animation.setDuration(500);
			webContainer.startAnimation(animation);
			webContainer.setVisibility(View.VISIBLE);

		}
		else{
			try
			{
				// Any failure to parse the URL or start an activity is caught and ignored.
				Uri u=Uri.parse(url);
				Intent i=new Intent(Intent.ACTION_VIEW,u);
				context3.startActivity(i);
			}
			catch(Exception ex){
				
			}
		}
    
	}
        
    @Override
    public final void onReset(){}

	public final void showEffectOnce(final View view,UIView haltView) 
	{
		// A call with the same view while its mask is still attached acts as a toggle and just
		// closes it. A new view, or a closed mask, builds a fresh one.
		if(view!=effectContent||maskView==null||maskView.getParent()==null){
			closeEffect();
	    	
	    	maskView=new MaskView(context3,new OnceMaskCallback(this));
	    	maskView.setBackgroundColor(Color.TRANSPARENT);
	    	// Unlike the other show methods, the mask takes haltView's geometry, while its touch
	    	// view still uses this view's params.
	    	maskView.setLayoutParams(haltView.layoutParams);
	    	
	    	maskView.mode=1;
	    	maskView.contentLayoutParams=new AbsoluteLayout.LayoutParams(maskView.getLayoutParams().width,maskView.getLayoutParams().height,0,0);
	    	maskView.fullScreen=haltView.hidden;
	    	
	    	maskView.controller=haltView.controller;
	    	maskView.effectEnabled=haltView.controller.isEffectEnabled();
	    	maskView.effectHolder=haltView.controller.getEffectHolder();
	    	maskView.touchView.setLayoutParams(getLayoutParams());
	    	maskView.touchView.onReset();
	    	
	    	maskView.addView(view);
	    	effectContent=view;
	    	this.addView(maskView);
		}
		else{
			closeEffect();
		}
	}
	
	public final void closeEffect(){
    	if(maskView!=null){
    		// The mask is deregistered from the effect holder before it is detached.
    		if(maskView.effectHolder!=null){
    			maskView.effectHolder.removeEffect(maskView.effectEnabled, maskView);
    		}
    		if(maskView.getParent()!=null) ((ViewGroup)maskView.getParent()).removeView(maskView);
    		
    		maskView=null;
    	}
	}

	/**
	 * Plays the current mask's outro as if the dismissing touch had happened. It does nothing when
	 * no mask is shown.
	 */
	public final void triggerMaskAction() {
		if(maskView!=null) maskView.dispatchMode();
	}
}
