/*
 * Draws expanding, fading white circles centred in the view. onSizeChanged derives the ring
 * spacing and per-step growth from the width and lays out five rings. startAnimation then loops a
 * 1 to 100 counter every second, and setProgress pushes each ring outward from its base radius
 * before redrawing.
 */
package com.valtevex.aimanager.manager.speedmanager.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class SwirlRippleView extends View {
    public final String tag = getClass().getSimpleName();

    public final int ringCount = 5;
    public float maxRadius;
    public float ringGap;
    public List<Ring> rings = new ArrayList<>();

    public float centerX;
    public float centerY;

    public Paint paint;

    /**
     * Steps per cycle: one full cycle moves every ring outward by exactly one ringGap.
     */
    public long frameInterval = 100;
    public float radiusStep;
    public ValueAnimator animator;

    public float duration = 1000.0f;

    public SwirlRippleView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public SwirlRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public SwirlRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public class Ring {
        public int radius;
        public int baseRadius;
    }

    /**
     * The cast applies to ringGap before the multiply; for width 500, ringGap 41 gives base radii
     * 0, 41, 82, 123 and 164.
     */
    private void initRings() {
        rings.clear();
        for (int i = 0; i <= 4; i++) {
            Ring ring = new Ring();
            ring.radius = (int) ringGap * i;
            ring.baseRadius = (int) ringGap * i;
            rings.add(ring);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(centerX, centerY);

        drawRings(canvas);
    }

    private void drawRings(Canvas canvas) {
        // Only the outer rings are drawn; they fade out as their radius grows.
        for (int i = 3; i < rings.size(); i++) {
            Ring ring = rings.get(i);
            // Alpha runs from 76.5 at the centre down to 0 at maxRadius: with maxRadius 200,
            // radius 123 gives about 29, and radii past maxRadius give a negative value that is
            // clamped to 0.
            int alpha = (int) (76.50000000f * (1.0f - ring.radius / maxRadius));
            if (alpha<0) paint.setAlpha(0);
            else paint.setAlpha(alpha);
            canvas.drawCircle(0, 0, ring.radius, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Width 500 gives maxRadius 200, ringGap 41 and radiusStep 0.41 per progress step.
        centerX = w / 2;
        centerY = h / 2;

        maxRadius = (w / 2f) * 0.8f;
        ringGap = maxRadius / 5f + 1;

        radiusStep = ringGap / frameInterval;

        initRings();
    }

    /**
     * At progress 100, ring 3 reaches about 164, where ring 4 started, so the restart at 1 reads
     * as one continuous outward ripple.
     */
    public void setProgress(int progress) {
        for (Ring ring : rings) {
            ring.radius = (int) (ring.baseRadius + progress * radiusStep);
        }

        postInvalidate();
    }

    public void startAnimation() {

        animator = ValueAnimator.ofInt(1, (int) frameInterval);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int progress = (Integer) animator.getAnimatedValue();
                setProgress(progress);
            }
        });

        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Nulls the animator so repeated calls do nothing.
     */
    public void cancelAnimation(){
        if(animator!=null) {
            animator.cancel();
            animator = null;
        }
    }
}
