package phone.com.mediapad.account;

import android.content.Context;

/** The app's accounts at outside platforms. */
public class AccountInfo {
    /** The app's WeChat AppID; a placeholder until the app is registered with WeChat. */
    private static final String WECHAT_APP_ID = "YOUR_WX_APP_ID";

    private static AccountInfo instance;

    private AccountInfo() {
    }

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
}
