package standard.com.mediapad.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The shelf's gallery: one issue's cover a page. */
public class MainViewPager extends ViewPager {
	/**
	 * The constructor layout inflation uses; it adds nothing to ViewPager.
	 */
	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
