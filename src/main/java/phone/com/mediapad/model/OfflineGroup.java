package phone.com.mediapad.model;

import java.util.ArrayList;
import java.util.List;

/** A group of the offline download: its id and three lists of DiscussInfo (0 pages, 1 extra files, 2 pictures). */
public class OfflineGroup {
	public String id;
	/**
	 * DiscussParser always adds all three lists in this order, even when they are empty.
	 */
	public List<List<DiscussInfo>> infoLists = new ArrayList<List<DiscussInfo>>();
}
