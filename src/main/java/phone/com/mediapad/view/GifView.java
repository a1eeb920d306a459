/*
 * Plays a GIF resource through Movie, scaled to the offered width and centered. The constructor
 * reads the resource id and the paused flag and decodes the movie. onMeasure derives the scale,
 * onLayout the offsets, and onDraw picks the frame from elapsed uptime. While the view is not
 * paused, each draw requests the next one through scheduleRedraw, and the visibility callbacks
 * stop or restart that loop through the visible flag.
 */
package phone.com.mediapad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import phone.com.mediapad.R;

/**
 * Android用GIF透明背景来制作动画效果，在Android API中是不支持GIF图像显示的，必须经过相应的处理。GIF图像
 * 需要用到Movie进行显示。
 * @see ImageView
 * @see Movie
 */
public class GifView extends ImageView {
	// gif资源文件ID
	private int gifResId;
	// 电影对象
	private Movie movie;

	/**
	 * Ratio of view width to movie width, set in onMeasure and applied to the canvas in drawFrame.
	 */
	private float scale;

	private int viewWidth, viewHeight;

	/**
	 * Uptime of the first unpaused draw. It is never reset, so a resumed animation jumps to
	 * wherever elapsed time points.
	 */
	private long startTime;

	private float offsetX, offsetY;

	/**
	 * Frame time in milliseconds; it is kept between draws so that a paused view redraws the same
	 * frame.
	 */
	private int currentTime = 0;

	private boolean visible = true;

	private volatile boolean paused = false;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, R.styleable.CustomTheme_gifViewStyle);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 关闭层硬件加速，此步不能省略，在Android 3.0以上的版本中会出现无法显示的情况。
		// 代码的执行顺序印象GIF最终显示效果，需将关闭硬件加速语句放在读取gif图像之前。
		 if (Build.VERSION.SDK_INT >= 11) {
		 setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		 }
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.GifView, defStyle, R.style.Widget_GifMoviewView);

		gifResId = array.getResourceId(R.styleable.GifView_gif, -1);
		paused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();

		// Without the attribute, gifResId stays -1 and movie stays null, so onMeasure uses the
		// suggested minimum size and onDraw draws nothing.
		if (gifResId != -1) {
			movie = Movie.decodeStream(getResources().openRawResource(
					gifResId));
			
		}
	}

	@SuppressLint("NewApi")
	private void scheduleRedraw() {
		if (visible) {
			if (Build.VERSION.SDK_INT >= 16) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	private void drawFrame(Canvas canvas) {

		movie.setTime(currentTime);
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		canvas.scale(scale, scale);

		// The canvas is already scaled, so the offsets are divided by scale to land at their
		// unscaled position.
		movie.draw(canvas, offsetX / scale, offsetY / scale);

		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			// 是否暂停
			if (!paused) {
				long now = SystemClock.uptimeMillis();

				if (startTime == 0) {
					startTime = now;

				}

				int duration = movie.duration();

				if (duration == 0) {
					// A zero duration would make the modulo below divide by zero.
					duration = 1000;
				}

				// Example: with an 800 ms movie and 2000 ms since startTime, the frame at 400 ms
				// is drawn.
				currentTime = (int) ((now - startTime) % duration);

				drawFrame(canvas);
				scheduleRedraw();
			} else {
				drawFrame(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// 计算偏移量
		offsetX = (getWidth() - viewWidth) / 2.0f;
		offsetY = (getHeight() - viewHeight) / 2.0f;

		// 获取当前显示状态（可视或隐藏）
		visible = getVisibility() == VISIBLE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();

			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

			// Example: a 200 px wide, 100 px tall movie offered 400 px gets scale 2 and a 400 by
			// 200 view. A spec size of 0 gives scale 0.
			scale = 1f / ((float) movieWidth / maximumWidth);

			viewWidth = maximumWidth;
			viewHeight = (int) (movieHeight * scale);

			setMeasuredDimension(viewWidth, viewHeight);
		} else {
			// 未找到图像时调用
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		visible = screenState == SCREEN_STATE_ON;

		scheduleRedraw();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == VISIBLE;

		scheduleRedraw();
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;

		scheduleRedraw();
	}

}
