package standard.com.mediapad.view;

import android.content.Context;
import android.widget.Toast;

/** A short message on the screen. */
public class ToastUtils {
	/**
	 * The duration is always the short one; callers cannot choose it.
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
