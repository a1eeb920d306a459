/*
 * Each show rebuilds the body from current state, so login status and purchases made since the
 * last show are taken into account. Buying runs in three steps: order posts the product and cookie
 * from a worker thread and parses the reply on the handler's thread. startPurchase then asks
 * UserUtils for the payment config of a type. Finally, pay calls PayTask on another thread and
 * posts the result back. product is written by order and read when the config arrives, so pay
 * records the product ordered last.
 */
package standard.com.mediapad.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;
import com.belvilio.mmutils.share.ShareHelper2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.alipay.Result;
import standard.com.mediapad.bean.AlipayConfig;
import standard.com.mediapad.config.BroadcastActions;
import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.ui.OnMagazineOrdeRListener;
import standard.com.mediapad.ui.Order;
import standard.com.mediapad.utils.CodeUtils;
import standard.com.mediapad.utils.PurchaseUtils;
import standard.com.mediapad.utils.UserUtils;

/**
 * Buying issues: a row per issue for sale (purchase_type "3" or "7") not yet bought, a sign-in row
 * while signed out, and (showCodes) a subscription code to send to the code server (CodeUtils). A tap orders the issue from the server (AppConfig.orderUrl: order id, price and
 * name), tells the listener, and pays it (startPurchase). The dialog last made is instance; the
 * order under way is order.
 */
public class PurchaseDialog extends ShelfDialog {
	/**
	 * Every constructor overwrites this; SalmonPurchaseDialog puts back the earlier value around
	 * its own inner dialog.
	 */
	public static PurchaseDialog instance;
	public Order order;
	OnMagazineOrdeRListener listener;
	final BelvilioAct activity;
	final Handler handler = new Handler();
	/**
	 * If a second order starts before the first payment key arrives, pay records the second
	 * product for both.
	 */
	String product;
	final boolean showCodes;

	public PurchaseDialog(BelvilioAct activity, int orientation, boolean fromReader, boolean showCodes, ShareHelper2 shareHelper) {
		super(activity, orientation, "购买");
		this.activity = activity;
		this.showCodes = showCodes;
		instance = this;
	}

	public void setListener(OnMagazineOrdeRListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		body.removeAllViews();
		if (!UserUtils.isLogin()) {
			addRow("登录 / 注册", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new LoginDialog(activity, orientation).show();
				}
			});
		}
		if (AppConfig.magazines != null) {
			for (final Magazine magazine : AppConfig.magazines) {
				// Only purchase types "3" and "7" qualify, and an issue for which
				// PurchaseUtils.handlerBuy returns true gets no row.
				if (("3".equals(magazine.purchase_type) || "7".equals(magazine.purchase_type)) && !PurchaseUtils.handlerBuy(magazine, null)) {
					addRow("购买 " + magazine.title, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							order(PurchaseDialog.this, magazine.udid);
						}
					});
				}
			}
		}
		if (showCodes) {
			final EditText code = new EditText(getContext());
			code.setHint("订阅码");
			body.addView(code);
			addRow("使用订阅码", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new CodeUtils(activity, handler, new CodeUtils.CodeListener() {
						@Override
						public void certificateResult(boolean isOk) {
							if (isOk) {
								activity.sendBroadcast(new Intent(BroadcastActions.reflushAction).setPackage(activity.getPackageName()));
							}
						}
					}).certificateCode(SyncLocks.sku, code.getText().toString().trim());
				}
			});
		}
		super.show();
	}

	/** Pays the order (type, its id, "price,name"); the payment is the purchases job's. */
	public void startPurchase(String type, final String orderId, String info) {
		// Split at the first comma: "12.00,Issue 5" gives price "12.00" and name "Issue 5". Text
		// with no comma makes indexOf return -1 and substring throw.
		final String price = info.substring(0, info.indexOf(','));
		final String name = info.substring(info.indexOf(',') + 1);
		UserUtils userUtils = new UserUtils(activity, handler);
		userUtils.setPurchaseCallback(new UserUtils.PurchaseCallback() {
			@Override
			public void getPurchaseKey(AlipayConfig config, int buyType) {
				// A null config ends the purchase with no payment and no message.
				if (config == null) {
					return;
				}
				pay(activity, handler, config, orderId, price, name, product);
			}
		});
		// type must parse as an integer; the same value is sent in the query and as buyType.
		userUtils.getPurchaseKey(activity, AppConfig.purchaseKeyUrl + "?type=" + type, Integer.parseInt(type));
	}

	/** Orders the product (an issue's udid or a subscription plan) from the server, then tells the listener and pays. */
	static void order(final PurchaseDialog dialog, final String product) {
		dialog.product = product;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("product", product);
				params.put("login_cookie", SyncLocks.preferences.getString("login_cookie", ""));
				// The post runs on the worker thread. Parsing and UI work go to handler, which is
				// bound to the thread that built the dialog.
				final String reply = UrlUtils.post(AppConfig.orderUrl, params);
				dialog.handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// A null or non-JSON reply, or one missing any of the three keys,
							// lands in the catch: a toast is shown, and neither the listener nor
							// the payment runs.
							JSONObject json = new JSONObject(reply);
							dialog.order = new Order(json.getString("order_id"), json.getString("price"), json.getString("name"));
						} catch (Exception e) {
							Toast.makeText(dialog.activity, "下单失败", Toast.LENGTH_LONG).show();
							return;
						}
						if (dialog.listener != null) {
							dialog.listener.onOrder(dialog.order);
						}
						// Orders from this path always use type "5"; info is rebuilt in the
						// "price,name" form that startPurchase splits again.
						dialog.startPurchase("5", dialog.order.getOrderId(), dialog.order.getPrice() + "," + dialog.order.getProductName());
					}
				});
			}
		}).start();
	}

	/** Pays through Alipay off the main thread; the answer's status (alipay.Result) is shown, and a paid product kept. */
	static void pay(final Activity activity, final Handler handler, AlipayConfig config, String orderId, String price, String name, final String product) {
		final String orderInfo = "partner=\"" + config.alipayPartner + "\"&seller_id=\"" + config.alipayWidSellerEmail
				+ "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + name + "\"&body=\"" + name + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + config.alipayNotifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
				final String text = "resultStatus={" + answer.get("resultStatus") + "};memo={" + answer.get("memo") + "};result={" + answer.get("result") + "}";
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Result keeps the text in a static field read by parseResultStatus, so
						// both calls stay together on the handler's thread.
						Result.resultText = text;
						String status = Result.parseResultStatus();
						// Only status "9000" with a non-empty product records the purchase; every
						// status still gets a toast.
						if ("9000".equals(status) && !TextUtils.isEmpty(product)) {
							PurchaseUtils.addPurchase(product);
						}
						Toast.makeText(activity, Result.getMessage(status), Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}
}
