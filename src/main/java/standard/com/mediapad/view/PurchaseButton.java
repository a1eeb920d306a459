/*
 * A TextView subclass whose three constructors pass straight to TextView and add no behavior. The
 * attribute constructors let layout files inflate it by its own name.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PurchaseButton extends TextView {

	public PurchaseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PurchaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PurchaseButton(Context context) {
		super(context);
	}
}
