/*
 * Draws an endless loading ring: a faint white full circle with a blue arc that sweeps around once
 * per second. The arc grows to half the circle and shrinks back in each cycle. onDraw works out
 * the arc purely from the time elapsed since construction, draws round dots at both arc ends, and
 * invalidates itself while shown. onMeasure sizes the ring to 80% of the smaller side, with a
 * stroke a tenth of that size.
 */
package com.valtevex.aimanager.manager.mytoolmanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LiquidCircleView extends View {
    private static final int DURATION_MS = 1000;

    private static final int WHITE_COLOR = 0xFFFFFFFF;
    private static final int ARC_COLOR = 0xFF5187F4;

    private float viewWidth, viewHeight, circleSize, strokeWidth;
    private long startTime = 0;
    private Paint paint;
    private RectF arcBounds = null;

    public LiquidCircleView(Context context) {
        super(context);
        init(context);
    }

    public LiquidCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiquidCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        arcBounds = new RectF();
        // Animation phase counts from this moment, so the cycle restarts whenever a new view is
        // created.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDraw(Canvas canvas) {
        long endTime = System.currentTimeMillis();

        // Background ring
        paint.setColor(WHITE_COLOR);
        // setColor resets alpha to the colour's own value, so the translucency has to be applied
        // after it.
        paint.setAlpha(240);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleSize / 2, paint);

        paint.setAlpha(0xFF);
        paint.setColor(ARC_COLOR);

        // Elapsed time modulo one second, scaled to 0–360°: 250 ms gives 90°.
        float progressAngle = (((float) ((endTime - startTime) % DURATION_MS)) * 1.0f / ((float) DURATION_MS)) * 360.0f;
        float startAngle = progressAngle - 90;
        // Arc length rises to 180° at half a cycle and falls back to 0: at 250 ms it is 90°, so
        // the arc runs from -45° to 45°; at 750 ms it is also 90°, centred on 180°.
        float flushAngle = progressAngle < 180 ? progressAngle : 360 - progressAngle;
        canvas.drawArc(arcBounds, startAngle - flushAngle / 2, flushAngle, false, paint);

        float radius = circleSize / 2;
        // sin(θ+90°) and -cos(θ+90°) equal cos θ and sin θ, which puts the dots on drawArc's angle
        // convention (0° at three o'clock, clockwise).
        float startX = (float) (viewWidth / 2 + radius * Math.sin(((startAngle - flushAngle / 2 + 90) * Math.PI) / 180));
        float startY = (float) (viewHeight / 2 - radius * Math.cos(((startAngle - flushAngle / 2 + 90) * Math.PI) / 180));
        float endX = (float) (viewWidth / 2 + radius * Math.sin(((startAngle + flushAngle / 2 + 90) * Math.PI) / 180));
        float endY = (float) (viewHeight / 2 - radius * Math.cos(((startAngle + flushAngle / 2 + 90) * Math.PI) / 180));
        // FILL is set only for the end dots; the next frame switches back to STROKE before drawing
        // the ring.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(startX, startY, strokeWidth / 2, paint);
        canvas.drawCircle(endX, endY, strokeWidth / 2, paint);

        // Requests the next frame right away while the view is visible, which keeps the animation
        // running; once hidden, frames stop until something invalidates it again.
        if (isShown())
            invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // For a 500 × 400 view, circleSize = 320, arcBounds spans x 90–410 and y 40–360, and the
        // stroke width is 32.
        circleSize = (viewWidth < viewHeight ? viewWidth : viewHeight) * 0.8f;
        arcBounds.left = (viewWidth - circleSize) / 2;
        arcBounds.right = (viewWidth + circleSize) / 2;
        arcBounds.top = (viewHeight - circleSize) / 2;
        arcBounds.bottom = (viewHeight + circleSize) / 2;
        strokeWidth = circleSize / 10;
    }

}
