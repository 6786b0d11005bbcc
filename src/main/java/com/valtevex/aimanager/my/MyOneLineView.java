package com.valtevex.aimanager.my;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One settings row: icon, title, right-hand text and an optional arrow.
 */
public class MyOneLineView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView arrowView;

    public MyOneLineView(Context context) {
        this(context, null);
    }

    public MyOneLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        setPadding(pad, dp(12), pad, dp(12));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(22), dp(22)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = dp(12);
        addView(titleView, titleParams);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new TextView(context);
        arrowView.setText(">");
        arrowView.setTextColor(Color.parseColor("#999999"));
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = dp(8);
        addView(arrowView, arrowParams);
    }

    public MyOneLineView initMine(int iconRes, String title, String content, boolean showArrow) {
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        contentView.setText(content);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
