/*
 * Shows one article fetched from the server, with an optional share menu and an optional ad under
 * the text. onCreate runs initView, initData and initShare in that order. initData reads the ad
 * id, the four share strings and the article id from the launching intent, starts the asynchronous
 * details request and marks the article as read. When the request succeeds,
 * GetArticleDetailsHandler replaces each media marker in the full text with an img tag, hands the
 * article to verticalViewNew, and then calls handleAD, which picks a cached ad and adds it only
 * when its time window and targeting match.
 */
package alvotor.phone.com.belvilio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.ArticleDomain;
import alvotor.phone.com.belvilio.domain.ShareDomain;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.HaveReadArticle;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.model.AdData;
import alvotor.phone.com.belvilio.model.ArticleMedia;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.ShareUtils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.DataUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import alvotor.phone.com.belvilio.util.time.TimeUtils;
import alvotor.phone.com.belvilio.view.SelectShareWindow;
import alvotor.phone.com.belvilio.view.VerticalViewNew;

public class ArticleDetailsActivity extends Activity implements BaseMethod, View.OnClickListener {

    VerticalViewNew verticalViewNew;
    ProgressBar progressBar;
    /**
     * Null until the details response is parsed in GetArticleDetailsHandler; handleAD reads its
     * category id and id, so it may only run after that assignment.
     */
    ArticleDomain article;
    /**
     * Analytics attributes sent with every share event, holding the ad id as text; filled once in
     * initData.
     */
    Map<String, String> map = new HashMap<>();

    // 分享相关
    private int adId;
    /**
     * Share strings come straight from intent extras and may be null; initShare enables sharing
     * only when all four are non-empty.
     */
    private String shareUrl;
    private String sharePath;
    private String shareTitle;
    private String shareDesc;

    RelativeLayout layoutTopShare;
    /**
     * Stays null unless initShare passes its emptiness check; every branch of onClick and the top
     * share button use it.
     */
    private SelectShareWindow shareWindow;

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking for analytics, paired with the call in onPause.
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
        setContentView(R.layout.activity_article_details);
        // Order matters: initData and initShare use views found here, and initShare needs the
        // share strings that initData reads.
        initView();
        initData();
        initShare();
    }

    @Override
    public void initView() {
        layoutTopShare = findViewById(R.id.layout_top_share);
        progressBar = findViewById(R.id.progressbar);
        // The spinner shows until the details request ends; both handler callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);
        verticalViewNew = findViewById(R.id.vertical_view);

        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutTopShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(ArticleDetailsActivity.this,"v3.2.0_click_Ad_share");
                // Opens the share window at the bottom of the root layout, centred horizontally.
                shareWindow.showAtLocation((View) findViewById(R.id.layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing; stored as text, so id 42 becomes "42" in the
        // analytics map.
        adId = getIntent().getIntExtra("ad_id", 0);
        map.put("广告ID",adId+"");

        shareUrl = getIntent().getStringExtra("share_url");
        sharePath = getIntent().getStringExtra("share_path");
        shareTitle = getIntent().getStringExtra("share_title");
        shareDesc = getIntent().getStringExtra("share_desc");
        String articleId = getIntent().getStringExtra("id");
        // Asynchronous: the result arrives later in GetArticleDetailsHandler, after initData has
        // returned.
        HttpRequestHelper.getInstance(this).getArticleDetails(this, articleId, new GetArticleDetailsHandler());
        // The article is marked read when the screen opens, before the fetch completes and even if
        // it fails.
        Utils.saveHaveReadArticleId(this, articleId);
        // Other subscribers are told that the read list changed.
        EventBus.getDefault().post(new HaveReadArticle());
    }

    /**
     * Left empty, like the three event callbacks below: this screen does not react to read-mode or
     * login changes.
     */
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
    public void onEventMainThread(ChangeReadMode changeReadMode) {

    }

    /**
     * Returns early, leaving the share button as the layout defines it and shareWindow null,
     * unless url, image path, title and description are all non-empty.
     */
    private void initShare() {
        // 有分享广告, 才显示分享
        if (Utils.isTextEmpty(shareUrl) || Utils.isTextEmpty(sharePath) ||
                Utils.isTextEmpty(shareTitle) || Utils.isTextEmpty(shareDesc)) {
            return;
        }
        layoutTopShare.setVisibility(View.VISIBLE);

        shareWindow = new SelectShareWindow(this, this);
        ShareDomain shareDomain = new ShareDomain();
        // 广告标题有<br>, 分享的时候要去掉
        shareDomain.setShareTitle(shareTitle.replace("<br>", " ").replace("<br/>", " "));
        shareDomain.setShareContent(shareDesc);
        shareDomain.setImgUrl(sharePath);
        shareDomain.setTargetUrl(shareUrl);
        // Share content is set here, before any share entry can be tapped; the channel calls in
        // onClick pass only the activity.
        ShareUtils.setShareContent(this, shareDomain);
    }

    @Override
    public void onClick(View view) {
        // Each branch dismisses the share window before it acts.
        switch (view.getId()) {
            // 新浪微博
            case R.id.layout_r_sina:
                shareWindow.dismiss();
                ShareUtils.shareSina(this);
                MobclickAgent.onEvent(this,"v3.2.0_click_Ad_share_Weibo",map);
                break;
            // 微信好友
            case R.id.layout_r_chat:
                shareWindow.dismiss();
                // For both WeChat entries, if the app is missing only a toast appears and no
                // analytics event is logged.
                if (Utils.isWeixinAvilible(this)) {
                    ShareUtils.shareWechat(this);
                    MobclickAgent.onEvent(this,"v3.2.0_click_Ad_share_WeChat",map);
                } else {
                    ToastUitls.showShort(getApplicationContext(), "微信未安装");
                }
                break;
            case R.id.layout_r_circle:
                shareWindow.dismiss();
                if (Utils.isWeixinAvilible(this)) {
                    ShareUtils.shareWCircle(this);
                    MobclickAgent.onEvent(this,"v3.2.0_click_Ad_share_WeChat_moments",map);
                } else {
                    ToastUitls.showShort(getApplicationContext(), "微信未安装");
                }
                break;
            case R.id.layout_r_copy:
                shareWindow.dismiss();
                // 友盟统计
                MobclickAgent.onEvent(this,"v3.2.0_click_Ad_share_More",map);
                // 内容复制到剪贴板上
                String link = shareUrl;
                // The clip holds just the share URL; the title and description are not copied.
                ClipData plainClip = ClipData.newPlainText("text", link);
                // 获取剪贴板管理服务
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 放置数据到剪贴板
                clipboardManager.setPrimaryClip(plainClip);
                // 显示toast
                ToastUitls.showShort(this,"链接复制成功");
                break;
            case R.id.layout_r_more:
                // 系统分享
                shareWindow.dismiss();
                StringBuffer stringBuffer = new StringBuffer();
                // Title T and URL U give the text "【T】U".
                stringBuffer.append("【").append(shareTitle).append("】").append(shareUrl);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, stringBuffer.toString());
                intent.putExtra(Intent.EXTRA_TITLE, shareTitle);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser lists every app that accepts plain text.
                startActivity(Intent.createChooser(intent, "选择分享"));
                break;
        }
    }

    // 分享授权结果交给友盟处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses the details response, expands the media markers, renders the article and then places
     * the bottom ad.
     */
    class GetArticleDetailsHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The spinner is hidden before the null check, so it also goes away when nothing is
            // rendered.
            progressBar.setVisibility(View.GONE);
            if (responseBody == null)
                return;
            String response = new String(responseBody);
            Logutils.i("GetArticleDetailsHandler", "response == " + response);
            // Assigns the field that handleAD later reads.
            article = DataUtils.handlerArticleDetailsResponse(response);
            for (int i = 0; i < article.medias.size(); i++) {
                ArticleMedia articleMedia = article.medias.get(i);
                // A media with id 7 appears in the text as <!--MEDIA#7-->; String.replace swaps
                // every occurrence for an img tag built from its path, height and width, and
                // medias with no marker are skipped.
                String tag = "<!--MEDIA#" + articleMedia.getId() + "-->";
                if (article.getFulltext().contains(tag)) {
                    String replace = "<img src=http://images.example/"
                            + articleMedia.getPath()
                            + " class=\"landscape\" alt=\"\" height="
                            + articleMedia.getHeight()
                            + " width="
                            + articleMedia.getWidth()
                            + " />";

                    Logutils.i("replace", "tag = " + tag + ",  new = " + replace);

                    article.setFulltext(article.getFulltext().replace(tag, replace));
                }
            }
            // The view gets the text only after all markers are replaced.
            verticalViewNew.setText(article);

            // Must follow the assignment of article above, since handleAD reads it.
            handleAD();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Failure only hides the spinner and shows a toast; article stays null and handleAD is
            // not called.
            progressBar.setVisibility(View.GONE);
            Logutils.i("GetArticleDetailsHandler", "response == failure");
            ToastUitls.makeSingleLineToast(ArticleDetailsActivity.this, "网络不稳定，请稍后再试！");
        }
    }

    /**
     * 处理广告页底下的广告
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void handleAD() {
        // 获取虚拟按键隐藏后的真实的宽
        Point point = new Point();
        // getRealSize needs API 17, hence the TargetApi annotation; it reports the full display
        // size without subtracting the system bars.
        getWindowManager().getDefaultDisplay().getRealSize(point);
        int width = point.x;
        int height = point.y;

        String adString = SharePreferenceUtils.getString(this, "key_ad_cache");
        // Selects the position-6 ad from the cached ad string, using the screen size.
        AdData adDomain = DataUtils.handleAdByID(width, height, adString, 6);
        // The returned ad is checked again for position 6 and must pass TimeUtils.isValidTime with
        // its start and end times; otherwise nothing is added or logged.
        if (adDomain.getAdPositionId() == 6
                && TimeUtils.isValidTime(adDomain.getStartTime(), adDomain.getEndTime())) {
            // 全局的广告,直接添加至底部
            if ("all".equals(adDomain.getDetailType())) {
                // Type "all" always shows.
                verticalViewNew.addAdView(adDomain);
            } else if ("category".equals(adDomain.getDetailType())) {
                // Type "category" shows only if the article's category id equals the ad's display
                // id.
                if (article.getCategoryId() != null
                        && article.getCategoryId().equals(adDomain.getDetailDisplayId())) {
                    verticalViewNew.addAdView(adDomain);
                }
            } else if ("article".equals(adDomain.getDetailType())) {
                // Type "article" shows only if the article id equals the ad's display id; any
                // other type adds nothing.
                if (article.getId() != null && article.getId().equals(adDomain.getDetailDisplayId())) {
                    verticalViewNew.addAdView(adDomain);
                }
            }
            // The display event is logged whenever the position and time check passes, even when
            // the targeting did not match and no view was added; this local map hides the field of
            // the same name.
            Map<String, String> map = new HashMap<>();
            map.put("广告ID", "" + adDomain.getId());
            MobclickAgent.onEvent(this, "v3.2.2_display_Ad_article_bottom", map);
        }
    }
}
