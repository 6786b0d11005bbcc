/*
 * Implements the card background with a RoundRectDrawing held as the card's background drawable.
 * initStatic() installs one shared drawer that fills a rounded rectangle from four quarter-circle
 * wedges and three rectangles. initialize() creates the drawable, and every other method reads it
 * back from the card. Changes to radius, maximum elevation or corner-overlap handling recompute
 * the card's minimum size and shadow padding. Color and elevation changes only touch the drawable.
 */
package clean.card.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.clean.core.ui.card.CardViewImpl;

/** Card background drawn with RoundRectDrawing; corners are drawn as arcs (for old platforms). */
public class CardBackgroundBase implements CardViewImpl {
    private final RectF cornerRect = new RectF();

    @Override
    public void initStatic() {
        // The drawer is set on a RoundRectDrawing static, so it replaces the drawer for every
        // instance, and all draws share this object's cornerRect.
        RoundRectDrawing.roundRectDrawer = new RoundRectDrawing.RoundRectDrawer() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                float twoRadius = cornerRadius * 2;
                float innerWidth = bounds.width() - twoRadius - 1;
                float innerHeight = bounds.height() - twoRadius - 1;
                if (cornerRadius >= 1f) {
                    // The wedge radius is half a pixel larger than the corner radius, and the
                    // strips below reach 1 px into the wedges, so the shapes overlap.
                    float roundedCornerRadius = cornerRadius + .5f;
                    cornerRect.set(-roundedCornerRadius, -roundedCornerRadius, roundedCornerRadius, roundedCornerRadius);
                    int saved = canvas.save();
                    // Example for 100 by 60 bounds at the origin and radius 8: the first wedge is
                    // centred at (8.5, 8.5), moving 83 along x reaches (91.5, 8.5), and after each
                    // 90-degree turn the next move runs along the next side: 43 down to (91.5,
                    // 51.5), then 83 left.
                    canvas.translate(bounds.left + roundedCornerRadius, bounds.top + roundedCornerRadius);
                    // A 90-degree sweep from 180 degrees, centre included, fills the quarter
                    // toward the top-left of the current origin; each rotation turns it to the
                    // next corner clockwise.
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    canvas.translate(innerWidth, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    canvas.translate(innerHeight, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    canvas.translate(innerWidth, 0);
                    canvas.rotate(90);
                    canvas.drawArc(cornerRect, 180, 90, true, paint);
                    canvas.restoreToCount(saved);
                    // Top and bottom strips fill the space between the corner wedges.
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.top,
                            bounds.right - roundedCornerRadius + 1f, bounds.top + roundedCornerRadius, paint);
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.bottom - roundedCornerRadius,
                            bounds.right - roundedCornerRadius + 1f, bounds.bottom, paint);
                }
                // With a radius below 1 no corners are drawn and this band is the only shape.
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint);
            }
        };
    }

    @Override
    public void initialize(CardViewDelegate cardView, Context context, int backgroundColor, float radius,
                           float elevation, float maxElevation, int shadowEndColor, int shadowStartColor) {
        RoundRectDrawing background = new RoundRectDrawing(context.getResources(), backgroundColor, radius,
                elevation, maxElevation, shadowStartColor, shadowEndColor);
        // Corner padding follows the card's prevent-corner-overlap setting.
        background.setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        updatePadding(cardView);
    }

    /**
     * Assumes initialize() already set a RoundRectDrawing as the background; any other drawable
     * fails the cast.
     */
    private RoundRectDrawing getShadowBackground(CardViewDelegate cardView) {
        return (RoundRectDrawing) cardView.getCardBackground();
    }

    @Override
    public void updatePadding(CardViewDelegate cardView) {
        Rect shadowPadding = new Rect();
        getShadowBackground(cardView).getPadding(shadowPadding);
        // Minimum sizes are rounded up, so 24.3 px becomes 25 and the card is never smaller than
        // its shadowed shape.
        cardView.setMinWidthHeightInternal((int) Math.ceil(getMinWidth(cardView)),
                (int) Math.ceil(getMinHeight(cardView)));
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void onCompatPaddingChanged(CardViewDelegate cardView) {
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewDelegate cardView) {
        getShadowBackground(cardView).setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, int color) {
        getShadowBackground(cardView).setColor(color);
    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        getShadowBackground(cardView).setCornerRadius(radius);
        updatePadding(cardView);
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return getShadowBackground(cardView).getCornerRadius();
    }

    @Override
    public void setElevation(CardViewDelegate cardView, float elevation) {
        getShadowBackground(cardView).setShadowSize(elevation);
    }

    @Override
    public float getElevation(CardViewDelegate cardView) {
        return getShadowBackground(cardView).getShadowSize();
    }

    @Override
    public void setMaxElevation(CardViewDelegate cardView, float maxElevation) {
        getShadowBackground(cardView).setMaxShadowSize(maxElevation);
        updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return getShadowBackground(cardView).getMaxShadowSize();
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        return getShadowBackground(cardView).getMinWidth();
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        return getShadowBackground(cardView).getMinHeight();
    }
}
