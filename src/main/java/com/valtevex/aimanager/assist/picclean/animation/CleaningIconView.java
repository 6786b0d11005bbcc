/*
 * The corner radius is half the width, so the short ends are fully round; destroy blanks the view
 * for good.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Brush handle drawn as a rounded bar filling the view; its host animates the height.
 */
public class CleaningIconView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CleaningIconView(Context context) {
        this(context, null);
    }

    public CleaningIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * With the paint cleared, every later onDraw returns early, so the view stays blank; nothing
     * sets the paint again.
     */
    public void destroy() {
        clearAnimation();
        paint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }
        // Example: a view 20 by 80 gets radius 10, a bar with round ends.
        float radius = getWidth() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
