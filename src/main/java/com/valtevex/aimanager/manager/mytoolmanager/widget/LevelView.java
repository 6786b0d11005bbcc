/*
 * Draws a circular bubble level driven by roll and pitch passed to setAngle. setAngle maps the two
 * angles linearly to an offset from the centre, pulls the bubble back inside the outer ring if it
 * overshoots, and invalidates the view. onDraw draws the centre ring, the outer ring and the
 * bubble. When the bubble is within a pixel of the centre, it switches the ring and bubble to the
 * active colour and vibrates. Colours, radii and stroke widths come from styled attributes read
 * once at construction, and onMeasure places the centre.
 */
package com.valtevex.aimanager.manager.mytoolmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import com.valtevex.aimanager.R;

public class LevelView extends View {

    /**
     * Outer ring radius
     */
    private float outerRadius = 0;

    /**
     * Bubble radius
     */
    private float bubbleRadius;

    /**
     * Color of the bubble
     */
    private int fillColor;

    /**
     * Color of the outer ring
     */
    private int strokeColor;

    /**
     * Color of the outer ring and the bubble when the level is centered
     */
    private int activeColor;

    /**
     * Paint used to draw bubble
     */
    private Paint fillPaint;

    /**
     * Paint used to draw the outer ring
     */
    private Paint strokePaint;

    /**
     * The outer ring stroke width
     */
    private float strokeWidth;

    /**
     * Color of the center ring
     */
    private int innerStrokeColor;

    /**
     * The center ring stroke width
     */
    private float innerStrokeWidth;

    /**
     * The center ring radius
     */
    private float centerRadius;

    /**
     * Paint used to draw the center ring
     */
    private Paint innerPaint;

    /**
     * Position of the bubble in the view
     */
    private PointF bubblePosition;

    /**
     * Position of the center of the view
     */
    private PointF center = new PointF();

    /**
     * Vibration service used to vibrate when the level is centered
     */
    private Vibrator vibrator;

    /**
     * Defaults returned by the getters until the first setAngle call.
     */
    private double pitch = -90.0;
    private double roll = -90.0;

    public LevelView(Context context) {
        super(context);
        initFromAttributes(null, 0);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first setAngle the bubble position is null, so nothing is centred and no
        // bubble is drawn.
        boolean isCentered = isCentered(bubblePosition);

        /*
         * Set the outer ring color depending on whether the level is centered
         */
        int stroke = isCentered ? activeColor : strokeColor;

        /*
         * Set the bubble color depending on whether the level is centered
         */
        int fill = isCentered ? activeColor : fillColor;

        // A 10 ms vibration fires on every frame drawn while centred, not once per entry into the
        // centre.
        if (isCentered)
            vibrator.vibrate(10);

        // Both colours are set again on every frame so they fall back to the normal colours once
        // the bubble leaves the centre.
        fillPaint.setColor(fill);
        strokePaint.setColor(stroke);
        canvas.drawCircle(center.x, center.y, centerRadius, innerPaint);
        canvas.drawCircle(center.x, center.y, outerRadius, strokePaint);

        drawBubble(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateCenter(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Uses the smaller of the two derived values, halved, for both coordinates, so the level is
     * centred in a square anchored at the view's top-left corner.
     */
    private void updateCenter(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        int minHeight = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED);

        int width = Math.min(minWidth, minHeight);
        width /= 2;
        center.set(width, width);
    }

    private PointF computeBubblePosition(double roll, double pitch, double radius) {
        double mMaxRadius = Math.toRadians(90);
        // Dividing by π/2 makes an angle of π/2 move the bubble one full radius: with radius 100
        // and roll π/4, deltaX = 0.785 × 100 / 1.571 ≈ 50.
        radius /= mMaxRadius;

        double deltaX = roll * radius;
        double deltaY = pitch * radius;

        return new PointF((float) (center.x + deltaX), (float) (center.y + deltaY));
    }

    public void setAngle(double r, double p) {
        pitch = p;
        roll = r;
        float radius = outerRadius;
        // The bubble's centre is kept within outerRadius - bubbleRadius, so its edge stays inside
        // the outer ring.
        float smallRadius = radius - bubbleRadius;

        bubblePosition = computeBubblePosition(roll, pitch, radius);

        // clampToRing changes bubblePosition in place, so its return value is not needed here.
        boolean isOutside = isOutside(bubblePosition, smallRadius);
        if (isOutside)
            clampToRing(bubblePosition, smallRadius);

        invalidate();
    }

    public double getPitchAngle() {
        return pitch;
    }

    public double getRollAngle() {
        return roll;
    }

    private void drawBubble(Canvas canvas) {
        if (bubblePosition != null) {
            canvas.drawCircle(bubblePosition.x, bubblePosition.y, bubbleRadius, fillPaint);
        }
    }

    private void initFromAttributes(AttributeSet attrs, int defStyle) {

        // Attributes are read by index into the styleable array; any attribute left unset keeps
        // the field's current value, which is zero at this point. The array is recycled before the
        // paints are built from the values.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LevelView, defStyle, 0);
        innerStrokeColor = typedArray.getColor(2, innerStrokeColor);
        fillColor = typedArray.getColor(0, fillColor);
        strokeColor = typedArray.getColor(7, strokeColor);
        activeColor = typedArray.getColor(5, activeColor);
        outerRadius = typedArray.getDimension(8, outerRadius);
        bubbleRadius = typedArray.getDimension(1, bubbleRadius);
        strokeWidth = typedArray.getDimension(6, strokeWidth);
        innerStrokeWidth = typedArray.getDimension(4, innerStrokeWidth);
        centerRadius = typedArray.getDimension(3, centerRadius);
        typedArray.recycle();

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setColor(innerStrokeColor);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(innerStrokeWidth);
        innerPaint.setAntiAlias(true);

        // The vibrator service is looked up once and reused on every centred frame.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Moves the point onto the circle of the given radius along its direction from the centre: a
     * point at offset (30, 40) with radius 10 becomes offset (6, 8).
     */
    private PointF clampToRing(PointF position, double radius) {
        float dx = position.x - center.x;
        float dy = position.y - center.y;

        double theta = Math.atan2(dy, dx);
        if (theta < 0)
            theta += 2 * Math.PI;

        float x = (float) (center.x + radius * Math.cos(theta));
        float y = (float) (center.y + radius * Math.sin(theta));
        position.set(x, y);

        return position;
    }

    private boolean isCentered(PointF position) {
        boolean result = false;
        if (position == null)
            return false;

        // Counts as centred when both axes are within 1 px of the centre.
        result = Math.abs(position.x - center.x) < 1 && Math.abs(position.y - center.y) < 1;

        return result;
    }

    private boolean isOutside(PointF position, float radius) {
        // Compares squared distance with squared radius, so no square root is needed; a point
        // exactly on the circle is not outside.
        return (position.x - center.x) * (position.x - center.x) + (position.y - center.y) * (position.y - center.y) - radius * radius > 0;
    }
}
