/*
 * Lets the user pinch, double-tap and drag to zoom an ImageView's picture by writing its image
 * matrix directly. Three matrices work together. baseMatrix fits the drawable to the view for the
 * chosen scale type, suppMatrix holds the user's zoom and pan, and drawMatrix is their product,
 * which is handed to the view. Every gesture edits suppMatrix and then calls applyMatrix, which
 * nudges the picture back to centred or edge-aligned before drawing. update must run once the view
 * has a size and a drawable; until then baseMatrix stays the identity.
 */
package wechat.clean.photo.listener;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch, double-tap and drag zoom for an ImageView drawn through its image matrix.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * Zoom stays between 1 and 4 times the fitted size, and a double-tap jumps to 2 or back to 1.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom and rescales this step's factor to reach it. At 3.5
                // with a pinch factor of 1.5 the target is min(4, 5.25) = 4, so the applied factor
                // is 4 / 3.5 ≈ 1.14.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 it zooms to 2, otherwise back to 1, so from 3 a double-tap returns to 1.
                setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances run opposite to the finger, hence the negation. applyMatrix
                // then pulls the picture back if the drag would open a gap at an edge.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return PhotoViewAttacher.this.imageView.performClick();
            }
        });
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    /**
     * Reads only the x scale of suppMatrix, so this is the zoom relative to the fitted image. It
     * relies on x and y being scaled alike, as every path here does.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (!animate) {
            // Replaces suppMatrix outright, dropping any pan; applyMatrix re-centres afterwards.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            applyMatrix();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame divides the animated value by the current scale and posts that
                // factor, so the incremental frames still land on the animated scale. A frame with
                // value 1.5 at current scale 1.0 posts 1.5.
                float factor = (Float) animation.getAnimatedValue() / getScale();
                suppMatrix.postScale(factor, factor, focalX, focalY);
                applyMatrix();
            }
        });
        animator.start();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // Null and MATRIX are ignored and the current type is kept; any other type rebuilds the
        // matrices at once.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Sizes exclude padding. With no drawable, a zero-sized drawable or a view not yet laid
        // out, baseMatrix stays the identity.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // CENTER_CROP fills the view and lets the overflow hang out. A 200×100 drawable in
                // a 400×400 view scales by max(2, 4) = 4 to 800×400, then shifts by (400 − 800) /
                // 2 = −200 horizontally and 0 vertically. Types not named below fall to the
                // centred fit.
                float scale = Math.max(viewWidth / src.width(), viewHeight / src.height());
                baseMatrix.setScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - src.width() * scale) / 2, (viewHeight - src.height() * scale) / 2);
            } else if (scaleType == ImageView.ScaleType.FIT_START) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
            } else {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        // Resetting here means any change of scale type or size discards the current zoom and pan.
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without a drawable lets the touch go to other handlers.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // While zoomed in, the parent is asked not to steal the gesture, so a drag inside a
        // scrolling container pans the picture. The request is released on UP or CANCEL.
        if (getScale() > MIN_SCALE && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        drawMatrix.set(baseMatrix);
        // The product is mapped over the drawable bounds to find where the picture lands.
        // suppMatrix is then shifted so that a side narrower than the view is centred and a wider
        // side leaves no gap. In a 1000-wide view, an 800-wide picture at left 50 moves by (1000 −
        // 800) / 2 − 50 = 50, while a 1500-wide one at left 20 moves by −20.
        drawMatrix.postConcat(suppMatrix);
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float width = imageView.getWidth();
            float height = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
            // Rebuilt because drawMatrix was computed before suppMatrix was shifted.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }
}
