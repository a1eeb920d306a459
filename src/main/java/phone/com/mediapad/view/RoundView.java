/*
 * An ImageView that, after its normal drawing, fills an oval matching its bounds with one of three
 * preset solid colours. Nothing extra is drawn until one of the use methods picks a colour; each
 * swaps currentPaint and invalidates, so the next draw shows the new colour. All three
 * constructors build the same three paints.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundView extends ImageView {
    Paint redPaint = new Paint();
    Paint bluePaint;
    Paint greenPaint;
    /**
     * Null until a use method is called; while null, draw adds nothing to the image.
     */
    private Paint currentPaint;

    public RoundView(Context context) {
        super(context);

        // The three constructors repeat this setup, so a colour change must be made in each of
        // them.
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.argb(0xFF, 0xCC, 0x00, 0x01));
        redPaint.setStyle(Paint.Style.FILL);

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.argb(0xFF, 0x38, 0x99, 0xDE));
        bluePaint.setStyle(Paint.Style.FILL);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(Color.argb(0xFF, 0x24, 0x91, 0x34));
        greenPaint.setStyle(Paint.Style.FILL);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.argb(0xFF, 0xCC, 0x00, 0x01));
        redPaint.setStyle(Paint.Style.FILL);

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.argb(0xFF, 0x38, 0x99, 0xDE));
        bluePaint.setStyle(Paint.Style.FILL);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(Color.argb(0xFF, 0x24, 0x91, 0x34));
        greenPaint.setStyle(Paint.Style.FILL);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.argb(0xFF, 0xCC, 0x00, 0x01));
        redPaint.setStyle(Paint.Style.FILL);

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.argb(0xFF, 0x38, 0x99, 0xDE));
        bluePaint.setStyle(Paint.Style.FILL);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(Color.argb(0xFF, 0x24, 0x91, 0x34));
        greenPaint.setStyle(Paint.Style.FILL);
    }

    public final void useRedPaint() {
        // invalidate is needed because the colour is read only in draw; without it the old oval
        // stays until something else redraws.
        currentPaint = redPaint;
        this.invalidate();
    }

    public final void useBluePaint() {
        currentPaint = bluePaint;
        this.invalidate();
    }

    public final void useGreenPaint() {
        currentPaint = greenPaint;
        this.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The image and background are drawn first, so the oval covers them; a 360-degree sweep
        // with FILL style paints the whole ellipse inscribed in the view, a circle when the view
        // is square.
        super.draw(canvas);

        if (currentPaint != null) {
            canvas.drawArc(new RectF(0, 0, this.getWidth(), this.getHeight()), 0, 360, false, currentPaint);
        }
    }
}
