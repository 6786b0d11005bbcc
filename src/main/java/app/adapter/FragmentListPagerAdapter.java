/*
 * Feeds a ViewPager from a fragment list set at construction, and never removes a page's view.
 */
package app.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}

	@Override
	public int getCount() {
		// The one-argument constructor leaves the list null, which gives zero pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		try {
			// Any failure, such as an index outside the list, yields null instead of throwing.
			return fragments.get(position);
		} catch (Exception e) {
			return null;
		}

	}

	// Pages are kept instead of being destroyed
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}


	public void replaceFragment(int index, Fragment f) {
		// Swaps the page in place without calling notifyDataSetChanged, so the caller must.
		fragments.remove(index);
		fragments.add(index, f);
	}


	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	public FragmentListPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragmentList) {
		super(fm);
		fragmentManager = fm;
		this.fragments = fragmentList;
	}

}
