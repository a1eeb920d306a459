package standard.com.mediapad.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;

import standard.com.mediapad.R;
import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.utils.DensityUtil;

/** The reader's QR code (drawable qrcode), 300 design pixels square at the shelf's rate. */
public class QrcodeDialog extends ShelfDialog {
	public QrcodeDialog(BelvilioAct activity, int orientation, float rate) {
		super(activity, orientation, "二维码");
		ImageView code = new ImageView(activity);
		code.setImageResource(R.drawable.qrcode);
		// The view gets a square of that size; ImageView's default scale type fits the picture
		// into it without distortion.
		int size = DensityUtil.tranSize(300, rate);
		body.addView(code, new LinearLayout.LayoutParams(size, size));
	}
}
