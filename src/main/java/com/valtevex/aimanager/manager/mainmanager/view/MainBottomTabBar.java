/*
 * Horizontal bar in which each child from the inflated layout acts as a tab. Children that are
 * GONE, and groups whose children are all GONE, are skipped, and tab positions count only the
 * remaining children. A tap selects a tab, updates every tab's selected state and reports the
 * previous and new position to the callback.
 */
package com.valtevex.aimanager.manager.mainmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Bottom tab bar: each visible child is a tab; a tap selects it and reports (last, new) to the callback.
 */
public class MainBottomTabBar extends LinearLayout {

    public interface SelectCallback {
        void call(int lastPosition, int position);
    }

    private SelectCallback callBack;
    /**
     * -1 until the first selection, so the first callback reports -1 as the last position.
     */
    private int selected = -1;

    public MainBottomTabBar(Context context) {
        this(context, null);
    }

    public MainBottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCallBack(SelectCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Listeners are set only on children present when inflation finishes; views added later get
     * none.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = tabIndexOf(v);
                    // Tapping the tab that is already selected does nothing; calling setSelected
                    // directly always fires the callback, even for the same position.
                    if (position >= 0 && position != selected) {
                        setSelected(position);
                    }
                }
            });
        }
    }

    public void setSelected(int position) {
        int last = selected;
        selected = position;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isTab(child)) {
                child.setSelected(index == position);
                index++;
            }
        }
        if (callBack != null) {
            callBack.call(last, position);
        }
    }

    /**
     * Returns the view's position among tabs, or -1 when it is not a tab. With children A (GONE),
     * B and C, B is position 0 and C is position 1.
     */
    private int tabIndexOf(View view) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isTab(child)) {
                continue;
            }
            if (child == view) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private boolean isTab(View child) {
        if (child.getVisibility() == GONE) {
            return false;
        }
        // An empty ViewGroup counts as a tab, because this check covers only groups that have
        // children.
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
