/*
 * Manages subscription codes, keeping the redeemed ones as a JSON array encoded through
 * ItemAdapter in the "purchase_codes" preference. certificateCode posts a code to the server on a
 * background thread. On an accepted reply it merges the returned object into that stored list on
 * the handler's thread, then notifies the CodeListener. handlerCode grants a magazine when its
 * publish date falls inside any stored code's start and end times. getCodeArray and
 * updateCodeString are static synchronized, so reads and writes of the stored list share the class
 * lock.
 */
package standard.com.mediapad.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.ItemAdapter;
import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.TimeUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeUtils {
    /**
     * Field names used both in each stored code object and in the server reply.
     */
    public static final String JSON_TYPE_check = "check";
    public static final String JSON_TYPE_code = "code";
    public static final String JSON_TYPE_end_time = "end_time";
    public static final String JSON_TYPE_id = "id";
    public static final String JSON_TYPE_msg = "msg";
    public static final String JSON_TYPE_start_time = "start_time";
    public static final String URL_subscription_code = "https://api.publisher.example/api_subscription_code.php";
    CodeListener mCallback;
    Context context;
    Handler handler;

    /**
     * A null listener is rejected with a RuntimeException, so mCallback is later called without a
     * null check.
     */
    public CodeUtils(Context context, Handler handler, CodeListener certificateListener) {
        this.context = context;
        this.mCallback = certificateListener;
        this.handler = handler;
        if (certificateListener == null) {
            throw new RuntimeException();
        }
    }

    /**
     * Never returns null: an empty preference, a decode failure or malformed JSON all yield a new
     * empty array.
     */
    public static synchronized JSONArray getCodeArray() {
        JSONArray jSONArray;
        JSONArray a_jaCodeJson = new JSONArray();
        try {
            String codeString = SyncLocks.preferences.getString("purchase_codes", "");
            if (TextUtils.isEmpty(codeString)) {
                jSONArray = a_jaCodeJson;
            } else {
                jSONArray = new JSONArray(ItemAdapter.decode(codeString));
            }
        } catch (Exception e) {
            jSONArray = a_jaCodeJson;
            e.printStackTrace();
        }
        return jSONArray;
    }

    /**
     * Compares whole seconds, so with publish_at at 1000 s and a code spanning 900 to 1100 s the
     * magazine is covered. A publish time of 0 or less never matches, and any exception while
     * parsing stops the scan and reports false. The callback, if given, receives the same value
     * that is returned.
     */
    public static boolean handlerCode(Magazine a_magazine, Callback callback) {
        try {
            JSONArray a_jaCodeJson = getCodeArray();
            if (a_jaCodeJson != null && a_jaCodeJson.length() > 0) {
                for (int i = 0; i < a_jaCodeJson.length(); i++) {
                    JSONObject a_jsoCodeJson = a_jaCodeJson.getJSONObject(i);
                    long a_clientTime = TimeUtils.parseDate(a_magazine.publish_at) / 1000;
                    long a_codeSTime = TimeUtils.parseDateTime(a_jsoCodeJson.getString(JSON_TYPE_start_time)) / 1000;
                    long a_codeETime = TimeUtils.parseDateTime(a_jsoCodeJson.getString(JSON_TYPE_end_time)) / 1000;
                    if (a_clientTime > 0 && a_clientTime >= a_codeSTime && a_clientTime <= a_codeETime) {
                        if (callback != null) {
                            callback.changeState(true);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.changeState(false);
        }
        return false;
    }

    /**
     * Serializes, encodes and commits the whole array, replacing the stored list; any failure,
     * including a null array, is printed and dropped.
     */
    public static synchronized void updateCodeString(JSONArray a_jaCodeJson) {
        try {
            String temp = a_jaCodeJson.toString();
            String codeString = ItemAdapter.encode(temp);
            SyncLocks.editor.putString("purchase_codes", codeString);
            SyncLocks.editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without network only a toast is shown; otherwise the request runs on a new thread, and every
     * UI result is posted through handler.
     */
    public void certificateCode(final String sku, final String code) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map params = new HashMap();
                    params.put("sku", sku);
                    params.put("code", code);
                    // Falls back to SyncLocks.defaultMachineId when no machine id has been set.
                    if (SyncLocks.machineId != null) {
                        params.put("machine", SyncLocks.machineId);
                    } else {
                        params.put("machine", SyncLocks.defaultMachineId);
                    }
                    params.put("platform", "android");
                    final String result = UrlUtils.post(CodeUtils.URL_subscription_code, params);
                    Logger.debug("----" + result);
                    // These defaults are used when the reply lacks id or msg; this id matches none
                    // of the accepted cases, so such a reply takes the default branch.
                    int id = -54612;
                    String msg = "订阅失败";
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("id")) {
                            id = object.getInt("id");
                        }
                        if (!object.isNull("msg")) {
                            msg = object.getString("msg");
                        }

                        // Ids 3, 4 and 16 are treated as accepted; every other id shows msg and
                        // reports false.
                        switch (id) {
                            case 3:
                            case 4:
                            case 16:
                                final String msg_ = msg;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Replaces the stored entry whose "code" equals the
                                        // reply's, or appends the reply if none matches or the
                                        // lookup throws, then persists the list. isExist is true
                                        // on both paths, so the listener always receives true
                                        // here.
                                        JSONArray array = CodeUtils.getCodeArray();
                                        boolean isExist = false;
                                        try {
                                            int i = 0;
                                            while (true) {
                                                if (i < array.length()) {
                                                    if (array.getJSONObject(i).getString("code").equals(object.getString("code"))) {
                                                        array.put(i, object);
                                                        isExist = true;
                                                        break;
                                                    }
                                                    i++;
                                                } else {
                                                    break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (!isExist) {
                                            array.put(object);
                                            isExist = true;
                                        }
                                        CodeUtils.updateCodeString(array);
                                        Toast.makeText(context, msg_, 0).show();
                                        mCallback.certificateResult(isExist);
                                    }
                                });
                                return;
                            default:
                                final String msg3 = msg;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CodeUtils.this.context, msg3, 0).show();
                                        CodeUtils.this.mCallback.certificateResult(false);
                                    }
                                });
                                return;
                        }
                    } catch (Exception e) {
                        // Reached when the reply cannot be parsed as JSON; only a toast is shown
                        // on this path and certificateResult is not called.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CodeUtils.this.context, "请求失败", 0).show();
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            Toast.makeText(this.context, "网络异常", 0).show();
        }
    }

    /**
     * Receives the result of handlerCode synchronously on the caller's thread.
     */
    public interface Callback {

        public void changeState(boolean flag);

    }

    /**订阅验证回调**/
    public interface CodeListener {
        /**
         * Called on the handler's thread, with true only for an accepted code.
         */
        public void certificateResult(boolean isOk);
    }

}
