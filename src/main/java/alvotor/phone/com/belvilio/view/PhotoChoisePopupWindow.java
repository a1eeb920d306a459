package alvotor.phone.com.belvilio.view;

import android.content.Context;

import alvotor.phone.com.belvilio.R;

/**
 * Bottom-anchored popup for the camera (tv_photo) or the gallery (tv_pic).
 * Every tap, cancel (layout_cancle) included, goes to the listener, which closes the popup.
 */
public class PhotoChoisePopupWindow extends BottomChoisePopupWindow {

    public PhotoChoisePopupWindow(Context context) {
        // Cancel also reaches the listener, which must dismiss on layout_cancle as well.
        super(context, R.layout.popup_choise_photo, R.id.tv_photo, R.id.tv_pic, R.id.layout_cancle);
    }
}
