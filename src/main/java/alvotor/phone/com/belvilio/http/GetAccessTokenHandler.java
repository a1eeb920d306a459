/*
 * Handles the reply to an access-token request. On success it reads the token from the body with
 * DataUtils and saves it in shared preferences under HttpRequestHelper's key. A failed request
 * leaves any saved token as it was.
 */
package alvotor.phone.com.belvilio.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.DataUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import cz.msebera.android.httpclient.Header;

/** Keeps the access token of a getHttpAccessToken reply, for the calls that follow. */
public class GetAccessTokenHandler extends AsyncHttpResponseHandler {
    private final Context context;

    public GetAccessTokenHandler(Context context) {
        // The callback may arrive after the calling screen is gone, so only the application
        // context is kept.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A missing body is passed on as null instead of being decoded.
        String token = DataUtils.getAccessToken(responseBody == null ? null : new String(responseBody));
        // A null token leaves the stored one untouched.
        if (token != null) {
            SharePreferenceUtils.putString(context, HttpRequestHelper.KEY_ACCESS_TOKEN, token);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
