package com.belvilio.mmutils.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belvilio.mmutils.share.ShareHelper;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.i;

public abstract class WXEntryActivityParent extends Activity implements f{

    protected String appKey = null;
    
    abstract public void setupAppKey();
    
    ShareHelper wplogin = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAppKey();
		if(appKey == null || "".equals(appKey)){
			Toast.makeText(this, "微信登录失败:相关key为空", Toast.LENGTH_LONG).show();
    		finish();
		}
		if (wplogin==null)
			wplogin = new ShareHelper(this,appKey);
		wplogin.handleIntent(getIntent(), this);
	}

	@Override
	public final void a() {
		finish();
	}

	private void showLoginFailed(){
		Toast.makeText(WXEntryActivityParent.this, "微信登录失败", Toast.LENGTH_LONG).show();
		WXEntryActivityParent.this.finish();
	}
	@Override
	public final void a(b_2 resp) {
		if (resp instanceof i) {
			i sendAuthResp = (i) resp;
			switch (sendAuthResp.a) {
            case 0:
            	String code = sendAuthResp.e;
                if (code == null||"".equals(code)) {
                	showLoginFailed();
                	return;
                }
                Intent intent = new Intent("action_wechat_login_code_gotten");
                intent.putExtra("data_wechat_login_code", code);
                WXEntryActivityParent.this.sendBroadcast(intent);
                break;
            default:
            	showLoginFailed();
                return;
			}
		}
		WXEntryActivityParent.this.finish();
	}

}
