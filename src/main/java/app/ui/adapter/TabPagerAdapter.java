/*
 * Builds ViewPager pages from an array of Fragment classes. Each page is created by reflection and
 * gets the Bundle at the same index when there is one. destroyItem has an empty body, so the base
 * class never removes a page's fragment or saves its state when the page leaves the window.
 */
package app.ui.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TabPagerAdapter extends FragmentStatePagerAdapter {


	private int currentIndex;
	private Class<?>[] fragmentClasses;
	private Bundle[] fragmentArgs;

	public TabPagerAdapter(FragmentManager paramFragmentManager, Class<?>[] paramArrayOfClass) {
		super(paramFragmentManager);
		this.fragmentClasses = paramArrayOfClass;
	}

	public TabPagerAdapter(FragmentManager paramFragmentManager, Class<?>[] paramArrayOfClass, Bundle[] paramArrayOfBundle) {
		super(paramFragmentManager);
		this.fragmentClasses = paramArrayOfClass;
		this.fragmentArgs = paramArrayOfBundle;
	}



	public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
	}

	public int getCount() {
		return this.fragmentClasses == null ? 0 : this.fragmentClasses.length;
	}

	/**
	 * The class needs a public no-argument constructor. On failure, the error is printed and null
	 * is returned. With 3 classes and 2 bundles, the third page gets no arguments.
	 */
	public Fragment getItem(int paramInt) {
		try {
			Fragment localFragment = (Fragment)this.fragmentClasses[paramInt].newInstance();
			if ((this.fragmentArgs != null) && (paramInt < this.fragmentArgs.length)) {
				localFragment.setArguments(this.fragmentArgs[paramInt]);
			}
			return localFragment;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}

	/**
	 * currentIndex is only stored and returned here, and starts at 0.
	 */
	public int getSaveCurrentIndex() {
		return currentIndex;
	}

	public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
		super.restoreState(paramParcelable, paramClassLoader);
	}

	public void saveCurrentIndex(int paramInt) {
		this.currentIndex = paramInt;
	}
}
