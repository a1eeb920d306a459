package standard.com.mediapad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

/** The reader's share dialog, shown at a place of the screen (next to the share button). */
public class ShareDialog extends Dialog {
	/** The layout shown: 2 the 3.0 list, 3 its variant for an effect's photo. */
	int dialogType;

	public ShareDialog(Context context, int style) {
		super(context, style);
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	/** Shows the dialog with its top left corner at x, y of the screen. */
	public void showDialog(int x, int y) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// With left and top gravity, x and y count from the screen's top left corner instead of
		// being offsets from the centre.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = x;
		params.y = y;
		getWindow().setAttributes(params);
		show();
	}

	/** The same as requestWindowFeature (before setContentView). */
	public void requestFeature(int featureId) {
		requestWindowFeature(featureId);
	}

	/** showDialog under the name the cover screen calls. */
	public void showAt(int x, int y) {
		showDialog(x, y);
	}
}
