/*
 * Draws a rounded card over a four-sided shadow built from gradient-filled corner rings and edge
 * strips. Sizes and radius are rounded and stored. Any change, including new bounds, sets dirty,
 * and the next draw then rebuilds the card rectangle, corner path and shaders once. draw paints
 * the shadow shifted down, then the card body through the static roundRectDrawer. getPadding,
 * getMinWidth and getMinHeight report the room the shadow needs, with vertical space scaled by
 * SHADOW_MULTIPLIER.
 */
package clean.card.dialog;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** Rounded card background with a soft shadow in the given start and end colours. */
public class RoundRectDrawing extends Drawable {
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    /**
     * Vertical shadow space is this many times the horizontal space; it also scales the drawn
     * shadow size.
     */
    private static final float SHADOW_MULTIPLIER = 1.5f;

    /**
     * Draws the card body. draw calls it without a null check, so it must be assigned before any
     * instance is first drawn.
     */
    public static RoundRectDrawer roundRectDrawer;

    /**
     * Display density rounded to whole pixels, e.g. density 2.75 gives 3; adds spread to the
     * shadow and inset to the corners.
     */
    private final int insetShadow;
    private final Paint paint;
    private final Paint cornerShadowPaint;
    private final Paint edgeShadowPaint;
    private final RectF cardBounds = new RectF();
    private final int shadowStartColor;
    private final int shadowEndColor;
    private float cornerRadius;
    private Path cornerShadowPath;
    /**
     * Drawn shadow extent in pixels, derived in setShadowSize; the raw fields keep the
     * even-rounded requested values.
     */
    private float shadowSize;
    /**
     * Stays -1 until the first setShadowSize call, so that call never matches the unchanged check
     * and always computes shadowSize.
     */
    private float rawShadowSize = -1;
    private float rawMaxShadowSize = -1;
    /**
     * Set whenever bounds, radius or shadow sizes change; draw rebuilds the geometry and shaders
     * only while it is set.
     */
    private boolean dirty = true;
    private boolean addPaddingForCorners = true;

    public interface RoundRectDrawer {
        void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }

    public RoundRectDrawing(Resources resources, int backgroundColor, float radius, float shadowSize,
                            float maxShadowSize, int shadowStartColor, int shadowEndColor) {
        // A zero colour selects the built-in default shadow colour.
        this.shadowStartColor = shadowStartColor != 0 ? shadowStartColor : 0x37000000;
        this.shadowEndColor = shadowEndColor != 0 ? shadowEndColor : 0x03000000;
        insetShadow = (int) (resources.getDisplayMetrics().density + 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(backgroundColor);
        cornerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerShadowPaint.setStyle(Paint.Style.FILL);
        // Radius is rounded to whole pixels, e.g. 7.6 becomes 8.
        cornerRadius = (int) (radius + .5f);
        // Copies the corner paint's flags and fill style; edge strips are then drawn without
        // anti-aliasing.
        edgeShadowPaint = new Paint(cornerShadowPaint);
        edgeShadowPaint.setAntiAlias(false);
        // Runs while both raw sizes are still -1, so the shadow geometry is always computed here.
        setShadowSize(shadowSize, maxShadowSize);
    }

    /**
     * Rounds to the nearest int, then lowers odd results by one: 3.4 gives 2, 4.6 gives 4. Callers
     * pass only non-negative values.
     */
    private int toEven(float value) {
        int i = (int) (value + .5f);
        return i % 2 == 1 ? i - 1 : i;
    }

    /**
     * When false, getPadding leaves out the extra space for the curve of the rounded corners.
     */
    public void setAddPaddingForCorners(boolean addPaddingForCorners) {
        this.addPaddingForCorners = addPaddingForCorners;
        invalidateSelf();
    }

    /**
     * Applies to the card paint and both shadow paints.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        cornerShadowPaint.setAlpha(alpha);
        edgeShadowPaint.setAlpha(alpha);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    /**
     * Clamps both sizes to zero or more, rounds them to even and caps the shadow at the maximum.
     * With insetShadow 3, inputs 5 and 8 become 4 and 8, and shadowSize becomes (int)(4 * 1.5 + 3
     * + .5) = 9. Unchanged values return early without invalidating.
     */
    private void setShadowSize(float shadowSize, float maxShadowSize) {
        shadowSize = toEven(Math.max(0, shadowSize));
        maxShadowSize = toEven(Math.max(0, maxShadowSize));
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
        }
        if (rawShadowSize == shadowSize && rawMaxShadowSize == maxShadowSize) {
            return;
        }
        rawShadowSize = shadowSize;
        rawMaxShadowSize = maxShadowSize;
        this.shadowSize = (int) (shadowSize * SHADOW_MULTIPLIER + insetShadow + .5f);
        dirty = true;
        invalidateSelf();
    }

    /**
     * Both sides add (1 - cos 45°) times the radius when addPaddingForCorners is set; only the
     * vertical side scales the maximum shadow. Example: max shadow 8 and radius 8 add about 2.34,
     * giving left and right 11 and top and bottom 15. Always returns true.
     */
    @Override
    public boolean getPadding(Rect padding) {
        int vOffset = (int) Math.ceil(rawMaxShadowSize * SHADOW_MULTIPLIER
                + (addPaddingForCorners ? (1 - COS_45) * cornerRadius : 0));
        int hOffset = (int) Math.ceil(rawMaxShadowSize
                + (addPaddingForCorners ? (1 - COS_45) * cornerRadius : 0));
        padding.set(hOffset, vOffset, hOffset, vOffset);
        return true;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Translucent, because the shadow fades over whatever lies beneath.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The comparison runs after rounding, so setting 7.6 when the radius is already 8 changes
     * nothing.
     */
    public void setCornerRadius(float radius) {
        radius = (int) (radius + .5f);
        if (cornerRadius == radius) {
            return;
        }
        cornerRadius = radius;
        dirty = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Insets the card from the bounds by the maximum shadow horizontally and 1.5 times that
        // vertically, matching getPadding without the corner term.
        if (dirty) {
            Rect bounds = getBounds();
            float verticalOffset = rawMaxShadowSize * SHADOW_MULTIPLIER;
            cardBounds.set(bounds.left + rawMaxShadowSize, bounds.top + verticalOffset,
                    bounds.right - rawMaxShadowSize, bounds.bottom - verticalOffset);
            buildShadowCorners();
            dirty = false;
        }
        // The shadow is drawn lowered by half the current shadow size. The translate is undone
        // before the card is drawn, so the card stays inside cardBounds.
        canvas.translate(0, rawShadowSize / 2);
        drawShadow(canvas);
        canvas.translate(0, -rawShadowSize / 2);
        roundRectDrawer.drawRoundRect(canvas, cardBounds, cornerRadius, paint);
    }

    /**
     * Each corner ring is drawn at a point inset from the card edge and rotated into place, with
     * the edge strip that runs to the next corner. Example: radius 8, insetShadow 3 and raw shadow
     * 4 give an inset of 13. On a card 20 wide, 20 - 26 is not positive, so the horizontal strips
     * are skipped.
     */
    private void drawShadow(Canvas canvas) {
        float edgeShadowTop = -cornerRadius - shadowSize;
        float inset = cornerRadius + insetShadow + rawShadowSize / 2;
        boolean drawHorizontalEdges = cardBounds.width() - 2 * inset > 0;
        boolean drawVerticalEdges = cardBounds.height() - 2 * inset > 0;
        drawCorner(canvas, cardBounds.left + inset, cardBounds.top + inset, 0,
                drawHorizontalEdges, cardBounds.width() - 2 * inset, edgeShadowTop, -cornerRadius);
        // The bottom strip reaches shadowSize further past the corner radius than the other
        // strips.
        drawCorner(canvas, cardBounds.right - inset, cardBounds.bottom - inset, 180,
                drawHorizontalEdges, cardBounds.width() - 2 * inset, edgeShadowTop, -cornerRadius + shadowSize);
        drawCorner(canvas, cardBounds.left + inset, cardBounds.bottom - inset, 270,
                drawVerticalEdges, cardBounds.height() - 2 * inset, edgeShadowTop, -cornerRadius);
        drawCorner(canvas, cardBounds.right - inset, cardBounds.top + inset, 90,
                drawVerticalEdges, cardBounds.height() - 2 * inset, edgeShadowTop, -cornerRadius);
    }

    private void drawCorner(Canvas canvas, float x, float y, float degrees, boolean drawEdge,
                            float edgeLength, float edgeTop, float edgeBottom) {
        // save and restoreToCount keep each corner's translate and rotate from carrying into the
        // next corner.
        int saved = canvas.save();
        canvas.translate(x, y);
        canvas.rotate(degrees);
        canvas.drawPath(cornerShadowPath, cornerShadowPaint);
        if (drawEdge) {
            canvas.drawRect(0, edgeTop, edgeLength, edgeBottom, edgeShadowPaint);
        }
        canvas.restoreToCount(saved);
    }

    /**
     * Builds a quarter ring in the top-left quadrant around the origin, between the corner radius
     * and the radius plus shadowSize; drawCorner rotates it into each corner.
     */
    private void buildShadowCorners() {
        RectF innerBounds = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-shadowSize, -shadowSize);
        if (cornerShadowPath == null) {
            cornerShadowPath = new Path();
        } else {
            cornerShadowPath.reset();
        }
        cornerShadowPath.setFillType(Path.FillType.EVEN_ODD);
        cornerShadowPath.moveTo(-cornerRadius, 0);
        cornerShadowPath.rLineTo(-shadowSize, 0);
        cornerShadowPath.arcTo(outerBounds, 180f, 90f, false);
        cornerShadowPath.arcTo(innerBounds, 270f, -90f, false);
        cornerShadowPath.close();
        // Keeps the start colour out to the corner radius, then fades to the end colour at the
        // outer edge. Radius 8 and shadowSize 9 give a start ratio of 8/17, about 0.47.
        float startRatio = cornerRadius / (cornerRadius + shadowSize);
        cornerShadowPaint.setShader(new RadialGradient(0, 0, cornerRadius + shadowSize,
                new int[]{shadowStartColor, shadowStartColor, shadowEndColor},
                new float[]{0f, startRatio, 1f}, Shader.TileMode.CLAMP));
        // Edge strips fade along y from -radius + shadowSize to -radius - shadowSize and stay
        // solid for the first half.
        edgeShadowPaint.setShader(new LinearGradient(0, -cornerRadius + shadowSize, 0,
                -cornerRadius - shadowSize,
                new int[]{shadowStartColor, shadowStartColor, shadowEndColor},
                new float[]{0f, .5f, 1f}, Shader.TileMode.CLAMP));
        edgeShadowPaint.setAntiAlias(false);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Keeps the current maximum, so the new size is capped by it.
     */
    public void setShadowSize(float size) {
        setShadowSize(size, rawMaxShadowSize);
    }

    /**
     * Keeps the current shadow size; a new maximum below it lowers the shadow size too.
     */
    public void setMaxShadowSize(float size) {
        setShadowSize(rawShadowSize, size);
    }

    public float getShadowSize() {
        return rawShadowSize;
    }

    public float getMaxShadowSize() {
        return rawMaxShadowSize;
    }

    /**
     * Example: max shadow 8, radius 8 and insetShadow 3 give content 2 * max(8, 15) = 30, plus 22,
     * so 52.
     */
    public float getMinWidth() {
        float content = 2 * Math.max(rawMaxShadowSize, cornerRadius + insetShadow + rawMaxShadowSize / 2);
        return content + (rawMaxShadowSize + insetShadow) * 2;
    }

    /**
     * Like getMinWidth with the vertical shadow scaled by 1.5; the same values give content 2 *
     * max(8, 17) = 34, plus 30, so 64.
     */
    public float getMinHeight() {
        float content = 2 * Math.max(rawMaxShadowSize,
                cornerRadius + insetShadow + rawMaxShadowSize * SHADOW_MULTIPLIER / 2);
        return content + (rawMaxShadowSize * SHADOW_MULTIPLIER + insetShadow) * 2;
    }

    /**
     * Changes only the card body; the shadow colours stay fixed.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }
}
