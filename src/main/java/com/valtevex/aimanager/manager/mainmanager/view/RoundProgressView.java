/*
 * Draws a ring as a full background circle, with an arc over it from the top, clockwise, sized by
 * a progress clamped to 0 to 100.
 */
package com.valtevex.aimanager.manager.mainmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a percentage: a background circle with the used part drawn over it.
 */
public class RoundProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int bgColor = Color.parseColor("#C1EBD7");
    private int perColor = Color.parseColor("#32BD7B");
    private int progress;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setPerColor(int color) {
        perColor = color;
        invalidate();
    }

    /**
     * Values outside 0 to 100 are clamped, so 150 draws a full ring and -5 draws nothing.
     */
    public void setProgerss(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // line is not clipped at the edges; a 200x200 view gives a 20 px stroke and an oval from
        // 10 to 190.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(perColor);
        // -90 degrees starts at twelve o'clock; progress 75 sweeps 270 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
