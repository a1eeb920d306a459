/*
 * Draws one tile of a shared bitmap: index picks the tile's row and column in a grid chosen by
 * mode (0 is 3 x 3, 1 is 4 x 4, 2 is 6 x 6), and onDraw cuts that pieceWidth by pieceHeight region
 * out of the bitmap and stretches it over the whole view. The caller must set bitmap, mode, index,
 * pieceWidth and pieceHeight before the first draw, as Puzzle does when it builds the tiles.
 * highlight and unhighlight toggle a yellow border drawn over the tile and trigger a redraw.
 */
package com.belvilio.effect.parser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    /**
     * index is the tile's row-major position in the grid, so index 0 is the top-left tile;
     * selectedIndex starts at -1 and is only compared against -1 in onDraw.
     */
    public int index, selectedIndex = -1;
    public Bitmap bitmap;
    public int pieceWidth, pieceHeight;
    public int mode;
    private boolean highlighted = false;
    /**
     * Set to 1 at the end of every onDraw.
     */
    public int drawn = 0;
    /**
     * The offsets are reset to 0 at the start of each onDraw. Row 0 and column 0 rely on these
     * zeros.
     */
    private int offsetX = 0, offsetY = 0;

    private Paint borderPaint;
    private Paint bitmapPaint;

    /**
     * Only the one-argument constructor creates bitmapPaint; views built by this one or the
     * two-argument constructor draw with a null Paint, which drawBitmap accepts, and so get no
     * anti-aliasing.
     */
    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.YELLOW);
        this.borderPaint.setStrokeWidth(3);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.YELLOW);
        this.borderPaint.setStrokeWidth(3);
    }

    public MyImageView(Context context) {
        super(context);
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.YELLOW);
        // The border is 4 pixels wide here, against 3 in the other two constructors.
        this.borderPaint.setStrokeWidth(4);

        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
    }

    /**
     * invalidate schedules a redraw so that onDraw picks up the new flag and adds the border.
     */
    public final void highlight() {
        highlighted = true;
        invalidate();
    }

    public final void unhighlight() {
        highlighted = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        offsetX = 0;
        offsetY = 0;
        // Any mode other than 0, 1 or 2 leaves both offsets at 0, so the view shows the top-left
        // tile.
        switch (this.mode) {
            // 3 x 3 grid
            case 0:
                // 行
                if (this.index >= 3 && this.index < 6) {
                    // The branches amount to offsetY = pieceHeight * (index / 3) and offsetX =
                    // pieceWidth * (index % 3); for index 5 that is row 1 and column 2, so offsetY
                    // = pieceHeight and offsetX = 2 * pieceWidth. An index of 9 or more lands in
                    // row 2 and column 0.
                    offsetY = pieceHeight;
                } else if (this.index >= 6) {
                    offsetY = pieceHeight * 2;
                }

                // 列
                if (this.index == 1 || this.index == 4 || this.index == 7) {
                    offsetX = pieceWidth;
                } else if (this.index == 2 || this.index == 5 || this.index == 8) {
                    offsetX = pieceWidth * 2;
                }

                if (this.drawn == 0) {
                } else if (this.drawn == 1 && this.selectedIndex != -1) {
                }
                
                break;
 
            // 4 x 4 grid
            case 1:
                // 行
                if (this.index >= 4 && this.index < 8) {
                    // The same as row index / 4 and column index % 4; for example index 9 gives
                    // row 2 and column 1, so offsetY = 2 * pieceHeight and offsetX = pieceWidth.
                    offsetY = pieceHeight;
                } else if (this.index >= 8 && this.index < 12) {
                    offsetY = pieceHeight * 2;
                } else if (this.index >= 12) {
                    offsetY = pieceHeight * 3;
                }
                
                // 列
                if (this.index == 1 || this.index == 5 || this.index == 9 || this.index == 13) {
                    offsetX = pieceWidth;
                } else if (this.index == 2 || this.index == 6 || this.index == 10 || this.index == 14) {
                    offsetX = pieceWidth * 2;
                } else if (this.index == 3 || this.index == 7 || this.index == 11 || this.index == 15) {
                    offsetX = pieceWidth * 3;
                }
                
                if (this.drawn == 0) {
                } else if (this.drawn == 1 && this.selectedIndex != -1) {
                }
                
                break;

            // 6 x 6 grid
            case 2:
                // 行
                if (this.index >= 6 && this.index < 12) {
                    // The same as row index / 6 and column index % 6; index 35 gives row 5 and
                    // column 5, the bottom-right tile.
                    offsetY = pieceHeight;
                } else if (this.index >= 12 && this.index < 18) {
                    offsetY = pieceHeight * 2;
                } else if (this.index >= 18 && this.index < 24) {
                    offsetY = pieceHeight * 3;
                } else if (this.index >= 24 && this.index < 30) {
                    offsetY = pieceHeight * 4;
                } else if (this.index >= 30) {
                    offsetY = pieceHeight * 5;
                }

                // 列
                if (this.index == 1 || this.index == 7 || this.index == 13 || this.index == 19 || this.index == 25 || this.index == 31) {
                    offsetX = pieceWidth;
                } else if (this.index == 2 || this.index == 8 || this.index == 14 || this.index == 20 || this.index == 26 || this.index == 32) {
                    offsetX = pieceWidth * 2;
                } else if (this.index == 3 || this.index == 9 || this.index == 15 || this.index == 21 || this.index == 27 || this.index == 33) {
                    offsetX = pieceWidth * 3;
                } else if (this.index == 4 || this.index == 10 || this.index == 16 || this.index == 22 || this.index == 28 || this.index == 34) {
                    offsetX = pieceWidth * 4;
                } else if (this.index == 5 || this.index == 11 || this.index == 17 || this.index == 23 || this.index == 29 || this.index == 35) {
                    offsetX = pieceWidth * 5;
                }

                if (this.drawn == 0) {
                } else if (this.drawn == 1 && this.selectedIndex != -1) {
                }

                break;
        }

        if (this.highlighted) {
            Rect rect = new Rect();
            // The rectangle is inset by 2 pixels so that the stroke, which is centred on the
            // rectangle's edge, stays inside the view's bounds.
            rect.left = 2;
            rect.top = 2;
            rect.right = this.getWidth() - 2;
            rect.bottom = this.getHeight() - 2;

            // The source selects the tile's region in the bitmap, and the destination covers the
            // whole view, so the tile is scaled to the view's size. The bitmap is drawn before the
            // border so that the border stays on top.
            Rect source = new Rect(this.offsetX, this.offsetY, this.offsetX + this.pieceWidth, this.offsetY + this.pieceHeight);
            Rect dest = new Rect(0, 0, this.getWidth(), this.getHeight());
            canvas.drawBitmap(this.bitmap, source, dest, bitmapPaint);
            canvas.drawRect(rect, this.borderPaint);
        } else {
            Rect source = new Rect(this.offsetX, this.offsetY, this.offsetX + this.pieceWidth, this.offsetY + this.pieceHeight);
            Rect dest = new Rect(0, 0, this.getWidth(), this.getHeight());
            canvas.drawBitmap(this.bitmap, source, dest, bitmapPaint);
        }

        this.drawn = 1;

        // The ImageView's own drawable, if one is set, is painted over the tile.
        super.onDraw(canvas);
    }
}
