/*
 * Draws a single horizontal bar that spans one of count equal segments of the view's width and can
 * slide by a fractional number of segments, which makes it usable as a tab indicator for a pager.
 * The stroke width is set to the view height, so the bar fills the view vertically. count must be
 * positive before drawing or positioning, because both divide by it.
 */
package com.valtevex.aimanager.manager.appmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class UnderlineView extends View {
    private int color = 0xFFFF6600;
    private int count = 3;
    private Paint paint;
    private float offset = 0;

    public UnderlineView(Context context) {
        super(context);
        initPaint();
    }

    public UnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UnderlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: a width of 720 with count 2 gives 358, so the bar runs from offset to
        // offset+358 along the vertical middle, leaving a gap of 2 before the next segment.
        int tWidth = getMeasuredWidth() / count - 2;
        canvas.drawLine(offset, getMeasuredHeight() / 2, offset + tWidth, getMeasuredHeight() / 2, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the stroke as thick as the view is tall, so the line fills the view vertically.
        paint.setStrokeWidth(getMeasuredHeight());
    }

    public void setCounts(int c) {
        count = c;
    }

    public void setXY(int position, float offset) {
        // Example: a width of 720 with count 2 gives a segment of 360; position 0 with offset 0.5
        // moves the bar to x=180, halfway toward the second segment.
        int tWidth = getMeasuredWidth() / count;
        this.offset = position * tWidth + tWidth * offset;
        invalidate();
    }
}
