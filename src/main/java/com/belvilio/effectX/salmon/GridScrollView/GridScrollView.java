/*
 * Arranges the first nine entries of style.items as GridCells in a 3 by 3 grid, keeps the rest as
 * JSON in overflowItems, and lets a whole row or column slide. snapToGrid animates each cell of
 * the selected row or column to its nearest slot. Each cell's applyLayout calls placeCell, which
 * turns the cell's center into a row and column. collectOffscreen relies on those indices: it
 * moves the data of cells outside the 3 by 3 area onto the ends of overflowItems and removes those
 * cells. refill then fills the free slots from one end of that list.
 */
package com.belvilio.effectX.salmon.GridScrollView;

import android.content.Context;
import android.view.GestureDetector;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.salmon.views.SalmonLayoutParams;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;
import com.belvilio.effectX.salmon.views.salmonviews.CGSize;

import java.util.ArrayList;

import org.json.JSONObject;

public class GridScrollView extends UIView implements AnimationEndListener
{
	/**
	 * cells holds the GridCells now in the grid; overflowItems holds the JSON of items not shown,
	 * and collectOffscreen adds to both of its ends.
	 */
	ArrayList cells, overflowItems;
	
	private int visibleCount;
	int cellWidth, cellHeight;
	private CGSize cellSize;

	boolean scrolling;
	float touchDownX, touchDownY, touchX, touchY, deltaX, deltaY;
	long touchStartTime, lastTouchTime;
	GridCell selectedCell;
	boolean horizontalLock, verticalLock;
	
	public ButtonStyle style;
	AbsoluteLayout.LayoutParams layoutParams6;
	/**
	 * It is static, so one gap is shared by every instance and by the static snapToGrid; onReset
	 * scales it in place.
	 */
	static float spacing = 0;
	
	// Moves every cell in the selected cell's row (horizontal) or column to the nearest grid slot
	static void snapToGrid(GridScrollView view, boolean horizontal)
	{
		for (int i = 0; i < view.cells.size(); i++)
		{
			GridCell cell = (GridCell)view.cells.get(i);
			if (horizontal)
			{
				if (cell.row == view.selectedCell.row)
				{
					int currentRow = cell.row;
					SalmonLayoutParams nearest = null;
					int col = -1;
					// Slots run from column -1 to 3, one step past each side. With spacing 0 and
					// cellWidth 100 they start at x -100, 0, 100, 200 and 300; a cell at x 130 is
					// nearest column 1, so dx is -30.
					while (col <= 3)
					{
						SalmonLayoutParams candidate;
						// The four corner slots outside the grid are skipped: candidate falls back
						// to the best slot so far.
						if ((currentRow != -1 || col != -1) && (currentRow != -1 || col != 3) && (currentRow != 3 || col != -1) && (currentRow != 3 || col != 3))
						{
							candidate = new SalmonLayoutParams(view.cellWidth, view.cellHeight, (int)((spacing + view.cellWidth) * col + spacing),
									(int)((spacing + view.cellHeight) * currentRow + spacing));
							// Ties keep the earlier slot, since only a strictly closer candidate
							// replaces nearest.
							if (nearest != null && Math.abs(candidate.getCenter().x - cell.openPhotoView().getCenter().x)
									>= Math.abs(nearest.getCenter().x - cell.openPhotoView().getCenter().x))
							{
								candidate = nearest;
							}
						}
						else candidate = nearest;
						col++;
						nearest = candidate;
					}
					int dx = nearest.x - cell.openPhotoView().x;
					int dy = nearest.y - cell.openPhotoView().y;
					cell.moveBy(dx, dy, horizontal, true, dx < 0, dy < 0);
				}
			}
			else if (cell.column == view.selectedCell.column)
			{
				int currentColumn = cell.column;
				SalmonLayoutParams nearest = null;
				int rowIndex = -1;
				while (rowIndex <= 3)
				{
					SalmonLayoutParams candidate;
					if ((rowIndex != -1 || currentColumn != -1) && (rowIndex != -1 || currentColumn != 3) && (rowIndex != 3 || currentColumn != -1) && (rowIndex != 3 || currentColumn != 3))
					{
						candidate = new SalmonLayoutParams(view.cellWidth, view.cellHeight, (int)((spacing + view.cellWidth) * currentColumn + spacing),
								(int)((spacing + view.cellHeight) * rowIndex + spacing));
						if (nearest != null && Math.abs(candidate.getCenter().y - cell.openPhotoView().getCenter().y)
								>= Math.abs(nearest.getCenter().y - cell.openPhotoView().getCenter().y))
						{
							candidate = nearest;
						}
					}
					else candidate = nearest;
					rowIndex++;
					nearest = candidate;
				}
				int dx = nearest.x - cell.openPhotoView().x;
				int dy = nearest.y - cell.openPhotoView().y;
				cell.moveBy(dx, dy, horizontal, true, dx < 0, dy < 0);
			}
		}
	}
	
	public GridScrollView(Context context)
	{
		super(context);
	}
	@Override
	public final void onReset()
	{
		try
		{
			// Orientation 2 picks the landscape factor and 1 the portrait factor; any other value
			// keeps landscape.
			float s = ScaleFactors.landscape;
			if (controller.getOrientation() == 2) s = ScaleFactors.landscape;
			else if (controller.getOrientation() == 1) s = ScaleFactors.portrait;
			this.spacing = s * this.spacing;
			if (style != null && style.items != null && !style.items.isEmpty())
			{
				layoutParams6 = (AbsoluteLayout.LayoutParams)this.getLayoutParams();
				int placeWidth = layoutParams6.width, placeHeight = layoutParams6.height, row = 0, col = 0;
				// Three cells and four gaps fill each side. With width 900 and spacing 6,
				// cellWidth is 894/3 - 6 = 292 and the columns start at 6, 304 and 602, so the
				// last ends at 894 and one gap reaches 900.
				cellWidth = (int)(((float)placeWidth - this.spacing)/3 - this.spacing);
				cellHeight= (int)(((float)placeHeight - this.spacing)/3 - this.spacing);
				cellSize = new CGSize(this.cellWidth, this.cellHeight);
				visibleCount = 9;
				SalmonLayoutParams pms;
				cells = new ArrayList();
				overflowItems = new ArrayList();
				for (int k = 9; k < style.items.size(); k++)
				{
					overflowItems.add((JSONObject)style.items.get(k));
				}
				for (row = 0; row < 3; row++)
				{
					for (col = 0; col < 3; col++)
					{
						// With fewer than nine items, the later slots in row-major order stay
						// empty.
						if ((style.items.size()) <= ((row)*3 + col))continue;
						GridCell cell = new GridCell(context, this);
						pms = new SalmonLayoutParams(cellWidth, cellHeight, (int)((this.spacing + cellWidth) * col + this.spacing), (int)((this.spacing + cellHeight) * row + this.spacing));
						cell.basePath = this.basePath;
						cell.controller = this.controller;
						cell.load(pms, (JSONObject)style.items.get((row)*3 + col));
						cell.index = ((row)*3 + col);
						// This clone keeps the starting slot, because pms itself becomes the
						// cell's params and moveBy changes it.
						cell.layoutParams5 = (AbsoluteLayout.LayoutParams)pms.clone();
						cell.column = col;
						cell.row = row;
						cells.add(cell);
						super.addView(cell);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The touch listeners are installed even when no items were loaded or the setup threw.
		GestureDetector gestureDetector = new GestureDetector(new ItemClickListener(this, context, this));
		this.setClickable(true);
		this.setOnTouchListener(new StartFrameClickListener(this, gestureDetector));
	}
	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
	}
	@Override
	public final void placeCell(GridCell movingCell, boolean horizontal)
	{
		if(movingCell == null)return;
		if(horizontal)
		{
			int currentRow = movingCell.row;
			// Keeps the row and scans columns -2 to 4 for the slot holding the cell's center; if
			// none holds it, row and column stay as they were. With spacing 0 and cellWidth 300, a
			// cell at x -500 has center -350, inside column -2's slot from -600 to -300.
			for(int i = -2; i <= 4; i++)
			{
				Bounds rect = new Bounds((int)((this.spacing + cellWidth) * i + this.spacing), (int)((this.spacing + cellHeight) * currentRow + this.spacing), cellWidth, cellHeight);
				AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)movingCell.getLayoutParams();
				int x = layoutParams.x + layoutParams.width / 2;
				int y = layoutParams.y + layoutParams.height / 2;
				if (this.containsPoint(rect, new CGPoint(x, y)) == true) 
				{
					movingCell.column = i;
					movingCell.row = currentRow;
					return;
					}
			}
			return;
		}
		else
		{
			int currentColumn = movingCell.column;
			for(int i = -2; i <= 4; i++)
			{
				Bounds rect = new Bounds((int)((this.spacing + cellWidth) * currentColumn + this.spacing), (int)((this.spacing + cellHeight) * i + this.spacing), cellWidth, cellHeight);
				AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)movingCell.getLayoutParams();
				int x = layoutParams.x + layoutParams.width / 2;
				int y = layoutParams.y + layoutParams.height / 2;
				if (this.containsPoint(rect, new CGPoint(x, y)) == true) 
				{ 
					movingCell.column = currentColumn;
					movingCell.row = i;
					return;
					}
			}
			return;
		}
	}
	@Override
	public final void collectOffscreen(boolean horizontal, boolean movingLeft, boolean movingUp)
	{
		// The first pass saves cells two or more steps outside and the second those exactly one
		// step outside. Cells on the side the move heads toward go to the front, the others to the
		// end. Because the second pass inserts last, the nearest outside neighbours land at the
		// very ends: moving left, column -1 ends up before -2 at the front.
		for (int i = 0; i < this.getChildCount(); i++)
		{
			GridCell cell = (GridCell)this.getChildAt(i);
			if (horizontal == true)
			{
				if (movingLeft) 
				{
					if (cell.column < -1) overflowItems.add(0, cell.data2);
					else if ((cell.column > 3)) overflowItems.add(cell.data2);
				}
				else 
				{
					if ((cell.column > 3)) overflowItems.add(0, cell.data2);
					else if (cell.column < -1) overflowItems.add(cell.data2);
				}
			}
			else 
			{
				if (movingUp) 
				{
					if (cell.row < -1) overflowItems.add(0, cell.data2);
					else if (cell.row > 3) overflowItems.add(cell.data2);
				}
				else 
				{
					if (cell.row > 3) overflowItems.add(0, cell.data2);
					else if (cell.row < -1) overflowItems.add(cell.data2);
				}
			}
		}
		// cells one step outside the grid
		for (int i = 0; i < this.getChildCount(); i++)
		{
			GridCell cell = (GridCell)this.getChildAt(i);
			if (horizontal == true)
			{
				if (movingLeft) 
				{
					if (cell.column == -1) overflowItems.add(0, cell.data2);
					else if (cell.column == 3) overflowItems.add(cell.data2);
				}
				else 
				{
					if ((cell.column == 3)) overflowItems.add(0, cell.data2);
					else if (cell.column == -1) overflowItems.add(cell.data2);
				}
			}
			else 
			{
				if (movingUp) 
				{
					if (cell.row == -1) overflowItems.add(0, cell.data2);
					else if (cell.row == 3) overflowItems.add(cell.data2);
				}
				else 
				{
					if ((cell.row == 3)) overflowItems.add(0, cell.data2);
					else if (cell.row == -1) overflowItems.add(cell.data2);
				}
			}
		}
		// Every cell outside rows and columns 0 to 2 is then removed, whatever the move axis,
		// including those at -1 and 3 whose data was just saved.
		for (int i = 0; i < this.getChildCount(); i++)
		{
			GridCell cell = (GridCell)this.getChildAt(i);
			if (cell.column < 0 || cell.column >= 3 || cell.row < 0 || cell.row >= 3)
			{
				cell.disableFill();
				cell.removeFromParent();
				// The removal shifts later children down, so the same index is read again.
				i--;
				for (int k = 0; k < cells.size(); k++)
				{
					GridCell cell2 = (GridCell)cells.get(k);
					// Entries in cells are matched by row and column, not by identity.
					if (cell2.column == cell.column && cell2.row == cell.row)
					{ cells.remove(k); k--; }
				}
			}
		}
	}

	/**
	 * Fills the empty slots of the row (horizontal) or column of the moved cell with the next
	 * waiting items: from the end of overflowItems when the cells went left or up, else from its
	 * start.
	 */
	final void refill(GridCell moved, boolean horizontal, boolean movingLeft, boolean movingUp)
	{
		for (int k = 0; k < 3 && !overflowItems.isEmpty(); k++)
		{
			// Slots are walked along the moved cell's row (horizontal) or column; a slot is
			// skipped when a cell holds it or when the moved cell's row or column is outside 0 to
			// 2.
			int row = horizontal ? moved.row : k, col = horizontal ? k : moved.column;
			boolean taken = false;
			for (Object item : cells) taken |= ((GridCell)item).row == row && ((GridCell)item).column == col;
			if (taken || row < 0 || row > 2 || col < 0 || col > 2) continue;
			JSONObject data = (JSONObject)overflowItems.remove((horizontal ? movingLeft : movingUp) ? overflowItems.size() - 1 : 0);
			// Unlike cells made in onReset, these cells get no index or layoutParams5.
			GridCell cell = new GridCell(context, this);
			cell.basePath = this.basePath;
			cell.controller = this.controller;
			cell.column = col;
			cell.row = row;
			cell.load(new SalmonLayoutParams(cellWidth, cellHeight, (int)((spacing + cellWidth) * col + spacing), (int)((spacing + cellHeight) * row + spacing)), data);
			cells.add(cell);
			super.addView(cell);
		}
	}
}
