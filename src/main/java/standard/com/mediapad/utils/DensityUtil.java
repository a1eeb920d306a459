/*
 * Converts between dp, sp and pixels with a scale taken from the display density, and resizes view
 * trees by the rate of a BaseAct. The scale is static but set only in the constructor, so an
 * instance must exist before the conversions, static ones included, give meaningful values.
 * doResize scales each positive size, text size, margin and padding in a tree through getResizePx.
 */
package standard.com.mediapad.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import standard.com.mediapad.ui.BaseAct;

public class DensityUtil {
	private static DisplayMetrics dm;
	private static float dmDensityDpi = 0;
	private static float scale = 0;

	public DensityUtil(Context context) {
		dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		setDmDensityDpi(dm.densityDpi); // 当前设备的屏幕像素密度
		// Float division, so 213 dpi gives about 1.33 rather than 1.
		scale = getDmDensityDpi() / 160;// 屏幕密度dpi（120 / 160 / 240）
		// 屏幕密度（像素比例：0.75/1/1.5）
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		// Adds 0.5 before truncating, which rounds to nearest: 10 dp at scale 1.5 gives 15.5, cast
		// to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(float pxValue) {
		return (int) (pxValue / scale + 0.5f);
	}

	public float getDmDensityDpi() {
		return dmDensityDpi;
	}

	public void setDmDensityDpi(float dmDensityDpi) {
		this.dmDensityDpi = dmDensityDpi;
	}

	@Override
	public String toString() {
		String value = " dmDensityDpi:" + dmDensityDpi;
		return value;
	}

	public int px2dip2px(float pxValue) {
		// Divides by 1.5 before scaling and truncates without rounding: 300 px at scale 2 gives
		// 400.
		return (int) (pxValue / 1.5 * scale);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px
	 */
	public static int sp2px(float spValue) {
		// While scale is still 0, this returns 0 for any input.
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px 的单位 转成为 sp
	 */
	public static int px2sp(float pxValue) {
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 递归重新排列分辨率
	 */
	public static void doResize(Context context, ViewGroup vg) {
		// The group's own params are scaled before its children, and nested groups recurse;
		// calling this again on the same tree scales it again.
		resize2nd(context, vg);
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			if (v instanceof ViewGroup) {
				doResize(context, (ViewGroup) v);
			} else {
				resize2nd(context, v);
			}
		}
	}

	private static void resize2nd(Context context, View v) {
		LayoutParams lp = v.getLayoutParams();
		// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are negative,
		// keep their meaning.
		if (lp.width > 0) {
			lp.width = getResizePx(context, lp.width);
		}
		if (lp.height > 0) {
			lp.height = getResizePx(context, lp.height);
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResizePx(context, (int) tv.getTextSize()));
		}
		if(lp instanceof MarginLayoutParams){
			MarginLayoutParams mlp = (MarginLayoutParams) lp;
			if (mlp.leftMargin > 0) {
				mlp.leftMargin = getResizePx(context, mlp.leftMargin);
			}
			if (mlp.rightMargin > 0) {
				mlp.rightMargin = getResizePx(context, mlp.rightMargin);
			}
			if (mlp.topMargin > 0) {
				mlp.topMargin = getResizePx(context, mlp.topMargin);
			}
			if (mlp.bottomMargin > 0) {
				mlp.bottomMargin = getResizePx(context, mlp.bottomMargin);
			}
		}
		int left, right, top, bottom;
		left = v.getPaddingLeft();
		right = v.getPaddingRight();
		top = v.getPaddingTop();
		bottom = v.getPaddingBottom();
		if (left + right + top + bottom > 0) {
			if (left > 0) {
				left = getResizePx(context, left);
			}
			if (right > 0) {
				right = getResizePx(context, right);
			}
			if (top > 0) {
				top = getResizePx(context, top);
			}
			if (bottom > 0) {
				bottom = getResizePx(context, bottom);
			}
			v.setPadding(left, top, right, bottom);
		}
	}

	public static int getResizePx(Context context, int inPx) {
		// When context is not a BaseAct, the result is 1 for any input.
		int outPx = 1;
		if (context instanceof BaseAct) {
			BaseAct ba = (BaseAct) context;
			outPx = DensityUtil.tranSize(inPx, ba.rate);
		}
		return outPx;
	}

	public static int  tranSize(int pix,float rate){
		// Truncates, then clamps to at least 1: 3 px at rate 0.3 gives 0.9, cast to 0, returned as
		// 1.
		int n = (int) (pix * rate);
		if (n <= 0) {
			n = 1;
		}
		return n;
	}
	
	public static int  tranMinusSize(int pix,float rate){
		// No lower clamp, so zero and negative results pass through: -10 at rate 0.5 gives -5.
		int n = (int) (pix * rate);
		return n;
	}
}
