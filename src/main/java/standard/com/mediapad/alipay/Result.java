/*
 * Parses the status code out of the payment result text held in the static resultText and turns a
 * status code into a readable message. parseResultStatus strips braces, then extractBetween takes
 * the text between "resultStatus=" and ";memo". getMessage looks the code up in the static table.
 * resultText must be set before parseResultStatus is called.
 */
package standard.com.mediapad.alipay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Result extends Activity {
	public static String resultText;

	private static final Map statusMessages;
	static {
		statusMessages = new HashMap();
		statusMessages.put("9000", "操作成功");
		statusMessages.put("4000", "系统异常");
		statusMessages.put("4001", "数据格式不正确");
		statusMessages.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		statusMessages.put("4004", "该用户已解除绑定");
		statusMessages.put("4005", "绑定失败或没有绑定");
		statusMessages.put("4006", "订单支付失败");
		statusMessages.put("4010", "重新绑定账户");
		statusMessages.put("6000", "支付服务正在进行升级操作");
		statusMessages.put("6001", "用户中途取消支付操作");
		statusMessages.put("7001", "网页支付失败");

	}

	public Result() {
		super();
	}

	public static String parseResultStatus() {
		String src = resultText.replace("{", "").replace("}", "");
		String regex1 = "resultStatus=";
		String regex2 = ";memo";
		String statusCode = extractBetween(src, regex1, regex2);
		return statusCode;
	}

	/** 截取两个标记之间的内容，出错时返回原字符串 */
	private static String extractBetween(String src, String regex1, String regex2) {
		// If regex1 is absent, indexOf gives -1, so start becomes regex1.length() - 1, which is 12
		// for "resultStatus=".
		int start = src.indexOf(regex1) + regex1.length();
		String result = src;
		try {
			if (regex2 != null) {
				// For "resultStatus=9000;memo=x", start is 13 and ";memo" sits at 17, giving
				// "9000"; if regex2 is absent, indexOf returns -1, substring throws, and the catch
				// leaves result as the whole source.
				result = src.substring(start, src.indexOf(regex2));
			} else {
				result = src.substring(start);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/** The message of a result status; the status itself when it has none. */
	public static String getMessage(String status) {
		return statusMessages.containsKey(status) ? (String) statusMessages.get(status) : status;
	}
}
