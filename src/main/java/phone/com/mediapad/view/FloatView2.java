/*
 * Shows a floating overlay window that holds one 100 by 100 FloatButton and moves it to follow a
 * touch point. initView adds a vertical LinearLayout to the WindowManager, puts the button in it,
 * and measures the layout so the button's size is known. It then hands this view to the button's
 * touch and click listeners. updateViewPosition reads touchX and touchY and moves the window so
 * that the button's center lands on them.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatView2 extends View  {
	/**
	 *	窗口管理
	 */
	String tag="FloatView";
	LinearLayout layout;
	FloatButton button;
	WindowManager windowManager;
	WindowManager.LayoutParams params;
	
	/**
	 * updateViewPosition centers the button on these values; nothing in this class writes them, so
	 * they stay 0 until set from outside.
	 */
	float touchX=0;		//触屏按钮x坐标值，y坐标值
	float touchY=0;
	public FloatView2(Context context,AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	public FloatView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		//----参数设置 窗口管理
		params = new WindowManager.LayoutParams();
		windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		params = new WindowManager.LayoutParams(  
				WindowManager.LayoutParams.WRAP_CONTENT,//width
				WindowManager.LayoutParams.WRAP_CONTENT, //heigth  
	            WindowManager.LayoutParams.TYPE_PHONE,  
	            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		
		// With CENTER_VERTICAL gravity the window manager reads params.y as an offset from the
		// vertical center, so y=500 places the window below the middle.
		params.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
		
		params.x=0;
		params.y=500;
		
		params.width=WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		layout=new LinearLayout(context);
		
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.BLUE);
		
		windowManager.addView(layout, params);
		
		
		//-----添加一个悬浮按钮
		button=new FloatButton(context);
		
		LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(100,100);
		button.setLayoutParams(paramsButton);
		
		layout.addView(button);
		
		
		//---计算按钮大小，计算measuredWidth measuredHeight, 关键
		/*
		 * 注：
		 * 必须是用measuredWidth来计算，只能应用到非gone的View上，如果是gone时，总是返回默认值0.
		 */
		
		int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		
		// The button's layout params are exact, so it measures 100 by 100 even under UNSPECIFIED
		// specs; without this call getMeasuredWidth would still be 0, because the window's own
		// layout pass runs later.
		layout.measure(w, h);
		Log.i(tag,"Width/2--->"+button.getMeasuredWidth()/2);
		Log.i(tag,"Height/2--->"+button.getMeasuredHeight()/2);
		
		button.setOnTouchListener(new FloatTouchListener2(this));
		button.setOnClickListener(new FloatClickListener2(this, context));
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// initView has already added the layout, which gives it a parent, so this only re-adds it
		// after onDetachedFromWindow removed it.
		if (layout.getParent() == null) {
			windowManager.addView(layout, params);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (layout.getParent() != null) {
			windowManager.removeViewImmediate(layout);
		}
		super.onDetachedFromWindow();
	}
	
	//---移动悬浮窗，使按钮中心位于触摸点
	static void updateViewPosition(FloatView2 view){
		// The halves use integer division. Example: a 100 by 100 button and a touch at (300, 400)
		// give x=250 and y=350.
		view.params.x=(int)(view.touchX-view.button.getMeasuredWidth()/2);
		view.params.y=(int)(view.touchY-view.button.getMeasuredHeight()/2);
		Log.i(view.tag,"x--->"+view.params.x);
		Log.i(view.tag,"y--->"+view.params.y);
		view.windowManager.updateViewLayout(view.layout, view.params);
	}
	
}
