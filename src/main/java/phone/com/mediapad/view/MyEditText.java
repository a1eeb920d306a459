/*
 * An EditText that draws in the shared AppConfig.typeface with android:textStyle from XML, applies
 * it again before each draw, and reads setTextSize values as pixels. Each input connection is
 * wrapped in an EditInputConnection that is given this view. setListener stores an InputListener
 * in a package-visible field, replacing any earlier one.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import phone.com.mediapad.font.AppConfig;

public class MyEditText extends EditText {
	InputListener listener;
	private int textStyle = Typeface.NORMAL;

	public MyEditText(Context context) {
		super(context);
		setTypeface(AppConfig.typeface, textStyle);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			textStyle = attrs.getAttributeIntValue(
							"http://schemas.android.com/apk/res/android",
							 "textStyle", Typeface.NORMAL);
		}
		setTypeface(AppConfig.typeface, textStyle);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			textStyle = attrs.getAttributeIntValue(
							"http://schemas.android.com/apk/res/android",
							"textStyle", Typeface.NORMAL);
		}
		setTypeface(AppConfig.typeface, textStyle);
	}
	public final void setListener(InputListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call makes a new wrapper around the connection that EditText returns for these
	 * outAttrs.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new EditInputConnection(this,
				super.onCreateInputConnection(outAttrs));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		setTypeface(AppConfig.typeface, textStyle);
		super.onDraw(canvas);
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

}
