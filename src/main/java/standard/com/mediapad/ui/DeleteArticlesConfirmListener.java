/*
 * Positive button of the delete-articles dialog: it deletes the ticked articles from the database,
 * then removes them from the adapter's list while keeping the remaining tick indexes aligned, and
 * always refreshes the view at the end.
 */
package standard.com.mediapad.ui;

import android.content.DialogInterface;

import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;

import standard.com.mediapad.model.Article;
import standard.com.mediapad.db.OmnibusDao;

class DeleteArticlesConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	

		final OmnibusActivity activity;

		private final OmnibusAdapter adapter;

		DeleteArticlesConfirmListener(OmnibusActivity activity, OmnibusAdapter adapter) {
			this.activity = activity;
			this.adapter = adapter;
		}

		public void onClick(DialogInterface dialog, int whichButton) {

			try {
				ArrayList articles = new ArrayList();

				// Ticks hold article indexes, not adapter positions, so they index
				// adapter.articles directly.
				for (int i = 0; i < adapter.tickArticles.size(); i++) {
					int offset = ((Integer) adapter.tickArticles.get(i)).intValue();
					Article article = (Article) adapter.articles.get(offset);
					articles.add(article);
				}

				synchronized (SyncLocks.DB_LOCK) {
					activity.mDao = new OmnibusDao(false);
					activity.mDao.deleteArticles(articles);
					activity.mDao.close();
				}

				for (int i = 0; i < adapter.articles.size(); i++) {

					boolean isDeleted = false;

					for (int j = 0; j < adapter.tickArticles.size(); j++) {

						if (i == ((Integer) adapter.tickArticles.get(j)).intValue()) {
							adapter.tickArticles.remove(j);
							isDeleted = true;
							break;
						}

					}

					if (isDeleted) {
						adapter.articles.remove(i);

						for (int j = 0; j < adapter.tickArticles.size(); j++) {

							if (i < ((Integer) adapter.tickArticles.get(j)).intValue()) {

								adapter.tickArticles.set(j, ((Integer) adapter.tickArticles.get(j)).intValue() - 1);

							}
						}

						// A removal shifts later items left, so larger tick indexes drop by one
						// and i steps back to recheck the same slot. For example, ticks [1,3] over
						// [a,b,c,d] go to [3], then [2], then [], leaving [a,c].
						i--;

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			adapter.updateResource();

		}
	}
