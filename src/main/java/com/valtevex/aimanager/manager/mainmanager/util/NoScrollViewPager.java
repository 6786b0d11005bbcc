/*
 * A ViewPager whose swiping can be switched off and whose one-argument setCurrentItem animates
 * only when asked to. While noScroll is true, both touch handlers return false without passing the
 * event to ViewPager, so swipes neither change the page nor get consumed. Page changes made in
 * code still work then. setNoScroll and setScrollable write the same flag with opposite meaning.
 */
package com.valtevex.aimanager.manager.mainmanager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    private boolean scrollAnim = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        boolean result = false;

        // Returning false here keeps the pager from taking the gesture from its children while
        // scrolling is disabled.
        if (!noScroll) {
            result = super.onInterceptTouchEvent(arg0);
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        boolean result = false;

        if (!noScroll) {
            result = super.onTouchEvent(arg0);
        }

        return result;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean noScroll) {

        this.noScroll = noScroll;
    }

    public void setScrollable(boolean scrollable) {
        this.noScroll = !scrollable;
    }

    public void setScrollAnim(boolean scrollAnim) {

        this.scrollAnim = scrollAnim;
    }


    /**
     * Uses scrollAnim, which is false by default, so the page jumps without a smooth scroll unless
     * setScrollAnim(true) was called first.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, scrollAnim);
    }



    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
