/*
 * Draws a translucent black shade over the whole view except a square window, then eight white
 * bars that form an L-shaped bracket just outside each corner of that window. The window is
 * computed on the first onDraw from SyncLocks.screenWidth and the view height, and the frame
 * fields keep those values for every later draw. The paint and the software layer are set up once
 * by initPaint in each constructor, before any draw.
 */
package phone.com.mediapad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import com.belvilio.mmutils.SyncLocks;
import phone.com.mediapad.config.Dimens;

/**
 * 阴影控件，用于显示二维码扫描框
 */
public class QRCodeShadowView extends View {
    /**
     * Solid white, default fill style; used for every corner bar.
     */
    Paint paint;

    /**
     * Window edges in view pixels; -1 means not computed yet, though only frameWidth and
     * frameHeight are tested.
     */
    int frameLeft = -1;
    int frameTop = -1;
    int frameRight = -1;
    int frameBottom = -1;
    int frameWidth = -1;
    int frameHeight = -1;

    /**
     * cornerLength is the length of each arm measured from the outer corner, cornerInset the gap
     * between the window edge and a bar, and cornerThickness the bar width.
     */
    private static final int cornerLength = Dimens.qrCornerLength;
    private static final int cornerInset = Dimens.qrCornerInset;
    private static final int cornerThickness = Dimens.qrCornerThickness;

    public QRCodeShadowView(Context context) {
        super(context);
        initPaint();
    }

    public QRCodeShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public QRCodeShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @SuppressLint("NewApi")
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // Renders this view in software, so the DIFFERENCE clip in onDraw runs on a software
        // canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // initialize when first time
        if (frameWidth == -1 && frameHeight == -1) {
            // Example: screenWidth 1080 gives a 720 by 720 window from x 180 to 900; with a view
            // 1920 high the top is (1920 - 720) / 3 = 400 and the bottom 1120, so the window sits
            // above the vertical centre. Nothing recomputes these later, so a later change of size
            // keeps the old window.
            frameWidth = 2 * SyncLocks.screenWidth / 3;
            frameHeight = 2 * SyncLocks.screenWidth / 3;
            frameLeft = 1 * SyncLocks.screenWidth / 6;
            frameTop = (getHeight() - frameHeight) / 3;
            frameRight = frameLeft + frameWidth;
            frameBottom = frameTop + frameHeight;
        }

        Rect frame = new Rect(frameLeft, frameTop, frameRight,
                frameBottom);

        // Excludes the window, so the 168/255 black fill shades only the area around it; the
        // corner bars are drawn under the same clip and, with a non-negative inset, lie wholly
        // outside the window.
        canvas.clipRect(frame, Region.Op.DIFFERENCE);
        canvas.drawARGB(168, 0, 0, 0);
        // 左上
        canvas.drawRect(frameLeft - cornerInset - cornerThickness,
                frameTop - cornerInset - cornerThickness, frameLeft
                        - cornerInset - cornerThickness + cornerLength, frameTop
                        - cornerInset, paint);
        // With inset I, thickness T and length L, the horizontal bar spans x from left-I-T to
        // left-I-T+L and y from top-I-T to top-I; this vertical bar starts at y top-I, so the
        // horizontal bar owns the shared corner square and each arm measures L.
        canvas.drawRect(frameLeft - cornerInset - cornerThickness, frameTop
                - cornerInset, frameLeft - cornerInset, frameTop + cornerLength
                - cornerInset - cornerThickness, paint);

        // 右上
        canvas.drawRect(frameRight - cornerLength + cornerInset
                + cornerThickness, frameTop - cornerInset - cornerThickness,
                frameRight + cornerInset + cornerThickness, frameTop
                        - cornerInset, paint);
        // Mirrors the top-left pair about the right edge, measuring x from frameRight+I+T inward.
        canvas.drawRect(frameRight + cornerInset, frameTop - cornerInset,
                frameRight + cornerInset + cornerThickness, frameTop
                        - cornerInset - cornerThickness + cornerLength, paint);

        // 左下
        canvas.drawRect(frameLeft - cornerInset - cornerThickness,
                frameBottom + cornerInset + cornerThickness - cornerLength,
                frameLeft - cornerInset, frameBottom + cornerInset
                        + cornerThickness, paint);
        // In the bottom pairs the vertical bar owns the corner square and this horizontal bar
        // starts at x left-I, the reverse of the top pairs.
        canvas.drawRect(frameLeft - cornerInset, frameBottom + cornerInset,
                frameLeft - cornerInset - cornerThickness + cornerLength,
                frameBottom + cornerInset + cornerThickness, paint);

        // 右下
        canvas.drawRect(frameRight + cornerInset, frameBottom + cornerInset
                + cornerThickness - cornerLength, frameRight + cornerInset
                + cornerThickness, frameBottom + cornerInset + cornerThickness,
                paint);
        // Mirrors the bottom-left pair about the right edge; the vertical bar above it already
        // covers the corner square.
        canvas.drawRect(frameRight + cornerInset + cornerThickness
                - cornerLength, frameBottom + cornerInset, frameRight + cornerInset,
                frameBottom + cornerInset + cornerThickness, paint);
    }
}
