package standard.com.mediapad.common;

/** The broadcast of a page of an issue downloaded (extras: "entity" the page, "total" and "finished" the counts), heard by the reader. */
public interface AnimationEndListener {
	String DOWNLOAD_ACTION = "standard.com.mediapad.action.PAGE_DOWNLOADED";
}
