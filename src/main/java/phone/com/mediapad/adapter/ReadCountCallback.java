package phone.com.mediapad.adapter;

import phone.com.mediapad.R;

import phone.com.mediapad.util.ReadCountHelper;

/** Shows the article's read count when the server gives it. */
final class ReadCountCallback implements ReadCountHelper.Callback {
	private final EntryAdapter adapter;

	ReadCountCallback(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReadCount(String count) {
		// count goes into the read_count string; the text is set directly, so the call must come
		// on the main thread.
		adapter.holder.readCountText.setText(adapter.context.getResources().getString(R.string.read_count, count));
	}
}
