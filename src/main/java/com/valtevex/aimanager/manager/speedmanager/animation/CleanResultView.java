/*
 * FrameLayout with only the two standard constructors, so it lays out whatever children it is
 * given and adds no drawing or behaviour of its own.
 */
package com.valtevex.aimanager.manager.speedmanager.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Result panel shown after a clean animation; OnFinishListener reports that the animation ended.
 */
public class CleanResultView extends FrameLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    public CleanResultView(Context context) {
        super(context);
    }

    public CleanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
