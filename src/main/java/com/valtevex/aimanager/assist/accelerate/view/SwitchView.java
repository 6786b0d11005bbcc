/*
 * Draws nothing until checked. It then animates a fraction from 0 to 1 over Config's duration: the
 * first half sweeps a circle from the top, and the second half strokes the tick along its path.
 * Unchecking cancels any run and clears the drawing at once, with no animation. Start and end are
 * reported only for checking runs.
 */
package com.valtevex.aimanager.assist.accelerate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import app.notification.listener.AnimationListener;

/**
 * Round tick mark: toggle() draws (or clears) the circle and the check with an animation and reports start/end.
 */
public class SwitchView extends View {

    /** Animation settings of the tick. */
    public static class Config {
        /**
         * Optional; when null, start and end are not reported.
         */
        private AnimationListener tickAnimatorListener;
        /**
         * Milliseconds. It is read when toggle starts an animation, so a change applies from the
         * next check.
         */
        private long duration = 600;

        public Config setTickAnimatorListener(AnimationListener listener) {
            this.tickAnimatorListener = listener;
            return this;
        }

        public Config setDuration(long duration) {
            this.duration = duration;
            return this;
        }
    }

    private final Config config = new Config();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private final Path drawPath = new Path();
    private boolean checked;
    /**
     * Animation progress from 0 to 1; at 0, onDraw draws nothing.
     */
    private float fraction;
    private ValueAnimator animator;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
    }

    public Config getConfig() {
        return config;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Cancelling a running animator also fires its end callback, so toggling mid-run reports end
     * for that run.
     */
    public void toggle() {
        checked = !checked;
        if (animator != null) {
            animator.cancel();
        }
        if (!checked) {
            fraction = 0;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (config.tickAnimatorListener != null) {
                    config.tickAnimatorListener.onAnimationStart(SwitchView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (config.tickAnimatorListener != null) {
                    config.tickAnimatorListener.onAnimationEnd(SwitchView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before cancel, so a detached view does not report an end.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction <= 0) {
            return;
        }
        // Sizes scale from the smaller side: for 160 pixels the stroke is 10 and the radius 70,
        // which keeps the stroke inside the view.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16f;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        // The sweep is 360 * 2 * fraction, capped at 360, so the circle closes at fraction 0.5.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, 360 * Math.min(1f, fraction * 2), false, paint);
        // Tick points are fractions of the radius from the centre, so the tick scales with the
        // circle.
        if (fraction > 0.5f) {
            tickPath.reset();
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            PathMeasure measure = new PathMeasure(tickPath, false);
            drawPath.reset();
            // Maps 0.5..1 to 0..1; at fraction 0.75, half of the tick's length is drawn.
            float progress = (fraction - 0.5f) * 2;
            measure.getSegment(0, measure.getLength() * progress, drawPath, true);
            canvas.drawPath(drawPath, paint);
        }
    }
}
