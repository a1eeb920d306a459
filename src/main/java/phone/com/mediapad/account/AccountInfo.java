package phone.com.mediapad.account;

import android.content.Context;

/**
 * The app's accounts at outside platforms. An empty key means the app has no account with that platform
 * (the keys of a release are set here; the YOUR_... values are placeholders).
 */
public class AccountInfo {
    /** The app's WeChat AppID; a placeholder until the app is registered with WeChat. */
    private static final String WECHAT_APP_ID = "YOUR_WX_APP_ID";
    /**
     * These values are not empty, so they read as set accounts until replaced.
     */
    private static final String SINA_KEY = "YOUR_SINA_KEY";
    private static final String EVERNOTE_KEY = "YOUR_EVERNOTE_KEY";
    private static final String EVERNOTE_SECRET = "YOUR_EVERNOTE_SECRET";
    private static final String QQZONE_ID = "YOUR_QQZONE_ID";
    private static final String DOUBAN_KEY = "YOUR_DOUBAN_KEY";

    private static AccountInfo instance;

    private AccountInfo() {
    }

    /**
     * The context is not used. synchronized keeps two first calls from each making an instance.
     */
    public static synchronized AccountInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    /** The app's account id at WeChat (its AppID), under which WeChat answers a login. */
    public String getAccountId() {
        return WECHAT_APP_ID;
    }

    /** The Sina Weibo account that ShareHelper2 signs in with: its app key. */
    public String getAccount() {
        return SINA_KEY;
    }

    /**
     * Also returned by getAccount() and getShareSettings(); changing SINA_KEY changes all three.
     */
    public String getSinaKey() {
        return SINA_KEY;
    }

    public String getEvernoteKey() {
        return EVERNOTE_KEY;
    }

    public String getEvernoteSecret() {
        return EVERNOTE_SECRET;
    }

    public String getQqzoneId() {
        return QQZONE_ID;
    }

    public String getDoubanKey() {
        return DOUBAN_KEY;
    }

    /** The share settings ShareHelper2 signs in with: the Sina key. */
    public String getShareSettings() {
        return getSinaKey();
    }
}
