// Stand-in for QuadFlask colorpicker (not served by Maven Central): only the members this project calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike QuadFlask's colour wheel, this stub draws a square density-by-density grid: hue changes
 * across the columns, and rows go from pale to full colour and then darker. The cells are always
 * opaque.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private int selectedCell = -1;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setColor(int color) {
        if (color != selectedColor) {
            selectedColor = color;
            selectedCell = -1;
            invalidate();
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int cellColor(int column, int row) {
        float half = density / 2f;
        float saturation = row < half ? (row + 1) / half : 1f;
        float value = row < half ? 1f : 1f - (row + 1 - half) / (half + 1);
        return Color.HSVToColor(new float[]{360f * column / density, saturation, value});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / density;
        float cellHeight = (float) getHeight() / density;
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < density; row++) {
            for (int column = 0; column < density; column++) {
                paint.setColor(cellColor(column, row));
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
            }
        }
        if (selectedCell >= 0) {
            int column = selectedCell % density;
            int row = selectedCell / density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
            canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = Math.max(0, Math.min(density - 1, (int) (event.getX() * density / getWidth())));
            int row = Math.max(0, Math.min(density - 1, (int) (event.getY() * density / getHeight())));
            selectedCell = row * density + column;
            selectedColor = cellColor(column, row);
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
