/*
 * Lays out 25 CircleItem objects sized from SyncLocks.screenWidth. The centre circle is at index
 * 0, twelve small circles inside it are at indexes 1 to 12, and twelve ring circles outside are at
 * 13 to 24; each ring runs clockwise from the top. onDraw paints them in list order, and touches
 * go to a GestureDetector built around a GestureListener. The public index methods take a
 * zero-based index over the outer circles and add one to skip the centre.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import phone.com.mediapad.R;
import com.belvilio.mmutils.SyncLocks;
import phone.com.mediapad.config.Dimens;

/** 中心一个大圆，周围两圈各12个小圆 */
public class CircleGroupView extends View {

	public CircleGroupView(Context context) {
		super(context);
		initItems();
	}

	public CircleGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}

	public CircleGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initItems();
	}

	/**
	 * Converts from polar (r,&theta;) to Cartesian (x,y) coordinates.
	 */
	private static double[] polarToCartesian(double radius, double angleInDegrees) {
		// Angle 0 points along +x and 90 points along +y, which is downward on screen; for
		// example, radius 10 at 90 degrees gives about (0, 10).
		double angleRadians = Math.toRadians(angleInDegrees);
		return new double[] { radius * Math.cos(angleRadians),
				radius * Math.sin(angleRadians) };
	}

	/**
	 * 初始化中心大圆、大圆内侧一圈12个小圆和大圆外侧一圈12个圆
	 */
	private void initItems() {
		// Being clickable makes View.onTouchEvent report events as handled, so the view keeps
		// receiving the rest of a gesture.
		setClickable(true);
		selectedColor = getContext().getResources().getColor(R.color.reading_blue);
		grayColor = getContext().getResources().getColor(R.color.reading_gray);
		

		// Example with screenWidth 720: bigRadius 180, smallRadius 36, ringRadius 60, centerX 360,
		// and halfHeight 180+120+50=350.
		bigRadius = SyncLocks.screenWidth / 4;
		smallRadius = SyncLocks.screenWidth / 20;
		ringRadius = SyncLocks.screenWidth / 12;
		centerX = SyncLocks.screenWidth / 2;
		halfHeight = bigRadius + ringRadius * 2 + 50;
		// items and spacing are set by field initializers, which run before the constructor body
		// calls this method, so both are ready here.
		items.add(new CircleItem(this, selectedColor, "", bigRadius, centerX,
				halfHeight, false, spacing));
		items.get(0).setColor(selectedColor);
		items.get(0).setEnabled(true);
		items.get(0).setTextSize(Dimens.labelTextSize);

		for (int i = 0; i < 12; i++) {

			// The inner ring radius is 180-36-3=141 in the example. Subtracting the offset puts
			// i=0 at the top and i=1 up and to the right.
			double[] position = polarToCartesian(bigRadius - smallRadius - spacing,
					90+i * 30 );
			items.add(new CircleItem(this, grayColor, "", smallRadius, (float)centerX
					- (float)position[0], (float)halfHeight - (float)position[1], true, 0));
		}
		for (int i = 0; i < 12; i++) {

			// The outer ring radius is 243 in the example. Adding the offset at angle -90 also
			// starts at the top and runs clockwise.
			double[] position = polarToCartesian(bigRadius + ringRadius + spacing,
					-90+i * 30 );
			items.add(new CircleItem(this, grayColor, "", ringRadius, (float)centerX
					+ (float)position[0], (float)halfHeight + (float)position[1],
					true, 0));
		}

		itemCount = items.size();
	}
	
	int ringRadius, bigRadius, smallRadius, centerX, halfHeight;
	
	public final void fitHeight(){
		// Needs layout params, so call it only once the view sits in a layout; the example gives a
		// height of 700.
		getLayoutParams().height = halfHeight*2;
	}
	
	CircleGroupListener listener;

	public final void setListener(CircleGroupListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置除中心大圆外所有圆的启用状态
	 * 
	 * @param enabled
	 */
	public final void setItemsEnabled(boolean enabled) {
		for (int i = 1; i < itemCount; i++) {
			items.get(i).setEnabled(enabled);
		}
		invalidate();
	}

	public final boolean selectItem(int index) {
		// Valid indexes are 0 to 23 with 25 items; larger ones return false and change nothing.
		if (itemCount > index + 1) {
			items.get(1 + index).setEnabled(true);
			invalidate();
			return true;
		}
		return false;
	}

	public final boolean setItemLabel(int index, String label) {
		if (itemCount > index + 1) {
			items.get(1 + index).setLabel(label);
			invalidate();
			return true;
		}
		return false;
	}

	public final boolean setFirstLabel(String text) {
		if (!items.isEmpty()) {
			items.get(0).setLabel(text);
			invalidate();
			return true;
		}
		return false;
	}

	public final boolean clearItem(int index) {
		if (itemCount > index + 1) {
			items.get(1 + index).setTextColor(selectedColor);
			invalidate();
			return true;
		}
		return false;
	}

	ArrayList<CircleItem> items = new ArrayList<CircleItem>();
	/** 选中圆、激活圆颜色 */
	int selectedColor, grayColor;
	/** 点间距 */
	int spacing = 3;
	/** 第一个是大圆，下标0，从0开始共itemCount个 */
	int itemCount;

	@Override
	protected void onDraw(Canvas canvas) {
		// Because items are painted in list order, the inner small circles appear over the centre
		// circle.
		for (int i = 0; i < itemCount; i++) {
			items.get(i).draw(canvas);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	GestureDetector gestureDetector = new GestureDetector(new GestureListener(
			this));

	/** Hears a tap on an hour circle; hour is 0 to 23. */
	public interface CircleGroupListener {
		void onItemClick(int hour);
	}
}
