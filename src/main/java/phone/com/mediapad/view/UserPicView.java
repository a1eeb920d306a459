/*
 * Draws exactly as an ImageView does, since onDraw only calls the superclass. Both constructors
 * take an AttributeSet.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用户的头像
 */
public class UserPicView extends ImageView {
    public UserPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
