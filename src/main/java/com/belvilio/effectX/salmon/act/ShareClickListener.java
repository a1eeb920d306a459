package com.belvilio.effectX.salmon.act;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.belvilio.mmutils.Logger;

/** The gallery's share button: the photo shown goes to the pictures, and from there to an app the reader picks. */
class ShareClickListener implements View.OnClickListener {
	private final PhotoViewNewAct act;

	ShareClickListener(PhotoViewNewAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// paths must line up with the pager's pages.
		String path = (String) act.paths.get(act.pager.getCurrentItem());
		try {
			// insertImage copies the file into the device's pictures and returns its content URI
			// as text, or null when it fails.
			String picture = MediaStore.Images.Media.insertImage(act.getContentResolver(), path, null, null);
			if (picture == null) {
				return;
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.parse(picture));
			act.startActivity(Intent.createChooser(send, "\u5206\u4eab"));
		} catch (Exception e) {
			Logger.logError("cannot share " + path, e);
		}
	}
}
