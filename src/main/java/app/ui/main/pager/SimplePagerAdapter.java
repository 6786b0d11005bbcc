/*
 * Keeps the first lastIndex + 1 of the three home fragments, capped at three, and serves them by
 * position. Example: lastIndex 1 keeps the HomeFragment and HomeFragment2 pages, and lastIndex 5
 * keeps all three. All three are created in the constructor even when fewer are kept.
 */
package app.ui.main.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.HomeCollectFragment;
import app.home.HomeFragment;
import app.home.HomeFragment2;

/** Pager over the home tabs (home, tool sections, collection), pages 0 to lastIndex. */
public class SimplePagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;

    public SimplePagerAdapter(Context context, FragmentManager fm, int behavior, int lastIndex) {
        super(fm, behavior);
        this.context = context;
        List<Fragment> all = Arrays.asList(HomeFragment.newInstance(), HomeFragment2.newInstance(),
                HomeCollectFragment.newInstance());
        // Copying gives a list independent of the fixed-size Arrays.asList view.
        this.fragments = new ArrayList<>(all.subList(0, Math.min(lastIndex + 1, all.size())));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
