// Stand-in for SmartRefreshLayout (1.x not served by Maven Central; callers name the 2.x package): only the members this project calls.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A no-op here, unlike SmartRefreshLayout, which ends the refresh.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        return this;
    }
}
