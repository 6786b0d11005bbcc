/*
 * Pages over a list of fragments that it holds by reference. Instead of letting pages be torn
 * down, it hides a fragment when its page leaves and shows it again when the page is instantiated,
 * using the FragmentManager passed to the superclass. With no list, either from the one-argument
 * constructor or after destoryAllFragment, getCount is 0.
 */
package app.clean.picture.ui;

import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;//每个Fragment对应一个Page
    private FragmentManager fragmentManager;//当前的Fragment的管理者

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }


    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }


    /**
     * Dropping the list makes getCount return 0, and getItem then returns null through its catch.
     */
    public void destoryAllFragment() {
        if (fragments != null) {
            for (Fragment obj : fragments) {
            }
            fragments = null;
        }
    }


    /**
     * 不做销毁的事，只隐藏
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass is not called, so the fragment is hidden rather than detached and
        // instantiateItem can show it again. Any exception, for example from a null list, is
        // swallowed.
        try {
            fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }


    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * 获取 Fragment 列表
     *
     * @return
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * 获取指定位置的 Fragment
     */
    @Override
    public Fragment getItem(int position) {
        try {
            return fragments.get(position);

        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets the same fixed title.
        return "1111";
    }


    /**
     * 其启动的时候做的事
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem finds the fragment or adds it via getItem. The explicit show then
        // undoes a hide left by an earlier destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        try {
            fragmentManager.beginTransaction().show(fragments.get(position)).commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.eTag("xxx", "FragmentPagerAdapter-instantiateItem-71- ", e);
        }

        return fragment;

    }

    /**
     * Swaps the entry at position in place, so the count does not change.
     */
    public void replaceFragment(int position, Fragment item) {
        fragments.remove(position);
        fragments.add(position, item);

    }

    /**
     * 不保存 Fragment 的状态
     */
    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no page state for later restoration.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
