/*
 * RelativeLayout that draws a translucent circle over its children, growing from the center, and
 * repeats it until stopped. startShimmerAnimation waits for a nonzero width through a pre-draw
 * listener, computes the center and maximum radius, then plays two animators together, one for the
 * radius and one for the alpha. Each radius update stores the value and invalidates, and
 * dispatchDraw paints the circle after the children. stopShimmerAnimation discards the animator
 * set, hides the circle and redraws after a short delay. The color and duration come from styled
 * attributes, with white and 1000 ms as defaults.
 */
package com.valtevex.aimanager.assist.picclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.valtevex.aimanager.R;

public class ShimmerLayout extends RelativeLayout {
    private Context context = null;
    private int rippleStep;   //半径的步数
    private int maxRadius;    //半径的最大值
    private int currentRadius;  //当前半径
    private int centerX;  //图片中心的X坐标
    private int centerY;
    private boolean rippleVisible;   //判断是否应该绘制，用于隐藏
    private Paint ripplePaint;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private AnimatorSet shimmerAnimator;
    /**
     * The delay in milliseconds before the redraw that stopShimmerAnimation posts.
     */
    private int invalidateDelayMs = 50;
    private boolean isStarted = false;  //判断动画是否在执行中
    /*测量后的宽度和高度*/
    private int measuredWidth;
    private int measuredHeight;

    private final int defaultDuration = 1000;
    private int rippleColor; // 水波颜色
    private int animDuration;  // 动画持续时间

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShimmerLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setWillNotDraw(false); // 需要自行绘制
        ripplePaint.setColor(rippleColor);
        // The starting alpha is 128, and the alpha animator overwrites it on every frame once the
        // animation runs.
        ripplePaint.setAlpha(128);
    }

    /**
     * 在开始动画时计算尺寸
     */
    private void computeSizes() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
        // For a 300 × 200 view, the maximum radius is 150 + 20 = 170, so the circle grows slightly
        // past the longer half-side.
        maxRadius = (Math.max(measuredWidth, measuredHeight) / 2) + 20;  //控制最大半径
        currentRadius = 0;
        rippleVisible = true;
        rippleStep = maxRadius / 20; //控制步长
    }

    //读取属性
    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SuperChargeShimmerLayout, 0, 0);
        try {
            // Attribute index 1 is the color and index 0 is the duration.
            rippleColor = attributes.getColor(1, Color.WHITE);
            animDuration = attributes.getInteger(0, 1000);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * 动画效果
     */
    private AnimatorSet getShimmerAnimation() {
        // The set is cached; stopShimmerAnimation clears it, so the next start builds a new one
        // with freshly computed sizes.
        if (shimmerAnimator != null)
            return shimmerAnimator;

        // The range is fixed when the animator is created: currentRadius is 0 after computeSizes,
        // so each cycle runs from 0 to maxRadius.
        ValueAnimator rippleAnimation = ValueAnimator.ofInt(currentRadius, maxRadius);
        rippleAnimation.setDuration(animDuration);  //控制水波纹运动时间
        rippleAnimation.setRepeatMode(ValueAnimator.RESTART);
        rippleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimation.setInterpolator(new LinearInterpolator());
        rippleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // At each repeat the radius goes back to 0 and the circle is shown again.
                currentRadius = 0;
                rippleVisible = true;
            }
        });

        // The alpha fades from 76 (255 × 0.3, truncated) to 30 (255 × 0.12, truncated) while the
        // circle grows.
        ValueAnimator alphaAnimation = ValueAnimator.ofInt((int) (255 * 0.3), (int) (255 * 0.12));
        alphaAnimation.setDuration(animDuration);  //控制水波纹运动时间
        alphaAnimation.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ripplePaint.setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                ripplePaint.setAlpha((int) (255 * 0.3));
            }
        });

        shimmerAnimator = new AnimatorSet();
        shimmerAnimator.playTogether(rippleAnimation, alphaAnimation);
        // The set's duration is applied to both child animators, so the two stay in step.
        shimmerAnimator.setDuration(animDuration);
        return shimmerAnimator;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // rippleVisible is false until computeSizes runs, and false again after a stop, so no
        // circle is drawn before the first start.
        if (!rippleVisible) {
            return;
        }
        canvas.save();
        canvas.drawCircle(centerX, centerY, currentRadius, ripplePaint);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * 暴露给外部的接口
     * 设置颜色
     *
     * @param newColor
     */
    public void setRippleColor(int newColor) {
        // setColor also replaces the alpha, but the next alpha-animator update overwrites it while
        // the animation runs.
        ripplePaint.setColor(newColor);
    }

    public void setShimmerAnimationDuration(int newDuration) {
        // The new duration only affects an animator set built later; a set already cached keeps
        // its duration.
        animDuration = newDuration;

    }

    public void startShimmerAnimation() {
        if (isStarted)
            return;

        // A width of 0 means the view has not been laid out. The start is deferred to the next
        // pre-draw, which removes its listener and calls this method again.
        if (getWidth() == 0) {
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    startShimmerAnimation();
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            };
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            return;
        }
        computeSizes();
        getShimmerAnimation().start();
        isStarted = true;
    }

    public void stopShimmerAnimation() {
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

        }

        if (shimmerAnimator != null) {
            // The set is ended, its listeners removed and then cancelled; setting it to null makes
            // the next start rebuild it.
            shimmerAnimator.end();
            shimmerAnimator.removeAllListeners();
            shimmerAnimator.cancel();
        }
        shimmerAnimator = null;
        rippleVisible = false;
        // The delayed redraw repaints the view without the circle, since rippleVisible is now
        // false.
        postInvalidateDelayed(invalidateDelayMs);
        isStarted = false;
    }
}
