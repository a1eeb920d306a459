/*
 * Positive button of the delete-omnibus dialog: it deletes the omnibus in the database under the
 * shared lock, then drops it from the adapter's list and redraws.
 */
package standard.com.mediapad.ui;

import android.content.DialogInterface;

import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.model.Omnibus;
import standard.com.mediapad.db.OmnibusDao;

class DeleteOmnibusConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	

		final OmnibusAdapter adapter;

		private final int position;

		DeleteOmnibusConfirmListener(OmnibusAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		public void onClick(DialogInterface dialog, int whichButton) {

			synchronized (SyncLocks.DB_LOCK) {
				adapter.activity.mDao = new OmnibusDao(false);
				// Omnibus rows come before article rows, so the adapter position is also the index
				// into omnibuses.
				adapter.activity.mDao.deleteOmnibus((Omnibus) adapter.omnibuses.get(position));
				adapter.activity.mDao.close();
			}

			adapter.omnibuses.remove(position);
			adapter.updateResource();
		}
	}
