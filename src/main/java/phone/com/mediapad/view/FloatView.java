package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Holds a LinearLayout added straight to the WindowManager with one 100x100 FloatButton in it.
 * This View only owns that window and moves it.
 */
public class FloatView extends View  {
	/**
	 *	Window management
	 */
	String tag="FloatView";
	LinearLayout layout;
	FloatButton button;
	WindowManager windowManager;
	WindowManager.LayoutParams params;
	
	float touchX=0;		//Touch screen button x, y coordinates 
	float touchY=0;
	public FloatView(Context context,AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	public FloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		//----Parameter setting for the window manager
		params = new WindowManager.LayoutParams();
		windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		params.type = 2;
		params.format=1;
		params.flags = 8;
		params.gravity=Gravity.LEFT|Gravity.TOP;
		params.x=0;
		params.y=0;
		params.width=-1;
		params.height=300;
		
		//---Get WindowToken
		layout=new LinearLayout(context);
		
		LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(paramsLL);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.RED);
		
		params.token=layout.getWindowToken();
		windowManager.addView(layout, params);
		
		
		//-----Add a floating button
		button=new FloatButton(context);
		
		LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(100,100);
		button.setLayoutParams(paramsButton);
		
		layout.addView(button);
		
		
		//---Calculate the button size, calculate measuredWidth measuredHeight
		/*
		 * Note:
		 * measuredWidth must be used to calculate, can only be applied to the non-gone view, if gone, always returns the default value 0.
		 */
		
		int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		
		// Measuring with UNSPECIFIED specs fills in the button's measured size before any layout
		// pass, so updateViewPosition can centre on it. For the 100x100 button the half size is
		// 50.
		layout.measure(w, h);
		Log.i(tag,"Width/2--->"+button.getMeasuredWidth()/2);
		Log.i(tag,"Height/2--->"+button.getMeasuredHeight()/2);
		
		button.setOnTouchListener(new FloatTouchListener(this));
		button.setOnClickListener(new FloatClickListener(this, context));
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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
	
	//---Move the floating window so that the button is centred on the touch point
	static void updateViewPosition(FloatView view){
		// Example: a touch at (300, 400) puts the window origin at (250, 350). For an odd width,
		// integer division drops the half pixel.
		view.params.x=(int)(view.touchX-view.button.getMeasuredWidth()/2);
		view.params.y=(int)(view.touchY-view.button.getMeasuredHeight()/2);
		Log.i(view.tag,"x--->"+view.params.x);
		Log.i(view.tag,"y--->"+view.params.y);
		// The layout was added in initView, so this call only moves the existing window.
		view.windowManager.updateViewLayout(view.layout, view.params);
	}
	
}
