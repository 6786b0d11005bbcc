/*
 * Badge text view whose reset clears any X/Y translation and hides it with GONE. Its text is left
 * as it is.
 */
package com.valtevex.aimanager.manager.mainmanager.common.commonbadge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Count badge; reset() puts it back in place and hides it once its burst animation has ended.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        setTranslationX(0);
        setTranslationY(0);
        setVisibility(GONE);
    }
}
