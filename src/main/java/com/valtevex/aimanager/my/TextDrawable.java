/*
 * TextView that draws left, top and right compound drawables at sizes read from XML attributes
 * rather than at their intrinsic sizes. initAttributes reads the three drawables and, for each one
 * present, its width and height with a 20dp default. onMeasure writes those sizes into each
 * drawable's bounds, and onDraw hands the drawables to setCompoundDrawables, which uses the bounds
 * as they are. The setters swap a drawable and invalidate, keeping whatever sizes were read
 * earlier.
 */
package com.valtevex.aimanager.my;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valtevex.aimanager.R;

public class TextDrawable extends AppCompatTextView {
    /**
     * No bottom drawable is kept; onDraw always passes null for the bottom slot.
     */
    private Drawable drawableLeft,drawableRight,drawableTop;
    /**
     * Each pair stays 0 unless the matching drawable was given in XML, because it is read only
     * when that drawable is present.
     */
    private int leftWidth,leftHeight,
                rightWidth,rightHeight,
                topWidth,topHeight;
    /**
     * Kept so the int setters can resolve resource ids after construction.
     */
    private Context context;

    public TextDrawable(Context context) {
        super(context);
        this.context=context;
        initAttributes(context, null);
    }

    public TextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initAttributes(context,attrs);
    }

    public TextDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initAttributes(context,attrs);
    }

    // Indices into R.styleable.TextDrawable
    private void initAttributes(Context context,AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable);
        // Indices 0, 3 and 6 hold the left, right and top drawables; for each, its height is at
        // the next index and its width two after. This depends on the attribute order in the
        // styleable declaration.
        drawableLeft = array.getDrawable(0);
        drawableRight = array.getDrawable(3);
        drawableTop = array.getDrawable(6);
        if(drawableLeft!=null) {
            // Example at density 2.0: dip2px(context, 20) gives (int)(40 + 0.5) = 40 px when no
            // width is given.
            leftWidth = array.getDimensionPixelOffset(2, dip2px(context, 20));
            leftHeight = array.getDimensionPixelOffset(1, dip2px(context, 20));
        }
        if(drawableRight!=null){
            rightWidth=array.getDimensionPixelOffset(5,dip2px(context,20));
            rightHeight=array.getDimensionPixelOffset(4,dip2px(context,20));
        }
        if(drawableTop!=null){
            topWidth=array.getDimensionPixelOffset(8,dip2px(context,20));
            topHeight=array.getDimensionPixelOffset(7,dip2px(context,20));
        }

    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; at density
        // 1.5, 15dp gives (int)(22.5 + 0.5) = 23.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setCompoundDrawables uses each drawable's existing bounds, so this depends on onMeasure
        // having set them first.
        setCompoundDrawables(drawableLeft,drawableTop,drawableRight,null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure pass, so the bounds are reapplied from the stored sizes each
        // time.
        if(drawableLeft!=null){
            drawableLeft.setBounds(0,0,leftWidth,leftHeight);
        }
        if(drawableRight!=null){
            drawableRight.setBounds(0, 0, rightWidth,rightHeight);
        }
        if(drawableTop!=null){
            drawableTop.setBounds(0, 0, topWidth,topHeight);
        }
    }

    /**
     * Replaces the top drawable; if no top drawable came from XML, topWidth and topHeight are
     * still 0 and this drawable gets 0x0 bounds.
     */
    public void setDrawable(Drawable drawable){
        this.drawableTop=drawable;
        invalidate();
    }
    public void setDrawableLeft(Drawable left){
        this.drawableLeft=left;
        invalidate();
    }
    public void setDrawableRight(Drawable right){
        this.drawableRight=right;
        invalidate();
    }
    public void setDrawableTop(int top){
        // Resources.getDrawable throws Resources.NotFoundException for an id that does not exist;
        // the new drawable is sized from the stored topWidth and topHeight.
        this.drawableTop=context.getResources().getDrawable(top);
        invalidate();
    }
    public void setDrawableLeft(int left){
        this.drawableLeft=context.getResources().getDrawable(left);
        invalidate();
    }
    public void setDrawableRight(int right){
        this.drawableRight=context.getResources().getDrawable(right);
        invalidate();
    }

}
