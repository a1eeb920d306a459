package alvotor.phone.com.belvilio.view;

import android.content.Context;

import alvotor.phone.com.belvilio.R;

/**
 * Bottom-anchored popup for man (tv_man) or woman (tv_woman).
 * Every tap, cancel (layout_cancle) included, goes to the listener, which closes the popup.
 */
public class SexChoisePopupWindow extends BottomChoisePopupWindow {

    public SexChoisePopupWindow(Context context) {
        // Cancel also reaches the listener, which must dismiss on layout_cancle as well.
        super(context, R.layout.popup_choise_sex, R.id.tv_man, R.id.tv_woman, R.id.layout_cancle);
    }
}
