/*
 * A GridLayoutManager that turns off predictive item animations and absorbs
 * IndexOutOfBoundsException during scrolling, returning 0 instead of crashing.
 */
package com.valtevex.aimanager.manager.wxmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WxGridLayoutManager extends GridLayoutManager {
    /**
     * Returning false makes RecyclerView skip its predictive pre-layout pass when animating
     * adapter changes.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * This signature is the one RecyclerView calls when the manager is named in an XML layout's
     * layoutManager attribute.
     */
    public WxGridLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public WxGridLayoutManager(Context context, int i) {
        super(context, i);
    }

    public WxGridLayoutManager(Context context, int i, int i2, boolean z) {
        super(context, i, i2, z);
    }

    // Index errors raised while scrolling are logged and treated as no scroll.
    @Override
    public int scrollHorizontallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(i, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returning 0 tells RecyclerView that no pixels were consumed, which ends that scroll step.
     */
    @Override
    public int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(i, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
