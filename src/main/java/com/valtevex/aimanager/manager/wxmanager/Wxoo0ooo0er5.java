/*
 * ViewPager that wraps both touch entry points in a catch, so an IllegalArgumentException from the
 * pager's own handling ends that event instead of crashing. Any other exception still passes
 * through.
 */
package com.valtevex.aimanager.manager.wxmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos: drops the pointer-index errors multi-touch zooming raises inside a pager.
 */
public class Wxoo0ooo0er5 extends ViewPager {

    public Wxoo0ooo0er5(Context context) {
        super(context);
    }

    public Wxoo0ooo0er5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the child view.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as not handled.
            return false;
        }
    }
}
