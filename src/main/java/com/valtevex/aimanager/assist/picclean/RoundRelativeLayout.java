/*
 * RelativeLayout that clips its drawing to a rounded rectangle of a set radius. On Android P and
 * later it clips the canvas to a path. On older versions it draws into an offscreen layer and
 * masks that layer with a DST_IN paint. onSizeChanged keeps the clip rectangle equal to the view
 * bounds, and buildClipPath rebuilds the rounded path from that rectangle and the current radius
 * on each draw.
 */
package com.valtevex.aimanager.assist.picclean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevex.aimanager.R;

public class RoundRelativeLayout extends RelativeLayout {

    private float radius;

    private Path clipPath;
    private Paint clipPaint;
    private RectF clipRect;
    private boolean clipEnabled;


    public RoundRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        // Attribute index 1 is the radius (default 0) and index 0 is the clip switch (default
        // true). With a radius of 0 the path is a plain rectangle.
        radius = ta.getDimension(1, 0);
        clipEnabled = ta.getBoolean(0, true);
        ta.recycle();
        clipPath = new Path();
        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipRect = new RectF();
        // DST_IN keeps layer pixels only where the path is painted, so everything outside the
        // rounded shape becomes transparent.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are clipped on every version, whatever the value of clipEnabled; the
        // clipEnabled flag only affects draw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDrawClip(canvas);
        } else {
            dispatchDrawLayer(canvas);
        }
    }

    /**
     * The lint warning is suppressed because super.draw is called inside the helper methods
     * instead of directly here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawClip(canvas);
        } else {
            drawLayer(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // clipRect starts empty and is set only here, so the clip follows the latest size.
        clipRect.set(0, 0, w, h);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    private void dispatchDrawLayer(Canvas canvas) {
        // The offscreen layer covers clipRect, and restore composites it back after the mask is
        // drawn.
        canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The mask is drawn after the children, so it cuts what they have already painted.
        canvas.drawPath(buildClipPath(), clipPaint);
        canvas.restore();
    }

    private void dispatchDrawClip(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildClipPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void drawLayer(Canvas canvas) {
        if (clipEnabled) {
            canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawPath(buildClipPath(), clipPaint);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void drawClip(Canvas canvas) {
        if (clipEnabled) {
            canvas.save();
            canvas.clipPath(buildClipPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private Path buildClipPath() {
        // The path is reset first because addRoundRect appends to the existing path instead of
        // replacing it.
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        return clipPath;
    }
}
