/*
 * Draws a horizontal progress bar. A translucent gradient track spans the full width, and an
 * opaque gradient bar covers currentCount/maxCount of that width. Without an exact height the view
 * is 18dp tall. Both gradients are built once, on first draw, from the width at that time.
 */
package com.valtevex.aimanager.assist.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.valtevex.aimanager.R;

public class GradientProgressView extends View {

    private int viewWidth;
    private int viewHeight;
    /**
     * Defaults to 100. setMaxCount neither clamps currentCount nor redraws.
     */
    private float maxCount = 100;
    private float currentCount;

    private LinearGradient backgroundGradient;
    private LinearGradient progressGradient;

    private Context appContext;

    public GradientProgressView(Context context) {
        super(context);
        initContext(context);
    }

    public GradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public GradientProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; for example 18dp at density 2.75 gives 49.5 + 0.5 = 50 px.
        return (int)(dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    private void initContext(Context context) {
        appContext = context;
    }

    /**
     * Cached after the first call, so later size changes keep the span from getWidth() at the time
     * of creation.
     */
    private LinearGradient getBgLinearGradient() {
        if (backgroundGradient == null) {
            backgroundGradient = new LinearGradient(
                    0,0, getWidth(), viewHeight,
                    new int[] { appContext.getResources().getColor(R.color.color_4d4536f5),
                            appContext.getResources().getColor(R.color.color_4d33a5fb) },
                    null,
                    Shader.TileMode.CLAMP);
        }
        return backgroundGradient;
    }

    private LinearGradient getLinearGradient() {
        if (progressGradient == null) {
            progressGradient = new LinearGradient(
                    0,0, getWidth(), viewHeight,
                    new int[] { appContext.getResources().getColor(R.color.color_4536f5),
                            appContext.getResources().getColor(R.color.color_33a5fb)  },
                    null,
                    Shader.TileMode.CLAMP);
        }
        return progressGradient;
    }


    public float getCurrentCount() {
        return currentCount;
    }

    public float getMaxCount() {
        return maxCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Half the height; it sets the width of the strip redrawn at the bar's end.
        int iRadius = viewHeight / 2;
        //绘制背景
        paint.setColor(getResources().getColor(R.color.color_c2e1fe));
        RectF oval3 = new RectF(0, 0, viewWidth, viewHeight);// 设置个新的长方形
        paint.setShader(getBgLinearGradient());
        canvas.drawRect(oval3, paint);

        //绘制渐变颜色
        float iLength = viewWidth * (currentCount / maxCount);
        RectF oval = new RectF(0, 0, iLength, viewHeight);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setShader(getLinearGradient());
        canvas.drawRect(oval, paint);
        if (maxCount != currentCount) {
            // When not full, redraws a strip ending at the bar's end; at height 50 and length 120
            // it covers x 95 to 120.
            RectF oval2 = new RectF(iLength - iRadius, 0, iLength, viewHeight);
            paint.setShader(getLinearGradient());
            canvas.drawRect(oval2, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY and AT_MOST both take the full offered width, and UNSPECIFIED collapses the
        // width to 0.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }
        // Only an EXACTLY height is kept; any other mode uses 18dp.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(18);
        } else {
            viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setCurrentCount(float currentCount) {
        // Only the upper bound is clamped, so negative values pass through. postInvalidate allows
        // calls from any thread.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        postInvalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

}
