/*
 * Shows an ad page in a WebView and can offer a menu to share it. onCreate runs three steps in
 * order. initView sets up the WebView, its two clients and the click listeners. initData reads the
 * intent extras, loads the page and puts the ad id into the analytics map. initShare shows the
 * share button and builds the share window only when all four share extras are present. Taps in
 * that window come back to onClick, and onActivityResult passes results on to UMShareAPI so
 * platform shares can finish.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.ShareDomain;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.ShareUtils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.view.SelectShareWindow;

/**
 * Besides the activity callbacks, it also acts as the click listener for the rows of the share
 * window it creates.
 */
public class ADWebActivity extends Activity implements BaseMethod,View.OnClickListener {

    WebView webView;
    String webUrl;
    String webTitle;

    TextView tvTitle;
    ProgressBar loadingBar;
    RelativeLayout layoutTopShare;

    private SelectShareWindow shareWindow;
    private String sharePath;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private int adId;

    /**
     * Holds one entry, the ad id from the intent. It is attached to the share-button event and to
     * each share analytics event except the system chooser row.
     */
    Map<String,String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        initView();
        initData();
        initShare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layoutTopShare = (RelativeLayout) findViewById(R.id.layout_top_share);

        webView = (WebView) findViewById(R.id.webview);
        loadingBar = (ProgressBar) findViewById(R.id.progressbar);

        // JavaScript and DOM storage are on and file access is off. LOAD_NO_CACHE makes every load
        // fetch from the network instead of any cached copy.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // setAppCacheEnabled(true) stood here: WebView dropped its app cache in API 33 and the call with it.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient(){
            // A URL that is not http or https is swallowed by returning true, so taps on other
            // schemes do nothing. Web links are loaded in this same WebView, which keeps
            // navigation inside the activity and adds it to the history that onBackPressed walks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!URLUtil.isNetworkUrl(url)){
                    return true;
                }
                webUrl = url;
                webView.loadUrl(webUrl);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Progress runs 0 to 100. At 45 the bar is shown, and at 71 it is hidden, so the
                // bar disappears before the page has fully finished.
                if (newProgress > 70){
                    loadingBar.setVisibility(View.GONE);
                }else{
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }
        });


        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutTopShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareWindow exists only if initShare built it. initShare also makes this button
                // visible when it does.
                MobclickAgent.onEvent(ADWebActivity.this,"v3.2.0_click_Ad_share",map);
                shareWindow.showAtLocation((View) findViewById(R.id.layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    @Override
    public void initData() {
        webTitle = getIntent().getStringExtra("title");
        // An empty or missing title leaves the title text that the layout defines.
        if (!TextUtils.isEmpty(webTitle)){
            tvTitle.setText(webTitle);
        }

        webUrl = getIntent().getStringExtra("url");
        // A null URL or one that is not http(s) fails this check, so nothing is loaded and the
        // page stays blank.
        if (URLUtil.isNetworkUrl(webUrl)){
            webView.loadUrl(webUrl);
        }

        // A missing id gives 0. It is stored as text, so id 42 becomes "42".
        adId = getIntent().getIntExtra("id",0);
        map.put("广告ID",adId+"");

        shareUrl = getIntent().getStringExtra("share_url");
        sharePath = getIntent().getStringExtra("share_path");
        shareTitle = getIntent().getStringExtra("share_title");
        shareDesc = getIntent().getStringExtra("share_desc");

        Logutils.i("ad web","ad id = "+adId);
        Logutils.i("ad web","share url = "+shareUrl+", share path = "+sharePath);
        Logutils.i("ad web","share title = "+shareTitle+", share desc = "+shareDesc);
    }

    @Override
    public void onBackPressed() {

        // Back first steps through the pages visited inside the WebView and only closes the
        // activity once there is no history left.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }


    /**
     * These four handlers are required by BaseMethod and do nothing here.
     */
    @Override
    public void onEventMainThread(LoginSuccess LoginSuccess) {

    }

    @Override
    public void onEventMainThread(LoginOut loginOut) {

    }

    @Override
    public void onEventMainThread(ChangeReadMode event) {


    }

    @Override
    public void changeReadMode() {

    }

    private void initShare(){
        // Sharing is offered only when the URL, image path, title and description are all
        // non-empty.
        if (!Utils.isTextEmpty(shareUrl)
                &&!Utils.isTextEmpty(sharePath)
                &&!Utils.isTextEmpty(shareTitle)
                &&!Utils.isTextEmpty(shareDesc)){
            layoutTopShare.setVisibility(View.VISIBLE);
            // Passing this as the listener sends taps on the window's rows to onClick below.
            shareWindow = new SelectShareWindow(this,this);
            ShareDomain shareDomain = new ShareDomain();
            // Line-break tags in the title become spaces, so "Sale<br>Today" turns into "Sale
            // Today".
            shareDomain.setShareTitle(shareTitle.replace("<br>"," ").replace("<br/>"," "));
            shareDomain.setShareContent(shareDesc);
            shareDomain.setImgUrl(sharePath);
            shareDomain.setTargetUrl(shareUrl);
            // The content is registered once here. The per-platform calls in onClick pass only the
            // activity.
            ShareUtils.setShareContent(this,shareDomain);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses the window first. If WeChat is missing, the two WeChat rows show a
        // toast and return before the share and before the analytics event.
        switch (v.getId()){
            case R.id.layout_r_chat:
                shareWindow.dismiss();
                if (!Utils.isWeixinAvilible(this)){
                    ToastUitls.showShort(getApplicationContext(), "微信未安装");
                    return;
                }
                ShareUtils.shareWechat(this);
                MobclickAgent.onEvent(ADWebActivity.this,"v3.2.0_click_Ad_share_WeChat",map);
                break;
            case R.id.layout_r_circle:
                shareWindow.dismiss();
                if (!Utils.isWeixinAvilible(this)){
                    ToastUitls.showShort(getApplicationContext(), "微信未安装");
                    return;
                }
                ShareUtils.shareWCircle(this);
                MobclickAgent.onEvent(ADWebActivity.this,"v3.2.0_click_Ad_share_WeChat_moments",map);
                break;
            case R.id.layout_r_sina:
                shareWindow.dismiss();
                ShareUtils.shareSina(this);
                MobclickAgent.onEvent(ADWebActivity.this,"v3.2.0_click_Ad_share_Weibo",map);
                break;
            case R.id.layout_r_copy:
                shareWindow.dismiss();
                MobclickAgent.onEvent(ADWebActivity.this,"v3.2.0_click_Ad_share_More",map);
                // The copy row puts only the share URL on the clipboard.
                String link = shareUrl;
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("text", link);
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setPrimaryClip(clipData);
                ToastUitls.showShort(ADWebActivity.this, "链接复制成功");
                break;
            case R.id.layout_r_more:
                shareWindow.dismiss();
                StringBuffer buffer = new StringBuffer();
                // A title of "Spring Sale" with URL u gives "【Spring Sale】u".
                buffer.append("【").append(shareTitle).append("】").append(shareUrl);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
                intent.putExtra(Intent.EXTRA_TITLE, shareTitle);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                // Starts the system share chooser with the bracketed title and URL as its text.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "选择分享"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, which the platform shares started above rely on to
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
