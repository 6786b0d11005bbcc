/*
 * Draws an expanding ripple of fading filled circles behind the layout's children. onSizeChanged
 * derives the maximum radius, ring gap and per-step growth from the width and builds five circles
 * one gap apart. startAnimation then loops step values 1 to 100 into setProgress, which moves
 * every circle outward by up to one gap and requests a redraw. onDraw translates to the centre and
 * paints only the two outermost circles, fading each as it nears the maximum radius. Until the
 * first size change the circle list is empty, so nothing is drawn.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波纹扩散效果
 * 使用方法：
 * 水波纹最大半径取自属性，未设置时为view宽度一半的0.8倍
 * setProgress()  进度，默认动画步长为100
 */
public class CleanCircleRippleView extends FrameLayout {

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
    /*波纹颜色*/
    public int color;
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
    /*画布中心是否以child的是中心*/
    public boolean centerOnChild;
    /*circle透明度*/
    public float alpha = 0.3f;
    /*circle开始偏移*/
    public float startOffset = 0;

    public CleanCircleRippleView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CleanCircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CleanCircleRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void drawCircles(Canvas canvas) {
        //从第四个圆圈开始绘制
        for (int i = 3; i < circles.size(); i++) {
            // The inner three circles (indices 0 to 2) are still advanced by setProgress but are
            // never painted.
            Circle circle = circles.get(i);
            // Opacity falls linearly with radius. With maxRadius 200 and alpha 0.3, a circle at
            // radius 164 gives a scale of 0.82 and an opacity of 0.3 * 255 * 0.18 ≈ 13.
            // startOffset is subtracted only when the scale stays non-negative.
            float radiuScale = circle.radius / maxRadius;
            if (radiuScale - startOffset>=0){
                radiuScale=radiuScale-startOffset;
            }
            int alpha = (int) (this.alpha * 255 * (1 - radiuScale));
            // Past maxRadius the scale exceeds 1 and the result goes negative, so it is clamped to
            // 0.
            if (alpha < 0) {
                paint.setAlpha(0);
            } else {
                paint.setAlpha(alpha);
            }
            canvas.drawCircle(0, 0, circle.radius, paint);
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Styleable indices 0 to 4 are read by position: colour, opacity, centre-on-child flag,
        // maximum radius (0 means derive it from the width) and start offset.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CleanCircleRippleView);

        color = a.getColor(0, getResources().getColor(R.color.white));
        maxRadius = a.getDimension(3, 0);
        centerOnChild = a.getBoolean(2, false);
        alpha = a.getFloat(1, 0.3f);
        startOffset = a.getFloat(4, 0);
        a.recycle();

        // View groups skip onDraw unless this flag is cleared, so without this line no ripple
        // would appear.
        setWillNotDraw(false);
        // The paint is built after the attributes because it uses the colour read above.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /**
     * 初始化圆圈
     * circles 列表
     */
    private void initCircles() {
        // Clearing first keeps exactly five circles after repeated size changes; for a gap of 41
        // the radii are 0, 41, 82, 123 and 164.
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
            animator.removeAllListeners();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // With centerOnChild the centre follows the first child's bounds on every draw, or falls
        // back to the view's centre when there is no child.
        if (centerOnChild) {
            View child = getChildAt(0);
            if (child != null) {
                int width = child.getWidth();
                int height = child.getHeight();
                int top = child.getTop();
                int left = child.getLeft();
                centerX = left + width / 2;
                centerY = top + height / 2;
            } else {
                centerX = getWidth() / 2;
                centerY = getHeight() / 2;
            }
        }
        canvas.translate(centerX, centerY);
        drawCircles(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // The radius is derived only while it is 0, so the value from the attribute or from the
        // first size pass is kept on later resizes.
        if (maxRadius == 0) {
            maxRadius = w / 2.0f * 0.8f;
        }
        // Example: width 500 gives maxRadius 200, ringGap 200/5 + 1 = 41 and radiusStep 0.41, so
        // 100 steps move each circle about one gap.
        ringGap = maxRadius / ringCount + 1;
        radiusStep = (float) ringGap / animationSteps;
        initCircles();
    }

    public void puaseAnimation() {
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
            // This only ever turns anti-aliasing off.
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
            // Radii are recomputed from initRadius rather than incremented, so progress 50 always
            // adds about 20 at a step of 0.41.
            circle.radius = (int) (circle.initRadius + (progress * radiusStep));
        }
        postInvalidate();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // At step 100 each circle reaches roughly the next one's starting radius, so the restart
        // snaps back without a visible jump.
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

        @Override
        public String toString() {
            return "CircleRipple{" +
                    "radius=" + radius +
                    ", initRadius=" + initRadius +
                    '}';
        }
    }
}
