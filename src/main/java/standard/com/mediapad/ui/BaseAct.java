/*
 * Base activity that picks a reference layout size from the screen's aspect ratio and derives a
 * scale factor for it. onCreate reads the display's pixel size and orientation and treats a
 * short-to-long side ratio of at least 0.7 as 4:3, setting AppConfig.screen4x3. It chooses
 * 1066x800 or 1280x800, swapped to match orientation. It then stores in rate the smaller of the
 * width and height ratios.
 */
package standard.com.mediapad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.belvilio.mmutils.Logger;

import standard.com.mediapad.AppConfig;

public class BaseAct extends Activity {
	// 默认比例为16:10，布局尺寸为1280*800；4:3时布局尺寸为1066*800
	public static final int LARGE_16_10 = 1280, LARGE_4_3 = 1066;
	public static final int SMALL_16_10 = 800, SMALL_4_3 = 800;
	private static final boolean TESTING_43 = false;
	public static int ORIENT = 0;// 方向:1为竖直,2，为水平方向
	// 4:3下的横向窗口
	public static int LAND_WIDTH_4_3 = 1137, LAND_HEIGHT_4_3 = 800;
	// 4:3下的纵向窗口比例
	public static int PORT_WIDTH_4_3 = 800, PORT_HEIGHT_4_3 = 1016;
	private static int FLAG_4_3 = 0;// 标记4:3的值
	public int layout_width, layout_height;
	public float rate = 1;// 长宽中最小比值
	public int window_width, window_height;

	/** 是否为4:3 */
	private boolean isDensity_4_3() {
		float rate_window;
		// 1280x800 gives 0.625, so 16:10; 1024x768 gives 0.75, so 4:3; a portrait 800x1280 is
		// inverted to 0.625.
		rate_window = (float) window_width / window_height;
		if (rate_window > 1) {
			rate_window = 1 / rate_window;
		}
		// 短边与长边之比不小于0.7时视为4:3
		if (rate_window < 0.7f) {
			return false;
		} else {
			return true;
		}

	}

	private void valuation_4_3() {
		if (FLAG_4_3 % 3 != 0) {
			if (ORIENT == 2) {// 横向
				if (FLAG_4_3 % 3 != 1) {
					FLAG_4_3++;
					// A 1024x768 window gives 800 * 1024 / 768 = 1066.
					LAND_WIDTH_4_3 = (int) (800f * window_width / window_height);
				}
			} else if (ORIENT == 1) {
				if (FLAG_4_3 % 3 != 2) {
					FLAG_4_3 += 2;
					// A 768x1024 window gives 800 * 1024 / 768 = 1066.
					PORT_HEIGHT_4_3 = (int) (800f * window_height / window_width);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isLandScape = false;
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// 判断是否横向显示
		ORIENT = getWindowManager().getDefaultDisplay().getOrientation();
		int layout_w = LARGE_16_10, layout_h = SMALL_16_10;
		window_width = dm.widthPixels;
		window_height = dm.heightPixels;
		// Must follow the two assignments above, since it reads window_width and window_height.
		valuation_4_3();

		if (window_width > window_height) {
			isLandScape = true;
		}
		
		if (isDensity_4_3() && !TESTING_43) {
			AppConfig.screen4x3 = true;
			if (isLandScape) {
				layout_w = LARGE_4_3;
				layout_h = SMALL_4_3;
			} else {
				layout_w = SMALL_4_3;
				layout_h = LARGE_4_3;
			}

		} else {
			if (isLandScape) {

				layout_w = LARGE_16_10;
				layout_h = SMALL_16_10;
			} else {
				layout_w = SMALL_16_10;
				layout_h = LARGE_16_10;
			}

		}

		layout_width = layout_w;
		layout_height = layout_h;

		float rate_width, rate_height;
		// For a landscape 1024x768 4:3 screen with layout 1066x800, rate_width is about 0.9606 and
		// rate_height is 0.96.
		rate_width = (float) window_width / layout_w;
		rate_height = (float) window_height / layout_h;

		Logger.debug("rate_width:" + rate_width + " rate_height:" + rate_height);
		Logger.debug("window_width:" + window_width + " window_height:" + window_height);

		// The smaller ratio keeps both scaled dimensions inside the window; in the example above
		// rate becomes 0.96.
		rate = rate_width;
		if (rate > rate_height) {
			rate = rate_height;
		}
		
		Logger.debug("dm.densityDpi:" + dm.densityDpi);

	}
}
