package alvotor.phone.com.belvilio.util.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileNotFoundException;

import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * The news app's server calls. Each reply is JSON {"code": 200, "msg": ..., "data": ...}. Every
 * call carries the access token (header "Authorization: Bearer <token>", kept in the preferences
 * under "key_access_token") and, once the user has logged in, the user's token
 * ("user_key_token") as the parameter "user_token". When no access token is held yet it is
 * fetched first; a reply of 401 means that it has expired, and the caller fetches a new one with
 * getHttpAccessToken.
 */
public class HttpRequestHelper {
    /**
     * Every path is appended to this, so a path must not start with a slash.
     */
    public static final String BASE_URL = "http://api.newsapp.example/person/";
    public static final String KEY_ACCESS_TOKEN = "key_access_token";

    /**
     * One instance per process; it holds the application context and the one shared client.
     */
    private static HttpRequestHelper instance;
    private final Context context;
    private final AsyncHttpClient client = new AsyncHttpClient();

    private HttpRequestHelper(Context context) {
        // The instance is static, so a screen's context kept here would stay reachable after that
        // screen closes.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers cannot build two instances.
     */
    public static synchronized HttpRequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestHelper(context);
        }
        return instance;
    }

    /** One page of the choice feed; type 0 is the whole feed. */
    public RequestHandle getArticleList(Context context, int page, int limit, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", limit);
        params.put("type", type);
        return get("articles", params, handler);
    }

    public RequestHandle getArticleDetails(Context context, String id, AsyncHttpResponseHandler handler) {
        return get("article", new RequestParams("id", id), handler);
    }

    /** The ads of every position; the reply is kept whole in "key_ad_cache". */
    public RequestHandle getAdList(Context context, AsyncHttpResponseHandler handler) {
        return get("ads", new RequestParams(), handler);
    }

    /** The subscription plans; the reply is kept whole in "key_subscribe_message". */
    public RequestHandle getSubscribeMessage(Context context, AsyncHttpResponseHandler handler) {
        return get("subscribe_messages", new RequestParams(), handler);
    }

    /** One page of the weekly issues. */
    public RequestHandle getMagazineList(Context context, int page, int limit, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", limit);
        return get("magazines", params, handler);
    }

    public RequestHandle getMagazineArticleList(Context context, String magazineId, AsyncHttpResponseHandler handler) {
        return get("magazine_articles", new RequestParams("id", magazineId), handler);
    }

    public RequestHandle getZhifubaoOrderInfor(Context context, String productId, String magazineId, String amount,
            String discount, AsyncHttpResponseHandler handler) {
        return post("order/alipay", orderParams(productId, magazineId, amount, discount), handler);
    }

    public RequestHandle getWeixinOrderInfor(Context context, String productId, String magazineId, String amount,
            String discount, AsyncHttpResponseHandler handler) {
        return post("order/weixin", orderParams(productId, magazineId, amount, discount), handler);
    }

    private static RequestParams orderParams(String productId, String magazineId, String amount, String discount) {
        RequestParams params = new RequestParams();
        params.put("product_id", productId);
        params.put("magazine_id", magazineId);
        params.put("amount", amount);
        params.put("discount", discount);
        return params;
    }

    /** Sex 1 man, 2 woman. */
    public RequestHandle modifyUserSex(Context context, int sex, AsyncHttpResponseHandler handler) {
        return post("user/sex", new RequestParams("sex", sex), handler);
    }

    public RequestHandle modifyUserUsername(Context context, String name, AsyncHttpResponseHandler handler) {
        return post("user/username", new RequestParams("username", name), handler);
    }

    public RequestHandle modifyUserNickname(Context context, String nickname, AsyncHttpResponseHandler handler) {
        return post("user/nickname", new RequestParams("nickname", nickname), handler);
    }

    public RequestHandle modifyUserSign(Context context, String sign, AsyncHttpResponseHandler handler) {
        return post("user/sign", new RequestParams("sign", sign), handler);
    }

    public RequestHandle modifyUserAddress(Context context, String address, AsyncHttpResponseHandler handler) {
        return post("user/address", new RequestParams("address", address), handler);
    }

    public RequestHandle uploadAvatar(Context context, String path, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        try {
            params.put("avatar", new File(path));
        } catch (FileNotFoundException e) {
            // The handler hears the missing file as a failure with status 0, and the caller gets
            // no handle.
            handler.sendFailureMessage(0, null, null, e);
            return null;
        }
        return post("user/avatar", params, handler);
    }

    /** Asks the server to send a login code to the phone number. */
    public RequestHandle getVerifyCode(Context context, String phone, AsyncHttpResponseHandler handler) {
        return post("verify_code", new RequestParams("phone", phone), handler);
    }

    /** Logs in with the phone number and the code sent to it; the reply's data is the user (token, nickname, ...). */
    public RequestHandle login(Context context, String phone, String code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        return post("login", params, handler);
    }

    /** Logs in with the code of a WeChat authorization (SendAuth); the reply is that of {@link #login}. */
    public RequestHandle weixinLogin(Context context, String code, AsyncHttpResponseHandler handler) {
        return post("login/weixin", new RequestParams("code", code), handler);
    }

    /** The signed-in user's subscriptions. */
    public RequestHandle getSubscribeRecords(Context context, AsyncHttpResponseHandler handler) {
        return get("subscribe_records", new RequestParams(), handler);
    }

    public RequestHandle sendFeedback(Context context, String content, AsyncHttpResponseHandler handler) {
        return post("feedback", new RequestParams("content", content), handler);
    }

    /** A new access token; GetAccessTokenHandler keeps it. */
    public RequestHandle getHttpAccessToken(AsyncHttpResponseHandler handler) {
        // This goes straight to the client, with no Authorization header and no user_token.
        // Routing it through send would fetch a token again whenever none is held.
        return client.get(context, BASE_URL + "token", handler);
    }

    /** The newest app package for "platform" android. */
    public RequestHandle checkUpdate(Context context, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("platform", "android");
        return get("update", params, handler);
    }

    private RequestHandle get(final String path, final RequestParams params, final ResponseHandlerInterface handler) {
        return send(false, path, params, handler);
    }

    private RequestHandle post(final String path, final RequestParams params, final ResponseHandlerInterface handler) {
        return send(true, path, params, handler);
    }

    private RequestHandle send(final boolean post, final String path, final RequestParams params,
            final ResponseHandlerInterface handler) {
        // With no access token, the call waits behind a token request and is sent from
        // AccessTokenFirst.
        String token = SharePreferenceUtils.getString(context, KEY_ACCESS_TOKEN);
        if (token.length() == 0) {
            // The handle returned is the token request's. The call's own handle is created later
            // and never reaches the caller.
            return getHttpAccessToken(new AccessTokenFirst(post, path, params, handler));
        }
        String userToken = SharePreferenceUtils.getString(context, "user_key_token");
        if (userToken.length() > 0) {
            // This is written into the caller's RequestParams. Sending the same params again
            // replaces the value under the same key.
            params.put("user_token", userToken);
        }
        Header[] headers = {new BasicHeader("Authorization", "Bearer " + token)};
        // A null content type leaves the body's type to the entity built from params, which
        // carries a file for uploadAvatar.
        return post ? client.post(context, BASE_URL + path, headers, params, null, handler)
                : client.get(context, BASE_URL + path, headers, params, handler);
    }

    /** Keeps the token fetched before a call, then sends the call; a failure goes to the call's handler. */
    private class AccessTokenFirst extends AsyncHttpResponseHandler {
        private final boolean post;
        private final String path;
        private final RequestParams params;
        private final ResponseHandlerInterface handler;

        AccessTokenFirst(boolean post, String path, RequestParams params, ResponseHandlerInterface handler) {
            this.post = post;
            this.path = path;
            this.params = params;
            this.handler = handler;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A reply without a token reaches the call's handler as a failure, so the call is
            // never sent with an empty token.
            String token = DataUtils.getAccessToken(responseBody == null ? null : new String(responseBody));
            if (token == null) {
                handler.sendFailureMessage(statusCode, headers, responseBody, new IllegalStateException("no access token"));
                return;
            }
            // Stored before send, so send finds it and does not ask for yet another token.
            SharePreferenceUtils.putString(context, KEY_ACCESS_TOKEN, token);
            // The handle of this send is dropped.
            send(post, path, params, handler);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed token request is reported to the call's handler as the call's own failure.
            handler.sendFailureMessage(statusCode, headers, responseBody, error);
        }
    }
}
