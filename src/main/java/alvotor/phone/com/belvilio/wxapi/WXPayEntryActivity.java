package alvotor.phone.com.belvilio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import alvotor.phone.com.belvilio.event.SubscribeSuccess;
import alvotor.phone.com.belvilio.util.ToastUitls;

/**
 * WeChat opens this screen with the answer to a PayReq. A paid answer (errCode 0) posts
 * SubscribeSuccess for the issue being paid, {@link #magazeid}, which the paying screen sets
 * before it asks for the order; any other answer only says that the payment failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * One static value, so only the payment set last is known. It stays empty until a paying
     * screen sets it.
     */
    public static String magazeid = "";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept, so getIntent gives the newest answer.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers of other types are ignored, but the screen still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUitls.makeSingleLineToast(this, "支付成功");
                EventBus.getDefault().post(new SubscribeSuccess(magazeid));
            } else {
                ToastUitls.makeSingleLineToast(this, "支付失败");
            }
        }
        // The screen always closes, whatever the answer.
        finish();
    }
}
