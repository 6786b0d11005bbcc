/*
 * Draws one translucent white disc centred in the view. onSizeChanged computes the centre and
 * radius, so onDraw only translates the canvas and draws.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OuterRippleView extends View {

    public final String tag = getClass().getSimpleName();
    /**
     * An ARGB colour: white at alpha 0x40, 64 of 255, about 25% opacity.
     */
    public int rippleColor = Color.parseColor("#40FFFFFF");
    public Paint circlePaint;
    public Paint edgePaint;
    public float offsetY;
    public float offsetX;
    public float radius;

    public OuterRippleView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public OuterRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public OuterRippleView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(rippleColor);
        circlePaint.setAntiAlias(false);
        edgePaint = new Paint();
        edgePaint.setAntiAlias(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(offsetX, offsetY);
        canvas.drawCircle(0, 0, radius, circlePaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int previousWidth, int previousHeight) {
        super.onSizeChanged(width, height, previousWidth, previousHeight);
        // Integer halves give the centre and 70% of the half-width gives the radius, so a 400x300
        // view has its centre at (200,150) and a radius of 140.
        int widtHalf = width / 2;
        offsetX = widtHalf;
        int heightHalf = height / 2;
        offsetY = heightHalf;
        radius = widtHalf * 0.7f;
    }

    /**
     * Only turns anti-aliasing off; passing false leaves the paint unchanged.
     */
    public void setLowQuality(boolean lowQuality) {
        if (lowQuality) {
            circlePaint.setAntiAlias(false);
        }
    }
}
