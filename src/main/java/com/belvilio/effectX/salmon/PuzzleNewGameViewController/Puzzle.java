/*
 * Custom ViewGroup that shows a picture cut into a 3×3, 4×4 or 6×6 grid, adds one-pixel-wide
 * divider views and gray slot views for the cells, and then moves the piece views between their
 * home cells and a scatter area. loadImage gets a bitmap, and when one is ready, splitImage builds
 * the grid and places every piece with placePiece. scatterPieces or animateScatter then send the
 * pieces to random spots. startShuffle collects the pieces in a row-by-row serpentine order in
 * pieceOrder and starts a java.util.Timer that runs a ShuffleTask at a fixed period. All child
 * positions are set by calling layout() on each child directly, using the rectangles given to
 * setBounds, so setBounds and the board size must be set before any image is split.
 */
package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.belvilio.effect.R;
import com.belvilio.effectX.AppGlobals;

import java.util.ArrayList;
import java.util.Timer;

public class Puzzle extends ViewGroup
{
    // 切图片的盘子
    public Puzzle(Context context) {
        super(context);
        // Kept so that splitImage and placePiece can create divider, slot and piece views later;
        // every constructor sets it and builds the same gesture detector.
        this.context = context;
        gestureDetector = new GestureDetector(new TouchGestureListener(this));
    }

    public Puzzle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(new TouchGestureListener(this));
    }

    public Puzzle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        gestureDetector = new GestureDetector(new TouchGestureListener(this));
    }

    private Context context;
    /**
     * Timer and ShuffleTask are created together by startShuffle and released together by
     * cancelTasks.
     */
    private Timer timer;
    private ShuffleTask task;
    /**
     * Set by the owning screen; startShuffle reads its state through it, so it must be assigned
     * before startShuffle runs.
     */
    public PuzzleNewGameViewController controller;
    /**
     * Number of cells (9, 16 or 36), chosen by splitImage; it sizes the pieces array and bounds
     * the loop in indexOfPiece.
     */
    int pieceCount;
    /**
     * Screen size of one cell, which is the image content size divided by the grid size with
     * integer division; e.g. imageWidth 301 in the 3×3 grid gives 100, leaving one pixel unused.
     */
    private int pieceWidth;
    private int pieceHeight;
    View[] pieces;      // 存放散开的每一块的控件
    View placeholderView;
    boolean solved = false;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the board;
     * splitImage uses it to delay the per-piece tasks.
     */
    Handler handler = new Handler();
    private int gridMode = 0; // 0 --> 9, 1 --> 16, 2 --> 36

    GestureDetector gestureDetector;

    /**
     * Defaults only; the controller overwrites both with the union rectangle size, and keepInside
     * clamps against them.
     */
    public int boardHeight = 608;   // height of puzzle
    public int boardWidth = 851;    // width of puzzle
    public int gridLeft = 0;        // left of the background grid cell
    public int gridTop = 0;         // top of the background grid cell
    public int gridRight = 0;       // right of the background grid cell
    public int gridBottom = 0;      // bottom of the background grid cell
    public int contentLeft = 0;     // left of the image content
    public int contentTop = 0;      // top of image content
    public int imageWidth = 0;      // width of image
    public int imageHeight = 0;     // height of image
    public int scatterLeft = 0;     // left of collapse grid cell
    public int scatterTop = 0;      // top of collapse grid cell
    public int scatterRight = 0;    // right of collapse grid cell
    public int scatterBottom = 0;   // bottom of collapse grid cell

    /**
     * Stores three rectangles in one call: the board origin in the grid fields, the image position
     * in contentLeft and contentTop, the 7th and 8th arguments as imageWidth and imageHeight, and
     * the scatter area. Cells and lines are shifted into board coordinates by contentLeft -
     * gridLeft and contentTop - gridTop.
     */
    public final void setBounds(int gl, int gt, int gr, int gb, int cl, int ct, int cr, int cb, int sl, int st, int sr, int sb)
    {
        gridLeft = gl;
        gridTop = gt;
        gridRight = gr;
        gridBottom = gb;
        contentLeft = cl;
        contentTop = ct;
        imageWidth = cr;
        imageHeight = cb;
        scatterLeft = sl;
        scatterTop = st;
        scatterRight = sr;
        scatterBottom = sb;
    }

    private int marginX = 28; // 间距
    private int marginY = 20; // 间距

    /**
     * Grows a view by marginX on each side and by marginY above and below, then shifts it so the
     * grown rectangle stays inside boardWidth × boardHeight. The plain tag is set to true
     * afterwards, and a tag whose text parses as true makes later calls return at once, so each
     * view grows only once until placePiece resets the tag to false. Example: a 100-wide view at
     * left 10 gives l = -18, which is clamped to l = 0 and r = 156.
     */
    public final void keepInside(View view)
    {
        Object tag = view.getTag();
        if (tag != null && new Boolean(tag.toString()))
            return;
        int l = view.getLeft() - marginX;
        int r = view.getRight() + marginX;
        int t = view.getTop() - marginY;
        int b = view.getBottom() + marginY;
        if (l < 0) {
            l = 0;
            r = view.getWidth() + marginX * 2;
        }
        // Checked after the left clamp, so when the right edge also overflows, the right clamp
        // decides the final position.
        if (r > boardWidth) {
            r = boardWidth;
            l = boardWidth - (view.getWidth() + marginX * 2);
        }
        if (t < 0) {
            t = 0;
            b = view.getHeight() + marginY * 2;
        }
        if (b > boardHeight) {
            b = boardHeight;
            t = boardHeight - (view.getHeight() + marginY * 2);
        }

        view.layout(l, t, r, b);
        view.setTag(true);
    }

    /**
     * Cancels the pending ShuffleTask and stops the Timer thread, then nulls both fields so
     * startShuffle builds fresh ones, because a cancelled TimerTask cannot be scheduled again. Any
     * exception is only printed.
     */
    final void cancelTasks() {
        try {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: children are positioned by explicit layout() calls elsewhere in this class, and doing
     * nothing here keeps those bounds when the parent lays the board out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    }

    /**
     * Sets the grid size from mode and adds the divider views. It then creates one hidden piece
     * view per cell, places it in its home cell, and posts a PieceShowTask for it. The mode is
     * kept in gridMode for placePiece, indexOfPiece and startShuffle. A mode other than 0, 1 or 2
     * adds no lines and leaves pieceCount at its previous value.
     */
    public final void splitImage(Bitmap image, int mode) {
        int width, height;
        gridMode = mode;
        switch (mode) {
        case 0:
            pieceCount = 9;
            width = imageWidth;
            height = imageHeight;
            pieceHeight = height / 3;
            pieceWidth = width / 3;
            // In the 3×3 grid, i = 0 and 1 give vertical lines at x = pieceWidth and 2·pieceWidth,
            // and i = 2 and 3 give horizontal lines at y = pieceHeight and 2·pieceHeight. Each
            // line is one pixel thick and spans the whole image; with imageWidth 300 the vertical
            // lines cover x 100–101 and 200–201.
            for (int i = 0; i < 4; ++i) {
                int l = 0;
                int r = 0;
                int t = 0;
                int b = 0;
                // 竖线
                if (i / 2 == 0) {
                    l = pieceWidth * ((i % 2) + 1);
                    r = pieceWidth * ((i % 2) + 1)+ 1;
                    t = 0;
                    b = height;
                }
                // 横线
                if (i / 2 == 1) {
                    l = 0;
                    r = width;
                    t = pieceHeight * ((i % 2) + 1);
                    b = pieceHeight * ((i % 2) + 1) + 1;
                }
                // Shifts from image-relative to board-relative coordinates, since the board origin
                // sits at gridLeft, gridTop and the image at contentLeft, contentTop.
                l += (contentLeft - gridLeft);
                r += (contentLeft - gridLeft);
                t += (contentTop - gridTop);
                b += (contentTop - gridTop);
                View lineView = new View(context);
                lineView.layout(l, t, r, b);
                addView(lineView);
            }
            break;
        case 1:
            pieceCount = 16;
            width = imageWidth;
            height = imageHeight;
            pieceHeight = height / 4;
            pieceWidth = width / 4;
            // Same scheme for the 4×4 grid: i / 3 == 0 selects the three vertical lines and i / 3
            // == 1 the three horizontal ones.
            for (int i = 0; i < 7; ++i) {
                int l = 0;
                int r = 0;
                int t = 0;
                int b = 0;
                // 竖线
                if (i / 3 == 0) {
                    l = pieceWidth * ((i % 3) + 1);
                    r = pieceWidth * ((i % 3) + 1)+ 1;
                    t = 0;
                    b = height;
                }
                // 横线
                if (i / 3 == 1) {
                    l = 0;
                    r = width;
                    t = pieceHeight * ((i % 3) + 1);
                    b = pieceHeight * ((i % 3) + 1) + 1;
                }
                l += (contentLeft - gridLeft);
                r += (contentLeft - gridLeft);
                t += (contentTop - gridTop);
                b += (contentTop - gridTop);
                View lineView = new View(context);
                lineView.layout(l, t, r, b);
                addView(lineView);
            }
            break;
        case 2:
            pieceCount = 36;
            width = imageWidth;
            height = imageHeight;
            pieceHeight= height / 6;
            pieceWidth= width / 6;
            // Same scheme for the 6×6 grid, with five lines in each direction selected by i / 5.
            for (int i = 0; i < 11; ++i) {
                int l = 0;
                int r = 0;
                int t = 0;
                int b = 0;
                // 竖线
                if (i / 5 == 0) {
                    l = pieceWidth * ((i % 5) + 1);
                    r = pieceWidth * ((i % 5) + 1)+ 1;
                    t = 0;
                    b = height;
                }
                // 横线
                if (i / 5 == 1) {
                    l = 0;
                    r = width;
                    t = pieceHeight * ((i % 5) + 1);
                    b = pieceHeight * ((i % 5) + 1) + 1;
                }
                l += (contentLeft - gridLeft);
                r += (contentLeft - gridLeft);
                t += (contentTop - gridTop);
                b += (contentTop - gridTop);
                View lineView = new View(context);
                lineView.layout(l, t, r, b);
                addView(lineView);
            }
            break;
        default:
            break;
        }

        // Replaces any earlier array; old child views stay unless the caller clears them, as the
        // controller does with removeAllViews before each reload.
        pieces = new View[pieceCount];
        for (int i = 0; i < pieceCount; i++) {
            MyImageView pieceView = new MyImageView(context);
            pieceView.setVisibility(View.GONE);
            pieceView.image = image;
            // Tile size comes from the bitmap's own pixel size rather than from the screen-side
            // pieceWidth, so a tile's source area and its on-screen cell can differ in scale.
            pieceView.gridColumns = mode;
            pieceView.tileIndex = i;
            switch (mode) {
            case 0:
                pieceView.tileHeight = image.getHeight() / 3;
                pieceView.tileWidth = image.getWidth() / 3;
                break;
            case 1:
                pieceView.tileHeight = image.getHeight() / 4;
                pieceView.tileWidth = image.getWidth() / 4;
                break;
            case 2:
                pieceView.tileHeight = image.getHeight() / 6;
                pieceView.tileWidth = image.getWidth() / 6;
                break;
            default:
                break;
            }
            // A placement without animation also adds the gray slot behind this cell and records
            // the view in pieces[i].
            placePiece(i, pieceView, false);

            // Overwrites the false tag set by placePiece with the index; its text never parses as
            // true, so keepInside still treats the piece as not grown.
            pieceView.setTag(i);
            pieceView.setLongClickable(true);
            pieceView.setOnTouchListener(new PieceTouchListener(this));
            // Each piece gets its own random delay of 0 to 9 ms, so the PieceShowTasks do not
            // necessarily run in index order.
            handler.postDelayed(new PieceShowTask(this, pieceView), 0 + (int) (Math.random() * 10));
        }

        handler.post(new PuzzleLayoutTask(this));
    }

    // places a piece at its fixed location on the board
    public final void placePiece(int piece, View view, boolean animate)
    {
        // Cells are row-major, with column = piece % n and row = piece / n. Each cell starts one
        // pixel past the divider at pieceWidth·column, so for n = 3, pieceWidth 100 and piece 4
        // the cell is l = 101, r = 200, and likewise t = pieceHeight + 1, b = 2·pieceHeight.
        int l = 0;
        int r = 0;
        int t = 0;
        int b = 0;

        switch (gridMode) {
        case 0:
            l = (pieceWidth) * (piece % 3) + 1;
            r = pieceWidth * ((piece % 3) + 1);
            t = (pieceHeight) * (piece / 3) + 1;
            b = pieceHeight * ((piece / 3) + 1);
            break;
        case 1:
            l = (pieceWidth) * (piece % 4) + 1;
            r = pieceWidth * ((piece % 4) + 1);
            t = (pieceHeight) * (piece / 4) + 1;
            b = pieceHeight * ((piece / 4) + 1);
            break;
        case 2:
            l = (pieceWidth) * (piece % 6) + 1;
            r = pieceWidth * ((piece % 6) + 1);
            t = (pieceHeight) * (piece / 6) + 1;
            b = pieceHeight * ((piece / 6) + 1);
            break;
        default:
            break;
        }
        l += (contentLeft - gridLeft);
        r += (contentLeft - gridLeft);
        t += (contentTop - gridTop);
        b += (contentTop - gridTop);

        // The view is moved to its cell at once below; the TranslateAnimation starts at the old
        // offset and runs to zero in 300 ms, so the piece is drawn sliding in from where it was.
        if (animate) {
            TranslateAnimation anim = new TranslateAnimation(view.getLeft() - l, 0, view.getTop() - t, 0);
            anim.setDuration(300);
            view.clearAnimation();
            view.setAnimation(anim);
        }
        else {
            // First-time placement adds a gray view covering the cell as the empty slot; the piece
            // view itself is not added to the board here.
            ImageView bgView = new ImageView(context);
            bgView.setBackgroundColor(Color.GRAY);
            bgView.layout(l, t, r, b);
            addView(bgView);
        }
        view.layout(l, t, r, b);
        // Marks the view as not grown, so keepInside will expand it again, and records it as the
        // occupant of the slot; pieces must already hold at least piece + 1 entries.
        view.setTag(false);
        pieces[piece] = view;
    }

    public final void loadImage(String filename, int mode) {
        // The loader may return the bitmap at once. When it returns null or a recycled bitmap,
        // nothing is split here, and the ImageLoadCallback is given this board, the file name and
        // the mode.
        Bitmap image = AppGlobals.imageLoader.loadBitmap(filename, null, new ImageLoadCallback(this, filename, mode));
        if (image != null && ! image.isRecycled()) {
            splitImage(image, mode);
        }
    }

    // 返回view是第几块，不在任何位置时返回-1
    public final int indexOfPiece(View view)
    {
        // Returns the first cell whose edges the view covers to roughly the middle on all four
        // sides. Example with pieceWidth 100, column 1: l = 101 and r = 200, so a view spanning
        // 140–240 passes, since 140 ≤ 151 and 240 ≥ 150. When several cells match, the lowest
        // index wins.
        int index = -1;
        int pieceLeft = view.getLeft();
        int pieceRight = view.getRight();
        int pieceTop = view.getTop();
        int pieceBottom = view.getBottom();
        int l = 0;
        int r = 0;
        int t = 0;
        int b = 0;
        for (int i = 0; i < pieceCount; i++)
        {
            switch (gridMode) {
            case 0:
                l = (pieceWidth + 1) * (i % 3);
                r = pieceWidth * ((i % 3) + 1);
                t = (pieceHeight + 1) * (i / 3);
                b = pieceHeight * ((i / 3) + 1);
                break;
            case 1:
                l = (pieceWidth + 1) * (i % 4);
                r = pieceWidth * ((i % 4) + 1);
                t = (pieceHeight + 1) * (i / 4);
                b = pieceHeight * ((i / 4) + 1);
                break;
            case 2:
                l = (pieceWidth + 1) * (i % 6);
                r = pieceWidth * ((i % 6) + 1);
                t = (pieceHeight + 1) * (i / 6);
                b = pieceHeight * ((i / 6) + 1);
                break;
            default:
                break;
            }

            if (pieceLeft <= l + pieceWidth / 2 && pieceRight >= r - pieceWidth / 2
                && pieceTop <= t + pieceHeight / 2 && pieceBottom >= b - pieceHeight / 2)
            {
                index = i;
                break;
            }
        }
        return index;
    }

    public final void scatterPieces() {
        if (pieces == null) {
            return;
        }
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] != null) {
                // Picks a random target in the scatter area. Left ranges from scatterLeft up to,
                // but not including, scatterLeft + (scatterRight - pieceWidth) / 2; e.g.
                // scatterLeft 500, scatterRight 300 and pieceWidth 100 give 500–599.
                int l = scatterLeft + (int) (Math.random() * (scatterRight - pieceWidth) / 2);
                int t = scatterTop + (int) (Math.random() * (scatterBottom - pieceHeight) / 2);
                AnimationSet as = new AnimationSet(true);
                float angle = (float) Math.random() * 90.0F;
                // Offset from the piece's current spot to its target; the offset and the angle are
                // passed negated to the PieceRotateAnimation.
                float tx = l - pieces[i].getLeft();
                float ty = t - pieces[i].getTop();
                PieceRotateAnimation pra = new PieceRotateAnimation(this, -angle, -tx, -ty);
                as.addAnimation(pra);
                as.setDuration((int) Math.random() * 200 + 1000);
                pra.setFillAfter(true);
                // The listener is given the target rectangle, the cell index, the angle and the
                // animation itself.
                as.setAnimationListener(new PieceAnimationListener(this, l, t, pieceWidth, pieceHeight, i, angle, pra));
                pieces[i].clearAnimation();
                // The view is laid out at its target and rotated right away, before the animation
                // starts.
                pieces[i].layout(l, t, l + pieceWidth, t + pieceHeight);
                pieces[i].setRotation(angle);
                pieces[i].startAnimation(as);
                // Keyed tags, separate from the plain tag used by keepInside: a current index of
                // -1 marks the piece as in no cell, and the right index keeps its home cell.
                pieces[i].setTag(R.id.tag_puzzle_game_piece, 0);
                pieces[i].setTag(R.id.tag_puzzle_game_piece_index_right, i);
                pieces[i].setTag(R.id.tag_puzzle_game_piece_index_current, - 1);
            }
        }
    }

    /**
     * Uses the same random targets and keyed tags as scatterPieces, but the offsets are reduced by
     * a further 32 pixels, the view is not rotated, and no listener is attached.
     */
    public final void animateScatter() {
        if (pieces == null)
            return;
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] != null) {
                int l = scatterLeft + (int) (Math.random() * (scatterRight - pieceWidth) / 2);
                int t = scatterTop + (int) (Math.random() * (scatterBottom - pieceHeight) / 2);
                AnimationSet as = new AnimationSet(true);
                float angle = (float) Math.random() * 90.0F;
                float tx = l - pieces[i].getLeft() - 32;
                float ty = t - pieces[i].getTop() - 32;
                PieceScatterAnimation psa = new PieceScatterAnimation(this, -angle, -tx, -ty);
                as.addAnimation(psa);
                as.setDuration((int) Math.random() * 200 + 1000);
                psa.setFillAfter(true);
                pieces[i].clearAnimation();
                pieces[i].layout(l, t, l + pieceWidth, t + pieceHeight);
                pieces[i].startAnimation(as);
                pieces[i].setTag(R.id.tag_puzzle_game_piece, 0);
                pieces[i].setTag(R.id.tag_puzzle_game_piece_index_right, i);
                pieces[i].setTag(R.id.tag_puzzle_game_piece_index_current, - 1);
            }
        }
    }

    /**
     * Holds the pieces in the order startShuffle collects them; the previous list is hidden and
     * its animations cancelled before it is rebuilt.
     */
    ArrayList pieceOrder = new ArrayList();
    public final void startShuffle() {
        // Runs only while the screen's state equals puzzlenewgamescene2.
        if (controller.puzzlenewgamescene2 != controller.controller.state)
            return;
        if (pieceOrder != null) {
            for (int i = 0; i < pieceOrder.size(); ++i) {
                ((View) pieceOrder.get(i)).setVisibility(View.INVISIBLE);
                if (((View) pieceOrder.get(i)).getAnimation() != null) {
                    ((View) pieceOrder.get(i)).getAnimation().cancel();
                }
            }
        }
        pieceOrder = new ArrayList();

        if (pieces != null) {
            switch (gridMode) {
            // Serpentine order, with even rows left to right and odd rows right to left; for 3×3
            // the list is 0, 1, 2, 5, 4, 3, 6, 7, 8. The length checks skip filling when pieces
            // was built for another mode.
            case 0:
                if (pieces.length == 9) {
                    for (int i = 0; i < 3; ++i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 5; i > 2; --i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 6; i < 9; ++i) {
                        pieceOrder.add(pieces[i]);
                    }
                }
                break;
            case 1:
                if (pieces.length == 16) {
                    for (int i = 0; i < 4; ++i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 7; i > 3; --i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 8; i < 12; ++i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 15; i > 11; --i) {
                        pieceOrder.add(pieces[i]);
                    }
                }
                break;
            case 2:
                if (pieces.length == 36) {
                    for (int i = 0; i < 6; ++i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 11; i > 5; --i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 12; i < 18; ++i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 23; i > 17; --i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 24; i < 30; ++i) {
                        pieceOrder.add(pieces[i]);
                    }
                    for (int i = 35; i > 29; --i) {
                        pieceOrder.add(pieces[i]);
                    }
                }
                break;
            default:
                break;
            }
        }
        // Reset for the new run before the task is scheduled.
        ticks = 0;

        // Any running shuffle is stopped first; because cancelTasks nulls both fields, the checks
        // below normally create a new ShuffleTask and Timer.
        cancelTasks();
        if (task == null) {
            task = new ShuffleTask(this, (byte) 0);
        }
        if (timer == null) {
            timer = new Timer();
            // Smaller grids tick more slowly: delay and interval are both period + 10 ms, giving
            // 100 ms for 3×3, 70 ms for 4×4 and 40 ms for 6×6. The ShuffleTask runs on the Timer's
            // own thread, and for any other mode the timer is created but nothing is scheduled.
            switch (gridMode) {
            case 0:
                period = 30 * 3;
                timer.schedule(task, 10 + period, 10 + period);
                break;
            case 1:
                period = 30 * 2;
                timer.schedule(task, 10 + period, 10 + period);
                break;
            case 2:
                period = 30;
                timer.schedule(task, 10 + period, 10 + period);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Tick counter for the shuffle run, reset by startShuffle.
     */
    int ticks = 0;

    /**
     * Tick length in milliseconds, chosen by startShuffle from gridMode.
     */
    int period = 30;
}
