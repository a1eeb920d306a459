package alvotor.phone.com.belvilio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import alvotor.phone.com.belvilio.R;

/**
 * Bottom-anchored popup for the way to pay: WeChat (layout_pay_weixin) or Alipay
 * (layout_pay_zhifubao). The chosen view goes to the listener, which closes the popup; cancel
 * closes it alone.
 */
public class ChoisePayPopupWindow extends PopupWindow implements View.OnClickListener{
    ChoiseOnClickListener listener;

    public ChoisePayPopupWindow(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.popup_choise_pay, null);
        mView.findViewById(R.id.layout_pay_weixin).setOnClickListener(this);
        mView.findViewById(R.id.layout_pay_zhifubao).setOnClickListener(this);
        mView.findViewById(R.id.btn_cacle).setOnClickListener(this);
        this.setContentView(mView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cacle) {
            dismiss();
        } else if (listener != null) {
            listener.onClick(view);
        }
    }

    public void setChoiseOnClickListener(ChoiseOnClickListener listener){
        this.listener = listener;
    }

    public interface ChoiseOnClickListener{
        void onClick(View v);
    }
}
