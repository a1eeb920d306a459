/*
 * Runs a sliding-tile picture puzzle inside a ViewGroup whose children are positioned only by
 * explicit layout calls. loadImage gets a bitmap, and splitBitmap picks the grid size, draws
 * one-pixel white separator lines, then creates one MyImageView per tile, puts each in its slot
 * over a gray backing view, and attaches touch handling. scatterPieces and gatherPieces throw the
 * tiles to random spots in the scatter area with rotation and translation animations.
 * findPieceIndex maps a dropped piece back to a slot. setGeometry must run before splitBitmap,
 * because every placement adds targetX - originX and targetY - originY as they stand at that
 * moment.
 */
package com.belvilio.effect.parser.view;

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

import com.belvilio.effect.Globals;
import com.belvilio.effect.PuzzleTags;
import com.belvilio.effect.parser.PuzzleController;

public class Puzzle extends ViewGroup{
    Context context;
    public PuzzleController controller;

    /**
     * The board bounds that clampToBounds keeps an enlarged view inside.
     */
    public int boardHeight = 608, boardWidth = 851;

    /**
     * Each slot position is shifted by the target point minus this origin to turn grid-relative
     * coordinates into coordinates of this view.
     */
    public int originX = 0, originY = 0;

    /**
     * In splitBitmap, gridRight is used as the bottom of the vertical separator lines and
     * gridBottom as the right end of the horizontal ones.
     */
    public int gridLeft = 0, gridTop = 0, targetX = 0, targetY = 0, gridBottom = 0, gridRight = 0;

    /**
     * The scatter area used by scatterPieces and gatherPieces; areaRight and areaBottom size the
     * random range, and areaLeft and areaTop are added to it as the start.
     */
    public int areaLeft = 0, areaTop = 0, areaRight = 0, areaBottom = 0;

    int pieceCount;

    /**
     * Indexed by slot; placePiece stores each piece at the index of the slot it was put in.
     */
    View[] pieces;
    View blankPiece;
    boolean touchActive = false;

    /**
     * Added on each side of a view by clampToBounds, so a view grows by 56 pixels in width and 40
     * in height.
     */
    private int horizontalMargin = 28;
    private int verticalMargin = 20;

    private int pieceHeight;
    private int pieceWidth;

    /**
     * A no-argument Handler posts to the looper of the thread that creates this view, normally the
     * UI thread.
     */
    private Handler handler = new Handler();

    /**
     * 0, 1 and 2 select a 3 x 3, 4 x 4 or 6 x 6 grid; splitBitmap sets it, and placePiece and
     * findPieceIndex read it.
     */
    private int splitMode = 0;

    GestureDetector gestureDetector;

    public Puzzle(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(new PuzzleGestureListener(this));
    }

    public Puzzle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(new PuzzleGestureListener(this));
    }

    public Puzzle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        gestureDetector = new GestureDetector(new PuzzleGestureListener(this));
    }

    /**
     * Left empty, so a layout pass never moves the children; they keep the bounds set by the
     * explicit layout calls in this class.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    public final void scatterPieces() {

        if(this.pieces == null) {
            return;
        }

        for (int i = 0; i < this.pieces.length; i++) {

            if (this.pieces[i] == null) {
                continue;
            }

            int pieceLeft = this.areaLeft;
            int pieceTop = this.areaTop;
            // Random position inside the scatter area
            int x = pieceLeft + (int) (Math.random() * (this.areaRight - this.pieceWidth) / 2.0);
            int y = pieceTop + (int) (Math.random() * (this.areaBottom - this.pieceHeight) / 2.0);
            final AnimationSet anim = new AnimationSet(true);
            float angle = (float) Math.random() * 90.0F;
            // These are the old position minus the new one. The piece is laid out and rotated at
            // its new place right away, and the animation receives the opposite angle and this
            // offset.
            float dstX = -(x - this.pieces[i].getLeft());
            float dstY = -(y - this.pieces[i].getTop());
            RotateAndTranslateAnimation rtAnim = new RotateAndTranslateAnimation(this, -angle, dstX, dstY);
            anim.addAnimation(rtAnim);
            // Each piece gets its own duration, from 1000 to 1199 milliseconds, so the pieces do
            // not land together.
            anim.setDuration((int) (Math.random() * 200) + 1000);
            rtAnim.setFillAfter(true);
            anim.setAnimationListener(new ScatterAnimationListener(this, x, y, this.pieceWidth, this.pieceHeight, i, angle, rtAnim));

            this.pieces[i].clearAnimation();
            this.pieces[i].layout(x, y, x + this.pieceWidth, y + this.pieceHeight);
            this.pieces[i].setRotation(angle);
            this.pieces[i].startAnimation(anim);

            // Keyed tags are stored apart from the plain tag that placePiece and clampToBounds use
            // as a flag, so resetting these leaves that flag alone. Here i is recorded as the
            // right index and -1 as the current one.
            this.pieces[i].setTag(PuzzleTags.tag_puzzle_game_piece, 0);
            this.pieces[i].setTag(PuzzleTags.tag_puzzle_game_piece_index_right, i);
            this.pieces[i].setTag(PuzzleTags.tag_puzzle_game_piece_index_current, -1);

        }
    }

    /**
     * The values are only stored; nothing already placed is moved, so a later change affects only
     * pieces and lines placed afterwards.
     */
    public final void setGeometry(int originX, int originY, int gridLeft, int gridTop, int targetX, int targetY, int gridBottom, int gridRight, int areaLeft, int areaTop, int areaRight, int areaBottom) {
        this.originX = originX;
        this.originY = originY;

        this.gridLeft = gridLeft;
        this.gridTop = gridTop;
        this.targetX = targetX;
        this.targetY = targetY;
        this.gridBottom = gridBottom;
        this.gridRight = gridRight;

        this.areaLeft = areaLeft;
        this.areaTop = areaTop;
        this.areaRight = areaRight;
        this.areaBottom = areaBottom;
    }

    public final void placePiece(int dstIndex, final View piece, boolean animate) {

        // Find the location of the destination
        int dstLeft = 0, dstRight = 0, dstTop = 0, dstBottom = 0;

        // An unknown splitMode leaves all four bounds at 0, so the piece gets an empty box at the
        // target offset.
        switch (this.splitMode) {
            // 3 x 3 grid
            case 0:
                // Column is dstIndex % 3 and row is dstIndex / 3. With pieceWidth 100, pieceHeight
                // 80 and dstIndex 5 (column 2, row 1) the box is left 201, right 300, top 81,
                // bottom 160. The +1 keeps free the one-pixel column and row where splitBitmap
                // draws its separator lines.
                dstLeft = (this.pieceWidth * (dstIndex % 3) ) + 1;
                dstRight = (this.pieceWidth * ( (dstIndex % 3) + 1));
                
                dstTop = (this.pieceHeight * (dstIndex / 3)) + 1;
                dstBottom = (this.pieceHeight * ( (dstIndex / 3) + 1) );
                break;
            // 4 x 4 grid
            case 1:
                dstLeft = (this.pieceWidth * (dstIndex % 4) ) + 1;
                dstRight = (this.pieceWidth * ( (dstIndex % 4) + 1));
                
                dstTop = (this.pieceHeight * (dstIndex / 4)) + 1;
                dstBottom = (this.pieceHeight * ( (dstIndex / 4) + 1));
                break;

            // 6 x 6 grid
            case 2:
                dstLeft = (this.pieceWidth * (dstIndex % 6) ) + 1;
                dstRight = (this.pieceWidth * ( (dstIndex % 6) + 1));
                
                dstTop = (this.pieceHeight * (dstIndex / 6)) + 1;
                dstBottom = (this.pieceHeight * ( (dstIndex / 6) + 1));
                break;
        }


        // Moves the box from grid coordinates to this view's coordinates, the same shift
        // splitBitmap and findPieceIndex apply.
        dstLeft += (this.targetX - this.originX);
        dstRight += (this.targetX - this.originX);
        dstTop += (this.targetY - this.originY);
        dstBottom += (this.targetY - this.originY);

        if (animate) {
            // The piece is laid out at the destination at once, and the animation starts it drawn
            // at its old position and slides it to offset 0 over 300 milliseconds.
            TranslateAnimation anim = new TranslateAnimation(piece.getLeft() - dstLeft, 0, piece.getTop() - dstTop, 0);
            anim.setDuration(300);
            piece.clearAnimation();
            piece.setAnimation(anim);
        }
        else {
            // Without animation, a gray view the size of the slot is added to this group, so it is
            // drawn behind any child added later.
            ImageView x = new ImageView(context);
            x.setBackgroundColor(Color.GRAY);
            x.layout(dstLeft, dstTop, dstRight, dstBottom);
            this.addView(x);
        }

        // Place the piece
        piece.layout(dstLeft, dstTop, dstRight, dstBottom);

        // Finalize its destination
        piece.setTag(false);
        // Requires pieces to hold at least dstIndex + 1 entries; any piece already in that slot is
        // replaced in the array.
        this.pieces[dstIndex] = piece;

    }

    /**
     * The tile size is the bitmap size divided with integers, so leftover pixels are never shown;
     * a width of 1000 in a 3 x 3 grid gives 333-pixel tiles.
     */
    public final void splitBitmap(Bitmap bitmap, int mode) {

        int dstLeft = 0, dstTop = 0, dstRight = 0, dstBottom = 0;

        this.splitMode = mode;
        int i =0;

        // We determine the grid according to the split mode
        switch (this.splitMode) {
            // 3 x 3 grid
            case 0:
                
                this.pieceCount = 9;

                this.pieceHeight = bitmap.getHeight() / 3;
                this.pieceWidth = bitmap.getWidth() / 3;

                // Four separator lines: i = 0 and 1 draw vertical lines one pixel wide at x =
                // pieceWidth and 2 * pieceWidth, and i = 2 and 3 draw horizontal lines at y =
                // pieceHeight and 2 * pieceHeight.
                while (i < 4) {

                	if (i / 2 == 0) {
                		dstLeft = (this.pieceWidth * ( (i % 2) + 1));
                        dstTop = 0;
                    	
                        dstRight = (this.pieceWidth * ( (i % 2) + 1)+1);
                        dstBottom = gridRight;
                    	
                    }else {
                        dstRight = 0;
                        dstBottom = 0;
                        dstLeft = 0;
                        dstTop = 0;
                    }
                    
                	if (i / 2 == 1) {
                		dstLeft = 0;
                		dstRight = gridBottom;
                		
                        dstTop = this.pieceHeight * ((i % 2) + 1);
                        dstBottom = this.pieceHeight * ((i % 2) + 1)+1;
                        
                        
                    } 
                  
                	// The same target-minus-origin shift as placePiece, so each line falls in the
                	// one-pixel gap that placePiece leaves between tiles.
                	dstLeft += (Puzzle.this.targetX - Puzzle.this.originX );
                	dstRight += (Puzzle.this.targetX - Puzzle.this.originX );
                	dstTop += (Puzzle.this.targetY - Puzzle.this.originY );
                	dstBottom += (Puzzle.this.targetY - Puzzle.this.originY );
                	
                	View pieceView = new View(context);
                	pieceView.setBackgroundColor(Color.WHITE);
                	pieceView.layout(dstLeft, dstTop, dstRight, dstBottom);
                    this.addView(pieceView);
                    i++;
                    
                 }
                
                break;
                
            // 4 x 4 grid
            case 1:
                this.pieceCount = 16;
                
                this.pieceHeight = bitmap.getHeight() / 4;
                this.pieceWidth = bitmap.getWidth() / 4;
                
                // With i / 3, i = 0 to 2 give the three vertical lines and i = 3 to 5 the three
                // horizontal ones.
                while (i < 7) {
                	
                	if (i / 3 == 0) {
                		dstLeft = (this.pieceWidth * ( (i % 3) + 1));
                        dstTop = 0;                    	
                        dstRight = (this.pieceWidth * ( (i % 3) + 1)+1);
                        dstBottom = gridRight;    	
                    }
                    else {
                        dstRight = 0;
                        dstBottom = 0;
                        dstLeft = 0;
                        dstTop = 0;
                    }
                    
                    if (i / 3 == 1) {
                		dstLeft = 0;
                		dstRight = gridBottom;
                		
                        dstTop = this.pieceHeight * ((i % 3) + 1);
                        dstBottom = this.pieceHeight * ((i % 3) + 1)+1;                                
                        
                    } 
                  
                	dstLeft += (Puzzle.this.targetX - Puzzle.this.originX );
                	dstRight += (Puzzle.this.targetX - Puzzle.this.originX );
                	dstTop += (Puzzle.this.targetY - Puzzle.this.originY );
                	dstBottom += (Puzzle.this.targetY - Puzzle.this.originY );
                	
                	View pieceView = new View(context);
                	pieceView.setBackgroundColor(Color.WHITE);
                	pieceView.layout(dstLeft, dstTop, dstRight, dstBottom);
                    this.addView(pieceView);
                	i++;      
                 }
                
                break;
                
            // 6 x 6 grid
            case 2:
                this.pieceCount = 36;
                this.pieceHeight = bitmap.getHeight() / 6;
                this.pieceWidth = bitmap.getWidth() / 6;             
                
                              
                // With i / 5, i = 0 to 4 give the five vertical lines and i = 5 to 9 the five
                // horizontal ones.
                while (i < 11) {
                	
                	if (i / 5 == 0) {
                		dstLeft = (this.pieceWidth * ( (i % 5) + 1));
                        dstTop = 0;                    	
                        dstRight = (this.pieceWidth * ( (i % 5) + 1)+1);
                        dstBottom = gridRight;    	
                    }
                    else{
                        dstRight = 0;
                        dstBottom = 0;
                        dstLeft = 0;
                        dstTop = 0;
                    }
                    
                    if (i / 5 == 1) {
                		dstLeft = 0;
                		dstRight = gridBottom;
                		
                        dstTop = this.pieceHeight * ((i % 5) + 1);
                        dstBottom = this.pieceHeight * ((i % 5) + 1)+1;   
                        
                    } 
                  
                	dstLeft += (Puzzle.this.targetX - Puzzle.this.originX );
                	dstRight += (Puzzle.this.targetX - Puzzle.this.originX );
                	dstTop += (Puzzle.this.targetY - Puzzle.this.originY );
                	dstBottom += (Puzzle.this.targetY - Puzzle.this.originY );
                	
                	View pieceView = new View(context);
                	pieceView.setBackgroundColor(Color.WHITE);
                	pieceView.layout(dstLeft, dstTop, dstRight, dstBottom);
                	this.addView(pieceView);                    
                    i++;
                 }
                
                break;
        }

        // Initialize the pieces
        this.pieces = new View[this.pieceCount];

        // For each piece
        for (int k = 0; k < this.pieceCount; k++) {

            // Create the view that draws this part of the bitmap
            MyImageView pieceView = new MyImageView(context);


            // Every tile shares the same bitmap object and differs only in index, which picks the
            // region that MyImageView draws.
            pieceView.bitmap = bitmap;
            pieceView.mode = mode;
            pieceView.index = k;
            pieceView.pieceHeight = this.pieceHeight;
            pieceView.pieceWidth = this.pieceWidth;
           
            // Put the view into its grid slot
            this.placePiece(k, pieceView, false);
            // The plain tag now holds k in place of placePiece's false. clampToBounds reads it
            // with Boolean parsing, which is true only for "true" in any case, so any number reads
            // as false and the first clamp still enlarges the tile.
            pieceView.setTag(k);
            pieceView.setLongClickable(true);
            pieceView.setOnTouchListener(new PieceTouchListener(this));
            
            // Each tile's task runs after its own random delay of 0 to 9 milliseconds.
            handler.postDelayed(new DelayedPieceTask(this, pieceView), (int) (Math.random() * 10));
        }
        
    }

    /**
     * Grows the view by the margins on every side and keeps the result inside the board, then sets
     * the plain tag to true so that repeat calls do nothing until placePiece resets it. For a
     * 100-pixel-wide view at left 10, computedLeft is -18, so the view becomes left 0 and right
     * 156.
     */
    public final void clampToBounds(View view) {
        int computedLeft, computedRight, computedTop, computedBottom;

        Object tag = view.getTag();

        if (tag == null || !new Boolean(tag.toString())) // If this is true, Then we have already clamped/clipped to the grid
        {
            computedLeft = view.getLeft() - this.horizontalMargin;
            computedRight = view.getRight() + this.horizontalMargin;
            computedTop = view.getTop() - this.verticalMargin;
            computedBottom = view.getBottom() + this.verticalMargin;

            // Clamp horizontally
            if (computedLeft < 0) {
                computedRight = view.getWidth() + (this.horizontalMargin * 2);
                computedLeft = 0;
            }
            // This check runs after the left one, so for a view too wide to fit, the right edge
            // wins and the left edge can go negative.
            if (computedRight > this.boardWidth) {
                computedLeft = (this.boardWidth - (view.getWidth() + (this.horizontalMargin * 2)));
                computedRight = this.boardWidth;
            }

            // Clamp vertically
            if (computedTop < 0) {
                computedBottom = view.getHeight() + (this.verticalMargin * 2);
                computedTop = 0;
            }
            if (computedBottom > this.boardHeight) {
                computedTop = (this.boardHeight - (view.getHeight() + (this.verticalMargin * 2)));
                computedBottom = this.boardHeight;
            }

            view.layout(computedLeft, computedTop, computedRight, computedBottom);
            view.setTag(true); // Set the view flag

        }

    }

    public final void loadImage(String filename, int mode) {

        // If no usable bitmap comes back, the method returns without splitting and leaves any
        // later handling to the ImageLoadCallback built with this puzzle, the file name and the
        // mode.
        Bitmap bitmap = Globals.imageLoader.loadBitmap(filename, null, 1, new ImageLoadCallback(this, filename, mode));
        if(bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.splitBitmap(bitmap, mode);
    }
    
    public final int findPieceIndex(View piece) {
        int dstIndex = -1;
	    
        // cx and cy hold the piece's left and right edges, and dx and dy its top and bottom.
        int cx = piece.getLeft();
	    int cy = piece.getRight();

	    int dx = piece.getTop();
	    int dy = piece.getBottom();
	    
	    // Find the first slot the piece overlaps
	    for (int i = 0; i < this.pieceCount; i++) {

        	// Find destination
        	int sdx = 0, sdy = 0, sdx2 = 0, sdy2 = 0;

	        switch (this.splitMode) {
	            // 3 x 3 grid
	            case 0:
	                // The slot's left edge here is (pieceWidth + 1) * column, one pixel per column
	                // to the right of placePiece's pieceWidth * column + 1; with pieceWidth 100
	                // and column 2 that is 202 against 201.
	                sdx = (this.pieceWidth + 1) * (i % 3);
	                sdx2 = this.pieceWidth * ((i % 3) + 1);

	                sdy = (this.pieceHeight + 1) * (i / 3);
	                sdy2 = this.pieceHeight * ((i / 3) + 1);
	                break;

	            // 4 x 4 grid
	            case 1:
	                sdx = (this.pieceWidth + 1) * (i % 4);
	                sdx2 = this.pieceWidth * ((i % 4) + 1);

	                sdy = (this.pieceHeight + 1) * (i / 4);
	                sdy2 = this.pieceHeight * ((i / 4) + 1);
	                break;

	            // 6 x 6 grid
	            case 2:
	                sdx = (this.pieceWidth + 1) * (i % 6);
	                sdx2 = this.pieceWidth * ((i % 6) + 1);

	                sdy = (this.pieceHeight + 1) * (i / 6);
	                sdy2 = this.pieceHeight * ((i / 6) + 1);
	                break;
	        }

	        // Moves the slot to the target area, as placePiece does.
	        sdx += (this.targetX - this.originX);
	        sdx2 += (this.targetX - this.originX);
	        sdy += (this.targetY - this.originY);
	        sdy2 += (this.targetY - this.originY);

	        // A slot matches when the piece starts no more than half a tile past the slot's start
	        // and ends no less than half a tile before its end, on both axes. A piece placed in
	        // slot 5 with pieceWidth 100 and zero offsets (left 201, right 300) fails column 0
	        // because 201 > 50 but passes column 2 because 201 <= 252 and 300 >= 250.
	        if (cx > sdx + (this.pieceWidth / 2)) {
	            continue;
	        }

	        if (cy < sdx2 - (this.pieceWidth / 2)) {
	            continue;
	        }
	        
        	if (dx > sdy + (this.pieceHeight / 2)) {
	            continue;
	        }
        	
	        if (dy < sdy2 - (this.pieceHeight / 2)) {
	            continue;
	        }
	        
        	// Otherwise, we got the piece
        	dstIndex = i;
        	break;
        }
	    
	    // Slots are tested in index order and the first match wins; the result is -1 when no slot
	    // matches or pieceCount is 0.
	    return dstIndex;
    }

    /**
     * Works like scatterPieces but uses PieceGatherAnimation, sets no rotation on the piece
     * itself, attaches no animation listener, and adds 32 pixels to the animation offset.
     */
    public final void gatherPieces() {

    	if(this.pieces == null) {
            return;
        }
    	
        // For each piece on the board
        for (int i = 0; i < this.pieces.length; i++) {

            if (this.pieces[i] == null) {
                continue;
            }

            int dstX = this.areaLeft + (int) (Math.random() * (this.areaRight - this.pieceWidth) / 2.0);
            int dstY = this.areaTop + (int) (Math.random() * (this.areaBottom - this.pieceHeight) / 2.0);
            
            final AnimationSet anim = new AnimationSet(true);

            float angle = (float) Math.random() * 90.0F;
            // This equals the old left + 32 - dstX; with an old left of 300 and dstX 100 it gives
            // 232.
            float dstX2 = -(dstX - this.pieces[i].getLeft() - 32);
            float dstY2 = -(dstY - this.pieces[i].getTop() - 32);
            PieceGatherAnimation rtAnim = new PieceGatherAnimation(this, -angle, dstX2, dstY2);
            anim.addAnimation(rtAnim);
            anim.setDuration((int) (Math.random() * 200) + 1000);
            rtAnim.setFillAfter(true);

	        this.pieces[i].clearAnimation();
	        this.pieces[i].layout(dstX, dstY, dstX + this.pieceWidth, dstY + this.pieceHeight);
	        this.pieces[i].startAnimation(anim);

	        // The same keyed tags as in scatterPieces: i is recorded as the right index and -1 as
	        // the current one, and the plain flag tag is left as it was.
	        this.pieces[i].setTag(PuzzleTags.tag_puzzle_game_piece, 0);
	        this.pieces[i].setTag(PuzzleTags.tag_puzzle_game_piece_index_right, i);
	        this.pieces[i].setTag(PuzzleTags.tag_puzzle_game_piece_index_current, -1);
        }

    }


}
