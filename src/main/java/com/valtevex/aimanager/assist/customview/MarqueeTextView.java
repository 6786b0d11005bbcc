/*
 * TextView that draws its own text trimmed to the glyph ink bounds, with an optional three-colour
 * horizontal gradient that can scroll. Settings come by index from the MultiplTextView styleable.
 * Each onDraw rebuilds the gradient, applies the shader and shift, then draws the text without
 * calling super.onDraw. While scrolling, runText schedules a redraw 100 ms later, and that redraw
 * calls runText again, so the loop continues.
 */
package com.valtevex.aimanager.assist.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valtevex.aimanager.R;

public class MarqueeTextView extends AppCompatTextView {
    public Typeface typeface;
    public String fontAssetPath;
    /**
     * Sizes taken from the last onMeasure specs; runText derives its step and wrap limits from the
     * width.
     */
    public int measuredWidthSpec = 0;
    public int measuredHeightSpec = 0;
    public Boolean scrolling = false;
    public Boolean wrapContent = false;
    public int startColor;
    public int endColor;
    public int middleColor;
    public Boolean gradientEnabled = false;
    /**
     * The gradient's x shift, kept across frames so the scrolling continues where it left off.
     */
    private int scrollOffset;
    private LinearGradient shaderGradient;
    private Matrix shaderMatrix;
    private Paint textPaint = null;
    private Rect textBounds = new Rect();
    public Paint.FontMetricsInt fontMetrics;
    /**
     * No attributes are read here, so scrolling and the gradient stay off and all three colours
     * stay 0.
     */
    public MarqueeTextView(Context context) {
        super(context);
        textPaint = getPaint();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = getPaint();
        readAttributes(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = getPaint();
        readAttributes(context, attrs);
    }

    private String measureText() {
        String text = getText().toString();
        int length = text.length();
        textPaint.getTextBounds(text, 0, length, textBounds);
        // The Paint bounds for empty text are not relied on: the width is forced to zero instead.
        if (length == 0) {
            textBounds.right = textBounds.left;
        }
        return text;
    }

    private void drawText(Canvas canvas) {
        String text = measureText();
        // Left and bottom are saved before offset moves the bounds to the origin. Drawing at x =
        // -left puts the leftmost ink at 0, and the baseline at height minus bottom puts the
        // lowest ink on the bottom edge. For example, bounds left 2, top -30, bottom 8 give x -2
        // and baseline 30.
        int mLeft = textBounds.left;
        int mBottom = textBounds.bottom;
        textBounds.offset(-textBounds.left, -textBounds.top);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, -mLeft, textBounds.bottom - mBottom, textPaint);
    }

    private void initGradient() {
        // MIRROR tiling repeats the colours reflected, so a shifted gradient still fills the whole
        // width.
        shaderGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{startColor, middleColor, endColor}, null, Shader.TileMode.MIRROR);
        shaderMatrix = new Matrix();
    }

    private void applyEffects(Canvas canvas) {
        if (gradientEnabled) {
            textPaint.setShader(shaderGradient);
        }
        // runText schedules the next frame, so the animation runs as long as scrolling stays true.
        if (scrolling) {
            runText();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indexes follow the attribute order of the styleable. Defaults are wrapContent true,
        // start and middle colours equal to the current text colour, and black for the end colour.
        TypedArray theArray = context.obtainStyledAttributes(attrs, R.styleable.MultiplTextView);
        scrolling = theArray.getBoolean(5, false);
        gradientEnabled = theArray.getBoolean(0, false);
        wrapContent = theArray.getBoolean(4, true);
        startColor = theArray.getColor(3, getCurrentTextColor());
        middleColor = theArray.getColor(1, getCurrentTextColor());
        endColor = theArray.getColor(2, Color.BLACK); //默认黑色
        fontAssetPath = theArray.getString(6);
        // A typeface is loaded from assets only when a path is given.
        if (!TextUtils.isEmpty(fontAssetPath)) {
            Typeface theTypeFace = typeface = Typeface.createFromAsset(getResources().getAssets(), fontAssetPath);
            textPaint.setTypeface(theTypeFace);
        }
        theArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        initGradient();
        applyEffects(canvas);
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidthSpec = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeightSpec = MeasureSpec.getSize(heightMeasureSpec);
        // Replaces the standard measurement with the ink bounds; right 120, left 2, top -30,
        // bottom 8 measure 118 by 38.
        if (wrapContent) {
            measureText();
            setMeasuredDimension(textBounds.right - textBounds.left, -textBounds.top + textBounds.bottom);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Advances the shift by a fifth of the width per frame and wraps to minus the width once it
     * passes twice the width. With width 200 the shift goes 40, 80, … 400, 440, then jumps to
     * -200. Nothing happens before initGradient has created the matrix.
     */
    public void runText() {
        if (shaderMatrix != null) {
            scrollOffset += measuredWidthSpec / 5;
            if (scrollOffset > measuredWidthSpec * 2) {
                scrollOffset  = -measuredWidthSpec;
            }
            shaderMatrix.setTranslate(scrollOffset , 0);
            shaderGradient.setLocalMatrix(shaderMatrix);
            this.postInvalidateDelayed(100);
        }
    }
}
