/*
 * Draws white ring outlines that expand from the view's centre and fade out. onSizeChanged sets
 * the maximum radius to 0.6 of half the width and lays out five circles one gap apart.
 * startAnimation loops step values 1 to 100 into setProgress, which pushes each circle outward by
 * up to one gap. onDraw strokes only circles 3 and 4, which are fully opaque at three gaps and
 * fade to nothing at the maximum radius.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import app.device.utils.ScreenUtils;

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

/**
 * 水波纹扩散效果
 * 使用方法：
 * 水波纹最大半径为view宽度一半的0.6倍
 * setProgress()  进度，默认动画步长为100
 */

public class CleanRippleView extends View {
    public final String simpleName = this.getClass().getSimpleName();

    /*中心点 x*/
    public float centerX;
    /*中心点 y*/
    public float centerY;
    /*水波纹的最大半径*/
    public float maxRadius;
    /*波纹数量*/
    public final int ringCount = 5;
    /*circle 半径增量*/
    public float radiusStep;
    /*circle 间距*/
    public float ringGap;
    /*圆圈列表*/
    public List<Circle> circles = new ArrayList<>();
    /*动画总时间*/
    public float duration = 1000;
    /*动画分步*/
    public long animationSteps = 100;
    /*画笔*/
    public Paint paint;
    /*属性动画*/
    public ValueAnimator animator;

    public CleanRippleView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CleanRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CleanRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void drawCircles(Canvas canvas) {
        //从第四个圆圈开始绘制
        for (int i = 3; i < circles.size(); i++) {
            Circle circle = circles.get(i);
            // Example: width 500 gives maxRadius 150, ringGap 31 and innerRadius 93. A circle at
            // 93 gets 255, and one at 124 gets (1 - 31/57) * 255 ≈ 116.
            int innerRadius = (int) ringGap * 3;
            int alpha = (int) ((1 - (circle.radius - innerRadius) / (maxRadius - innerRadius)) * 255);
            // Beyond maxRadius the value turns negative and is clamped to 0.
            if (alpha < 0) {
                paint.setAlpha(0);
            } else {
                paint.setAlpha(alpha);
            }
            canvas.drawCircle(0, 0, circle.radius, paint);
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Neither attrs nor defStyle is read here; only the paint is created.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // The stroke style makes each circle a ring rather than a disc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dip2px(2.0f));
    }

    /**
     * 初始化圆圈
     * circles 列表
     */
    private void initCircles() {
        circles.clear();
        for (int i = 0; i < ringCount; i++) {
            Circle circle = new Circle();
            circle.radius = (int) ringGap * i;
            circle.initRadius = (int) ringGap * i;
            circles.add(circle);
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circles are drawn around the origin, so this translation places them at the centre
        // computed in onSizeChanged.
        canvas.translate(centerX, centerY);
        drawCircles(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Unlike a stored value, the radius is recomputed from the width on every size change.
        maxRadius = w / 2.0f * 0.6f;
        // For width 500 the gap is 150/5 + 1 = 31 and the step is 0.31.
        ringGap = maxRadius / ringCount + 1;
        radiusStep = (float) ringGap / animationSteps;
        initCircles();
    }

    public void pauseAnimation() {
        cancelAnimation();
        postInvalidate();
    }

    /**
     * 是否低质量显示（关闭抗锯齿）
     *
     * @param isLowQuality 为true时关闭抗锯齿
     */
    public void setLowQuality(boolean isLowQuality) {
        if (isLowQuality) {
            paint.setAntiAlias(false);
        }
    }

    /**
     * circle 显示进度
     *
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        for (Circle circle : circles) {
            // Because each radius is recomputed from initRadius, progress 100 moves each circle
            // about one gap, to roughly where the next circle started.
            circle.radius = (int) (circle.initRadius + (progress * radiusStep));
        }
        postInvalidate();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // The animator counts 1 to 100 linearly over 1000 ms and repeats indefinitely until
        // cancelAnimation stops it.
        animator = ValueAnimator.ofInt(1, (int) animationSteps);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currenTimes = (Integer) animation.getAnimatedValue();
                setProgress(currenTimes);
            }
        });
        animator.setDuration((long) duration);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * circle
     */
    public class Circle {
        public int radius;
        public int initRadius;
    }
}
