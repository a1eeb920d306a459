/*
 * Category rows are rebuilt on each show, so a change to AppConfig.categories appears the next
 * time the dialog opens. A tap closes the dialog, then a new thread posts to the category's url
 * and parses the reply with JsonManager. Only a non-null list replaces AppConfig.magazines and
 * refreshes the activity. After that, the listener is run on the UI thread; a null list leaves
 * everything as it was.
 */
package standard.com.mediapad.dialog;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.model.Category;
import standard.com.mediapad.ui.ActionListener;
import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;

/**
 * The shelf's categories (AppConfig.categories, from the config): the one picked has its issue
 * list fetched (AppConfig.magazineUrl + its id), which the shelf then shows; the listener is told
 * afterwards.
 */
public class CategoryDialog extends ShelfDialog {
	private final BelvilioAct activity;
	private final ActionListener listener;

	public CategoryDialog(BelvilioAct activity, int orientation, ActionListener listener) {
		super(activity, orientation, "分类");
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void show() {
		// Clearing first keeps repeated shows from stacking duplicate rows.
		body.removeAllViews();
		if (AppConfig.categories != null) {
			for (Object item : AppConfig.categories) {
				final Category category = (Category) item;
				addRow(category.name, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						pick(category);
					}
				});
			}
		}
		super.show();
	}

	private void pick(final Category category) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// String.valueOf turns a null reply into the text "null" rather than throwing, and
				// parsing goes ahead on that text.
				List list = JsonManager.getMagInfo(String.valueOf(HttpUtil.doPost(AppConfig.magazineUrl + category.id, new HashMap())));
				if (list != null) {
					AppConfig.magazines = list;
					activity.reflesh();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.action();
						}
					});
				}
			}
		}).start();
	}
}
