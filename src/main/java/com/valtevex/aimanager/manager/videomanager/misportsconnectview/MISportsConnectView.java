/*
 * Draws a ring whose look depends on connected. While not connected, one ValueAnimator loops 0 to
 * 360 and writes the angle into sportsData.rotation, and onDraw draws a 90° arc at that angle over
 * a faint track. setConnected and the attach and detach callbacks start or cancel that animator.
 */
package com.valtevex.aimanager.manager.videomanager.misportsconnectview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.particle.view.ParticleState;

/**
 * Scan indicator: a turning arc while scanning, a full ring once connected (scan done).
 */
public class MISportsConnectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Never null: setSportsData replaces null with a new ParticleState, so onDraw and the update
     * listener can read it freely.
     */
    private ParticleState sportsData = new ParticleState();
    private boolean connected;
    private ValueAnimator animator;

    public MISportsConnectView(Context context) {
        this(context, null);
    }

    public MISportsConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void setSportsData(ParticleState data) {
        // The animator writes into whichever object this field holds at each frame, so a new one
        // takes over at once.
        sportsData = data == null ? new ParticleState() : data;
        invalidate();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        // true cancels the spin and shows the full ring; false starts it.
        if (connected) {
            stop();
        } else {
            start();
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes spinning on re-attach, since detaching cancelled it.
        if (!connected) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so updates stop invalidating a view no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    private void start() {
        // Created once and reused; one full turn per 1200 ms, repeating without end.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sportsData.rotation = (float) animation.getAnimatedValue();
                    // Counts every update frame.
                    sportsData.frames++;
                    invalidate();
                }
            });
        }
        // Avoids restarting a running spin from 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ring width is a twentieth of the shorter side, e.g. 10 px for 200 x 300.
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        paint.setStrokeWidth(stroke);
        // Inset by the width so the stroke stays inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        if (connected) {
            // setAlpha after setColor only changes the white's opacity.
            paint.setAlpha(255);
            canvas.drawArc(oval, 0, 360, false, paint);
        } else {
            paint.setAlpha(80);
            canvas.drawArc(oval, 0, 360, false, paint);
            paint.setAlpha(255);
            canvas.drawArc(oval, sportsData.rotation, 90, false, paint);
        }
    }
}
