package phone.com.mediapad.act;

import phone.com.mediapad.util.ReadCountHelper;

/** Background work of the reader: fetches the read counts of the articles next to the current one. */
final class BackgroundTask implements Runnable {
	private final EntryActivity activity;

	BackgroundTask(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Step 2 visits only currentIndex - 1 and + 1, skipping the current one; at index 0 only
		// index 1.
		for (int i = activity.currentIndex - 1; i <= activity.currentIndex + 1; i += 2) {
			if (i >= 0 && i < activity.articles.size()) {
				// The cast takes every article to be a DiscussInfo.
				ReadCountHelper.requestReadCount(((phone.com.mediapad.model.DiscussInfo) activity.articles.get(i)).getId(),
						new ReadCountHelper.Callback() {
							@Override
							public void onReadCount(String count) {
							}
						});
			}
		}
	}
}
