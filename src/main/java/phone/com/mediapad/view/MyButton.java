/*
 * A Button that draws its text in the shared AppConfig.typeface, keeping android:textStyle from
 * XML (NORMAL when that is absent). The typeface is applied again before every draw, so a changed
 * AppConfig.typeface shows on the next redraw.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import phone.com.mediapad.font.AppConfig;

public class MyButton extends Button {
	private int textStyle = Typeface.NORMAL;

	public MyButton(Context context) {
		super(context);
		setTypeface(AppConfig.typeface, textStyle);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			textStyle = attrs.getAttributeIntValue(
							"http://schemas.android.com/apk/res/android",
							"textStyle", Typeface.NORMAL);
		}
		setTypeface(AppConfig.typeface,  textStyle);
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			textStyle = attrs.getAttributeIntValue(
							"http://schemas.android.com/apk/res/android",
							"textStyle", Typeface.NORMAL);
		}
		setTypeface(AppConfig.typeface, textStyle);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		setTypeface(AppConfig.typeface, textStyle);
		super.onDraw(canvas);
	}
	/**
	 * Sizes passed here are pixels, not sp: setTextSize(20) gives 20 px at any density.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
