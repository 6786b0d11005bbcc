/*
 * Serves a fixed, prebuilt list of LazyFragment instances to a ViewPager through
 * FragmentPagerAdapter, using the page position as the list index.
 */
package app.adapter;

import app.home.main.LazyFragment;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    public List<LazyFragment> fragments;

    /**
     * The behavior flag goes straight to FragmentPagerAdapter; the list is kept by reference.
     */
    public FragmentPageAdapter(@NonNull FragmentManager fm, int behavior, List<LazyFragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance each time for a given position, so no new fragment is
        // built here.
        return fragments.get(position);
    }

}
