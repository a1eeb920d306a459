package alvotor.phone.com.belvilio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages the given fragments. A state adapter removes the fragments of its pages when it is
 * replaced, so a new adapter over new fragments shows them (a FragmentPagerAdapter would bring back
 * the old fragment of the same position).
 */
public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept, not copied, so the page count follows the caller's list as it stands.
     */
    private final ArrayList<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position runs from 0 to getCount() - 1; the pager asks for a page only when it has no
        // saved fragment state for it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
