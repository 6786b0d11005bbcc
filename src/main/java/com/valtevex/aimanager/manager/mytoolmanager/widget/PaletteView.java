/*
 * Turns touch gestures into strokes, each a Path with its own Paint made from the mode, colour and
 * size at touch-down. strokes is drawn in order by onDraw. undo and redo move the newest stroke
 * between strokes and removed, and a new stroke empties removed. buildBitmap renders the same list
 * onto white for export.
 */
package com.valtevex.aimanager.manager.mytoolmanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing board: pen or eraser strokes with undo/redo, clear, and export to a bitmap.
 */
public class PaletteView extends View {

    public enum Mode {
        DRAW,
        ERASER
    }

    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Undone strokes, newest last, so redo restores them in reverse order of undoing.
     */
    private final List<Stroke> removed = new ArrayList<>();
    private Mode mode = Mode.DRAW;
    private int penColor = Color.BLACK;
    private float penSize;
    private float eraserSize;
    private Path currentPath;
    private Paint currentPaint;
    private float lastX;
    private float lastY;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives the view its own off-screen buffer so CLEAR strokes wipe only this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        penSize = dp(3);
        // Defaults in dp, e.g. 3 dp is 6 px at density 2.
        eraserSize = dp(20);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    /**
     * Taken as raw pixels, unlike the dp defaults.
     */
    public void setPenRawSize(float size) {
        penSize = size;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            removed.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!removed.isEmpty()) {
            strokes.add(removed.remove(removed.size() - 1));
            invalidate();
        }
    }

    /**
     * Also empties removed, so a clear cannot be redone stroke by stroke.
     */
    public void clear() {
        strokes.clear();
        removed.clear();
        invalidate();
    }

    public Bitmap buildBitmap() {
        // At least 1 x 1, since createBitmap rejects a zero size before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The strokes go on a layer of their own, so the eraser clears them to the white below, as on screen.
        int layer = canvas.saveLayer(null, null);
        // draw runs onDraw, so the export matches the screen.
        draw(canvas);
        canvas.restoreToCount(layer);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                currentPaint = newPaint();
                // Added at touch-down and then extended in place, so the stroke shows while the
                // finger moves.
                strokes.add(new Stroke(currentPath, currentPaint));
                // A new stroke ends the redo history.
                removed.clear();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Curves to the midpoint with the last point as control, smoothing the line;
                    // from (0,0) to (10,0) it ends at (5,0).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    currentPath = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        // Claims the gesture so MOVE and UP keep coming.
        return true;
    }

    /**
     * Each stroke keeps this Paint, so later mode, colour or size changes affect only new strokes.
     */
    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mode == Mode.ERASER) {
            paint.setStrokeWidth(eraserSize);
            // CLEAR turns covered pixels transparent instead of painting a colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(penSize);
            paint.setColor(penColor);
        }
        return paint;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
