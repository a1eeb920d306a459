package phone.com.mediapad.fragment;

import android.support.v4.app.Fragment;

/** A fragment of the main screen's content; pageIndex is the page of its list it shows first (from 0). */
public class ContentFragment extends Fragment {
	/**
	 * Set before the fragment is shown; ArticleListFragment moves it to the last page it loaded.
	 */
	protected int pageIndex;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
