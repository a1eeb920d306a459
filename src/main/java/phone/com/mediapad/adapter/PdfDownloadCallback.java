package phone.com.mediapad.adapter;

import com.belvilio.mmutils.ImageLoader;

/** The PDF file has been downloaded: show it. */
final class PdfDownloadCallback implements ImageLoader.FileLoadCallback {
	private final EntryAdapter adapter;

	PdfDownloadCallback(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void loadedFile(String path) {
		// Without a path nothing is loaded, and the PDF view stays as it was.
		if (path != null) {
			adapter.loadPdf(path);
		}
	}
}
