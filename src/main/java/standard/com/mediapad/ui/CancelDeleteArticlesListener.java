/*
 * Negative button of the delete-articles dialog: it only dismisses the dialog, and leaves the
 * ticked articles and the database as they are.
 */
package standard.com.mediapad.ui;

import android.content.DialogInterface;

class CancelDeleteArticlesListener implements
	android.content.DialogInterface.OnClickListener {
	
	final OmnibusActivity activity;
	
	CancelDeleteArticlesListener(OmnibusActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
