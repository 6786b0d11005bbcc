/*
 * Draws a compass dial centred in the view for the angle given to setDirectionAngle. onDraw keeps
 * the canvas in a field, moves the origin to the view centre, and then calls the private helpers
 * in a fixed order. The outer ring, shadow triangle and numeric heading are drawn unrotated. The
 * canvas is then turned by the negative heading, so the pointers, ticks and cardinal letters turn
 * with the dial. setDirectionAngle stores the heading and requests a redraw only when it differs
 * from the last one.
 */
package com.valtevex.aimanager.manager.mytoolmanager.widget;

import lib.util.base.util.screen.metrics.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valtevex.aimanager.R;

public class CompassView extends View {
    /**
     * Holds the canvas of the current onDraw call so the helper methods can draw on it; it is only
     * meaningful during a draw pass.
     */
    private Canvas canvas;
    private float directionAngle = 0;
    /**
     * Heading that last triggered a redraw; setDirectionAngle compares new values against it to
     * skip repaints for unchanged readings.
     */
    private float lastDirectionAngle = 0;

    // 文字大小
    private final int cardinalTextSize = DensityUtil.sp2px(getContext(), 11);
    /**
     * These initializers call getContext(), which works because field initializers run after the
     * View constructor has stored the context; every size is turned into pixels once, here.
     */
    private final int degreeTextSize = DensityUtil.sp2px(getContext(), 60);
    private final int tickTextSize = DensityUtil.sp2px(getContext(), 7);

    // 圆半径
    private final int radius = (DensityUtil.dp2px(getContext(), 113));
    // 外圆半径
    private final int outerRadius = radius + DensityUtil.dp2px(getContext(), 34);

    private final int lineWidth = DensityUtil.dp2px(getContext(), 2);
    private final int thinLineWidth = DensityUtil.dp2px(getContext(), 1);
    private final int tickLength = DensityUtil.dp2px(getContext(), 11);

    // 刻度宽度
    private final int tickWidth = DensityUtil.dp2px(getContext(), 1.1f);
    // 主刻度宽度
    private final int majorTickWidth = DensityUtil.dp2px(getContext(), 1.3f);

    // 红色指针宽度
    private final int redPointerWidth = DensityUtil.dp2px(getContext(), 19);
    // 白色指针宽度
    private final int whitePointerWidth = DensityUtil.dp2px(getContext(), 22);

    /**
     * Gap between the circle radius and the outer end of each tick, measured towards the centre.
     */
    private final int tickOffset = DensityUtil.dp2px(getContext(), 6);

    /**
     * Scratch rectangle that each getTextBounds call overwrites before its width and height are
     * read.
     */
    private final Rect textBounds = new Rect();

    public CompassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills a triangle just outside the outer ring at the top of the unrotated canvas, in the same
     * dark grey as the ring, with its base on the ring and its tip pointing outward.
     */
    private void drawShadowPointer() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 50, 50, 50));
        //绘制阴影指针
        Path shadowPointerPath = new Path();
        shadowPointerPath.moveTo(-redPointerWidth / 2, -outerRadius + thinLineWidth);
        shadowPointerPath.lineTo(redPointerWidth / 2, -outerRadius + thinLineWidth);
        // The height is sqrt(w² - (w/2)²) rounded, which makes the triangle close to equilateral;
        // the int expression evaluates as ((w/2)*w)/2, so for w = 19 px it is sqrt(361 - 85) ≈
        // 16.6, rounded to 17.
        shadowPointerPath.lineTo(0, -outerRadius - (int) (Math.sqrt(redPointerWidth * redPointerWidth - redPointerWidth / 2 * redPointerWidth / 2) + 0.5) + thinLineWidth);
        shadowPointerPath.close();
        canvas.drawPath(shadowPointerPath, paint);
    }

    /**
     * Draws the middle ring as a red arc and a grey arc; the red one covers the shorter span
     * between the fixed top of the view and where north sits on the rotated dial.
     */
    private void drawDirectionArc() {
        // 获取正北方向
        canvas.rotate(-90, 0, 0);
        //绘制红色和灰白色弧线
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 253, 57, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        Paint grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(Color.argb(255, 155, 155, 155));
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setStrokeWidth(lineWidth);

        //旋转角
        RectF rectf = new RectF(-radius, -radius, radius, radius);
        // The canvas was turned -90° so arc angle 0 points up, and a is where the dial's north
        // ends up: a heading of 300 gives a = 60, red from 1° to 60°; a heading of 90 gives a =
        // 270, red from 270° to 359°.
        float a = 360 - directionAngle;
        if (a < 180) {
            // 角度未超过180度的时候，从最左边开始
            canvas.drawArc(rectf, 1, a, false, paint);
            canvas.drawArc(rectf, a, 359 - a, false, grayPaint);
        } else {
            canvas.drawArc(rectf, a, 359 - a, false, paint);
            canvas.drawArc(rectf, 1, a, false, grayPaint);
        }
        // Undoes the -90° turn so the later rotation by the heading starts from the canvas's
        // upright orientation.
        canvas.rotate(90, 0, 0);
    }

    /**
     * Draws the whole-number heading plus a degree sign at the centre; the horizontal offset is
     * half the width of the digits alone, so the degree sign extends to the right of the centred
     * number.
     */
    private void drawDegreeText() {
        // 绘制度数
        String text = String.valueOf((int) directionAngle);
        Paint grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(getResources().getColor(R.color.editTextColor));
        grayPaint.setTextSize(degreeTextSize);
        //获取文字的宽度和高度
        grayPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetricsInt fontMetricsInt = grayPaint.getFontMetricsInt();
        //计算文字baseLine
        float baseLineY = -fontMetricsInt.descent + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
        float minusX = grayPaint.measureText(text);
        canvas.drawText(text + "°", -minusX / 2, baseLineY, grayPaint);
    }

    /**
     * Walks the full circle one degree per step: long ticks with a letter every 90°, long ticks
     * with a number every 30°, short ticks on the remaining even degrees, and nothing on odd
     * degrees.
     */
    private void drawTicks() {
        Paint tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeWidth(tickWidth);
        tickPaint.setColor(Color.argb(255, 107, 107, 107));

        Paint majorTickPaint = new Paint();
        majorTickPaint.setAntiAlias(true);
        majorTickPaint.setStyle(Paint.Style.FILL);
        majorTickPaint.setStrokeWidth(majorTickWidth);
        majorTickPaint.setColor(Color.argb(255, 155, 155, 155));

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(cardinalTextSize);

        Paint tickTextPaint = new Paint();
        tickTextPaint.setAntiAlias(true);
        tickTextPaint.setColor(Color.argb(255, 107, 107, 107));
        tickTextPaint.setTextSize(tickTextSize);

        //绘制刻度
        for (int i = 0; i < 360; i++) {
            //绘制主刻度
            if (i % 90 == 0) {
                canvas.drawLine(0, -radius + tickOffset, 0, -radius + tickLength + tickOffset, majorTickPaint);
                //绘制东南西北
                textPaint.setColor(Color.argb(255, 107, 107, 107));
                String direction = "北";
                // All four letters are placed with the bounds of this one glyph.
                textPaint.getTextBounds(direction, 0, direction.length(), textBounds);
                int w = textBounds.width();
                int h = textBounds.height();
                if (i == 0) {
                    textPaint.setColor(Color.argb(255, 253, 57, 0));
                    // Text sits inside the tick, with its top edge about 1.6 tick offsets below
                    // the tick's inner end.
                    canvas.drawText("北", -w / 2, h - radius + tickLength + (int) (tickOffset * 1.6 + 0.5), textPaint);
                } else {
                    textPaint.setColor(Color.argb(255, 107, 107, 107));
                    if (i == 90) {
                        canvas.drawText("东", -w / 2, h - radius + tickLength + (int) (tickOffset * 1.6 + 0.5), textPaint);
                    } else if (i == 180) {
                        canvas.drawText("南", -w / 2, h - radius + tickLength + (int) (tickOffset * 1.6 + 0.5), textPaint);
                    } else if (i == 270) {
                        canvas.drawText("西", -w / 2, h - radius + tickLength + (int) (tickOffset * 1.6 + 0.5), textPaint);
                    }
                }
            } else if (i % 30 == 0) {
                // Multiples of 90 never reach this branch, because the first branch handles them.
                canvas.drawLine(0, -radius + tickOffset, 0, -radius + tickLength + tickOffset, majorTickPaint);
                //绘制方向角
                String text = String.valueOf(i);
                tickTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                int w = textBounds.width();
                int h = textBounds.height();
                canvas.drawText(text, -w / 2, h - radius + tickLength + (int) (tickOffset * 1.6 + 0.5), tickTextPaint);
            } else if (i % 2 == 0) {
                canvas.drawLine(0, -radius + tickOffset, 0, -radius + tickLength + tickOffset, tickPaint);
            }
            // Each step turns the canvas 1°, so after 360 steps it is back where it was when the
            // loop began.
            canvas.rotate(1, 0, 0);
        }
    }

    /**
     * Draws a white triangle and a smaller red one on the same base just inside the ring, at the
     * top of the rotated dial, which is north; the white one shows as a border around the red.
     */
    private void drawPointers() {
        //绘制白色指针，用于确定北方位置
        Paint pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(Color.argb(255, 255, 255, 255));
        Path pointerPath = new Path();
        pointerPath.moveTo(-whitePointerWidth / 2, -radius + lineWidth);
        pointerPath.lineTo(whitePointerWidth / 2, -radius + lineWidth);
        pointerPath.lineTo(0, -radius - (int) (Math.sqrt(whitePointerWidth * whitePointerWidth - whitePointerWidth / 2 * whitePointerWidth / 2) + 0.5) + lineWidth);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
        //绘制红色指针
        Paint pointerPaint2 = new Paint();
        pointerPaint2.setAntiAlias(true);
        pointerPaint2.setColor(Color.argb(255, 253, 57, 0));
        Path pointerPath2 = new Path();
        pointerPath2.moveTo(-redPointerWidth / 2, -radius + lineWidth);
        pointerPath2.lineTo(redPointerWidth / 2, -radius + lineWidth);
        pointerPath2.lineTo(0, -radius - (int) (Math.sqrt(redPointerWidth * redPointerWidth - redPointerWidth / 2 * redPointerWidth / 2) + 0.5) + lineWidth);
        pointerPath2.close();
        canvas.drawPath(pointerPath2, pointerPaint2);
    }

    /**
     * Two 140° arcs leave gaps from 57° to 123° (bottom) and from 263° to 277° (top); the shadow
     * triangle sits in the top gap.
     */
    private void drawOuterRing() {
        // 底层外圈
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255, 50, 50, 50));
        paint.setStrokeWidth(thinLineWidth);
        RectF rectf = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        canvas.drawArc(rectf, -83, 140, false, paint);
        canvas.drawArc(rectf, 123, 140, false, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        canvas.drawColor(getResources().getColor(R.color.backgroundColor));
        // From here on (0, 0) is the view centre, which every helper's coordinates assume.
        this.canvas.translate(this.canvas.getWidth() / 2, this.canvas.getHeight() / 2);

        // 底层外圈
        drawOuterRing();

        // 底层阴影三角
        drawShadowPointer();

        // 内层文字度数（在最下层，不会旋转）
        drawDegreeText();

        // 中间圆环
        drawDirectionArc();

        // Rotating by the negative heading puts the dial's north at the angle drawDirectionArc
        // uses for its red span.
        this.canvas.rotate(-directionAngle, 0, 0);
        // 顶层指针
        drawPointers();

        //绘制刻度
        drawTicks();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The field is always updated, but a redraw is posted only on a change; posting lets the
     * method be called from a thread other than the UI thread.
     */
    public void setDirectionAngle(float angle) {
        directionAngle = angle;
        if (lastDirectionAngle != angle) {
            super.postInvalidateDelayed(0);
            lastDirectionAngle = angle;
        }
    }
}
