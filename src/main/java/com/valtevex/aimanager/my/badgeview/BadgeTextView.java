package com.valtevex.aimanager.my.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ui.badge.BadgeSetter;
import ui.badge.BadgeView2;

/**
 * TextView that draws a count badge at its top-right corner.
 */
public class BadgeTextView extends AppCompatTextView implements BadgeSetter {

    private final BadgeView2 badge;

    public BadgeTextView(Context context) {
        super(context);
        badge = new BadgeView2(this, context);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new BadgeView2(this, context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        badge.setAnchor(w, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badge.draw(canvas);
    }

    @Override
    public BadgeView2 setBadgeColor(int color) {
        return badge.setColor(color);
    }

    @Override
    public BadgeView2 setBadgeCount(int count) {
        return badge.setCount(count);
    }

    @Override
    public BadgeView2 setBadgeShown(boolean shown) {
        return badge.setShown(shown);
    }

    public BadgeView2 setPaddingRight(int px) {
        return badge.setPaddingRight(px);
    }

    public BadgeView2 setPaddingTop(int px) {
        return badge.setPaddingTop(px);
    }
}
