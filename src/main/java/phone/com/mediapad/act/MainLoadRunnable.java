package phone.com.mediapad.act;

import com.belvilio.mmutils.UrlUtils;
import com.belvilio.mmutils.store.SettingsStore;

import java.util.ArrayList;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.helper.DataParser;
import phone.com.mediapad.model.CategoryItem;

/** Loads the menu's categories from the server (blocking; run on its own thread), keeps them (the period list only while DebugAct's switch is on) and shows them in the menu. */
class MainLoadRunnable implements Runnable {
	static final String CATEGORIES_URL = "http://api.newsapp.example/api_app_ios_300.php?action=category_list";

	private final MainActivity activity;

	MainLoadRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<CategoryItem> categories = DataParser.parseCategories(UrlUtils.get(CATEGORIES_URL));
		// A failed fetch or parse keeps the stored categories and leaves the menu as it is.
		if (categories == null) {
			return;
		}
		// Walks backward so a removal does not skip the next entry; with the switch on, nothing is
		// removed.
		for (int i = categories.size() - 1; i >= 0 && !AppConfig.periodEnabled; i--) {
			if ("period".equals(categories.get(i).getKey())) {
				categories.remove(i); // the period list shows only while DebugAct's switch is on
			}
		}
		// Stored before the menu is told, so showCategories finds the new list.
		SettingsStore.putCategoryItems(categories);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				MainOpenListener.menuOf(activity).showCategories();
			}
		});
	}
}
