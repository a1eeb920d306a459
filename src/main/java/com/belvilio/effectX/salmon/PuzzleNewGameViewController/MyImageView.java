/*
 * An image view that draws one tile of a larger bitmap, stretched to fill the view, with an
 * optional yellow border. onDraw works out the tile's source rectangle from tileIndex, tileWidth,
 * tileHeight and the grid code in gridColumns, then draws it; highlight and unhighlight switch the
 * border on or off and request a redraw. image must be set before the first draw.
 */
package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private boolean highlighted = false;

	// 0 until the first draw, then 1
	public int drawState = 0;
	private int offsetX = 0;
	private int offsetY = 0;

	// the whole image; this view draws one tile of it
	public Bitmap image;
	
	/**
	 * Row-major position of the tile in the grid; for example, 4 in a 3x3 grid is row 1, column 1.
	 */
	public int tileIndex;
	public int tileWidth;
	/**
	 * -1 means no tile is selected.
	 */
	public int selectedIndex=-1;
	public int tileHeight;
	public int gridColumns;

	// the paint to draw it's border
	private Paint borderPaint;
	private Paint bitmapPaint;

	public MyImageView(Context context) {
		super(context);

		// construct the height-light border paint;
		this.borderPaint = new Paint();
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setColor(Color.YELLOW);
		// The border is 4 px wide here and 3 px in the other constructors.
		this.borderPaint.setStrokeWidth(4);

		this.bitmapPaint = new Paint();
		this.bitmapPaint.setAntiAlias(true);
	}

	/**
	 * This constructor and the three-argument one leave bitmapPaint null; only the single-argument
	 * form sets up anti-aliasing.
	 */
	public MyImageView(Context context, AttributeSet attr) {
		super(context, attr);

		// construct the height-light border paint;
		this.borderPaint = new Paint();
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setColor(Color.YELLOW);
		this.borderPaint.setStrokeWidth(3);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.borderPaint = new Paint();
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setColor(Color.YELLOW);
		this.borderPaint.setStrokeWidth(3);
	}
	public final void highlight() {
		this.highlighted = true;
		invalidate();
	}
  
	public final void unhighlight() {
		this.highlighted = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas){
		// gridColumns is a size code, not a count: 0 means a 3x3 grid, 1 means 4x4 and 2 means
		// 6x6; any other value draws the top-left tile.
		offsetX = 0;
		offsetY = 0;
		// Offsets are reset to 0 on every draw, so the tile drawn depends only on the current
		// field values and not on any earlier draw.
		switch(gridColumns){
		  case(0):
			// Rows hold three tiles: 0 to 2 keep offsetY 0, 3 to 5 move down one tileHeight, and 6
			// and above move down two. For example, tileIndex 7 with 100x80 tiles gives offsetX
			// 100 and offsetY 160.
			if (tileIndex >= 3&&tileIndex<6) { 
				offsetY =tileHeight;
			} else if (tileIndex >= 6) {
				offsetY =tileHeight*2;
			}
			
			// Column 0 sets no offsetX, so it keeps the 0 set above.
			if(tileIndex==1||tileIndex==4||tileIndex==7){
				offsetX = tileWidth;
			}else if(tileIndex==2||tileIndex==5||tileIndex==8){
				offsetX = tileWidth*2;
			}
			
			// The offsets come from tileIndex alone; drawState and selectedIndex do not change
			// which tile is drawn.
			if (drawState == 0) { 
				int index = tileIndex;
			} else if (drawState == 1 && selectedIndex != -1) {
				int index = selectedIndex;
			}
			break;
		  case(1):
			// Rows hold four tiles, and the column is tileIndex mod 4; for example, 10 gives
			// offsetX 2*tileWidth and offsetY 2*tileHeight.
			if (tileIndex >= 4&&tileIndex<8) { 
				offsetY =tileHeight;
			} else if (tileIndex >= 8&&tileIndex<12) {
				offsetY =tileHeight*2;
			}else if (tileIndex >= 12) {
				offsetY =tileHeight*3;
			}
			
			if(tileIndex==1||tileIndex==5||tileIndex==9||tileIndex==13){
				offsetX = tileWidth;
			}else if(tileIndex==2||tileIndex==6||tileIndex==10||tileIndex==14){
				offsetX = tileWidth*2;
			}else if(tileIndex==3||tileIndex==7||tileIndex==11||tileIndex==15){
				offsetX = tileWidth*3;
			}
			
			if (drawState == 0) { 
				int index = tileIndex;
			} else if (drawState == 1 && selectedIndex != -1) {
				int index = selectedIndex;
			}
			break;
		  case(2):
				// Rows hold six tiles in the same pattern; for example, 20 is row 3, column 2,
				// giving offsetX 2*tileWidth and offsetY 3*tileHeight.
				if (tileIndex >= 6&&tileIndex<12) { 
					offsetY =tileHeight;
				} else if (tileIndex >= 12&&tileIndex<18) {
					offsetY =tileHeight*2;
				}else if (tileIndex >= 18&&tileIndex<24) {
					offsetY =tileHeight*3;
				}else if (tileIndex >= 24&&tileIndex<30) {
					offsetY =tileHeight*4;
				}else if (tileIndex >= 30) {
					// An index above 35 still lands in the last row, and because it matches no
					// column it keeps offsetX 0.
					offsetY =tileHeight*5;
				}
				
				if(tileIndex==1||tileIndex==7||tileIndex==13||tileIndex==19||tileIndex==25||tileIndex==31){
					offsetX = tileWidth;
				}else if(tileIndex==2||tileIndex==8||tileIndex==14||tileIndex==20||tileIndex==26||tileIndex==32){
					offsetX = tileWidth*2;
				}else if(tileIndex==3||tileIndex==9||tileIndex==15||tileIndex==21||tileIndex==27||tileIndex==33){
					offsetX = tileWidth*3;
				}else if(tileIndex==4||tileIndex==10||tileIndex==16||tileIndex==22||tileIndex==28||tileIndex==34){
					offsetX = tileWidth*4;
				}else if(tileIndex==5||tileIndex==11||tileIndex==17||tileIndex==23||tileIndex==29||tileIndex==35){
					offsetX = tileWidth*5;
				}
				
				if (drawState == 0) { 
					int index = tileIndex;
				} else if (drawState == 1 && selectedIndex != -1) {
					int index = selectedIndex;
				}
				break;	
		}
		
		if (highlighted) {
			
			// The border rectangle is inset 2 px from each edge and is drawn after the bitmap, so
			// it sits on top of the tile.
			Rect rect=new Rect();
			rect.left=2;
			rect.top=2;
			rect.right=getWidth()-2;
			rect.bottom=getHeight()-2;

			// The source rectangle is the tile's area in the full image and the destination is the
			// whole view, so the tile is scaled to the view's size.
			canvas.drawBitmap(image, 
					new Rect(offsetX, offsetY, offsetX + tileWidth, offsetY + tileHeight ),
					new Rect(0, 0, getWidth(), getHeight()),
					bitmapPaint);
			
			canvas.drawRect(rect, borderPaint);
			
		} else {
			
			canvas.drawBitmap(image, 
					new Rect(offsetX, offsetY, offsetX + tileWidth, offsetY + tileHeight ),
					new Rect(0, 0, getWidth(), getHeight()),
					bitmapPaint);
		}
				
		// Records that a first draw has happened. super.onDraw then draws the ImageView's own
		// drawable over the tile, if one is set.
		drawState = 1;
		super.onDraw(canvas);
	}
}
