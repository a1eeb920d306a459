/*
 * Shows a paged grid of weekly issues and lets the user open one or pay for it. The list is filled
 * from a local cache, then refreshed from the server. Further pages load when the user comes to
 * rest at the bottom of the grid twice. The flags isLoading, isLoadMore and isLoadAllDone, plus
 * the page counter, are shared between the request methods and the GetMagazineHandler callback,
 * and decide whether a response replaces or extends the list. Paying goes through a choice popup,
 * a payment-method popup, a server call for order data, and then the WeChat Pay or Alipay SDK; an
 * Alipay success is broadcast on EventBus.
 */
package alvotor.phone.com.belvilio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.LoginActivity;
import alvotor.phone.com.belvilio.activity.PersonListActivity;
import alvotor.phone.com.belvilio.adapter.PersonWeekAdapter;
import alvotor.phone.com.belvilio.db.PersonWeekManager;
import alvotor.phone.com.belvilio.domain.PersonWeekDomain;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.event.SubscribeSuccess;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.http.GetAccessTokenHandler;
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

/**
 * Every reply handler and popup callback below runs after the fragment may have been detached.
 * That is why the handlers check getActivity() before touching views or preferences.
 */
public class PersonFragment extends Fragment implements BaseMethod{
    View view;
    ProgressBar progressBar;
    GridView gridView;

    PersonWeekAdapter adapter;
    /**
     * One-based page number sent to the list request. It is set to 1 on refresh, incremented
     * before a load-more request, and decremented again when that request fails or yields no
     * parsable list.
     */
    private int page = 1;
    /**
     * Page size sent with every list request, whether it is a refresh or a load-more.
     */
    private int limit = 9;

    /**
     * Set once a non-null but empty page comes back. Only a successful non-empty refresh clears
     * it, so loadMore stays blocked until then.
     */
    private boolean isLoadAllDone;
    /**
     * Tells GetMagazineHandler whether the reply in flight should be appended (true) or should
     * replace the list and cache (false).
     */
    private boolean isLoadMore;
    /**
     * Guard so that at most one list request is outstanding. The response handlers clear it only
     * while the fragment is attached.
     */
    private boolean isLoading;

    /**
     * Last visible index and its on-screen y position, recorded at the previous scroll-state
     * change. Both are compared against the next change to detect that the grid has come to rest
     * at the bottom.
     */
    private int getLastVisiblePosition = 0;
    private int lastVisiblePositionY = 0;

    SubscribeChoisePopupWindow choisePopupWindow;
    ChoisePayPopupWindow choisePayPopupWindow;
    private IWXAPI msgApi;

    //===========以下是支付宝相关=================
    private static final int PAY_ZHIFUBAO_FLAG = 1248;
    /**
     * Filled by GetZhifubaoOrderInfor from the server's "data" field just before payRunnable
     * starts, and read by that runnable on its worker thread.
     */
    private String orderInfo = "";
    /**
     * Magazine id remembered across the asynchronous Alipay flow, so mHandler can put it in the
     * SubscribeSuccess event.
     */
    private String payMagazeid = "";

    public static PersonFragment newInstance(){
        PersonFragment fragment = new PersonFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver to the onEventMainThread methods below. It is undone
        // in onDestroy, so events keep arriving while the fragment is hidden but not destroyed.
        EventBus.getDefault().register(this);
        // The WeChat API object is created once here and reused by GetWeiXinInfor for every
        // payment request.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginSuccess loginSuccess){
    }

    public void onEventMainThread(LoginOut loginOut){
    }

    public void onEventMainThread(ChangeReadMode changeReadMode){
        changeReadMode();
    }

    /**
     * Delegates to the adapter, which exists only after onCreateView has run initView, so this
     * must not be called before the view is created.
     */
    public void changeStatus(String magazeid){
        adapter.changeStatus(magazeid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person, null);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            Logutils.i("onHiddenChanged","hidden == " + hidden);
            // Preference value written by GetMagazineHandler after each successful non-empty
            // refresh.
            long lasttime = SharePreferenceUtils.getLongDefaultCurrenttime(getActivity(), "key_refresh_person_list_time");
            long current = System.currentTimeMillis();
            // 1800000 ms is 30 minutes. For example, a fragment shown again 31 minutes after its
            // last refresh reloads page 1, while one shown after 10 minutes keeps its list.
            if((current - lasttime) > 1800000L){
                refresh();
            }
        }
    }

    public void initView(){
        progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
        gridView = (GridView)view.findViewById(R.id.gridview);
        adapter = new PersonWeekAdapter(getActivity());
        gridView.setAdapter(adapter);

        // Cached issues from the last successful refresh are shown at once, so the grid is not
        // empty while the network refresh below runs.
        List<PersonWeekDomain> list = PersonWeekManager.getInstance(getActivity()).getLastPagePersons();
        adapter.addDatas(list);

        refresh();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more needs two consecutive state changes at the bottom. For example, if the
                // first change finds the last item at index 8 with y=1200, it stores (8, 1200) and
                // returns. If the next change again finds (8, 1200), loadMore runs. Any other
                // combination, or not being at the bottom, resets the stored pair to 0.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    View v = view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int y = location[1];
                    // Both the index and the y position must differ to count as a new arrival. A
                    // change in only one of them falls through to the reset below instead of being
                    // recorded.
                    if( (view.getLastVisiblePosition() != getLastVisiblePosition)
                            && (lastVisiblePositionY != y) ){

                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        return;
                    }
                    else if((view.getLastVisiblePosition() == getLastVisiblePosition)
                            && (lastVisiblePositionY == y)){

                        // Nothing returns after this call, so the stored pair is also reset below.
                        // A further load then needs a fresh pair of state changes at the bottom.
                        loadMore();
                    }
                }
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item comes from the adapter, so the position passed to PersonListActivity is
                // the index within the loaded grid.
                PersonWeekDomain domain = (PersonWeekDomain)adapterView.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), PersonListActivity.class);
                intent.putExtra("id", domain.getId());
                intent.putExtra("status", domain.getStatus());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        adapter.setSubscribeOnClickListener(new PersonWeekAdapter.SubscribeOnClickListener() {
            @Override
            public void onClick(int position, PersonWeekDomain personWeekDomain) {
                // Index 0 is treated as the current issue because a refresh always puts the newest
                // page first. Both branches check the login flag stored in preferences before any
                // payment popup appears.
                if(position == 0){//用户点击的是本期
                    if(personWeekDomain.getStatus() == 0){//未订阅本期,则显示订阅选择弹窗
                        if(!SharePreferenceUtils.getBoolean(getActivity(), "user_key_is_login")){//未登录
                            ToastUitls.makeSingleLineToast(getActivity(), "该功能需要登录!");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        else{
                            showChoiseSubscribePopup(personWeekDomain);
                        }
                    }
                    else{
                        Intent intent = new Intent(getActivity(), PersonListActivity.class);
                        intent.putExtra("id", personWeekDomain.getId());
                        intent.putExtra("status", personWeekDomain.getStatus());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
                else{//用户点击的是以往期
                    if(personWeekDomain.getStatus() == 0){//未订阅以往期,则显示支付方式弹窗
                        if(!SharePreferenceUtils.getBoolean(getActivity(), "user_key_is_login")){//未登录
                            ToastUitls.makeSingleLineToast(getActivity(), "该功能需要登录!");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        else{
                            // A past issue skips the plan-choice popup. The product id, amount and
                            // discount all come from the stored weekly subscription message, which
                            // is fetched three times here.
                            showChoisePay(Utils.getWeekSubscribeMessage(getActivity()).getId(),
                                    Utils.getWeekSubscribeMessage(getActivity()).getAmount(), Utils.getWeekSubscribeMessage(getActivity()).getDiscount(), personWeekDomain.getId());
                        }
                    }
                    else{
                        Intent intent = new Intent(getActivity(), PersonListActivity.class);
                        intent.putExtra("id", personWeekDomain.getId());
                        intent.putExtra("status", personWeekDomain.getStatus());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void showChoiseSubscribePopup(final PersonWeekDomain personWeekDomain){
        // The popup is created lazily and reused. Its listener is replaced on every show, so the
        // callback always captures the issue that was just tapped.
        if(choisePopupWindow == null){
            choisePopupWindow = new SubscribeChoisePopupWindow(getActivity());
        }
        choisePopupWindow.show(view.findViewById(R.id.layout_root));
        // Login is checked again inside the callback because it can change while the popup is
        // open.
        choisePopupWindow.setChoiseOnClickListener(new SubscribeChoisePopupWindow.ChoiseOnClickListener() {
            @Override
            public void onClick(String productId, String amount, String discount) {
                if(!SharePreferenceUtils.getBoolean(getActivity(), "user_key_is_login")){//未登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                else{
                    showChoisePay(productId, amount, discount, personWeekDomain.getId());
                }
            }
        });
    }

    private void showChoisePay(final String productId, final String amount, final String discount, final String magazineId){
        // Closes the plan-choice popup first, so the payment-method popup is not stacked over it.
        // This matters when the call comes from that popup's callback.
        if(choisePopupWindow != null){
            choisePopupWindow.dismiss();
        }
        if(choisePayPopupWindow == null){
            choisePayPopupWindow = new ChoisePayPopupWindow(getActivity());
        }
        choisePayPopupWindow.show(view.findViewById(R.id.layout_root));
        // The listener is set again on each call, so the final keyword captures the product,
        // amount, discount and magazine of this particular purchase rather than an earlier one.
        choisePayPopupWindow.setChoiseOnClickListener(new ChoisePayPopupWindow.ChoiseOnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the payment starts, whichever method was chosen.
                // An id that matches neither case just closes it.
                choisePayPopupWindow.dismiss();
                switch (v.getId()){
                    case R.id.layout_pay_weixin://用户选择了微信支付
                        payWeixin(productId, amount, discount, magazineId);
                        break;
                    case R.id.layout_pay_zhifubao://用户选择了支付宝支付
                        payZhifubao(productId, amount, discount, magazineId);
                        break;
                }
            }
        });
    }

    private void payZhifubao(String productId, String amount, String discount, String magazineId){
        progressBar.setVisibility(View.VISIBLE);
        // Stored in a field because the Alipay result arrives later through mHandler, which
        // receives only the SDK result map.
        payMagazeid = magazineId;
        HttpRequestHelper.getInstance(getActivity()).getZhifubaoOrderInfor(getActivity(), productId, magazineId, amount, discount, new GetZhifubaoOrderInfor());
    }

    private void payWeixin(String productId, String amount, String discount, String magazeid){
        // The magazine id is put in a static field of the WeChat callback activity, because the
        // WeChat SDK result is delivered there and not to this fragment.
        WXPayEntryActivity.magazeid = magazeid;
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestHelper.getInstance(getActivity()).getWeixinOrderInfor(getActivity(), productId, magazeid, amount, discount, new GetWeiXinInfor());
    }

    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // payV2 blocks until the Alipay flow ends, so this runnable is run on a separate
            // thread started by GetZhifubaoOrderInfor, never on the UI thread.
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Logutils.i("msp", result.toString());

            Message msg = new Message();
            msg.what = PAY_ZHIFUBAO_FLAG;
            msg.obj = result;
            // The result is sent through mHandler, which is bound to the looper of the thread that
            // builds the fragment, so the toast and event below run there.
            mHandler.sendMessage(msg);
        }
    };

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ZHIFUBAO_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" is taken as success. Any other status,
                    // including an empty one, shows the failure toast and posts no event.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logutils.i("zhifubao", "支付成功");
                        ToastUitls.makeSingleLineToast(getActivity(), "支付成功");
                        // Listeners of SubscribeSuccess receive the magazine id saved in
                        // payZhifubao, so they can mark that issue as bought.
                        EventBus.getDefault().post(new SubscribeSuccess(payMagazeid));
                    } else {
                        Logutils.i("zhifubao", "支付失败");
                        ToastUitls.makeSingleLineToast(getActivity(), "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    //以下是刷新或加载更多数据
    public void refreshData(){
        refresh();
    }

    private void refresh(){
        // A refresh that comes while any request is in flight, refresh or load-more, is dropped,
        // not queued.
        if(!isLoading){
            isLoading = true;
            isLoadMore = false;
            // Resetting to page 1 and clearing isLoadMore makes the response handler replace the
            // grid and the cache instead of appending.
            page = 1;
            HttpRequestHelper.getInstance(getActivity()).getMagazineList(getActivity(),
                    page, limit, new GetMagazineHandler());
        }
    }

    private void loadMore(){
        // The end-of-data toast shows even while a request is in flight, because this flag is
        // checked before isLoading.
        if(isLoadAllDone){
            ToastUitls.makeSingleLineToast(getActivity(), "暂无更多数据了");
        }
        else{
            if(!isLoading){
                isLoadMore = true;
                isLoading = true;
                // The page is advanced before the request is sent. The handler undoes this on
                // failure or on an unparsable reply, so a retry asks for the same page.
                page++;
                HttpRequestHelper.getInstance(getActivity()).getMagazineList(getActivity(),
                        page, limit, new GetMagazineHandler());
            }
        }
    }

    class GetMagazineHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // When detached, the reply is ignored entirely, including the isLoading reset.
            if(getActivity() != null){
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if(responseBody != null){
                    String response = new String(responseBody);
                    Logutils.i("GetMagazineHandler", "response == " + response);

                    List<PersonWeekDomain> list = DataUtils.handleMagazineListData(getActivity(), response);
                    if(list != null){
                        if(list.size() > 0){

                            // Only a non-empty first page replaces existing content. An empty
                            // refresh reply leaves the old items and marks everything loaded.
                            if(!isLoadMore){
                                isLoadAllDone = false;
                                // Clearing happens only now that new data is in hand. A failed
                                // refresh therefore keeps the current list visible.
                                adapter.clear();
                                //记录刷新本期名人信息的时间
                                SharePreferenceUtils.putLong(getActivity(), "key_refresh_person_list_time", System.currentTimeMillis());
                            }

                            adapter.addDatas(list);

                            //把期刊保存到本地
                            if(!isLoadMore){
                                // The cache holds only the first page. It is wiped and rewritten
                                // on each successful refresh, and load-more pages are never
                                // stored.
                                PersonWeekManager.getInstance(getActivity()).deleteAll();
                                PersonWeekManager.getInstance(getActivity()).addPeroidWeek(list);
                            }
                        }
                        else{
                            // Reached for an empty list on either kind of request, so even an
                            // empty refresh blocks further loadMore calls until a later refresh
                            // returns items.
                            isLoadAllDone = true;
                            ToastUitls.makeSingleLineToast(getActivity(), "暂无更多数据了");
                        }
                    }
                    else if(isLoadMore){
                        // A null list means the reply could not be turned into items. Only a
                        // load-more rolls the page back, because a refresh's page is reset to 1
                        // next time anyway.
                        page--;
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if(getActivity() != null){
                isLoading = false;
                // Undoes the increment made in loadMore, keeping page equal to the last page
                // actually loaded.
                if(isLoadMore){
                    page--;
                }
                // A 401 status triggers a new access-token request. The list request itself is not
                // repeated here, so the user must scroll or refresh again.
                if(statusCode == 401){
                    HttpRequestHelper.getInstance(getActivity()).getHttpAccessToken(new GetAccessTokenHandler(getActivity()));
                }
                progressBar.setVisibility(View.GONE);
                ToastUitls.makeSingleLineToast(getActivity(), "网络不稳定，请稍后再试！");
            }
        }
    }

    class GetWeiXinInfor extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if(getActivity() != null){
                progressBar.setVisibility(View.GONE);
                if(responseBody != null){
                    String response = new String(responseBody);
                    Logutils.i("GetWeiXinInfor success", response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any code other than 200, including a missing code (optInt gives 0),
                        // shows the server's msg instead of starting payment.
                        if(jsonObject.optInt("code") != 200){
                            ToastUitls.makeSingleLineToast(getActivity(), jsonObject.optString("msg"));
                        }
                        else{
                            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                            // The app is registered with the WeChat API before each request. The
                            // signed fields come from the server's "data" object, and packageValue
                            // is the fixed value the WeChat Pay request expects.
                            msgApi.registerApp("YOUR_WX_APP_ID");
                            PayReq request = new PayReq();
                            request.appId = "YOUR_WX_APP_ID";
                            request.partnerId = "YOUR_WX_PARTNER_ID";
                            request.prepayId = dataJsonObject.optString("prepayid");
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = dataJsonObject.optString("noncestr");
                            request.timeStamp = dataJsonObject.optString("timestamp");
                            request.sign = dataJsonObject.optString("sign");
                            msgApi.sendReq(request);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if(getActivity() != null){
                progressBar.setVisibility(View.GONE);
                if(responseBody != null){
                    String response = new String(responseBody);
                    Logutils.i("GetWeiXinInfor onFailure", response);
                }
            }
        }
    }

    class GetZhifubaoOrderInfor extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if(getActivity() != null){
                progressBar.setVisibility(View.GONE);
                if(responseBody != null){
                    String response = new String(responseBody);
                    Logutils.i("GetZhifubaoOrderInfor", "response == " + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if(code == 200){
                            // A code other than 200 only hides the progress bar, with no message
                            // to the user.
                            orderInfo = jsonObject.optString("data");
                            // Each purchase starts a new thread running the shared payRunnable,
                            // which reads the orderInfo just stored.
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if(getActivity() != null){
                progressBar.setVisibility(View.GONE);
                if(responseBody != null){
                    String response = new String(responseBody);
                    Logutils.i("GetZhifubaoOrderInfor onFailure", "response == " + response);

                }
            }
        }
    }

    @Override
    public void initData() {
        // Only warns when the network is unavailable. It runs from onCreate, before any view
        // exists, and loads nothing itself.
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            ToastUitls.makeSingleLineToast(getActivity(), "网络不稳定，请稍后再试！");
        }
    }

    /**
     * Called by the ChangeReadMode event handler. With an empty body, that event has no effect on
     * this fragment.
     */
    @Override
    public void changeReadMode() {

    }
}
