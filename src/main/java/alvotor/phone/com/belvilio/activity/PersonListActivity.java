/*
 * Shows the article list of one magazine issue and sells subscriptions to it. Intent extras give
 * the issue id, its position and a status, and the HTTP response fills PersonListAdapter. The
 * status decides which rows open and which subscribe bar shows. A purchase goes login check, then
 * the subscribe popup for a product, then the pay popup for the method, then a server order
 * request, then the payment SDK. Alipay results come back through payRunnable and mHandler and
 * post SubscribeSuccess over EventBus, which this activity also receives to unlock the list. The
 * WeChat path only builds and sends a PayReq from the server data.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.adapter.PersonListAdapter;
import alvotor.phone.com.belvilio.domain.PersonListDomain;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.HaveReadArticle;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.event.SubscribeSuccess;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.model.PayResult;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.DataUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import alvotor.phone.com.belvilio.util.http.NetworkUtils;
import alvotor.phone.com.belvilio.view.ChoisePayPopupWindow;
import alvotor.phone.com.belvilio.view.SubscribeChoisePopupWindow;
import alvotor.phone.com.belvilio.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonListActivity extends Activity implements BaseMethod {

    ListView listView;
    PersonListAdapter adapter;
    RelativeLayout layoutSubscribe;

    LinearLayout layoutSubscribeSingle;

    /**
     * Issue id from the "id" extra; it keys the article request, every payment request and the
     * SubscribeSuccess match.
     */
    String magazineId;
    /**
     * Issue position from the "position" extra, default 0; only 0 versus non-zero matters, in
     * initData.
     */
    int position;
    /**
     * 0 means rows are gated by their own status; any other value opens every row.
     * SubscribeSuccess sets it to 1.
     */
    int status;

    /**
     * Both popups are created on first use and then reused, so their listeners are replaced on
     * each show.
     */
    ChoisePayPopupWindow choisePayPopupWindow;
    SubscribeChoisePopupWindow choisePopupWindow;

    TextView tvSubscribeSingle;

    ProgressBar progressBar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the default bus keeps delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking needs this call matched by the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_person_list);

        // Registering here lets the onEventMainThread methods receive HaveReadArticle and
        // SubscribeSuccess for the whole life of the screen.
        EventBus.getDefault().register(this);

        // The API object is created without an app id; registerApp is called later, just before a
        // pay request is sent.
        msgApi = WXAPIFactory.createWXAPI(this, null);


        // initView must run first, because initData uses the adapter and layouts it creates.
        initView();
        initData();
    }


    @Override
    public void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonListActivity.this.finish();
            }
        });

        tvSubscribeSingle = (TextView) findViewById(R.id.tv_subscribe_single);

        layoutSubscribe = (RelativeLayout) findViewById(R.id.layout_subscribe);
        layoutSubscribeSingle = (LinearLayout) findViewById(R.id.layout_subscribe_single);

        layoutSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read from shared preferences on every tap, so logging in
                // elsewhere takes effect without reloading the screen.
                if (!SharePreferenceUtils.getBoolean(PersonListActivity.this, "user_key_is_login")) {
                    PersonListActivity.this.startActivity(new Intent(PersonListActivity.this, LoginActivity.class));
                } else {
                    showChoiseSubscribePopup();
                }
            }
        });

        layoutSubscribeSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SharePreferenceUtils.getBoolean(PersonListActivity.this, "user_key_is_login")) {

                    PersonListActivity.this.startActivity(new Intent(PersonListActivity.this, LoginActivity.class));
                } else {
                    // Buying a single issue uses the product id, amount and discount that
                    // Utils.getWeekSubscribeMessage returns, with this issue's id.
                    showChoisePay(Utils.getWeekSubscribeMessage(PersonListActivity.this).getId(),
                            Utils.getWeekSubscribeMessage(PersonListActivity.this).getAmount(),
                            Utils.getWeekSubscribeMessage(PersonListActivity.this).getDiscount(),
                            magazineId);
                }

            }
        });


        listView = (ListView) findViewById(R.id.listview);
        adapter = new PersonListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position parameter is the clicked row and shadows the issue position field.
                PersonListDomain domain = (PersonListDomain) parent.getItemAtPosition(position);
                // For example, with status 0 a row whose status is 0 only shows a toast and a row
                // whose status is 1 opens. With status 1 every row opens.
                if (status == 0) {
                    if (domain.getStatus() == 0) {
                        ToastUitls.makeSingleLineToast(PersonListActivity.this, "需要订阅才能查看");
                    } else {
                        Intent intent = new Intent(PersonListActivity.this, ArticleDetailsActivity.class);
                        intent.putExtra("id", domain.getArticleId());
                        PersonListActivity.this.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(PersonListActivity.this, ArticleDetailsActivity.class);
                    intent.putExtra("id", domain.getArticleId());
                    PersonListActivity.this.startActivity(intent);
                }

            }
        });
    }

    @Override
    public void initData() {
        position = getIntent().getIntExtra("position", 0);
        magazineId = getIntent().getStringExtra("id");
        status = getIntent().getIntExtra("status", 0);
        // The adapter gets the status before any data arrives so rows are drawn with the right
        // lock state.
        adapter.setStatus(status);
        // Status non-zero hides the subscribe bar. Status 0 at position 0 keeps the layout from
        // XML. Status 0 elsewhere swaps in the single-issue bar with its price. INVISIBLE keeps
        // the full bar's space, unlike GONE.
        if (status != 0) {
            layoutSubscribe.setVisibility(View.GONE);
        } else {
            if (position != 0) {
                //不是第一期显示单期订阅
                layoutSubscribe.setVisibility(View.INVISIBLE);
                layoutSubscribeSingle.setVisibility(View.VISIBLE);

                tvSubscribeSingle.setText(Utils.getSinglePaperPrice(this));
            }

        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUitls.makeSingleLineToast(this, "网络不稳定，请稍后再试！");
        } else {
            HttpRequestHelper.getInstance(this).getMagazineArticleList(this, magazineId, new GetMagazineArticleListHandler());
        }
    }


    public void onEventMainThread(HaveReadArticle readArticle) {
        adapter.changeIsread();
    }

    /**
     * The response bytes are decoded with the platform default charset and parsed by DataUtils,
     * and the result is appended to the adapter.
     */
    class GetMagazineArticleListHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("GetMagazineArticleListHandler", "response == " + response);
                List<PersonListDomain> list = DataUtils.handleMagazineArticleListData(response);
                adapter.addDatas(list);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On failure a network toast is shown, and any error body is only logged.
            progressBar.setVisibility(View.GONE);
            ToastUitls.makeSingleLineToast(PersonListActivity.this,"网络不稳定，请稍后再试！");
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("GetMagazineArticleListHandler onFailure", "response == " + response);
            }
        }
    }

    private void showChoiseSubscribePopup() {
        if (choisePopupWindow == null) {
            choisePopupWindow = new SubscribeChoisePopupWindow(this);
        }
        choisePopupWindow.show(findViewById(R.id.layout_root));
        // The listener is set after show on every call, so only the latest one is active.
        choisePopupWindow.setChoiseOnClickListener(new SubscribeChoisePopupWindow.ChoiseOnClickListener() {
            @Override
            public void onClick(String productId, String amount, String discount) {
                // Login is checked again because the popup can outlive a logout.
                if (!SharePreferenceUtils.getBoolean(PersonListActivity.this, "user_key_is_login")) {
                    PersonListActivity.this.startActivity(new Intent(PersonListActivity.this, LoginActivity.class));
                } else {
                    showChoisePay(productId, amount, discount, magazineId);
                }
            }
        });
    }

    /**
     * The subscribe popup is dismissed first so only the pay popup is on screen. The final
     * parameters are captured by the new listener, so the most recent product choice is the one
     * paid for.
     */
    private void showChoisePay(final String productId, final String amount, final String discount, final String magazineId) {
        if (choisePopupWindow != null) {
            choisePopupWindow.dismiss();
        }
        if (choisePayPopupWindow == null) {
            choisePayPopupWindow = new ChoisePayPopupWindow(this);
        }
        choisePayPopupWindow.show(findViewById(R.id.layout_root));
        choisePayPopupWindow.setChoiseOnClickListener(new ChoisePayPopupWindow.ChoiseOnClickListener() {
            @Override
            public void onClick(View view) {
                choisePayPopupWindow.dismiss();
                // Taps on other views only close the popup.
                switch (view.getId()) {
                    case R.id.layout_pay_zhifubao:
                        payZhifubao(productId, amount, discount, magazineId);
                        break;
                    case R.id.layout_pay_weixin:
                        payWeixin(productId, amount, discount, magazineId);
                        break;
                }
            }
        });
    }

    class GetZhifubaoOrderInfor extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("GetZhifubaoOrderInfor", "response == " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a response with code 200 starts payment; the order string in "data"
                    // goes to orderInfo before the thread starts, so payRunnable reads the new
                    // value. Other codes and JSON errors end silently after the spinner is hidden.
                    if (jsonObject.optInt("code") == 200) {
                        orderInfo = jsonObject.optString("data");
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressBar.setVisibility(View.GONE);
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("GetZhifubaoOrderInfor onFailure", "response == " + response);
            }
        }
    }

    /**
     * orderInfo is written on the main thread and read by payRunnable. payMagazeid holds the issue
     * being paid for until mHandler posts the success event.
     */
    private String orderInfo = "";
    private String payMagazeid = "";
    /**
     * Used as msg.what so mHandler can tell the Alipay result message apart.
     */
    private static final int PAY_ZHIFUBAO_FLAG = 1248;

    /**
     * payV2 blocks until the user finishes paying, so it runs on its own thread. The result map
     * goes back to the main thread through mHandler for the toast and the event.
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PersonListActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Logutils.i("msp", result.toString());
            Message msg = new Message();
            msg.what = PAY_ZHIFUBAO_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * The handler is built during activity construction on the main thread, so handleMessage runs
     * there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ZHIFUBAO_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitls.makeSingleLineToast(PersonListActivity.this, "支付成功");
                        // Every registered screen gets this event, including this one, which
                        // unlocks itself when payMagazeid equals its magazineId.
                        EventBus.getDefault().post(new SubscribeSuccess(payMagazeid));
                        Logutils.i("zhifubao", "支付成功");
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUitls.makeSingleLineToast(PersonListActivity.this, "支付失败");
                        Logutils.i("zhifubao", "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The issue id is stored before the request so the later success event names the issue that
     * was paid for. Each GetZhifubaoOrderInfor callback hides the spinner.
     */
    private void payZhifubao(String productId, String amount, String discount, String magazeid) {
        payMagazeid = magazeid;
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestHelper.getInstance(this).getZhifubaoOrderInfor(this, productId, magazeid, amount, discount, new GetZhifubaoOrderInfor());

    }

    private IWXAPI msgApi;

    class GetWeiXinInfor extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("GetWeiXinInfor success", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // With code 200 the request is built from the prepayid, noncestr, timestamp
                    // and sign fields of "data", with a fixed package value. Any other code shows
                    // the server's "msg" text.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");

                        // The app id is registered right before sendReq, on each successful order
                        // response.
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");

                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                        req.prepayId = jsonData.optString("prepayid");
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = jsonData.optString("noncestr");
                        req.timeStamp = jsonData.optString("timestamp");
                        req.sign = jsonData.optString("sign");

                        msgApi.sendReq(req);
                    } else {
                        ToastUitls.makeSingleLineToast(PersonListActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed order request only hides the spinner; no message is shown.
            progressBar.setVisibility(View.GONE);
        }
    }


    private void payWeixin(String productId, String amount, String discount, String magazeid) {
        // The issue id is passed through a static field of WXPayEntryActivity, not through this
        // instance.
        WXPayEntryActivity.magazeid = magazeid;
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestHelper.getInstance(this).getWeixinOrderInfor(this, productId, magazeid, amount, discount, new GetWeiXinInfor());


    }

    public void onEventMainThread(SubscribeSuccess subscribeSuccess) {
        // Events for other issues are ignored. A match sets status 1, hides both subscribe bars
        // and tells the adapter, so every row then opens.
        if (magazineId.equals(subscribeSuccess.magazeid)) {
            status = 1;
            layoutSubscribe.setVisibility(View.GONE);
            layoutSubscribeSingle.setVisibility(View.GONE);
            adapter.setStatus(status);
        }
    }

    /**
     * The BaseMethod hooks from here to the end are empty, so read-mode changes and login or
     * logout events do nothing on this screen.
     */
    @Override
    public void changeReadMode() {

    }

    @Override
    public void onEventMainThread(LoginSuccess loginSuccess) {

    }

    @Override
    public void onEventMainThread(LoginOut loginOut) {

    }

    @Override
    public void onEventMainThread(ChangeReadMode changeReadMode) {

    }
}
