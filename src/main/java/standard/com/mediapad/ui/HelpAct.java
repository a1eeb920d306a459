/*
 * Shows a help page drawn by an effects engine on a canvas of 1024x768 (or 768x1024 in portrait),
 * scaled down or up to fit the window. onCreate sizes the title bar, then initData sizes the
 * canvas and calls makeJsonParser. That method first shows any help content saved in preferences,
 * then starts a thread that fetches the help URL. If the response differs from the cached copy,
 * the thread stores it and shows it. Both paths hand a list of Content to the handler, which
 * builds the page into a new layout and replaces whatever the container showed before.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectCallback;
import com.belvilio.effectX.ViewCallback;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.cache.CacheStore;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import standard.com.mediapad.utils.UserUtils;

/**
 * Passes itself to each AppGlobals it creates. startAnimations and cleanAnimations forward to play
 * and stop on the object they are given.
 */
public class HelpAct extends BaseAct implements EffectCallback {

    private ImageView btnBack;
    ViewGroup container;
    /**
     * Replaced in initData by either the normal or the alternate help URL, depending on
     * AppConfig.altMode.
     */
    String helpUrl = AppConfig.HELP_URL;
    /**
     * Canvas size in pixels, set by initData. Both stay 0 if the orientation is neither landscape
     * nor portrait.
     */
    int width = 0;
    int height = 0;

    /**
     * The handler is built as a field, so its messages run on the looper of the thread that
     * creates the activity; the background fetch uses it to reach that thread.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // The list holds Content objects, from either makeJsonParser or updateHelp.
            List list = (List) msg.obj;
            AppGlobals bitemapEffectGL = new AppGlobals(HelpAct.this, list, HelpAct.this, width, height);
            // The stored username is attached only for a logged-in user; otherwise account is
            // null.
            bitemapEffectGL.account = UserUtils.isLogin() ? SyncLocks.preferences.getString("username", "") : null;

            AbsoluteLayout layoutEffect = new AbsoluteLayout(HelpAct.this);
            // -1 in both dimensions is MATCH_PARENT.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -1);
            layoutEffect.setLayoutParams(rl);

            // Build errors are swallowed, so an empty layout can still replace the current page.
            try {
                bitemapEffectGL.buildPage(0, 0, layoutEffect, new ViewCallback() {
                    public void currentViewIsNull(View v) {

                    }
                });
            } catch (Exception e) {
            }

            // 0 is a fully transparent color.
            container.setBackgroundColor(0);
            startAnimations(bitemapEffectGL, 0);

            // Clearing first makes a later update replace the cached page instead of stacking on
            // top of it.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            container.addView(layoutEffect, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.help_view);

        // 标题栏相关尺寸设置
        float w = this.rate;
        // These Dimens values must be set before reSizeView reads them.
        Dimens.titleBarHeight = DensityUtil.tranSize(50, w);
        Dimens.titleTextSize = DensityUtil.tranSize(18, w);
        Dimens.backButtonWidth = DensityUtil.tranSize(40, w);
        Dimens.backButtonHeight = DensityUtil.tranSize(40, w);
        Dimens.backButtonMargin = DensityUtil.tranSize(10, w);

        container = (ViewGroup) findViewById(R.id.help_view_container);
        this.btnBack = (ImageView) this.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // reSizeView needs btnBack, so it runs after the lookup above.
        reSizeView();
        initData();
    }

    private void initData() {
        if (AppConfig.altMode) {
            helpUrl = AppConfig.ALT_HELP_URL;
        } else {
            helpUrl = AppConfig.HELP_URL;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The smaller of the two ratios keeps the whole canvas inside the window. For a
            // 1280x800 window the ratios are 1.25 and about 1.042, so about 1.042 is used.
            float tempRate = this.window_width / 1024.0f;
            float tempRate1 = this.window_height / 768.0f;
            if (tempRate > tempRate1) tempRate = tempRate1;
            width = DensityUtil.tranSize(1024, tempRate);
            height = DensityUtil.tranSize(768, tempRate);
            ScaleFactors.landscape = tempRate;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float tempRate = this.window_width / 768.0f;
            float tempRate1 = this.window_height / 1024.0f;
            if (tempRate > tempRate1) tempRate = tempRate1;
            width = DensityUtil.tranSize(768, tempRate);
            height = DensityUtil.tranSize(1024, tempRate);
            ScaleFactors.portrait = tempRate;
        }


        // Sets the container to the computed canvas size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.width = width;
        params.height = height;


        findViewById(R.id.entry_gallery).setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        ((RelativeLayout) this.findViewById(R.id.help_view_container)).setGravity(Gravity.CENTER);

        makeJsonParser();
    }

    private void makeJsonParser() {
        // updateHelp writes these keys after a successful fetch.
        String timestamp = AppConfig.preferences.getString("help_timesteamp", null);
        String dir_path = AppConfig.preferences.getString("help_dir", null);
        String json_data = AppConfig.preferences.getString("help_json", null);
        String json_data1 = AppConfig.preferences.getString("help_json_port", null);
        // Only the directory decides whether saved content is shown. The JSON strings may still be
        // null.
        if (dir_path != null) {
            Content content = new Content();
            content.setTimestamp(timestamp);
            content.setThumbPath(dir_path);
            // The same directory is used for both orientations.
            content.setThumbPathPort(dir_path);
            content.setJson(json_data);
            content.setJsonPort(json_data1);
            List list = new ArrayList();
            list.add(content);

            Message msg;
            msg = handler.obtainMessage();
            msg.obj = list;
            msg.sendToTarget();
        }
        // The fetch always runs, even after saved content has been shown.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                updateHelp();
            }
        });
        t.start();
    }

    private void reSizeView() {
        ((RelativeLayout.LayoutParams) findViewById(R.id.top_menu).getLayoutParams()).height = Dimens.titleBarHeight;
        ((TextView) findViewById(R.id.page_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
        params.width = Dimens.backButtonWidth;
        params.height = Dimens.backButtonHeight;
        params.rightMargin = Dimens.backButtonMargin;
        params.leftMargin = Dimens.backButtonMargin;
    }


    /**
     * 检查是否有更新
     */
    final void updateHelp() {

        // Both cache accesses take the shared SyncLocks.DB_LOCK, so the read and the write each hold
        // it only around the CacheStore work, not during the HTTP call.
        SyncLocks.prepare();
        String json_ = "";
        synchronized (SyncLocks.DB_LOCK) {
            CacheStore newsCache = new CacheStore(true);
            // Holds the last stored raw response; the null check below covers a missing entry.
            json_ = newsCache.get(helpUrl);
            newsCache.close();
        }


        String json;
        Map<String, String> params = new HashMap<String, String>();
        // Posts with an empty parameter map.
        json = HttpUtil.doPost(helpUrl, params);
        // A failed or blank response leaves the current page as it is.
        if (json == null || json.trim().equals(""))
            return;
        // An unchanged response means no rebuild and no preference update.
        if (json_ != null && json.equals(json_))
            return;
        synchronized (SyncLocks.DB_LOCK) {
            CacheStore newsCache = new CacheStore(false);
            // The response is cached before it is parsed. A later identical response then returns
            // at the equality check, even if this one yields no usable content.
            newsCache.put(helpUrl, json);
            newsCache.close();
        }
        List list = JsonManager.getHelpInfoNew(json);
        if (list == null || list.size() == 0)
            return;
        Content content = (Content) list.get(0);
        if (content == null || content.getThumbPath() == null)
            return;
        // The page is rebuilt on the handler's thread before the preferences below are saved.
        Message msg = handler.obtainMessage();
        msg.obj = list;
        msg.sendToTarget();
        // These are the keys makeJsonParser reads on the next visit to this screen.
        AppConfig.editor.putString("help_timesteamp", content.getTimestamp());
        AppConfig.editor.putString("help_dir", content.getThumbPath());
        AppConfig.editor.putString("help_json", content.getJson());
        AppConfig.editor.putString("help_json_port", content.getJsonPort());
        AppConfig.editor.commit();


    }

    public void startAnimations(AppGlobals fx, int mode) {
        // The handler calls this with mode 0.
        fx.play(mode);
    }

    public void jumpToIndex(AppGlobals fx, int index) {
    }

    public void order(AppGlobals fx, OrderSalmonButton orderButton) {
    }

    public void cleanAnimations(AppGlobals fx) {
        fx.stop();
    }

}
