package alvotor.phone.com.belvilio.wxapi;

import com.belvilio.mmutils.share.wechat.WXEntryActivityParent;

import phone.com.mediapad.account.AccountInfo;
import phone.com.mediapad.config.AppConfig;

public class WXEntryActivity extends WXEntryActivityParent {
    @Override
    public final void setupAppKey() {
        // The app key is the trimmed account id (the app's WeChat AppID); this throws if
        // getAccountId() returns null.
        appKey = AccountInfo.getInstance(AppConfig.context).getAccountId().trim();
    }
}
