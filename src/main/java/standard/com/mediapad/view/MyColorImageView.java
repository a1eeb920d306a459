/*
 * Draws the image, then strokes a rectangle border over it using the color and strokeWidth fields.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyColorImageView extends ImageView {
    private int color;
    private int strokeWidth;
    private Paint paint;

    public MyColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public MyColorImageView( Context context, AttributeSet attrs) {
        super( context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle( Paint.Style.STROKE);
    }

    @Override
    protected void onDraw( Canvas canvas) {
        super.onDraw( canvas);
        Rect myRect = canvas.getClipBounds();
        // The right and bottom of the clip bounds lie one pixel past the last drawable pixel, so a
        // 100-pixel-wide view gets its edge stroked at x = 99 rather than outside the clip.
        myRect.bottom--;
        myRect.right--;
        paint.setColor( color);
        paint.setStrokeWidth( strokeWidth);
        canvas.drawRect( myRect, paint);
    }
}
