/*
 * Base activity for WeChat login callbacks. A subclass fills appKey in setupAppKey, then onCreate
 * builds the IWXAPI and passes it the launch Intent so the SDK can call back onReq or onResp. A
 * successful SendAuth response with a non-empty code is rebroadcast inside this app as
 * action_wechat_login_code_gotten with the code in data_wechat_login_code. Failures show a toast,
 * and each callback path ends by finishing the activity.
 */
package com.belvilio.mmutils.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class WXEntryActivityParent extends Activity implements IWXAPIEventHandler{

    protected String appKey = null;
    
    abstract public void setupAppKey();
    
    IWXAPI wplogin = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAppKey();
		if(appKey == null || "".equals(appKey)){
			Toast.makeText(this, "微信登录失败:相关key为空", Toast.LENGTH_LONG).show();
    		finish();
		}
		// Reuses the API object if this instance already created one.
		if (wplogin==null)
			wplogin = WXAPIFactory.createWXAPI(this, appKey);
		wplogin.handleIntent(getIntent(), this);
	}

	@Override
	public final void onReq(BaseReq req) {
		// Requests from WeChat get no handling; the activity just closes.
		finish();
	}

	private void showLoginFailed(){
		Toast.makeText(WXEntryActivityParent.this, "微信登录失败", Toast.LENGTH_LONG).show();
		WXEntryActivityParent.this.finish();
	}
	@Override
	public final void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			// errCode 0 means success, and any other code is reported as a failed login.
			switch (sendAuthResp.errCode) {
            case 0:
            	String code = sendAuthResp.code;
                if (code == null||"".equals(code)) {
                	showLoginFailed();
                	return;
                }
                Intent intent = new Intent("action_wechat_login_code_gotten");
                // setPackage limits delivery to receivers in this app, so the login code is not
                // broadcast to other apps.
                intent.setPackage(getPackageName());
                intent.putExtra("data_wechat_login_code", code);
                WXEntryActivityParent.this.sendBroadcast(intent);
                break;
            default:
            	showLoginFailed();
                // Returning skips the finish below, since showLoginFailed has already finished the
                // activity.
                return;
			}
		}
		WXEntryActivityParent.this.finish();
	}

}
