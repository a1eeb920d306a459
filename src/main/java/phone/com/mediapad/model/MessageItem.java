package phone.com.mediapad.model;

import java.io.Serializable;

/** A message of the user's inbox: type "3" has a title and a body, the others one content text. */
public class MessageItem implements Serializable {
	public String id;
	public String type;
	public String title;
	public String body;
	public String content;
	public String time;

	/** The line the inbox lists. */
	@Override
	public String toString() {
		// The constant comes first, so a null type selects content instead of throwing.
		return "3".equals(type) ? title : content;
	}
}
