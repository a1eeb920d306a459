package phone.com.mediapad.adapter;

import android.view.View;

/** A tap on a PDF page tells the screen, as opening a link does. */
final class PdfClickListener implements View.OnClickListener {
	private final EntryAdapter adapter;

	PdfClickListener(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Handled like opening a link: onOpen is called, with no page number.
		adapter.callback.onOpen();
	}
}
