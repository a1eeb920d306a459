/*
 * The search row trims the field and posts it as "keyword" from a worker thread, even when the
 * text is empty. The parsed list is handled on the UI thread. A null or empty list shows a toast
 * naming the word and leaves the dialog open for another try. Otherwise the list replaces
 * AppConfig.magazines, the shelf refreshes, and the dialog closes.
 */
package standard.com.mediapad.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;

/** Finds issues by a word of their title (AppConfig.searchUrl); the shelf then shows those found. */
public class SearchDialog extends ShelfDialog {
	private final BelvilioAct activity;
	final EditText keyword;

	public SearchDialog(BelvilioAct activity, int orientation) {
		super(activity, orientation, "搜索");
		this.activity = activity;
		keyword = new EditText(activity);
		body.addView(keyword);
		addRow("搜索", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(keyword.getText().toString().trim());
			}
		});
	}

	private void search(final String word) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map map = new HashMap();
				map.put("keyword", word);
				// String.valueOf turns a null reply into the text "null" instead of throwing.
				final List list = JsonManager.getMagInfo(String.valueOf(HttpUtil.doPost(AppConfig.searchUrl, map)));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (list == null || list.isEmpty()) {
							Toast.makeText(activity, "没有找到“" + word + "”", Toast.LENGTH_SHORT).show();
						} else {
							AppConfig.magazines = list;
							activity.reflesh();
							dismiss();
						}
					}
				});
			}
		}).start();
	}
}
