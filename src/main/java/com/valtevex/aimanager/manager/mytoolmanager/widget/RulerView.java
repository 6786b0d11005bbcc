/*
 * Draws a vertical ruler along the right edge of the view and reports the vertical distance
 * between fingers on it. onTouchEvent keeps a map from pointer id to position in touchPoints and
 * calls invalidate. onDraw then walks the UnitSystem tick iterator to draw the scale, circles each
 * touch point, joins the topmost and bottommost points to the edge and writes their distance as a
 * label. UnitSystem turns the screen's vertical dpi into pixels per inch or centimetre and picks
 * the step and tick lengths. The constructor must call initPaints only after every attribute is
 * read, because the paints copy those sizes and colours.
 */
package com.valtevex.aimanager.manager.mytoolmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.valtevex.aimanager.R;

import java.util.Iterator;
import com.valtevex.aimanager.manager.mytoolmanager.widget.RulerView.UnitSystem.Tick;

/**
 * Ruler view that shows a scale and measures the distance between two touch
 * points.
 */
public class RulerView extends View {

    private final float tickTextSize;
    private final float tickWidth;
    /**
     * Multiplies a tick's fractional length to give its horizontal length in pixels; with the
     * default 100 a full tick (1f) is 100 px and a short one (0.5f) is 50 px.
     */
    private final float tickSpacing;
    private final int tickColor;
    private final float labelTextSize;
    /**
     * Shown when no finger is down; falls back to a string resource when the attribute is unset.
     */
    private String defaultLabel;
    private final int labelColor;
    private final int backgroundColor;
    private final int markerColor;
    private final float markerRadius;
    private final float markerStrokeWidth;
    /**
     * Built from ydpi rather than xdpi because the scale runs down the view.
     */
    private final UnitSystem unitSystem;
    private final DisplayMetrics displayMetrics;
    private Paint tickPaint, labelPaint, backgroundPaint, markerPaint;
    /**
     * Keyed by pointer id rather than pointer index, since a pointer's index can change between
     * events while its id stays fixed for the gesture.
     */
    private SparseArray<PointF> touchPoints;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other three constructors chain here, passing null attrs or zero styles.
     */
    public RulerView(Context context, AttributeSet attrs, int defStyle,
                     int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.RulerView, defStyle, defStyleRes);

        // Attributes are read by numeric position in R.styleable.RulerView rather than by the
        // generated index constants; the second argument of each call is the value used when the
        // attribute is unset.
        tickTextSize = attributes.getDimension(4, 40f);
        tickWidth = attributes.getDimension(3, 4f);
        tickSpacing = attributes.getDimension(2, 100f);
        tickColor = attributes.getColor(10, Color.BLACK);

        labelTextSize = attributes.getDimension(6, 60f);
        defaultLabel = attributes.getString(1);
        if (defaultLabel == null) {
            defaultLabel = getContext().getString(R.string.请用双指测量);
        }
        labelColor = attributes.getColor(5, Color.BLACK);

        backgroundColor = attributes.getColor(0, Color.WHITE);

        markerColor = attributes.getColor(7, Color.BLACK);
        markerRadius = attributes.getDimension(8, 60f);
        markerStrokeWidth = attributes.getDimension(9, 8f);

        displayMetrics = getResources().getDisplayMetrics();
        unitSystem = new UnitSystem(displayMetrics.ydpi);
        // setType ignores values other than UNIT_INCH and UNIT_CM, so a bad attribute leaves the
        // inch unit set in the UnitSystem constructor.
        unitSystem.setType(attributes.getInt(11, UnitSystem.UNIT_INCH));

        // Recycled only after the last read, since the TypedArray may not be read once recycled.
        attributes.recycle();

        initPaints();

    }

    private void initPaints() {
        // touchPoints is created here, so initPaints must run before the first touch event.
        touchPoints = new SparseArray<PointF>();

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(tickWidth);
        tickPaint.setTextSize(tickTextSize);
        tickPaint.setColor(tickColor);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelColor);
        // Centre alignment lets onDraw pass the view's midpoint as the x of the label.
        labelPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(markerColor);
        markerPaint.setStrokeWidth(markerStrokeWidth);
        // STROKE makes the full-circle drawArc in onDraw a ring rather than a filled disc.
        markerPaint.setStyle(Paint.Style.STROKE);

    }

    public int getUnitType() {
        return UnitSystem.getUnitType2(unitSystem);
    }

    @Override
    public int getSuggestedMinimumHeight() {
        // Both minimums are 200 px; onMeasure adds the padding to them.
        return 200;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return 200;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int totalHeight = getHeight();

        // Only the top padding is subtracted, so ticks run from the top padding to the bottom
        // edge.
        final int totalMaxPixelMinus = totalHeight - getPaddingTop();

        final int offsetX = getPaddingLeft();
        final int offsetY = getPaddingTop();

        canvas.drawPaint(backgroundPaint);

        // The iterator hands back the same Tick on every next(), so each tick is used before the
        // next call and never kept.
        for (Iterator<Tick> pixel = unitSystem.getPixelIterator(totalMaxPixelMinus); pixel
                .hasNext(); ) {
            final Tick tick = pixel.next();

            // Ticks hang from the right edge; with width 500, tickLength 0.75 and spacing 100 the
            // line runs from x 425 to 500.
            final float startX = width - tick.tickLength * tickSpacing;
            final float y = tick.pixel + offsetY;
            canvas.drawLine(startX, y, width, y, tickPaint);

            // whole unit reached: write the number next to the tick
            if ((tick.value % 1.0f) == 0) {
                final String str = (int) tick.value + "";

                // The number is turned 90 degrees; the translation moves the origin one text size
                // left of the tick and up by half the text width, so the turned text sits centred
                // on the tick.
                canvas.save();
                canvas.translate(startX - tickTextSize, y
                        - tickPaint.measureText(str) / 2);
                canvas.rotate(90);
                canvas.drawText(str, 0, 0, tickPaint);
                canvas.restore();
            }
        }

        // top ends as the point with the smallest y and bottom as the one with the largest; with a
        // single finger both are the same point and the distance is 0.
        PointF top = null, bottom = null;
        // draw marker
        for (int i = 0, n = touchPoints.size(); i < n; i++) {
            final PointF pt = touchPoints.valueAt(i);

            top = (top != null) && !(top.y < pt.y) ? top : pt;
            bottom = (bottom != null) && !(bottom.y > pt.y) ? bottom : pt;

            canvas.drawArc(pt.x - markerRadius, pt.y - markerRadius, pt.x
                            + markerRadius, pt.y + markerRadius, 0, 360, false,
                    markerPaint);
        }

        if (top != null) {
            // Each line starts at the ring's right edge and runs to the view's right edge, where
            // the ticks are.
            canvas.drawLine(top.x + markerRadius, top.y, width, top.y,
                    markerPaint);
            canvas.drawLine(bottom.x + markerRadius, bottom.y, width,
                    bottom.y, markerPaint);
        }

        // draw label
        String text = defaultLabel;
        if (top != null) {
            final float pixelsPerUnit = unitSystem.getPixelsPerUnit();
            // Pixel distance is divided by pixels per unit; at ydpi 160 in CM mode that is about
            // 62.99 px per cm, so points 200 px apart read as 3.175 CM.
            final float d = Math.abs(top.y - bottom.y) / pixelsPerUnit;
            text = unitSystem.getStringRepresentation(d);
        }

        // Turns the canvas about the view centre so the label reads along the ruler.
        canvas.rotate(90, getWidth() / 2, getHeight() / 2);
        canvas.drawText(text, width / 2, totalHeight / 2, labelPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // make sure that the ruler is not smaller than the minimum size
        int w = Math.max(getPaddingLeft() + getPaddingRight()
                        + getSuggestedMinimumWidth(),
                MeasureSpec.getSize(widthMeasureSpec));

        int h = Math.max(getPaddingBottom() + getPaddingTop()
                        + getSuggestedMinimumHeight(),
                MeasureSpec.getSize(heightMeasureSpec));

        // Only the size part of each spec is used; its mode is not checked.
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action index points at the pointer that went down or up; for ACTION_MOVE every
        // pointer is read in the loop instead.
        int index = event.getActionIndex();
        final int pointerId = event.getPointerId(index);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                final PointF p = new PointF(event.getX(index), event.getY(index));
                // put replaces any entry already held under a reused pointer id.
                touchPoints.put(pointerId, p);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchPoints.remove(pointerId);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer; only ids already in touchPoints are
                // updated, in place, so no new entries appear here.
                for (int i = 0, n = event.getPointerCount(); i < n; i++) {
                    final PointF old = touchPoints.get(event.getPointerId(i));
                    if (old != null) {
                        old.x = event.getX(i);
                        old.y = event.getY(i);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchPoints.remove(pointerId);
                break;
        }

        invalidate();

        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Stores the value without the UNIT_INCH or UNIT_CM check that setType applies, then redraws.
     */
    public void setUnitType(int unit) {
        UnitSystem.setUnitType2(unitSystem, unit);
        invalidate();
    }

    public class UnitSystem {

        private final float pixelsPerInch;
        private int unitType;

        public static final int UNIT_INCH = 0;
        public static final int UNIT_CM = 1;

        public UnitSystem(float pixelsPerInch) {
            this.unitType = UNIT_INCH;
            this.pixelsPerInch = pixelsPerInch;
        }

        public static float getStepSize(UnitSystem unitSystem) {
            return unitSystem.stepSize();
        }

        public static float getTickLength(UnitSystem unitSystem, int tickCount) {
            return unitSystem.tickLength(tickCount);
        }

        public static int getUnitType2(UnitSystem unitSystem) {
            return unitSystem.unitType;
        }

        public static int setUnitType2(UnitSystem unitSystem, int unitType) {
            return unitSystem.unitType = unitType;
        }

        /**
         * Inches step in quarters and centimetres in tenths, i.e. millimetres.
         */
        private float stepSize() {
            if (unitType == UNIT_INCH)
                return 0.25f;
            else if (unitType == UNIT_CM)
                return 0.1f;
            else
                return 0.0f;
        }

        /**
         * tickCount is the tick's index from 0; in inches index 4 gives 1f, index 2 gives 0.75f
         * and index 1 gives 0.5f, while in centimetres index 10 gives 1f and index 5 gives 0.75f.
         */
        private float tickLength(int tickCount) {
            if (unitType == UNIT_INCH) {
                if ((tickCount % 4) == 0)
                    return 1f;
                else if ((tickCount % 2) == 0)
                    return 0.75f;
                else
                    return 0.5f;
            } else if (unitType == UNIT_CM) {
                if ((tickCount % 10) == 0)
                    return 1f;
                else if ((tickCount % 5) == 0)
                    return 0.75f;
                else
                    return 0.5f;

            } else
                return 0.0f;

        }

        /**
         * Returns an iterator over all ticks that fit into the given number of
         * pixels, beginning at 0. The same Tick instance is reused on each call
         * of next().
         */
        public Iterator<Tick> getPixelIterator(int totalMaxPixels) {
            final int maxPixel = totalMaxPixels;

            return new Iterator<RulerView.UnitSystem.Tick>() {

                public int index = 0;
                public final Tick tick = new Tick();

                private int pixelPosition() {
                    // Truncated to int; in inches at ydpi 160, index 3 gives 0.75 × 160 = 120 px.
                    return (int) (currentValue() * getPixelsPerUnit());
                }

                private float currentValue() {
                    return index * getStepSize(UnitSystem.this);
                }

                @Override
                public boolean hasNext() {
                    // The bound is inclusive, so a tick falling exactly on maxPixel is still
                    // returned.
                    return pixelPosition() <= maxPixel;
                }

                @Override
                public Tick next() {
                    // Fills the shared Tick from the current index and then advances it, so
                    // hasNext tests the following tick.
                    tick.value = currentValue();
                    tick.pixel = pixelPosition();
                    tick.tickLength = getTickLength(UnitSystem.this, index);
                    index++;
                    return tick;
                }

                @Override
                public void remove() {

                }
            };
        }

        /**
         * Centimetres use 2.54 cm per inch; in inch mode the screen's ydpi is returned unchanged.
         */
        public float getPixelsPerUnit() {
            if (unitType == UNIT_INCH)
                return pixelsPerInch;
            else if (unitType == UNIT_CM)
                return pixelsPerInch / 2.54f;
            else
                return 0.0f;
        }

        /**
         * The number gets three decimals, 1.5 inches giving "1.500 Inches" and exactly 1 giving
         * "1.000 Inch"; String.format uses the default locale, so the decimal separator follows
         * it.
         */
        public String getStringRepresentation(float value) {
            final String unitString;
            if (unitType == UNIT_INCH)
                unitString = value > 1f ? "Inches" : "Inch";
            else if (unitType == UNIT_CM)
                unitString = "CM";
            else
                unitString = "";

            return String.format("%.3f %s", value, unitString);
        }

        public class Tick {

            /**
             * value is in the current unit, pixel is the offset from the top padding, and
             * tickLength is the fraction of tickSpacing.
             */
            public float value;
            public int pixel;
            public float tickLength;

        }

        /**
         * Any value other than the two unit constants is ignored and the current unit kept.
         */
        public void setType(int unitInch) {
            if (unitInch == UNIT_INCH || unitInch == UNIT_CM) {
                unitType = unitInch;
            }
        }


    }

}
