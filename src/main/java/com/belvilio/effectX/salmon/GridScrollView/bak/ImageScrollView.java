/*
 * Draws a 3x3 grid of ImageCells in which the user can tap a cell, or drag one row sideways or one
 * column vertically to scroll other cells into it. addItem numbers each cell and queues it in a
 * pool, and fillCells and drags take cells from that pool through pollAvailableCell. On touch move
 * the gesture becomes a row or a column drag and the dragged line is copied into scrollItems.
 * onDraw paints that line shifted by the drag offset, and on release the line in cells is replaced
 * by entries shifted by the rounded number of cells dragged.
 */
package com.belvilio.effectX.salmon.GridScrollView.bak;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ImageScrollView extends View {

	// 设定一个索引ID来定位Cell的位置（次序），这样可以缓存Cell
	private int nextOrder = 1;
	private OnItemClickListener listener = null;
	private Paint paint = new Paint();

	// 对于一个FIFO队列来说，maintain这个队列，每次有更新的话是Offer到队尾
	// 而取出则要通过Poll队头
	private Queue pendingCells = new LinkedList();

	// 显示在界面上的矩阵Cell数组
	private ImageCell[] cells = new ImageCell[9];

	/**
	 * The dragged line's cells in grid order, followed by cells polled from the pool; cleared on
	 * every release.
	 */
	private List scrollItems = new ArrayList();
	/**
	 * Ids of the visible cells outside the dragged line, filled when a drag starts so
	 * pollAvailableCell passes over them; only the keys are read.
	 */
	private Map usedIds = new HashMap();

	private int cellWidth = 50;
	private int cellHeight = 50;
	private int desiredWidth = 100;
	private int desiredHeight = 100;
	private int activeIndex = -1;

	private float dragOffsetX = 0.0F;
	private float dragOffsetY = 0.0F;
	private float downX = 0.0F;
	private float downY = 0.0F;

	/**
	 * 0 while no drag has been chosen, 1 for a row drag, 2 for a column drag; activeIndex then
	 * holds that row or column, in 0..2.
	 */
	private int dragMode = 0;

	public ImageScrollView(Context context){
		super(context);
	}

	public ImageScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ImageScrollView(Context context, AttributeSet attrs,
			int defStyle){
		super(context, attrs, defStyle);
	}

	// 从队列中取出一个既不在固定格中、也不在最近4个滚动项中的Cell
	private ImageCell pollAvailableCell(){
		int i = this.pendingCells.size();

		for (int j = 0;; j++)
		{
			if (j >= i)
				return null;
			ImageCell cell = (ImageCell)this.pendingCells.poll();
			if (cell != null)
			{
				// Each polled cell goes back to the tail before it is checked, so the pool never
				// shrinks. At most one pass is made, so null means no queued cell qualifies.
				this.pendingCells.offer(cell);
				if (this.usedIds.get(cell.id) == null)
				{
					if (this.scrollItems.size() != 0)
					{
						for (int k = -1 + this.scrollItems.size();; k--)
						{
							// Only the last four scrollItems entries are compared; a match moves
							// the search on to the next queued cell.
							if ((k < -4 + this.scrollItems.size()) || (k < 0))
								return cell;
							ImageCell item = (ImageCell)this.scrollItems.get(k);
							if ((item != null) && (item.id == cell.id))
								break;
						}
					} else {
						return cell;
					}
				}
			}
		}
	}


	public final void fillCells(){
		for(int i = 0;; i++){
			if(i >= this.cells.length){
				invalidate();
				return;
			}
			// Only empty slots are filled. Outside a drag nothing is excluded, so with five queued
			// cells slots 0 to 4 get them in order and slots 5 to 8 get the first four again.
			if (this.cells[i] == null)
				this.cells[i] = pollAvailableCell();
		}
	}

	public final void setListener(OnItemClickListener listener){
		this.listener = listener;
	}

	public final void addItem(ImageCell cell){
		if (cell != null){
			// Orders run 1, 2, 3 in call order, which GridScrollView_bak uses to index its bitmap
			// lists.
			cell.setOrder(this.nextOrder++);
			this.pendingCells.offer(cell);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (int i = 0; i < 3; i++)
		{
			for (int k = 0; k < 3; k++)
			{
				ImageCell cell = this.cells[(k + i * 3)];
				if (cell != null)
				{
					Rect rect = new Rect();
					rect.set(this.cellWidth * k, this.cellHeight * i, (k + 1) * this.cellWidth, (i + 1) * this.cellHeight);
					cell.draw(canvas, rect);
				}
			}
		}
		if ((this.dragMode != 0) && (this.activeIndex != -1))
		{
			if (this.dragMode == 1)
			{
				for (int m = 0; m < this.scrollItems.size(); m++)
				{
					ImageCell cell = (ImageCell)this.scrollItems.get(m);
					if (cell != null)
					{
						Rect rect = new Rect();
						// Dragging left, entry m sits m cells right of the offset, so later
						// entries come in from the right. Dragging right, entries 3 and up go to
						// columns -1, -2 and so on; with 100px cells and a 30px offset, entry 3
						// covers x -70 to 30.
						if ((int)this.dragOffsetX<0)
							rect.set((int)this.dragOffsetX + m * this.cellWidth, this.activeIndex * this.cellHeight, (int)this.dragOffsetX + this.cellWidth + m * this.cellWidth, (1 + this.activeIndex) * this.cellHeight);
						else if (m < 3)
							rect.set((int)this.dragOffsetX + m * this.cellWidth, this.activeIndex * this.cellHeight, (int)this.dragOffsetX + this.cellWidth + m * this.cellWidth, (1 + this.activeIndex) * this.cellHeight);
						else
							rect.set((int)this.dragOffsetX + (2 - m) * this.cellWidth, this.activeIndex * this.cellHeight, (int)this.dragOffsetX + (2 - m + 1) * this.cellWidth, (1 + this.activeIndex) * this.cellHeight);
						cell.draw(canvas, rect);
					}
				}
				return;
			}
			
			if (this.dragMode == 2)
			{
				for (int j = 0; j < this.scrollItems.size(); j++)
				{
					ImageCell cell = (ImageCell)this.scrollItems.get(j);
					if (cell != null)
					{
						Rect rect = new Rect();
						if ((int)this.dragOffsetY<0)
							rect.set(this.activeIndex * this.cellWidth, (int)this.dragOffsetY + j * this.cellHeight, (1 + this.activeIndex) * this.cellWidth, (int)this.dragOffsetY + this.cellHeight + j * this.cellHeight);
						else if (j < 3)
							rect.set(this.activeIndex * this.cellWidth, (int)this.dragOffsetY + j * this.cellHeight, (1 + this.activeIndex) * this.cellWidth, (int)this.dragOffsetY + this.cellHeight + j * this.cellHeight);
						else
							rect.set(this.activeIndex * this.cellWidth, (int)this.dragOffsetY + (2 - j) * this.cellHeight, (1 + this.activeIndex) * this.cellWidth, (int)this.dragOffsetY + (2 - j + 1) * this.cellHeight);
						cell.draw(canvas, rect);
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int i = MeasureSpec.getMode(widthMeasureSpec);
		int j = MeasureSpec.getSize(widthMeasureSpec);
		// For a mode other than 1073741824 the width becomes padding plus desiredWidth, capped at
		// the given size when the mode is -2147483648; height follows the same rule.
		if (i != 1073741824){
			int k = getPaddingLeft() + getPaddingRight() + this.desiredWidth;
			if (i == -2147483648)
				j = Math.min(k, j);
			else
				j = k;
		}
		int n = MeasureSpec.getMode(heightMeasureSpec);
		int m = MeasureSpec.getSize(heightMeasureSpec);
		if (n != 1073741824){
			int k = getPaddingTop() + getPaddingBottom() + this.desiredHeight;
			if (n == -2147483648)
				m = Math.min(k, m);
			else
				m = k;
		}
		
		// Integer thirds of the whole measured size, padding included: 300x240 gives 100x80 cells.
		this.cellHeight = (m / 3);
		this.cellWidth = (j / 3);
		setMeasuredDimension(j, m);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()){
			case 0: /* MotionEvent.ACTION_DOWN */
				this.downX = event.getX();
				this.downY = event.getY();
				invalidate();
				break;
			case 1:	/* MotionEvent.ACTION_UP */
				int i = (int)event.getX();
				int j = (int)event.getY();
				// Tap path: row and column are clamped to 0..2, so a release at (250, 40) with
				// 100px cells selects slot 2, and points past an edge map to the nearest cell.
				if ((this.listener!= null) && (this.dragMode == 0) && (this.activeIndex == -1)){
					ImageCell cell = this.cells[(Math.max(0, Math.min(j / this.cellHeight, 2)) * 3 + Math.max(0, Math.min(i / this.cellWidth, 2)))];
					if (cell != null)
						this.listener.onItemClicked(cell);
				}
				// Commits only past half a cell. m is the distance in cells with the remainder
				// rounded, an exact half rounding down: with 100px cells, 250px gives 2 and 260px
				// gives 3.
				if ((this.dragMode == 1) && (Math.abs(i - this.downX) > this.cellWidth / 2))
				{
					this.scrollItems.size();
					int m = (int)Math.abs(i - this.downX) / this.cellWidth;
					if (Math.abs(i - this.downX) % this.cellWidth > this.cellWidth / 2)
						m++;
					while (this.scrollItems.size() < m + 3)
						this.scrollItems.add(pollAvailableCell());
					if (this.downX > i)
					{
						this.cells[(this.activeIndex * 3)] = ((ImageCell)this.scrollItems.get(m));
						this.cells[(1 + this.activeIndex * 3)] = ((ImageCell)this.scrollItems.get(m + 1));
						this.cells[(2 + this.activeIndex * 3)] = ((ImageCell)this.scrollItems.get(m + 2));
						for (int i1 = 0; ; i1++)
						{
							if (i1 >= m)
								break;
							this.scrollItems.remove(0);
						}
					}
					else
					{
						// Dragging right with m of 1, the old first cell moves to column 1, the
						// old second to column 2, and entry 3 fills column 0.
						this.cells[(2 + this.activeIndex * 3)] = (m <= 2 ? (ImageCell)this.scrollItems.get(2 - m) : (ImageCell)this.scrollItems.get(m));
						this.cells[(1 + this.activeIndex * 3)] = (m <= 1 ? (ImageCell)this.scrollItems.get(1 - m) : (ImageCell)this.scrollItems.get(m + 1));
						this.cells[(0 + this.activeIndex * 3)] = (ImageCell)this.scrollItems.get(m + 2);
						for (int n = 0; ; n++)
						{
							if (n >= m)
								break;
							this.scrollItems.remove(0);
						}
					}
				}
				else if ((this.dragMode == 2) && (Math.abs(j - this.downY) > this.cellHeight / 2))
				{
					this.scrollItems.size();
					int i2 = (int)Math.abs(j - this.downY) / this.cellHeight;
					if (Math.abs(j - this.downY) % this.cellHeight > this.cellHeight / 2)
						i2++;
					while (this.scrollItems.size() < i2 + 3)
						this.scrollItems.add(pollAvailableCell());
					if (this.downY > j)
					{
						this.cells[this.activeIndex] = ((ImageCell)this.scrollItems.get(i2));
						this.cells[(this.activeIndex + 3)] = ((ImageCell)this.scrollItems.get(i2 + 1));
						this.cells[(this.activeIndex + 6)] = ((ImageCell)this.scrollItems.get(i2 + 2));
						for (int i4 = 0; ; i4++)
						{
							if (i4 >= i2)
								break;
							this.scrollItems.remove(0);
						}
					}
					else
					{
						this.cells[(this.activeIndex + 6)] = (i2 <= 2 ? (ImageCell)this.scrollItems.get(2 - i2) : (ImageCell)this.scrollItems.get(i2));
						this.cells[(this.activeIndex + 3)] = (i2 <= 1 ? (ImageCell)this.scrollItems.get(1 - i2) : (ImageCell)this.scrollItems.get(i2 + 1));
						this.cells[(this.activeIndex + 0)] = (ImageCell)this.scrollItems.get(i2 + 2);
						for (int i3 = 0; ; i3++)
						{
							if (i3 >= i2)
								break;
							this.scrollItems.remove(0);
						}
					}
				}
				// Every release ends any drag and empties usedIds and scrollItems, so later polls
				// see the whole pool again.
				this.dragMode = 0;
				this.activeIndex = -1;
				this.dragOffsetX = 0.0F;
				this.dragOffsetY = 0.0F;
				this.downX = 0.0F;
				this.downY = 0.0F;
				this.usedIds.clear();
				this.scrollItems.clear();
				invalidate();
				break;
			case 2: /* MotionEvent.ACTION_MOVE */
			    float x = event.getX();
				float y = event.getY();
				if (this.dragMode == 0)
				{
					float f7 = 20.0F;
					// A move of more than 20px on either axis starts a drag; the larger axis picks
					// the mode, and the row or column under the down point becomes active.
					if ((Math.abs(x - this.downX) > f7) || (Math.abs(y - this.downY) > f7))
					{
						if (Math.abs(x - this.downX) > Math.abs(y - this.downY))
						{
							this.dragMode = 1;
							this.activeIndex = Math.min((int)this.downY / this.cellHeight, 2);
						}
						else
						{
							this.dragMode = 2;
							this.activeIndex = Math.min((int)this.downX / this.cellWidth, 2);
						}
						// Copies the active line's non-null cells into scrollItems in grid order,
						// marks every other visible cell in usedIds, then polls one extra cell.
						for (int i4 = 0;; i4++)
						{
							if (i4 >= this.cells.length)
							{
								this.scrollItems.add(pollAvailableCell());
								break;
							}

							ImageCell cell = this.cells[i4];
							if (cell != null)
							{
								if ((this.dragMode == 2) && (this.activeIndex == i4 % 3))
									this.scrollItems.add(cell);
								else if ((this.dragMode == 1) && (this.activeIndex == i4 / 3))
									this.scrollItems.add(cell);
								else
									this.usedIds.put(cell.id, Integer.valueOf(1));
							}
						}
					}
				}

				if (this.dragMode == 1)
					this.dragOffsetX = (x - this.downX);
				else if (this.dragMode == 2)
					this.dragOffsetY = (y - this.downY);
				// Extra cells are queued while the offset in cells plus
				// 1 is more than scrollItems size minus 3. For example, a 150px offset with 100px
				// cells gives 2.5, so items are added until there are 6.
				while ((this.dragMode == 1) && (1.0F + Float.valueOf(Math.abs(this.dragOffsetX)).floatValue() / this.cellWidth > -3 + this.scrollItems.size()))
					this.scrollItems.add(pollAvailableCell());
				while ((this.dragMode == 2) && (1.0F + Float.valueOf(Math.abs(this.dragOffsetY)).floatValue() / this.cellHeight > -3 + this.scrollItems.size()))
					this.scrollItems.add(pollAvailableCell());
				invalidate();
				break;
			default:
				break;
		}
		
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
