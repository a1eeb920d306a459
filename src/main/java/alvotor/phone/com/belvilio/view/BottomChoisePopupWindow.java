/*
 * Subclasses pass a layout and the ids of its tappable views; the constructor wires those views to
 * this window's onClick, which forwards each tap to the listener given to
 * setChoiseOnClickListener, and show places the popup at the bottom centre of the window holding
 * the given view.
 */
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
 * Bottom-anchored popup of choices: the layout is inflated full width and each view named in
 * clickIds hands its tap to the listener, which closes the popup.
 */
public class BottomChoisePopupWindow extends PopupWindow implements View.OnClickListener{
    /**
     * Null until set; a tap before then does nothing and leaves the popup open.
     */
    ChoiseOnClickListener listener;

    public BottomChoisePopupWindow(Context context, int layoutId, int... clickIds) {
        View mView = LayoutInflater.from(context).inflate(layoutId, null);
        for (int id : clickIds) {
            // Each id must name a view in the inflated layout, or findViewById returns null and
            // this call throws.
            mView.findViewById(id).setOnClickListener(this);
        }
        this.setContentView(mView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        // A transparent background lets the outside-touch setting close the popup without drawing
        // a frame of its own.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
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
