/*
 * Negative button of the delete-omnibus dialog: it dismisses the dialog and changes neither the
 * list nor the database.
 */
package standard.com.mediapad.ui;

import android.content.DialogInterface;

class CancelDeleteOmnibusListener implements
android.content.DialogInterface.OnClickListener {
 
final OmnibusAdapter adapter;

CancelDeleteOmnibusListener(OmnibusAdapter adapter) {
 this.adapter = adapter;
}

public void onClick(DialogInterface dialog, int whichButton) {
 dialog.dismiss();
}
}
