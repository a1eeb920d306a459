/*
 * Button that uses the platform's ic_delete drawable as its background. Each constructor sets it
 * after super, so it replaces any background given by XML attributes or a style.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatButton extends Button {

	public FloatButton(Context context) {
		super(context);
		setBackgroundResource(android.R.drawable.ic_delete);
	}

	public FloatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(android.R.drawable.ic_delete);
	}

	public FloatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(android.R.drawable.ic_delete);
	}

}
