package standard.com.mediapad.h;

/** Listener type held by the thumb strip's scroll views (ThumbHorizontalScrollView, MyThumbScrollView). */
public interface ScrollListener {
}
