package phone.com.mediapad.bean;

/** The key of an entry deleted in ReadingPlanListChoosingAct. */
public class DeletedItem {
	private final String key;

	public DeletedItem(String key) {
		// The key is fixed once the item is made.
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
