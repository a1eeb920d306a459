/*
 * Handles the JSON reply of an update check made through the async HTTP library, showing a spinner
 * dialog from request start until it finishes or is cancelled. On success it reads
 * data.android_package and checks that the device API level lies within the package's "min-max"
 * sdk_version range. If it does, it builds an UpdateInfo, saves the new version details to
 * preferences and hands the UpdateInfo to the listener. On failure it reads the stored "updatable"
 * flag to decide whether to show a network toast, then always calls the listener's onFailure.
 */
package alvotor.phone.com.belvilio.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateAsyncHandler extends JsonHttpResponseHandler {

    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Receives the outcome: onSuccess only when a matching package was parsed, onFailure after
     * every failed request.
     */
    OnCheckUpdateListener checkUpdateListener;

    public CheckUpdateAsyncHandler(Context context, OnCheckUpdateListener checkUpdateListener) {
        this.mContext = context;

        this.checkUpdateListener = checkUpdateListener;
        // Built here so the same dialog is shown in onStart, dismissed in onFinish and cancelled
        // in onCancel.
        this.progressDialog = new ProgressDialog(mContext);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("正在加载...");
        this.progressDialog.setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        progressDialog.show();
    }

    /**
     * Expects "min-max" API levels with both bounds inclusive; e.g. "21-30" on API 28 gives true
     * and on API 31 gives false. Any parse problem, such as an empty string or a missing dash, is
     * caught and yields false.
     */
    private boolean isVersionMatch(String versionString) {
        boolean result = false;
        try {
            String os[] = versionString.split("-");
            int minOS = Integer.parseInt(os[0]);
            int maxOS = Integer.parseInt(os[1]);
            int localSystemOS = Build.VERSION.SDK_INT;
            if (localSystemOS >= minOS && localSystemOS <= maxOS) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Optional fields default to "" or 0, but features uses getString, so a missing features key
     * throws and onSuccess ends without any callback. updatable compares the server's code with
     * the installed one, e.g. server 12 and installed 10 gives true. The details are saved before
     * the object is built, and onFailure reads that saved flag later.
     */
    public UpdateInfo parseUpdateInfo(JSONObject firstObject) throws JSONException {
        String name = firstObject.optString("name");
        String versionName = firstObject.optString("app_version");
        int versionCode = firstObject.optInt("version_code");
        String features = firstObject.getString("features");
        String requiredOS = firstObject.optString("sdk_version");
        boolean updatable = versionCode > Utils.getAppVersionCode(mContext);
        String url = firstObject.optString("update_url");
        int last_force_update_version = firstObject.optInt("last_force_update_version");
        SharePreferenceUtils.saveNewVersionInfo(mContext, versionName, url, features, updatable);

        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setName(name);
        updateInfo.setVersionName(versionName);
        updateInfo.setVersionCode(versionCode);
        updateInfo.setFeatures(features);
        updateInfo.setSdkVersion(requiredOS);
        updateInfo.setUpdateUrl(url);
        updateInfo.setLastForceUpdate(last_force_update_version);
        return updateInfo;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        progressDialog.dismiss();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        progressDialog.cancel();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logutils.i("update onsuccess", response.toString());
        try {
            // The expected shape is {"data":{"android_package":{...}}}; if either level is
            // missing, updateInfo stays null.
            JSONObject secondObject = response.optJSONObject("data");
            if (secondObject != null) {
                UpdateInfo updateInfo = null;
                JSONObject innerObj = secondObject.optJSONObject("android_package");
                if (innerObj != null) {
                    String versionString = innerObj.optString("sdk_version");
                    if (isVersionMatch(versionString)) {
                        updateInfo = parseUpdateInfo(innerObj);
                    }
                    // Logged whether or not the range matched.
                    Log.d("os_version", Utils.getAndroidOSVersion() + "");
                }

                // When nothing matched, neither listener callback is made.
                if (updateInfo != null) {
                    checkUpdateListener.onSuccess(updateInfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Uses the updatable flag saved by an earlier successful parse, so the toast appears only
        // when a known update is pending.
        boolean canUpdate = (Boolean) SharePreferenceUtils.getNewVersionInfo(mContext).get("updatable");
        if (canUpdate) {
            progressDialog.dismiss();
            ToastUitls.makeSingleLineToast(mContext, "请检查网络稍后再试");
        } else {
            progressDialog.dismiss();
        }
        checkUpdateListener.onFailure();
    }

    interface OnCheckUpdateListener {
        public void onSuccess(UpdateInfo updateInfo);

        public void onFailure();
    }
}
