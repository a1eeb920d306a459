package phone.com.mediapad.view;

import android.content.Context;
import android.widget.Toast;

/** A short message over the screen for about the given seconds (a long toast from 3 seconds on). */
public class MessageToast {
	private final Toast toast;

	public MessageToast(Context context, int seconds) {
		// There are only two lengths: 2 seconds gives a short toast, 3 or more a long one.
		toast = Toast.makeText(context, "", seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public void setText(String text) {
		toast.setText(text);
	}

	public void show() {
		toast.show();
	}

	public void setText(int resId) {
		toast.setText(resId);
	}
}
