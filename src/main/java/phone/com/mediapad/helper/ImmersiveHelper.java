package phone.com.mediapad.helper;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Full-screen pictures: the status bar is hidden and the container takes the whole screen. */
public final class ImmersiveHelper {
	private ImmersiveHelper() {
	}

	public static void apply(Activity activity, View container) {
		// The window flag hides the status bar.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The container's flags let it lay out over the status bar's area as well.
		container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}
}
