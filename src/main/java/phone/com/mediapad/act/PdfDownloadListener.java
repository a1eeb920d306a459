package phone.com.mediapad.act;

import android.view.View;

import com.belvilio.mmutils.ImageLoader;

/** Shows the PDF of the link page once it has been downloaded; stops the progress bar when that failed. */
class PdfDownloadListener implements ImageLoader.FileLoadCallback {
	private final EntryHrefAct activity;

	PdfDownloadListener(EntryHrefAct activity) {
		this.activity = activity;
	}

	@Override
	public void loadedFile(String path) {
		// A null path means the download failed: the bar stops and nothing opens.
		if (path != null) {
			EntryHrefAct.openPdf(activity, path);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
