package phone.com.mediapad.fragment;

import phone.com.mediapad.R;

/** The menu of the second version: the same entries as tiles in a grid. */
public class LeftMenuFragmentV2 extends LeftMenuFragment {
	/**
	 * Only the layout differs; menu_grid must also hold an AbsListView with the id menu_list.
	 */
	@Override
	int layout() {
		return R.layout.menu_grid;
	}
}
