package com.valtevex.aimanager.manager.mainmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of a screen's menu row.
 */
public class MainMenuView extends LinearLayout {

    public MainMenuView(Context context) {
        super(context);
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
