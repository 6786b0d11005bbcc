/*
 * A strategy for drawing a card. An implementation stores the radius, elevation, maximum elevation
 * and background colour for a CardViewDelegate, and reports the minimum size and padding that
 * follow from them. initialize sets all of these at once. updatePadding and the two change
 * callbacks ask it to recompute after the delegate's settings change.
 */
package app.clean.core.ui.card;

import android.content.Context;

import clean.card.dialog.CardViewDelegate;

/** Card background strategy used by ShadowCardView. */
public interface CardViewImpl {
    void initialize(CardViewDelegate cardView, Context context, int backgroundColor, float radius,
                    float elevation, float maxElevation, int shadowEndColor, int shadowStartColor);

    void setRadius(CardViewDelegate cardView, float radius);

    float getRadius(CardViewDelegate cardView);

    void setElevation(CardViewDelegate cardView, float elevation);

    float getElevation(CardViewDelegate cardView);

    void initStatic();

    void setMaxElevation(CardViewDelegate cardView, float maxElevation);

    float getMaxElevation(CardViewDelegate cardView);

    float getMinWidth(CardViewDelegate cardView);

    float getMinHeight(CardViewDelegate cardView);

    void updatePadding(CardViewDelegate cardView);

    void onCompatPaddingChanged(CardViewDelegate cardView);

    void onPreventCornerOverlapChanged(CardViewDelegate cardView);

    void setBackgroundColor(CardViewDelegate cardView, int color);
}
