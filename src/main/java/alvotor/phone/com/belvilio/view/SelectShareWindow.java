package alvotor.phone.com.belvilio.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import alvotor.phone.com.belvilio.R;

/**
 * Bottom panel with the share targets (WeChat friend, Moments, Weibo, copy link, more). A tap on
 * a target goes to the listener, which tells them apart by id (R.id.layout_r_*) and dismisses the
 * window; cancel, back and a tap outside close it.
 */
public class SelectShareWindow extends PopupWindow {

    public SelectShareWindow(Activity context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_share, null);
        // Every id must exist in popup_select_share.
        int[] items = {R.id.layout_r_chat, R.id.layout_r_circle, R.id.layout_r_sina, R.id.layout_r_copy, R.id.layout_r_more};
        for (int id : items) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        // Cancel closes here; the listener never hears it.
        view.findViewById(R.id.btn_cacle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key closes the window.
        setFocusable(true);
        setOutsideTouchable(true);
        // Outside taps dismiss the window only when it has a background; this one is transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
