/*
 * Sets up the app at launch: the notification channel, the article style mapping, the shared image
 * loader, event delivery and the tab click listeners. After a recreation it takes the tabs back
 * from the fragment manager by their tags, and the visible one becomes current. It then requests
 * an access token, the subscription plans and the ads. When the ad reply ends, with success or
 * failure, the feed tab is shown unless a tab is already visible. The update manager is told of
 * each move to the foreground or background, and events are passed to the tabs that exist.
 */
package alvotor.phone.com.belvilio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.event.ModifyUserMessage;
import alvotor.phone.com.belvilio.event.SubscribeSuccess;
import alvotor.phone.com.belvilio.fragment.ChoiceFragment;
import alvotor.phone.com.belvilio.fragment.MyFragment;
import alvotor.phone.com.belvilio.fragment.PersonFragment;
import alvotor.phone.com.belvilio.http.GetAccessTokenHandler;
import alvotor.phone.com.belvilio.update.AppUpdateManager;
import alvotor.phone.com.belvilio.util.ArticleCssStyleUtils;
import alvotor.phone.com.belvilio.util.NotificationHelper;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

/**
 * The news app's launcher: the choice feed, the weekly issues and the Me page as tabs, switched by
 * hiding and showing them. It does the start-up work, keeps the ads and the subscription plans of
 * the server in the preferences ("key_ad_cache", "key_subscribe_message") for the screens that
 * read them, owns the app update, and hands the app's events on to the tabs.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Each tab fragment is null until showTab first creates it or onCreate finds it after a
     * recreation; showTab then reuses it.
     */
    private ChoiceFragment choiceFragment;
    private PersonFragment personFragment;
    private MyFragment myFragment;
    /**
     * The visible tab, or null before any tab is shown; CacheHandler.done checks it so the feed is
     * shown only once.
     */
    private Fragment current;
    private View[] tabs;
    private AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NotificationHelper.createNotificationChannel(this);
        ArticleCssStyleUtils.saveClassMapping(this);
        // The image loader is a shared singleton, so a recreated activity does not configure it a
        // second time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // Paired with unregister in onDestroy; until then the onEventMainThread methods receive
        // events on the main thread.
        EventBus.getDefault().register(this);
        // The array order gives the index used by showTab and the tags "tab0" to "tab2".
        tabs = new View[] {findViewById(R.id.tab_choice), findViewById(R.id.tab_person), findViewById(R.id.tab_me)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The fragment manager re-adds the tabs by itself, so they are looked up by tag to keep
        // showTab from adding duplicates. For example, if Me was showing, myFragment is the one
        // not hidden, so it becomes current and tabs[2] is selected.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            choiceFragment = (ChoiceFragment) fm.findFragmentByTag("tab0");
            personFragment = (PersonFragment) fm.findFragmentByTag("tab1");
            myFragment = (MyFragment) fm.findFragmentByTag("tab2");
            Fragment[] restored = {choiceFragment, personFragment, myFragment};
            for (int i = 0; i < restored.length; i++) {
                if (restored[i] != null && !restored[i].isHidden()) {
                    current = restored[i];
                    tabs[i].setSelected(true);
                }
            }
        }
        HttpRequestHelper helper = HttpRequestHelper.getInstance(this);
        helper.getHttpAccessToken(new GetAccessTokenHandler(this));
        helper.getSubscribeMessage(this, new CacheHandler("key_subscribe_message", false));
        // The feed reads the cached ads when it is created, so it is shown once they are known.
        helper.getAdList(this, new CacheHandler("key_ad_cache", true));
        appUpdateManager = new AppUpdateManager(this);
        appUpdateManager.checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        appUpdateManager.appForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        appUpdateManager.appBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_choice) {
            showTab(0);
        } else if (view.getId() == R.id.tab_person) {
            showTab(1);
        } else if (view.getId() == R.id.tab_me) {
            showTab(2);
        }
    }

    /** Shows tab 0 (feed), 1 (weekly issues) or 2 (Me), creating it the first time. */
    void showTab(int index) {
        // The ad reply can arrive after the activity has started finishing, and then no
        // transaction is made.
        if (isFinishing()) {
            return;
        }
        Fragment next;
        if (index == 0) {
            next = choiceFragment == null ? choiceFragment = ChoiceFragment.newInstance() : choiceFragment;
        } else if (index == 1) {
            next = personFragment == null ? personFragment = PersonFragment.newInstance() : personFragment;
        } else {
            next = myFragment == null ? myFragment = MyFragment.newInstance() : myFragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (next.isAdded()) {
            transaction.show(next);
        } else {
            // The tag is what onCreate uses to find this fragment after a recreation.
            transaction.add(R.id.layout_content, next, "tab" + index);
        }
        // This call can come from a network reply after the state has been saved, where a plain
        // commit would throw.
        transaction.commitAllowingStateLoss();
        current = next;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    public void onEventMainThread(SubscribeSuccess event) {
        // If the weekly tab was never opened, the event is dropped.
        if (personFragment != null) {
            personFragment.changeStatus(event.magazeid);
        }
    }

    public void onEventMainThread(LoginSuccess event) {
        refreshMe();
    }

    public void onEventMainThread(LoginOut event) {
        refreshMe();
    }

    public void onEventMainThread(ModifyUserMessage event) {
        refreshMe();
    }

    private void refreshMe() {
        // A tab whose view is not created yet is skipped, because handleUserMessage is only called
        // once the view exists.
        if (myFragment != null && myFragment.getView() != null) {
            myFragment.handleUserMessage();
        }
    }

    /** Keeps a successful reply whole under a preference key; the feed tab follows it when asked. */
    private class CacheHandler extends AsyncHttpResponseHandler {
        private final String key;
        private final boolean thenShowFeed;

        CacheHandler(String key, boolean thenShowFeed) {
            this.key = key;
            this.thenShowFeed = thenShowFeed;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A null body writes nothing, so the cache keeps its previous value.
            if (responseBody != null) {
                SharePreferenceUtils.putString(MainActivity.this, key, new String(responseBody));
            }
            done();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failure still runs done, so the feed opens without fresh ads.
            done();
        }

        private void done() {
            // Only the ad handler has thenShowFeed set. If the user has already picked a tab, or a
            // tab was restored, current is not null and the screen stays as it is.
            if (thenShowFeed && current == null) {
                showTab(0);
            }
        }
    }
}
