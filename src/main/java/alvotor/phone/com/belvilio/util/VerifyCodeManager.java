/*
 * Validates the phone number typed into an EditText, requests a verification code over HTTP and
 * turns the send button into a countdown. A Timer ticks once a second and posts each tick to a
 * Handler, so button changes run on the thread that built this object. The shared recLen counter
 * drives the label until it runs out, and then the button is re-enabled and the counter reset. The
 * HTTP callback only reports the server's result in a toast.
 */
package alvotor.phone.com.belvilio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取验证码控制
 */
public class VerifyCodeManager {

    private Context mContext;//上下文

    private String phone;//手机号


    /**
     * Seconds left in the countdown; setButtonStatusOff reads and then decrements it, and
     * setButtonStatusOn puts it back to 60.
     */
    private int recLen = 60;
    private Timer timer = new Timer();
    private Handler mHandler = new Handler();
    private EditText phoneEdit;
    private Button getVerifiCodeButton;

    public VerifyCodeManager(Context context, EditText phoneEdit, Button getVerifiCodeButton) {
        this.mContext = context;
        this.phoneEdit = phoneEdit;
        this.getVerifiCodeButton = getVerifiCodeButton;
    }


    /**
     * 获取验证码
     *
     */
    public void getVerifyCode() {
        phone = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUitls.makeSingleLineToast(mContext, "请输入您的手机号码");
        } else if (phone.length() < 11) {
            ToastUitls.makeSingleLineToast(mContext, "请输入正确的手机号码");
        } else if (!RegexUtils.checkPhone(phone)) {
            ToastUitls.makeSingleLineToast(mContext, "请输入正确的手机号码");
        } else {
            HttpRequestHelper.getInstance(mContext).getVerifyCode(mContext, phone, getVerifyCodeHandler);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setButtonStatusOff();
                            // Traced from 60: the first tick shows 60 and leaves 59, and the
                            // sixtieth tick, 59 seconds later, shows 1 and leaves 0, so this
                            // branch then cancels the timer and at once replaces the count with
                            // the resend label.
                            if (recLen < 1) {
                                setButtonStatusOn();
                            }
                        }
                    });
                }
            };
            // A new Timer is created on each request because setButtonStatusOn cancels the
            // previous one, and a cancelled Timer cannot schedule new tasks.
            timer = new Timer();
            timer.schedule(task, 0, 1000);
        }
    }


    /**
     * 更改按钮状态为不可按下
     */
    @SuppressLint("StringFormatMatches")
    private void setButtonStatusOff() {
        getVerifiCodeButton.setText(String.format(mContext.getResources().getString(R.string.count_down), recLen--));
        getVerifiCodeButton.setClickable(false);
        getVerifiCodeButton.setTextColor(Color.parseColor("#f3f4f8"));
        getVerifiCodeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_gray_solid));
    }

    /**
     * 更改按钮状为可以点击
     */
    private void setButtonStatusOn() {
        timer.cancel();
        getVerifiCodeButton.setText("重新发送");
        getVerifiCodeButton.setTextColor(Color.parseColor("#ffffff"));
        getVerifiCodeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_main_blue_corner));
        recLen = 60;
        getVerifiCodeButton.setClickable(true);
    }


    /**
     * 获取手机验证码回调
     */
    private AsyncHttpResponseHandler getVerifyCodeHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (responseBody != null) {
                String result = new String(responseBody);
                try {
                    JSONObject response = new JSONObject(result);
                    // A JSON body with code 200 counts as success, and any other code shows the
                    // server's msg. A null body shows nothing, and unparsable JSON is only
                    // printed.
                    if (response.optInt("code") == 200) {
                        ToastUitls.makeSingleLineToast(mContext, "获取成功");
                    } else {
                        ToastUitls.makeSingleLineToast(mContext, response.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            ToastUitls.makeSingleLineToast(mContext, "网络不稳定，请稍后再试！");
        }
    };
}
