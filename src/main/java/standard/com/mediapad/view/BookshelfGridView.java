/*
 * A GridView whose overrides each forward straight to GridView with the same arguments, so layout,
 * measuring, scrolling, key handling and adapter binding behave as in the platform grid. Both
 * constructors take an AttributeSet, so there is no context-only constructor.
 */
package standard.com.mediapad.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class BookshelfGridView extends GridView {

	public BookshelfGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookshelfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Left to GridView, which gives each child its row and column parameters for a layout
	 * animation.
	 */
	protected void attachLayoutAnimationParameters(View child,
			ViewGroup.LayoutParams params, int index, int count) {
		super.attachLayoutAnimationParameters(child, params, index, count);
	}

	protected int computeVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();
	}

	protected int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public ListAdapter getAdapter() {
		return super.getAdapter();
	}

	public int getStretchMode() {
		return super.getStretchMode();
	}

	protected void layoutChildren() {
		super.layoutChildren();
	}

	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * GridView measures here, and with auto-fit columns it works out the column count from the
	 * column width and spacing.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Setting an adapter goes straight to GridView, which resets the grid and builds its cells
	 * from the adapter.
	 */
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
	}

	public void setGravity(int gravity) {
		super.setGravity(gravity);
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
	}

	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
	}

	public void setSelection(int position) {
		super.setSelection(position);
	}

	public void setStretchMode(int stretchMode) {
		super.setStretchMode(stretchMode);
	}

	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
	}

	/**
	 * Uses GridView's animated scroll until the given adapter position is visible.
	 */
	public void smoothScrollToPosition(int position) {
		super.smoothScrollToPosition(position);
	}
}
