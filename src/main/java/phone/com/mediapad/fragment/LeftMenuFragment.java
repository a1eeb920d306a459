package phone.com.mediapad.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvilio.mmutils.store.SettingsStore;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.act.MainActivity;
import phone.com.mediapad.model.CategoryItem;

/**
 * The main screen's menu: the home list and the categories kept in SettingsStore. Choosing an entry shows
 * its list as the main screen's content (home: the same list as at the start); currentMenu is the key of
 * the entry shown.
 */
public class LeftMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	public String currentMenu;
	private ArticleListFragment homeFragment;
	private final ArrayList<CategoryItem> entries = new ArrayList<CategoryItem>();
	private ArrayAdapter<CategoryItem> adapter;

	public void setHomeFragment(ArticleListFragment fragment) {
		homeFragment = fragment;
	}

	/** The menu's layout: an AbsListView menu_list. */
	int layout() {
		return R.layout.menu_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		adapter = new ArrayAdapter<CategoryItem>(getActivity(), R.layout.menu_item, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				CategoryItem entry = getItem(position);
				row.setText(entry.name);
				// Only the row of the entry being shown is marked activated; entries without a key
				// never are.
				row.setActivated(entry.getKey() != null && entry.getKey().equals(currentMenu));
				return row;
			}
		};
		AbsListView list = (AbsListView) view.findViewById(R.id.menu_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		showCategories();
		return view;
	}

	/** Lists the home entry and the categories kept now. */
	public void showCategories() {
		// There is no adapter before the view exists; onCreateView calls this again once it does.
		if (adapter == null) {
			return;
		}
		// Rebuilt in full each time, so the order stays the same: home, then the kept categories,
		// then the screens.
		entries.clear();
		CategoryItem home = new CategoryItem(getString(R.string.home), null);
		// The key "home" tells onItemClick to reuse homeFragment instead of making a new list.
		home.key = "home";
		entries.add(home);
		entries.addAll(SettingsStore.getCategoryItems());
		entries.addAll(screens());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryItem entry = entries.get(position);
		MainActivity activity = (MainActivity) getActivity();
		// Screen entries open an activity and leave currentMenu unchanged.
		if (openScreen(entry)) {
			return;
		}
		// Choosing the entry already shown only closes the menu.
		if (entry.getKey().equals(currentMenu)) {
			activity.getSlidingMenu().showContent();
			return;
		}
		currentMenu = entry.getKey();
		ArticleListFragment fragment = homeFragment;
		if (!"home".equals(currentMenu)) {
			fragment = new ArticleListFragment();
			fragment.setCategory(entry);
			// A newly chosen category starts at its first page.
			fragment.setPageIndex(0);
		}
		adapter.notifyDataSetChanged();
		activity.showFragment(fragment);
	}

	/** Menu entries that open a screen: key "screen:" and the activity's class name. */
	private ArrayList<CategoryItem> screens() {
		ArrayList<CategoryItem> screens = new ArrayList<CategoryItem>();
		CategoryItem plans = new CategoryItem(getString(R.string.reading), null);
		plans.key = "screen:" + phone.com.mediapad.act.ReadingPlanAct.class.getName();
		screens.addAll(accountScreens());
		CategoryItem scan = new CategoryItem(getString(R.string.qr_scan), null);
		scan.key = "screen:" + phone.com.mediapad.act.QRCodeAct.class.getName();
		screens.add(scan);
		CategoryItem photo = new CategoryItem(getString(R.string.cover_menu_photo), null);
		photo.key = "screen:" + phone.com.mediapad.act.TakePhotoAct.class.getName();
		screens.add(photo);
		CategoryItem messages = new CategoryItem(getString(R.string.plans_messages), null);
		messages.key = "screen:" + phone.com.mediapad.act.MessageAct.class.getName();
		screens.add(messages);
		// plans is made first but added last, so the reading entry ends the menu.
		screens.add(plans);
		return screens;
	}

	/** Opens the screen of an entry of screens(); false for a list entry. */
	private boolean openScreen(CategoryItem entry) {
		if (!entry.getKey().startsWith("screen:")) {
			return false;
		}
		// The text after "screen:" is a class name, started inside this app's package.
		startActivity(new android.content.Intent().setClassName(getActivity(), entry.getKey().substring("screen:".length())));
		return true;
	}

	/** The settings, login and feedback entries of the menu. */
	private ArrayList<CategoryItem> accountScreens() {
		ArrayList<CategoryItem> screens = new ArrayList<CategoryItem>();
		// names and classes are paired by index, so both must keep the same length and order.
		int[] names = {R.string.menu_setting, R.string.login, R.string.menu_feedback};
		Class<?>[] classes = {phone.com.mediapad.act.SettingAct.class, phone.com.mediapad.act.LoginAct.class, phone.com.mediapad.act.FeedbackAct.class};
		for (int i = 0; i < names.length; i++) {
			CategoryItem entry = new CategoryItem(getString(names[i]), null);
			entry.key = "screen:" + classes[i].getName();
			screens.add(entry);
		}
		return screens;
	}
}
