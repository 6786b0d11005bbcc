/*
 * Abstracts a card view for background-drawing code: shadow padding, getting and setting the
 * background drawable, padding flags, internal minimum size and the view itself.
 */
package clean.card.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface CardViewDelegate {
    void setShadowPadding(int left, int top, int right, int bottom);

    void setCardBackground(Drawable drawable);

    Drawable getCardBackground();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setMinWidthHeightInternal(int width, int height);

    View getCardView();
}
