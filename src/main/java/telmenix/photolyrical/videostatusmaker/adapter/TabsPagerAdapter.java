/*
 * Backed by a plain list, so the page count is its size. Fragments should be added before the
 * adapter is given to a ViewPager, since addFragment does not call notifyDataSetChanged.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the fragments added with addFragment, in the order they were added.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself rather than creating a new fragment per call.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
