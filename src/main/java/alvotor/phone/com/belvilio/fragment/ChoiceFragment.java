/*
 * Shows a pull-to-refresh list of featured articles, fetched 20 per page over HTTP, with cached
 * ads inserted at fixed slots. onCreate reads the four ads from the preference cache, and initView
 * shows the cached first page and starts a refresh. Pull-down and end-of-list scrolling both go
 * through refresh or loadMore, and both send the same GetChoiceHandle. That handler reads the
 * shared isLoading, isLoadMore and page fields to decide whether to replace or append rows. A
 * successful refresh also rewrites the article cache and shows a tip banner that
 * DelayRefreshComplete hides two seconds later.
 */
package alvotor.phone.com.belvilio.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.ADWebActivity;
import alvotor.phone.com.belvilio.activity.ArticleDetailsActivity;
import alvotor.phone.com.belvilio.activity.ChoiseArticleDetailsActivity;
import alvotor.phone.com.belvilio.adapter.ChoiceAdapter;
import alvotor.phone.com.belvilio.db.ArticleManager;
import alvotor.phone.com.belvilio.domain.ArticleDomain;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.http.GetAccessTokenHandler;
import alvotor.phone.com.belvilio.model.AdData;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.MathUtils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.DataUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import alvotor.phone.com.belvilio.util.http.NetworkUtils;
import alvotor.phone.com.belvilio.util.time.TimeUtils;

public class ChoiceFragment extends Fragment implements BaseMethod, PullToRefreshBase.OnRefreshListener<ListView> ,PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Set by refresh and loadMore just before a request, so the shared response handler knows
     * whether to replace the rows or append them.
     */
    private boolean isLoadMore;
    /**
     * The 1-based page number of the latest request; refresh resets it to 1.
     */
    private int page = 1;
    private int limit = 20;

    @Override
    public void changeReadMode() {

    }

    @Override
    public void onEventMainThread(LoginSuccess event) {

    }

    @Override
    public void onEventMainThread(LoginOut event) {

    }

    @Override
    public void onEventMainThread(ChangeReadMode event) {

    }

    PullToRefreshListView mPullToRefreshListView;
    ListView listView;
    ChoiceAdapter adapter;

    View view;

    private View footview;
    private TextView tvFootview;

    /**
     * Set when a response holds an empty list. While set, loadMore only shows a toast. Only a
     * non-empty refresh clears it.
     */
    private boolean isLoadAllDone;
    //是否正在加载数据
    private boolean isLoading;

    public static ChoiceFragment newInstance() {
        ChoiceFragment fragment = new ChoiceFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed fragment.
        EventBus.getDefault().register(this);

        // Runs before onCreateView, so the ads are loaded before initView's first refresh can
        // reach handleAD.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent drops the root's XML layout params, so initView sets
        // MATCH_PARENT params by hand.
        view = inflater.inflate(R.layout.fragment_choice, null);

        initView();

        return view;
    }

    RelativeLayout layoutFreshTip;
    TextView tvFreshCount;

    @Override
    public void initView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        layoutFreshTip = (RelativeLayout) view.findViewById(R.id.layout_fresh_tip);
        tvFreshCount = (TextView) view.findViewById(R.id.tv_fresh_tip);

        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView = mPullToRefreshListView.getRefreshableView();
        footview = LayoutInflater.from(getActivity()).inflate(R.layout.list_footview, null);
        // The footer is added before setAdapter, so the list wraps the adapter and includes the
        // footer row.
        listView.addFooterView(footview);
        tvFootview = (TextView) footview.findViewById(R.id.tv_loadmore_text);
        adapter = new ChoiceAdapter(getActivity());
        listView.setAdapter(adapter);

        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLastItemVisibleListener(this);
        // A cached page is shown at once and the widget shows that it refreshes; the request is
        // sent directly either way (the widget calls its listener only on a pull).
        List<ArticleDomain> list = ArticleManager.getInstance(getActivity()).getLastPageArticlesByType1();
        if (list != null && list.size() != 0) {
            adapter.addDatas(list);
            mPullToRefreshListView.setRefreshing();
        }
        refresh();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition goes through the header/footer wrapper, so the footer row
                // returns null and the click is skipped.
                ArticleDomain domain = (ArticleDomain) parent.getItemAtPosition(position);
                if (domain != null) {
                    // Type 2 is an ad that opens a web page; type 3 is an ad that opens as a
                    // native article; any other type is a plain article.
                    if (domain.getType() == 2) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("广告ID", "" + domain.getAdId());
                        // Only the four ad slots (positions 3, 7, 12 and 18) log a click event. A
                        // click elsewhere still opens the page.
                        if (position == 3) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow3", map);
                        } else if (position == 7) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow7", map);
                        } else if (position == 12) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow12", map);
                        } else if (position == 18) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow18", map);
                        }
                        Intent intent = new Intent(getActivity(), ADWebActivity.class);

                        String url = domain.getTargetUrl();
                        // An empty url, or the literal text "null", opens nothing, although the
                        // click event above is already logged.
                        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                            if (!url.contains("http")) {
                                url = "http://" + url;
                            }
                            intent.putExtra("url", url);
                            intent.putExtra("id", domain.getAdId());
                            intent.putExtra("share_url", domain.getShareUrl());
                            intent.putExtra("share_path", domain.getSharePath());
                            intent.putExtra("share_title", domain.getShareTitle());
                            intent.putExtra("share_desc", domain.getShareDesc());
                            startActivity(intent);
                        }
                    } else if (domain.getType() == 3) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("广告ID", "" + domain.getAdId());
                        if (position == 3) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow3", map);
                        } else if (position == 7) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow7", map);
                        } else if (position == 12) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow12", map);
                        } else if (position == 18) {
                            MobclickAgent.onEvent(getActivity(), "v3.2.0_click_Ad_information_flow18", map);
                        }
                        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                        // Both the article id and the ad id are passed, so the detail screen can
                        // load the article and still know which ad opened it.
                        intent.putExtra("id", domain.getId());
                        intent.putExtra("ad_id", domain.getAdId());
                        intent.putExtra("share_url", domain.getShareUrl());
                        intent.putExtra("share_path", domain.getSharePath());
                        intent.putExtra("share_title", domain.getShareTitle());
                        intent.putExtra("share_desc", domain.getShareDesc());
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(getActivity(), ChoiseArticleDetailsActivity.class);
                        // The whole domain object goes in the intent, so the detail screen gets
                        // the article without another request.
                        intent.putExtra("article", domain);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    private AdData ad1;
    private AdData ad2;
    private AdData ad3;
    private AdData ad4;

    /**
     * getRealSize needs API 17, which is why this method targets JELLY_BEAN_MR1.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void initData() {
        // The toast is only a warning; the cached ads are still read and initView still sends its
        // request.
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
            ToastUitls.makeSingleLineToast(getActivity(), "网络不稳定，请稍后再试！");

        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;


        String response = SharePreferenceUtils.getString(getActivity(), "key_ad_cache");
        // Ad slots 2 to 5 in the cached ad response fill ad1 to ad4. Each is sized to the full
        // physical screen, which includes the system bars.
        ad1 = DataUtils.handleAdByID(screenWidth, screenHeight, response, 2);
        ad2 = DataUtils.handleAdByID(screenWidth, screenHeight, response, 3);
        ad3 = DataUtils.handleAdByID(screenWidth, screenHeight, response, 4);
        ad4 = DataUtils.handleAdByID(screenWidth, screenHeight, response, 5);
    }



    @Override
    public void onLastItemVisible() {
        Logutils.i("onLastItemVisible","onLastItemVisible,onLastItemVisible,onLastItemVisible");
        loadMore();

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Logutils.i("onRefresh","onRefresh,onRefresh,onRefresh,onRefresh，onRefresh");
        refresh();
    }

    private void refresh(){
        if (!isLoading) {
            isLoading = true;
            // Resetting isLoadMore and page makes the handler replace the list with page 1 instead
            // of appending. If a request is already running, the pull is ignored, and that
            // request's handler ends the refresh animation.
            isLoadMore = false;
            page = 1;
            HttpRequestHelper.getInstance(getActivity()).getArticleList(getActivity(), page, limit, 0, new GetChoiceHandle());//获取精选信息列表
        }
    }

    private void loadMore(){
        if (isLoadAllDone) {
            ToastUitls.makeSingleLineToast(getActivity(), "无更多数据了!");
        }else if(!isLoading){
            isLoadMore=true;
            isLoading=true;
            // Removing and re-adding the footer leaves it attached exactly once, after the rows.
            listView.removeFooterView(footview);
            listView.addFooterView(footview);
            // The page number is raised before the response arrives and is lowered again on failure.
            // A failed page is therefore requested again on the next scroll to the end.
            page++;
            HttpRequestHelper.getInstance(getActivity()).getArticleList(getActivity(), page, limit, 0, new GetChoiceHandle());//获取精选信息列表
        }
    }

    /**
     * The count thresholds 2, 6, 11 and 17 line up with the logged slots 3, 7, 12 and 18. Each
     * check reads the count after the earlier inserts. An ad is added only when its start and end
     * times cover the present, and each insertion logs a display event.
     */
    private void handleAD() {
        if (adapter.getCount() >= 2) {
            if (TimeUtils.isValidTime(ad1.getStartTime(), ad1.getEndTime())) {
                adapter.addAD1(ad1);
                Map<String, String> map = new HashMap<String, String>();
                map.put("广告ID", "" + ad1.getId());
                MobclickAgent.onEvent(getActivity(), "v3.2.2_display_Ad_information_flow3", map);
            }
        }
        if (adapter.getCount() >= 6) {
            if (TimeUtils.isValidTime(ad2.getStartTime(), ad2.getEndTime())) {
                adapter.addAD2(ad2);
                Map<String, String> map = new HashMap<String, String>();
                map.put("广告ID", "" + ad2.getId());
                MobclickAgent.onEvent(getActivity(), "v3.2.2_display_Ad_information_flow7", map);
            }
        }
        if (adapter.getCount() >= 11) {
            if (TimeUtils.isValidTime(ad3.getStartTime(), ad3.getEndTime())) {
                adapter.addAD3(ad3);
                Map<String, String> map = new HashMap<String, String>();
                map.put("广告ID", "" + ad3.getId());
                MobclickAgent.onEvent(getActivity(), "v3.2.2_display_Ad_information_flow12", map);
            }
        }
        if (adapter.getCount() >= 17) {
            if (TimeUtils.isValidTime(ad4.getStartTime(), ad4.getEndTime())) {
                adapter.addAD4(ad4);
                Map<String, String> map = new HashMap<String, String>();
                map.put("广告ID", "" + ad4.getId());
                MobclickAgent.onEvent(getActivity(), "v3.2.2_display_Ad_information_flow18", map);
            }

        }

        // A single redraw after all inserts shows the new rows and ads together.
        adapter.notifyDataSetChanged();
    }

    class GetChoiceHandle extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The response can arrive after the fragment has detached; returning here keeps it
            // from touching views or resources.
            if (getActivity() == null) {
                return;
            }
            isLoading=false;
            // The spinner is stopped before the body is parsed, so an empty, null or unparseable
            // response still ends the refresh animation.
            mPullToRefreshListView.onRefreshComplete();

            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("GetChoiceHandle", "response == " + response);

                List<ArticleDomain> list = DataUtils.handleChoiseListData(getActivity(), response);
                if (list != null) {
                    if (list.size() > 0) {
                        if (!isLoadMore ) {
                            layoutFreshTip.setVisibility(View.VISIBLE);
                            tvFreshCount.setTextColor(getResources().getColor(R.color.text_main_blue));
                            // Must run before adapter.clear below, since it compares the new page
                            // with the rows still shown. A result of 0 shows a "no updates"
                            // message instead of a count.
                            int freshCount=MathUtils.calculateFreshArticle(list, adapter.getList());
                            if(freshCount==0){
                                tvFreshCount.setText("暂无更新，去订阅可查看更多精彩好文");
                            }else{
                                tvFreshCount.setText("为您更新了"+freshCount+"篇精选内容");
                            }
                            isLoadAllDone=false;
                            tvFootview.setText("正在加载更多...");
                            adapter.clear();
                        }
                        adapter.addDatas(list);
                        handleAD();
                        if(!isLoadMore){
                            // Only a refresh rewrites the cache: every cached featured article is
                            // deleted and page 1 is stored. The next launch therefore opens on the
                            // latest first page.
                            ArticleManager.getInstance(getActivity()).deleteAllChoiseArticle();
                            ArticleManager.getInstance(getActivity()).addArticles(list);
                            new DelayRefreshComplete().execute("");
                        }
                    } else {
                        // Runs for both a refresh and a load more. On a refresh the old rows stay
                        // on screen. page is not lowered, so further scrolling is blocked until a
                        // refresh sets it back to 1.
                        isLoadAllDone=true;
                        tvFootview.setText("无更多数据了!");
                        ToastUitls.makeSingleLineToast(getActivity(), "无更多数据了!");
                    }
                } else if (isLoadMore) {
                    // A body that could not be parsed undoes the page++ from loadMore, so the same
                    // page is asked for again. A null body leaves page unchanged.
                    page--;
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (getActivity() == null) {
                return;
            }
            if (statusCode == 401) {
                // On 401, only a new access token is requested; this list request is not sent
                // again, so the user must pull or scroll once more.
                HttpRequestHelper.getInstance(getActivity()).getHttpAccessToken(new GetAccessTokenHandler(getActivity()));
            }
            isLoading=false;
            mPullToRefreshListView.onRefreshComplete();
            // A failed refresh keeps the old rows and shows the banner in the c3 colour. A failed
            // load more lowers page and shows a toast instead.
            if(!isLoadMore){
                layoutFreshTip.setVisibility(View.VISIBLE);
                tvFreshCount.setText("网络不稳定，请稍后再试");
                tvFreshCount.setTextColor(getResources().getColor(R.color.c3));
                new DelayRefreshComplete().execute("");
            }else{
                page--;
                ToastUitls.makeSingleLineToast(getActivity(), "网络不稳定，请稍后再试！");
            }
        }
    }

    /**
     * Sleeps on a background thread, then hides the fresh-count banner on the UI thread. Each
     * successful or failed refresh starts its own task.
     */
    class DelayRefreshComplete extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // If interrupted, the task falls through and the banner is hidden early.
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String string) {
            layoutFreshTip.setVisibility(View.GONE);
        }
    }

}
