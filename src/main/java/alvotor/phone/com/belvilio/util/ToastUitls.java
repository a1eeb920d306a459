/*
 * Shows short, centred toasts with custom one-line or two-line layouts, plus plain text toasts,
 * reusing one cached Toast of each kind across calls. Any call with a null context does nothing.
 */
package alvotor.phone.com.belvilio.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import alvotor.phone.com.belvilio.R;

public class ToastUitls {


	// 只有一行文字的Toast
	private static Toast singleLineToast = null;

	// 俩行文字的Toast
	private static Toast twoLineToast = null;

	// 普通文字的Toast
	private static Toast shortToast = null;


	/**
	 * 生成一个只有一行字的悬浮窗很短时间消失
	 *
	 * @param cxt 上下文
	 * @param str 文字
	 */
	public static void makeSingleLineToast(Context cxt, String str) {
		if (cxt != null) {
			// The Toast is created once with the first context passed and reused afterwards; only
			// its view is rebuilt on each call, so repeated calls update one toast.
			if (singleLineToast == null) {
				singleLineToast = new Toast(cxt);
			}
			View view = LayoutInflater.from(cxt).inflate(R.layout.view_single_line_toast, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageView.setVisibility(View.GONE); //隐藏图标
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(str);
			singleLineToast.setView(view);
			singleLineToast.setGravity(Gravity.CENTER, 0, 0);
			singleLineToast.setDuration(Toast.LENGTH_SHORT);    //显示很短
			singleLineToast.show();
		}
	}


	/**
	 * 生成两行的字体
	 *
	 * @param cxt   上下文
	 * @param text1 第一行字
	 * @param text2 第二行字
	 */
	public static void makeTwoLineToast(Context cxt, String text1, String text2) {

		if (cxt != null) {
			// Same reuse as the single-line toast: the first context builds the Toast, and later
			// calls only swap in a newly inflated view.
			if (twoLineToast == null) {
				twoLineToast = new Toast(cxt);
			}

			View view = LayoutInflater.from(cxt).inflate(R.layout.view_tow_line_toast, null);

			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			TextView tv2 = (TextView) view.findViewById(R.id.tv2);
			tv1.setText(text1);
			tv2.setText(text2);

			twoLineToast.setView(view);
			twoLineToast.setGravity(Gravity.CENTER, 0, 0);
			twoLineToast.setDuration(Toast.LENGTH_SHORT);    //显示很短
			twoLineToast.show();
		}
	}

	/**
	 * 显示Toast
	 *
	 * @param text    toast中的文本
	 * @param context 上下文
	 */
	public static void makeShortText(String text, Context context) {
		if (context != null) {
			// The first call builds the toast with its text; later calls only change the text and
			// show it again, so rapid calls update one toast instead of queuing many.
			if (null == shortToast) {
				shortToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			} else {
				shortToast.setText(text);
			}
			shortToast.show();
		}
	}


	public static void showShort(Context context, String text) {
		makeShortText(text, context);
	}

}
