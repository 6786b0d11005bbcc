/*
 * Draws one anti-aliased circle in translucent white at the centre of the view, with its radius
 * derived from the view's width in onSizeChanged.
 */
package com.valtevex.aimanager.manager.speedmanager.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手动绘制
 */
public class CircleGlowView extends View {
    public final String className = getClass().getSimpleName();

    public Paint paint1; //笔刷1
    public Paint paint2; //笔刷2

    public float radius;
    public float secondaryRadius;
    public float centerX;
    public float centerY;

    /**
     * paint1 reads this colour once in initPaints, so changing the field afterwards does not
     * recolour the circle.
     */
    public int color = Color.parseColor("#40FFFFFF");

    public CircleGlowView(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleGlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleGlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        initPaints();
    }

    /**
     * 创建各种笔刷
     */
    private void initPaints() {
        paint1 = new Paint();
        paint1.setColor(color);
        paint1.setAntiAlias(true);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the centre so the circle is drawn at (0, 0).
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0, 0, radius, paint1);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Halves use integer division before widening, and the radius comes from the width alone.
        // E.g. w 201 gives centerX 100 and radius 56.
        centerX = w / 2;
        centerY = h / 2;
        radius = centerX * 0.56f;
        secondaryRadius = centerX * 0.48000002f;
    }
}
