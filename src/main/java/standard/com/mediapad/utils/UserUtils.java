/*
 * Wraps the account, device-binding, comment and payment-config requests to the app's server, and
 * reports each outcome to a callback the caller registers. Each request method first checks
 * connectivity on the calling thread. It then starts a new thread that sends a POST or GET, parses
 * the JSON reply, and posts the result back through the Handler given to the constructor, so
 * callbacks and the waiting dialog are touched on that Handler's thread. Callbacks are plain
 * fields set through the setters and read only when a result is delivered. Static helpers keep the
 * login session in shared preferences and mirror user details into the cache store under a shared
 * lock.
 */
package standard.com.mediapad.utils;

import standard.com.mediapad.R;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.belvilio.mmutils.ItemAdapter;
import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;
import com.belvilio.mmutils.dialog.DebugHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.bean.AlipayConfig;
import standard.com.mediapad.cache.CacheStore;
import standard.com.mediapad.view.ToastUtils;

/**
 * One instance is bound to one Handler. It can run several requests at once, each on its own
 * thread, and they all share the same callbacks and waiting dialog.
 */
public class UserUtils
{
	protected final static int ACTION_LOGIN = 0;

    /**
     * Shared by every request's result handler: a non-empty message is shown in it and an empty
     * one dismisses it, so the last result to arrive decides what stays on screen.
     */
    private DebugHelper           waitingDialog;
    BangCallback          bangCallback;
    DiscussCallback       discussCallback;
    LoginCallback         loginCallback;
    PurchaseCallback      purchaseCallback;
    RegCallback           regCallback;
    /**
     * Every background result is posted through this Handler, so callbacks run on its thread
     * rather than on the worker thread that did the request.
     */
    Handler               handler;
    private Context       context;

	/**
	 * The dialog is built once here from the given Context, so that Context must be able to host a
	 * dialog for showMsg to work later.
	 */
	public UserUtils(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
        waitingDialog = new DebugHelper(context);
	}

	/**
	 * Shows a toast and returns false when NetworkUtils reports no network. Each request method
	 * calls it first and, on false, reports failure to its callback synchronously on the caller's
	 * thread and starts no thread.
	 */
	private static boolean checkNet(Context context)
	{
		if (!NetworkUtils.isNetworkAvailable(context))
		{
			ToastUtils.show(context, AppConfig.AppContextHolder.getString(R.string.net_error));
			return false;
		}
		return true;
	}

	/**
	 * Returns the stored login type, falling back to "1" when none has been saved, for example
	 * before any saveUserInfo call that carried a non-null type.
	 */
	public static String getLoginType()
	{
		return SyncLocks.preferences.getString("login_type", "1");
	}

	/**
	 * A user counts as logged in exactly when a non-empty login_cookie is stored; the "" default
	 * makes a fresh install report false.
	 */
	public static boolean isLogin()
	{
		String loginCookie = SyncLocks.preferences.getString(
				"login_cookie", "");
		return !loginCookie.equals("");
	}

	/**
	 * Delegates with a null login type, which leaves any previously stored login_type untouched.
	 */
	public static void saveUserInfo(Context context, String userName,
                                    String avatar, String loginCookie,
                                    String userInfo)
	{
		saveUserInfo(context, userName, avatar, loginCookie, userInfo, null);
	}

	/**
	 * Writes the session to shared preferences on the caller's thread, then mirrors the user
	 * details into the cache store on a new thread so the caller is not blocked on that write.
	 */
	public static void saveUserInfo(final Context context,
			final String userName, final String avatar,
			final String loginCookie, final String userInfo, String loginType)
	{
		SyncLocks.editor.putString("username", userName);
		SyncLocks.editor.putString("avatar", avatar);
		SyncLocks.editor.putString("login_cookie", loginCookie);
		if (loginType != null)
		{
			SyncLocks.editor
					.putString("login_type", loginType);
		}
		// commit writes synchronously, so isLogin and getLoginType see the new values as soon as
		// this returns.
		SyncLocks.editor.commit();


		// The cache write starts only after the preferences commit, so for a moment the session is
		// visible while the cached user info may not exist yet; readers of the cache must tolerate
		// that gap.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				UserUtils.updateUserInfoToDB(context, loginCookie, userInfo,
						avatar);
			}
		}).start();
	}

    /**
     * Stores three entries keyed by the cookie. With cookie "abc" the keys are "abc" and
     * "bang_abc", both holding userInfo, and "avatar_abc", holding the avatar URL.
     */
    static void updateUserInfoToDB(Context context, String userLoginCookie,
			String userInfo, String avatarUrl)
	{
		// Holding DB_LOCK keeps this open, write and close sequence from interleaving with other
		// code that synchronizes on the same lock.
		synchronized (SyncLocks.DB_LOCK)
		{
			CacheStore cs = new CacheStore(false);
			cs.put(userLoginCookie, userInfo);
			cs.put("bang_" + userLoginCookie,
					userInfo);
			cs.put("avatar_" + userLoginCookie, avatarUrl);
			cs.close();
		}
	}

	/**
	 * Asks the server to rename the user identified by loginCookie and reports through
	 * loginCallback.alterUsernameResult, passing the new name on success and "" otherwise.
	 */
	public void alterUsername(final Context context,
			final String dataDownloadUrl, final String username,
			final String loginCookie)
	{
		if (!checkNet(context))
		{
			if (loginCallback != null)
			{
				loginCallback.alterUsernameResult(false, "");
			}
			return;
		}
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("action",
						"set_usrname");
				params.put("username", username);
				params.put("login_cookie", loginCookie);
				// UrlUtils.post blocks, which is why it runs on this worker thread; the reply is
				// parsed as a JSON object with a state field and an optional error field.
				final String result = UrlUtils.post(
						dataDownloadUrl, params);
				System.out.println("----" + result);
				try
				{
					JSONObject jb = new JSONObject(result);
					// Missing or null fields become "", so a reply without state falls into the
					// failure branch below.
					final String state = jb.isNull("state") ? "" : jb
							.getString("state");
					final String msg = jb.isNull("error") ? "" : jb
							.getString("error");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// The server's error text is shown whether or not the call succeeded.
							// When the reply has no error field, msg is "" and showMsg dismisses
							// the waiting dialog instead.
							showMsg("" + msg, true);
							// The comparison ignores case, so "OK" and "ok" both count as success;
							// any other value, including "", is failure.
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (loginCallback != null)
								{
									loginCallback.alterUsernameResult(true,
											username);
								}
							}
							else
							{
								if (loginCallback != null)
								{
									loginCallback.alterUsernameResult(false, "");
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					// Any exception from building or reading the JSONObject, such as a reply that
					// is not a JSON object, ends here and is reported as a failure with a fixed
					// message.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (loginCallback != null)
							{
								loginCallback.alterUsernameResult(false, "");
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A null or empty message dismisses the waiting dialog. Any other text is shown through it via
	 * the Handler, and iscancleable is passed on to decide whether the user can dismiss it.
	 */
	public void showMsg(String msg, boolean iscancleable)
	{
        if (msg == null || "".equals(msg)) {
            waitingDialog.dismiss();
            return;
        }
        waitingDialog.showMessage(handler, msg, iscancleable);
	}

	/**
	 * Sends the forgot-password request with step, phone number, verification code and new
	 * password, and reports only a boolean through regCallback.changePwdResult. All five fields
	 * are sent on every call whatever their values.
	 */
	public void changePWD(final Context context,
			final String dataDownloadUrl, final String phoneNumber,
			final String certificateNumber, final String newPWD,
			final String step)
	{
		if (!checkNet(context))
		{
			if (regCallback != null)
			{
				regCallback.changePwdResult(false);
			}
			return;
		}
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("action",
						"forget");
				params.put("step", step);
				params.put("mobile", phoneNumber);
				params.put("code", certificateNumber);
				params.put("password", newPWD);

				final String result = UrlUtils.post(
						dataDownloadUrl, params);
				System.out.println("----" + result);
				try
				{
					JSONObject jb = new JSONObject(result);
					final String state = jb.isNull("state") ? "" : jb
							.getString("state");
					final String msg = jb.isNull("error") ? "" : jb
							.getString("error");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("" + msg, true);
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (regCallback != null)
								{
									regCallback.changePwdResult(true);
								}
							}
							else
							{
								if (regCallback != null)
								{
									regCallback.changePwdResult(false);
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (regCallback != null)
							{
								regCallback.changePwdResult(false);
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Removes a device binding and reports through bangCallback.deleteBangResult, handing over the
	 * raw reply on success and null on any failure.
	 */
	public void deleteBang(final Context context,
			final String dataDownloadUrl, final String deviceId,
			final String loginCookie)
	{
		if (!checkNet(context))
		{
			if (bangCallback != null)
			{
				bangCallback.deleteBangResult(false, null);
			}
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("action",
						"rmdevice");
				map.put("device_id", deviceId);
				map.put("login_cookie", loginCookie);

				final String response = UrlUtils.post(
						dataDownloadUrl, map);
				System.out.println("----" + response);
				try
				{
					JSONObject jb = new JSONObject(response);
					final String state = jb.isNull("state") ? "" : jb
							.getString("state");
					final String msg = jb.isNull("error") ? "" : jb
							.getString("error");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Unlike most requests here, this one shows fixed success or failure
							// texts rather than the server's error field.
							if (state
									.equalsIgnoreCase("ok"))
							{
								showMsg("取消绑定成功", true);
								if (bangCallback != null)
								{
									// The raw response string, not the parsed object, is passed
									// on, so the callback can read any further fields itself.
									bangCallback.deleteBangResult(true, response);
								}
							}
							else
							{
								showMsg("取消绑定失败", true);
								if (bangCallback != null)
								{
									bangCallback.deleteBangResult(false, null);
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (bangCallback != null)
							{
								bangCallback.deleteBangResult(false, null);
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Fetches payment configuration with a GET and hands an AlipayConfig to purchaseCallback. A
	 * null config, from a missing network or any exception, signals failure. buyType is echoed
	 * back unchanged so the callback can tell which purchase the result belongs to.
	 */
	public void getPurchaseKey(final Context context, final String url,
			final int buyType)
	{
		if (!checkNet(context))
		{
			if (purchaseCallback != null)
			{
				purchaseCallback.getPurchaseKey(null, buyType);
			}
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final String result = UrlUtils.get(url);
				try
				{
					JSONObject jb = new JSONObject(result);
					// Every field below follows the same steps: read the JSON string, or "" when
					// absent; decode it with ItemAdapter.decode; then store "" if the decoded
					// value is null or empty, or the trimmed value otherwise. The
					// TextUtils.isEmpty check keeps every field non-null even if decode were to
					// return null.
					final AlipayConfig alipayConfig = new AlipayConfig();
					// each value arrives encoded and is decoded before use
					alipayConfig.alipayPartner = jb
							.isNull("alipay_partner") ? ""
							: jb.getString("alipay_partner");
					alipayConfig.alipayPartner = ItemAdapter
							.decode(alipayConfig.alipayPartner);
					if (TextUtils.isEmpty(alipayConfig.alipayPartner))
					{
						alipayConfig.alipayPartner = "";
					}
					else
					{
						// Trimming drops leading and trailing whitespace left around the decoded
						// value, so a value like " x\n" is stored as "x".
						alipayConfig.alipayPartner = alipayConfig.alipayPartner
								.trim();
					}
					alipayConfig.alipayKey = jb
							.isNull("alipay_key") ? ""
							: jb.getString("alipay_key");
					alipayConfig.alipayKey = ItemAdapter
							.decode(alipayConfig.alipayKey);
					if (TextUtils.isEmpty(alipayConfig.alipayKey))
					{
						alipayConfig.alipayKey = "";
					}
					else
					{
						alipayConfig.alipayKey = alipayConfig.alipayKey.trim();
					}
					alipayConfig.alipayWidSellerEmail = jb
							.isNull("alipay_WIDseller_email") ? ""
							: jb.getString("alipay_WIDseller_email");
					alipayConfig.alipayWidSellerEmail = ItemAdapter
							.decode(alipayConfig.alipayWidSellerEmail);
					if (TextUtils.isEmpty(alipayConfig.alipayWidSellerEmail))
					{
						alipayConfig.alipayWidSellerEmail = "";
					}
					else
					{
						alipayConfig.alipayWidSellerEmail = alipayConfig.alipayWidSellerEmail
								.trim();
					}
					alipayConfig.alipayPublicKey = jb
							.isNull("alipay_publickey") ? ""
							: jb.getString("alipay_publickey");
					alipayConfig.alipayPublicKey = ItemAdapter
							.decode(alipayConfig.alipayPublicKey);
					if (TextUtils.isEmpty(alipayConfig.alipayPublicKey))
					{
						alipayConfig.alipayPublicKey = "";
					}
					else
					{
						alipayConfig.alipayPublicKey = alipayConfig.alipayPublicKey
								.trim();
					}
					alipayConfig.alipaySecretFile = jb
							.isNull("alipay_secretfile") ? ""
							: jb.getString("alipay_secretfile");
					alipayConfig.alipaySecretFile = ItemAdapter
							.decode(alipayConfig.alipaySecretFile);
					if (TextUtils.isEmpty(alipayConfig.alipaySecretFile))
					{
						alipayConfig.alipaySecretFile = "";
					}
					else
					{
						alipayConfig.alipaySecretFile = alipayConfig.alipaySecretFile
								.trim();
					}

					alipayConfig.alipayNotifyUrl = jb
							.isNull("alipay_notify_url") ? ""
							: jb.getString("alipay_notify_url");
					alipayConfig.alipayNotifyUrl = ItemAdapter
							.decode(alipayConfig.alipayNotifyUrl);
					if (TextUtils.isEmpty(alipayConfig.alipayNotifyUrl))
					{
						alipayConfig.alipayNotifyUrl = "";
					}
					else
					{
						alipayConfig.alipayNotifyUrl = alipayConfig.alipayNotifyUrl
								.trim();
					}
					alipayConfig.alipayCallBackUrl = jb
							.isNull("alipay_call_back_url") ? ""
							: jb.getString("alipay_call_back_url");
					alipayConfig.alipayCallBackUrl = ItemAdapter
							.decode(alipayConfig.alipayCallBackUrl);
					if (TextUtils.isEmpty(alipayConfig.alipayCallBackUrl))
					{
						alipayConfig.alipayCallBackUrl = "";
					}
					else
					{
						alipayConfig.alipayCallBackUrl = alipayConfig.alipayCallBackUrl
								.trim();
					}
					alipayConfig.alipayMerchantUrl = jb
							.isNull("alipay_merchant_url") ? ""
							: jb.getString("alipay_merchant_url");
					alipayConfig.alipayMerchantUrl = ItemAdapter
							.decode(alipayConfig.alipayMerchantUrl);
					if (TextUtils.isEmpty(alipayConfig.alipayMerchantUrl))
					{
						alipayConfig.alipayMerchantUrl = "";
					}
					else
					{
						alipayConfig.alipayMerchantUrl = alipayConfig.alipayMerchantUrl
								.trim();
					}
					alipayConfig.alipayPrivateKey = jb
							.isNull("alipay_privatekey") ? ""
							: jb.getString("alipay_privatekey");
					alipayConfig.alipayPrivateKey = ItemAdapter
							.decode(alipayConfig.alipayPrivateKey);
					if (TextUtils.isEmpty(alipayConfig.alipayPrivateKey))
					{
						alipayConfig.alipayPrivateKey = "";
					}
					else
					{
						alipayConfig.alipayPrivateKey = alipayConfig.alipayPrivateKey
								.trim();
					}
					alipayConfig.alipayPkcs8 = jb
							.isNull("alipay_pkcs8") ? ""
							: jb.getString("alipay_pkcs8");
					alipayConfig.alipayPkcs8 = ItemAdapter
							.decode(alipayConfig.alipayPkcs8);
					if (TextUtils.isEmpty(alipayConfig.alipayPkcs8))
					{
						alipayConfig.alipayPkcs8 = "";
					}
					else
					{
						alipayConfig.alipayPkcs8 = alipayConfig.alipayPkcs8
								.trim();
					}

					alipayConfig.alipayAppNotifyUrl = jb
							.isNull("alipay_app_notify_url") ? ""
							: jb.getString("alipay_app_notify_url");
					alipayConfig.alipayAppNotifyUrl = ItemAdapter
							.decode(alipayConfig.alipayAppNotifyUrl);
					if (TextUtils.isEmpty(alipayConfig.alipayAppNotifyUrl))
					{
						alipayConfig.alipayAppNotifyUrl = "";
					}
					else
					{
						alipayConfig.alipayAppNotifyUrl = alipayConfig.alipayAppNotifyUrl
								.trim();
					}

					// The callback is posted only after every field has been read, so an exception
					// on any one field yields null rather than a partly filled config.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (purchaseCallback != null)
							{
								purchaseCallback.getPurchaseKey(alipayConfig,
										buyType);
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (purchaseCallback != null)
							{
								purchaseCallback.getPurchaseKey(null, buyType);
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Fetches the profile by appending the cookie directly to url with no separator, so url must
	 * already end where the cookie value belongs. For url "X" and cookie "abc", the request goes
	 * to "Xabc".
	 */
	public void getUserInfo(final Context context, final String url,
			final String loginCookie)
	{
		if (!checkNet(context))
		{
			if (loginCallback != null)
			{
				loginCallback.getUserInfoResult(false, "", "", "");
			}
			return;
		}
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				final String result = UrlUtils.get(url + loginCookie);
				System.out.println("----" + result);
				try
				{
					JSONObject jb = new JSONObject(result);
					final String state = jb.isNull("state") ? ""
							: jb.getString("state");
					final String userName = jb
							.isNull("username") ? ""
							: jb.getString("username");
					final String avatar = jb
							.isNull("avatar") ? ""
							: jb.getString("avatar");
					// This method never touches the waiting dialog; only the callback learns the
					// outcome, with the raw reply passed along on success.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (loginCallback != null)
								{
									loginCallback.getUserInfoResult(true,
											userName, avatar, result);
								}
							}
							else
							{
								if (loginCallback != null)
								{
									loginCallback.getUserInfoResult(false, "",
											"", "");
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (loginCallback != null)
							{
								loginCallback.getUserInfoResult(false, "", "",
										"");
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Logs in with name and password, also sending the stored device id, the fixed platform code
	 * "2" and the device model. It only reports the outcome and writes no preferences itself, so
	 * persisting the session is up to the callback.
	 */
	public void login(final Context context, final String dataDownloadUrl,
			final String wuLoginName, final String wuPassword)
	{
		if (!checkNet(context))
		{
			if (loginCallback != null)
			{
				loginCallback.loginResult(false, wuLoginName, "", "", "", "");
			}
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "login");
				map.put("username", wuLoginName);
				map.put("password", wuPassword);
				// SyncLocks.deviceId is read on the worker thread when the request is built, so it
				// must already be set when login is called.
				map.put("device_id", SyncLocks.deviceId);
				map.put("platform", "2");
				map.put("device", Build.MODEL);

				final String result = UrlUtils.post(dataDownloadUrl,
						map);
				try
				{
					JSONObject jb = new JSONObject(result);
					final String state = jb.isNull("state") ? ""
							: jb.getString("state");
					final String msg = jb.isNull("error") ? ""
							: jb.getString("error");
					final String name = jb
							.isNull("username") ? ""
							: jb.getString("username");
					final String loginCookie = jb
							.isNull("login_cookie") ? ""
							: jb.getString("login_cookie");
					final String loginType = jb
							.isNull("login_type") ? ""
							: jb.getString("login_type");
					final String avatar = jb
							.isNull("avatar") ? ""
							: jb.getString("avatar");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// When the reply has no error text, msg is "" and this dismisses the
							// dialog rather than showing an empty message.
							showMsg("" + msg, true);
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (loginCallback != null)
								{
									loginCallback.loginResult(true, name,
											loginCookie, loginType, avatar,
											result);
								}
							}
							else
							{
								if (loginCallback != null)
								{
									// On a rejected login, the name comes from the reply and may
									// be "", whereas the exception path below reports the name the
									// user typed.
									loginCallback.loginResult(false, name, "",
											"", "", "");
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("请求失败", true);
							if (loginCallback != null)
							{
								loginCallback.loginResult(false, wuLoginName,
										"", "", "", "");
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Binds the device to the account named by loginCookie. It mirrors deleteBang, with fixed
	 * messages, but reports only a boolean through bangCallback.reBangResult.
	 */
	public void reBang(final Context context,
			final String dataDownloadUrl, final String deviceId,
			final String loginCookie)
	{
		if (!checkNet(context))
		{
			if (bangCallback != null)
			{
				bangCallback.reBangResult(false);
			}
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("action",
						"rdevice");
				map.put("device_id", deviceId);
				map.put("login_cookie", loginCookie);

				final String response = UrlUtils.post(
						dataDownloadUrl, map);
				System.out.println("----" + response);
				try
				{
					JSONObject jb = new JSONObject(response);
					final String state = jb.isNull("state") ? ""
							: jb.getString("state");
					final String msg = jb.isNull("error") ? ""
							: jb.getString("error");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (state
									.equalsIgnoreCase("ok"))
							{
								showMsg("绑定成功", true);
								if (bangCallback != null)
								{
									bangCallback.reBangResult(true);
								}
							}
							else
							{
								showMsg("绑定失败", true);
								if (bangCallback != null)
								{
									bangCallback.reBangResult(false);
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (bangCallback != null)
							{
								bangCallback.reBangResult(false);
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Submits one registration step. Both success and failure pass the server's login_type and
	 * error text to regCallback.sendUsernameResult, so the callback can show why a step was
	 * rejected.
	 */
	public void register(final Context context,
			final String dataDownloadUrl, final String phoneNumber,
			final String certificateNumber, final String username,
			final String password, final String step)
	{
		if (!checkNet(context))
		{
			if (regCallback != null)
			{
				// With no network there is no reply, so loginType is "" and a fixed text is passed
				// as msg.
				regCallback.sendUsernameResult(false, "", "网络异常");
			}
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("action",
						"register");
				params.put("step", step);
				params.put("mobile", phoneNumber);
				params.put("code", certificateNumber);
				params.put("username", username);
				params.put("password", password);

				final String result = UrlUtils.post(
						dataDownloadUrl, params);
				System.out.println("----" + result);
				try
				{
					JSONObject jb = new JSONObject(result);
					final String state = jb.isNull("state") ? ""
							: jb.getString("state");
					final String msg = jb.isNull("error") ? ""
							: jb.getString("error");
					final String loginType = jb
							.isNull("login_type") ? ""
							: jb.getString("login_type");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("" + msg, true);
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (regCallback != null)
								{
									regCallback.sendUsernameResult(true,
											loginType, "" + msg);
								}
							}
							else
							{
								if (regCallback != null)
								{
									regCallback.sendUsernameResult(false,
											loginType, "" + msg);
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (regCallback != null)
							{
								regCallback.sendUsernameResult(false, "",
										"发送失败");
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The action name comes from the caller, so the same request can be sent with different action
	 * values and steps; only the outcome is reported, as a boolean through
	 * regCallback.sendCertificateResult.
	 */
	public void sendCertificate(final Context context,
								final String dataDownloadUrl,
			final String sendAction, final String phoneNumber,
			final String certificateNumber, final String step)
	{
		if (!checkNet(context))
		{
			if (regCallback != null)
			{
				regCallback.sendCertificateResult(false);
			}
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", sendAction);
				params.put("step", step);
				params.put("mobile", phoneNumber);
				params.put("code", certificateNumber);

				final String result = UrlUtils.post(
						dataDownloadUrl, params);
				System.out.println("----" + result);
				try
				{
					JSONObject jb = new JSONObject(result);
					final String state = jb.isNull("state") ? ""
							: jb.getString("state");
					final String msg = jb.isNull("error") ? ""
							: jb.getString("error");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("" + msg, true);
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (regCallback != null)
								{
									regCallback.sendCertificateResult(true);
								}
							}
							else
							{
								if (regCallback != null)
								{
									regCallback.sendCertificateResult(false);
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (regCallback != null)
							{
								regCallback.sendCertificateResult(false);
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Posts a comment for linkid under the user's cookie and reports a boolean through
	 * discussCallback.sendDiscussResult, showing the server's error text if there is any.
	 */
	public void sendDiscuss(final Context context,
			final String dataDownloadUrl, final String linkid,
			final String comment, final String loginCookie)
	{
		if (!checkNet(context))
		{
			if (discussCallback != null)
			{
				discussCallback.sendDiscussResult(false);
			}
			return;
		}
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("action",
						"add_comment");
				map.put("login_cookie", loginCookie);
				map.put("linkid", linkid);
				map.put("comment", comment);

				final String result = UrlUtils.post(
						dataDownloadUrl, map);
				System.out.println("----" + result);
				try
				{
					JSONObject jb = new JSONObject(result);
					final String state = jb.isNull("state") ? ""
							: jb.getString("state");
					final String msg = jb.isNull("error") ? ""
							: jb.getString("error");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("" + msg, true);
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (discussCallback != null)
								{
									discussCallback.sendDiscussResult(true);
								}
							}
							else
							{
								if (discussCallback != null)
								{
									discussCallback.sendDiscussResult(false);
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (discussCallback != null)
							{
								discussCallback.sendDiscussResult(false);
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Works like sendCertificate but without a code: it sends action, step and mobile, and reports
	 * a boolean through regCallback.sendPhoneNumberResult.
	 */
	public void sendPhoneNumber(final Context context,
			final String dataDownloadUrl, final String sendAction,
			final String phoneNumber, final String step)
	{
		if (!checkNet(context))
		{
			if (regCallback != null)
			{
				regCallback.sendPhoneNumberResult(false);
			}
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", sendAction);
				params.put("step", step);
				params.put("mobile", phoneNumber);

				final String result = UrlUtils.post(
						dataDownloadUrl, params);
				System.out.println("----" + result);
				try
				{
					JSONObject jb = new JSONObject(result);
					final String state = jb.isNull("state") ? ""
							: jb.getString("state");
					final String msg = jb.isNull("error") ? ""
							: jb.getString("error");
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("" + msg, true);
							if (state
									.equalsIgnoreCase("ok"))
							{
								if (regCallback != null)
								{
									regCallback.sendPhoneNumberResult(true);
								}
							}
							else
							{
								if (regCallback != null)
								{
									regCallback.sendPhoneNumberResult(false);
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showMsg("发送失败", true);
							if (regCallback != null)
							{
								regCallback.sendPhoneNumberResult(false);
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Callbacks are read when a result is delivered, not when the request starts. Setting a new
	 * one, or null, before a reply arrives changes who receives the result or drops it.
	 */
	public void setBangCallback(BangCallback bangCallback)
	{
		this.bangCallback = bangCallback;
	}

	public void setDiscussCallback(DiscussCallback discussCallback)
	{
		this.discussCallback = discussCallback;
	}

	public void setLoginCallback(LoginCallback loginCallback)
	{
		this.loginCallback = loginCallback;
	}

	public void setPurchaseCallback(PurchaseCallback purchaseCallback)
	{
		this.purchaseCallback = purchaseCallback;
	}

	public void setRegCallback(RegCallback regCallback)
	{
		this.regCallback = regCallback;
	}

	/**
	 * Receives device binding results; deleteBangResult gets the raw JSON reply on success and
	 * null otherwise.
	 */
	public interface BangCallback
	{
		public void deleteBangResult(boolean isSuccess, String response);
		public void reBangResult(boolean isSuccess);
	}

	/**
	 * Receives only whether posting a comment succeeded.
	 */
	public interface DiscussCallback
	{
		public void sendDiscussResult(boolean isSuccess);
	}

	/**
	 * Receives login, rename and profile results. On failure the string arguments are "", except
	 * the name passed to loginResult.
	 */
	public interface LoginCallback
	{
		/**
		 * On success, result is the whole raw reply and the other strings are its fields, each ""
		 * when missing.
		 */
		public void loginResult(boolean isSuccess, String wuLoginName, String loginCookie, String loginType, String avatar, String result);
		public void alterUsernameResult(boolean isSuccess, String newUsername);
		public void getUserInfoResult(boolean isSuccess, String name, String avatar, String result);
	}

	/**
	 * A null alipayConfig means the fetch failed; buyType is the value that was passed to
	 * getPurchaseKey.
	 */
	public interface PurchaseCallback
	{
		public void getPurchaseKey(AlipayConfig alipayConfig, int buyType);
	}

	/**
	 * Receives outcomes of the phone-verification, registration and password-reset requests; only
	 * sendUsernameResult carries data beyond a boolean.
	 */
	public interface RegCallback
	{
		public void changePwdResult(boolean isSuccess);
		public void sendCertificateResult(boolean isSuccess);
		public void sendPhoneNumberResult(boolean isSuccess);
		public void sendUsernameResult(boolean isSuccess, String loginType, String msg);
	}
}
