package alvotor.phone.com.mediapad.wxapi;

import com.belvilio.mmutils.share.wechat.WXEntryActivityParent;

import phone.com.mediapad.account.AccountInfo;
import phone.com.mediapad.config.AppConfig;

public class WXEntryActivity extends WXEntryActivityParent {
    @Override
    public final void initState() {
        // The state is the trimmed account id; this throws if getAccountId() returns null.
        state = AccountInfo.getInstance(AppConfig.context).getAccountId().trim();
    }
}
