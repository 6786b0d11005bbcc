/*
 * Subclasses CardBackgroundBase so that initStatic stores a drawer in the shared static
 * RoundRectDrawing.roundRectDrawer field; that drawer passes the same radius as both corner radii
 * to Canvas.drawRoundRect.
 */
package clean.card.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectInit extends CardBackgroundBase {

    // Installs a drawer that uses the canvas's own rounded-rect drawing
    @Override
    public void initStatic() {

        RoundRectDrawing.roundRectDrawer = new RoundRectDrawing.RoundRectDrawer() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF rect, float roundrect, Paint mPaint) {
                canvas.drawRoundRect(rect, roundrect, roundrect, mPaint);
            }
        };
    }
}
