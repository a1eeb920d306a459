package alvotor.phone.com.belvilio.view;

import android.content.Context;
import android.view.View;

import alvotor.phone.com.belvilio.R;

/**
 * Bottom-anchored popup for the way to pay: WeChat (layout_pay_weixin) or Alipay
 * (layout_pay_zhifubao). The chosen view goes to the listener, which closes the popup; cancel
 * closes it alone.
 */
public class ChoisePayPopupWindow extends BottomChoisePopupWindow {

    public ChoisePayPopupWindow(Context context) {
        // btn_cacle is registered so that onClick can catch it. The other two ids go to the
        // listener.
        super(context, R.layout.popup_choise_pay, R.id.layout_pay_weixin, R.id.layout_pay_zhifubao, R.id.btn_cacle);
    }

    @Override
    public void onClick(View view) {
        // Cancel closes here and never reaches the listener. The listener must dismiss on either
        // way to pay.
        if (view.getId() == R.id.btn_cacle) {
            dismiss();
        } else {
            super.onClick(view);
        }
    }
}
