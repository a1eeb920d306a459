package phone.com.mediapad.view;

/** Hears a ViewPagerExt about to take a touch. */
public interface PagerInterceptListener {
	boolean onIntercept();
}
