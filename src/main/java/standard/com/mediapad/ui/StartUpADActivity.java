/*
 * Splash activity: onCreate fits a 1024x768 design to the window, has AppGlobals build the start
 * content into an absolute layout, plays it and attaches it centered after 200 ms. A
 * DefineUiThread then waits out the splash delay and posts back through handler, so defineUI runs
 * on that handler's thread, picks the next activity, starts it and finishes this one.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectCallback;
import com.belvilio.effectX.ViewCallback;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.ConfigStore;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.utils.ConfigureUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.UserUtils;

/**
 * 启动时、显示的页面
 */
public class StartUpADActivity extends BaseAct implements EffectCallback {
    RelativeLayout container;
    AbsoluteLayout containerView;
    private AppGlobals jsonParserX;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * activity; DefineUiThread posts through it to get back onto that thread.
     */
    Handler handler;
    private Thread mainThread;
    
    public StartUpADActivity() {
        handler = new Handler();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_ad);
        container = (RelativeLayout) findViewById(R.id.container);

        // Width is tranSize(800, rate) and height follows the 768:1024 ratio in integer
        // arithmetic, multiplying before dividing; e.g. a width of 600 gives 600*1024/768 = 800.
        Dimens.pageViewHeight = (Dimens.pageViewWidth=DensityUtil.tranSize(800,rate)) * 1024
                / 768;
        Dimens.contentViewHeight = (Dimens.contentViewWidth=DensityUtil.tranSize(800,rate)) * 1024
                / 768;

        List<Content> cs = new ArrayList<Content>();
        cs.add(AppConfig.startContent);
        int currentIndexTTT = this.getResources().getConfiguration().orientation;
        int business_width = 0;
        int business_height = 0;
        // Orientation 2 is landscape: the scale is the smaller of width/1024 and height/768, so
        // the whole design fits; a 1280x800 window gives 1.25 and about 1.04, so about 1.04 is
        // used. Any orientation other than 1 or 2 leaves both business sizes at 0.
        if (this.getResources().getConfiguration().orientation == 2) {
            float ll = window_width / 1024f;
            float lls = window_height / 768f;
            if (ll > lls) {
                ll = lls;

            }
            business_width = DensityUtil.tranSize(1024, ll);
            business_height = DensityUtil.tranSize(768, ll);
            ScaleFactors.landscape = ll;
        } else if (this.getResources().getConfiguration().orientation == 1) {
            float ll = window_width / 768f;
            float lls = window_height / 1024f;
            if (ll > lls) {
                ll = lls;

            }
            business_width = DensityUtil.tranSize(768, ll);
            business_height = DensityUtil.tranSize(1024, ll);
            ScaleFactors.portrait = ll;
        }
        jsonParserX = new AppGlobals(this, cs, this, business_width, business_height);
        // The account is the stored username only when logged in, otherwise null.
        jsonParserX.account = UserUtils.isLogin() ? SyncLocks.preferences.getString("username", "") : null;
        containerView = new AbsoluteLayout(this);
        ViewGroup.LayoutParams abParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(abParams);
        // Build failures are only printed, so the splash delay and hand-off still run.
        try {
            jsonParserX.buildPage(0, 0, containerView, new ViewCallback() {
                @Override
                public void currentViewIsNull(View view) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        startAnimations(jsonParserX, 0);
        // Attaching the built layout is delayed 200 ms and runs on the handler's thread; it is
        // centered inside the XML container.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);// 居中
                container.addView(containerView, params);
            }
        }, 200);

        StatisticsReporter.report(
                "",
                "",
                AppConfig.startContent.getPageId() + "|"
                        + AppConfig.startContent.getTitle());
        mainThread = new DefineUiThread(this);
        mainThread.start();
    }

    final void defineUI() {
        Intent intent = null;
        // The guide is chosen on first launch when either guide list is non-empty, the second list
        // counting only when AppConfig.guideEnabled is set; clearing firstLaunch keeps later calls
        // from choosing it again.
        if (AppConfig.firstLaunch
            && (!AppVersion.getGuideList().isEmpty() 
                || (AppConfig.guideEnabled && !ConfigureUtils.getGuideitems43().isEmpty()))) {
            // 首次启动且有引导页时，进入引导界面
            AppConfig.firstLaunch = false;
            intent = new Intent(this, GuideActivity.class);
        } else {
            if (AppVersion.homeActivity == null) {
                intent = new Intent(this, BelvilioAct.class);
            } else {
                // For this edition loginTimeExpire is compared in seconds: 0 means none stored and
                // goes to homeActivity; otherwise a time already past goes to homeActivity and one
                // still ahead to BelvilioAct, e.g. expiry 1000 and now 1500 gives homeActivity.
                if (ConfigStore.edition.equals("homeinns_mediakit")) {
                    long expireTime = AppConfig.preferences.getLong("loginTimeExpire", 0);
                    Log.i("LogonActivity------", "expire=" + expireTime);
                    if (expireTime > 0) {// 登录后启动
                        long currentSec = System.currentTimeMillis() / 1000;
                        if (currentSec > expireTime) {
                            intent = new Intent(this, AppVersion.homeActivity);
                        } else {
                            intent = new Intent(this, BelvilioAct.class);
                        }
                    } else {
                        intent = new Intent(this, AppVersion.homeActivity);
                    }
                } else {
                    intent = new Intent(this, AppVersion.homeActivity);
                }
            }
        }

        // The HTML5 check overrides whichever intent was chosen above, though firstLaunch may
        // already have been cleared.
        if (ConfigureUtils.isHtml5App()) {
            Intent html5Intent = new Intent(this, Html5IndexAct.class);
            startActivity(html5Intent);
        } else {
            startActivity(intent);
        }
        // The transition is applied right after startActivity; finish removes the splash so Back
        // does not return to it.
        overridePendingTransition(R.anim.zooin, R.anim.zoomout);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty EffectCallback hooks, so the splash ignores order and jumpToIndex requests.
     */
    @Override
    public void order(AppGlobals appGlobals, OrderSalmonButton orderSalmonButton) {

    }

    public void cleanAnimations(AppGlobals appGlobals) {
        appGlobals.stop();
    }

    public void startAnimations(AppGlobals appGlobals, int i) {
        appGlobals.play(i);
    }

    @Override
    public void jumpToIndex(AppGlobals appGlobals, int i) {

    }
}
