/*
 * Supplies the theme pages to a pager: getItem creates a ColorFragment for position 0 and
 * getPageTitle labels it "传统主题", while both return null for any other position. The page count is
 * whatever the caller passes in, so the caller decides how many positions are requested.
 */
package ui.theme;

import androidx.fragment.app.FragmentStatePagerAdapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ThemePagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public int count;
    public ThemePagerAdapter(Context context,FragmentManager fm,int count){
        super(fm);
        this.context = context;
        this.count = count;
    }
    @Override
    public Fragment getItem(int position){
        switch (position) {

            case 0:
                return new ColorFragment();


        }
        return null;
    }

    @Override
    public int getCount(){
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position){
        switch (position) {

            case 0:
                return "传统主题";


        }
        return null;
    }
}
