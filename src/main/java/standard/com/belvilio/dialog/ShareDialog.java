package standard.com.mediapad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

/** A share popup: a dialog in the given style, shown at a point of the screen. */
public class ShareDialog extends Dialog {
	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	/** The same as requestWindowFeature (before setContentView). */
	public void requestFeature(int featureId) {
		requestWindowFeature(featureId);
	}

	/** Shows the dialog with its top left corner at (x, y) of the screen. */
	public void showAt(int x, int y) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = x;
		params.y = y;
		getWindow().setAttributes(params);
		show();
	}
}
