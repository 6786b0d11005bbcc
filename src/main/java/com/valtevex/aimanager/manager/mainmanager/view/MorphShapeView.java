package com.valtevex.aimanager.manager.mainmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.valtevex.aimanager.R;

/**
 * Draws one shape in a cycle of circle, then rectangle, then triangle, then circle again. Each
 * changeShape() runs one step, with onDraw calling invalidate() every frame until the step ends.
 * All coordinates are fractions of the view size.
 */
public class MorphShapeView extends View {
    private Paint paint;
    /**
     * This is √3. Half of it (≈0.866) is the height of an equilateral triangle with side 1.
     */
    private float triangleHeight = 1.7320508f;
    private Shape shape = Shape.SHAPE_CIRCLE;
    /**
     * The usual cubic Bézier constant 4(√2−1)/3 for approximating a quarter circle. With radius
     * 0.5, each control point sits 0.276 from its anchor.
     */
    private float bezierKappa = 0.5522848f;

    /**
     * Boolean indicating that we are animating from Source to Target or vice versa.
     */
    public boolean animating = false;
    /**
     * Factor used to set the progress of the animation.
     */
    private float progress;
    /**
     * Values indicating the offset of the control-points. Required for the animation between
     * the circle and the triangle.
     */
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Constant containing the information on how the control points have to be positioned
     * when animating from the Shape.TRIANGLE to the Shape.CIRCLE. spreadFactor is multiplied
     * with the progress of the animation.
     */
    private float spreadFactor = 0.25555554f;


    public MorphShapeView(Context context) {
        super(context);
        initPaint();
    }

    public MorphShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.mainmanager_triangle_0));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setBackgroundColor(getResources().getColor(R.color.mainmanager_view_bg_0));
    }

    /**
     * Methods using the actual width and height of the view to scale the x and y values.
     * The x and y values used to construct the shapes are all in [0, 1]
     */
    private float scaleX(float xVal) {
        return (xVal * getWidth());
    }

    private float scaleY(float yVal) {
        return (yVal * getHeight());
    }

    /**
     * Sets the boolean "animating" to true and invalidates
     * the view in order to force Android to redraw it.
     */
    public void changeShape() {
        // Calling this during an animation changes nothing, because progress is not reset.
        animating = true;
        invalidate();
    }

    /**
     * Return the current shape
     */
    public Shape getShape() {
        return shape;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //three different cases in which we need to draw different things
        switch (shape) {
            case SHAPE_CIRCLE:  // full circle
                if (!animating) {
                    // The color is set only in the static branches, so animation frames keep the
                    // previous shape's color.
                    paint.setColor(getResources().getColor(R.color.circle));
                    Path circle = new Path();
                    float controlOffset = bezierKappa;
                    //start point - top of circle
                    circle.moveTo(scaleX(0.5f), scaleY(0.0f));
                    circle.cubicTo(scaleX(0.5f + controlOffset / 2), scaleY(0.0f),
                            //control point 1
                            scaleX(1.0f), scaleY(0.5f - controlOffset / 2),
                            //control point 2
                            scaleX(1.0f), scaleY(0.5f)
                            //end point - center right

                    );
                    circle.cubicTo(scaleX(1.0f), scaleY(0.5f + controlOffset / 2),
                            //control point 1
                            scaleX(0.5f + controlOffset / 2), scaleY(1.0f),
                            //control point 2
                            scaleX(0.5f), scaleY(1.0f)
                            //end point - bottom middle
                    );
                    circle.cubicTo(scaleX(0.5f - controlOffset / 2), scaleY(1.0f),
                            scaleX(0.0f), scaleY(0.5f + controlOffset / 2),
                            scaleX(0.0f), scaleY(0.5f)
                            //end point - center left
                    );
                    circle.cubicTo(scaleX(0.0f), scaleY(0.5f -controlOffset / 2),
                            scaleX(0.5f - controlOffset / 2), scaleY(0.0f),
                            scaleX(0.5f), scaleY(0.0f)
                            //end point - top of circle
                    );
                    // Zeroing progress here lets the next animation start from the beginning.
                    progress = 0f;
                    circle.close();
                    // Fill the shape
                    canvas.drawPath(circle, paint);
                } else {
                    // the spread uses the progress of the previous frame
                    float spread = bezierKappa + progress;
                    // The step takes 7 frames. On frame n, spread = 0.5523 + 0.12(n−1) and
                    // progress = 0.12n. At n=6 the sum is 1.872, below 1.9; at n=7 it is 2.112,
                    // which ends the step.
                    progress += 0.12;
                    Path circle = new Path();
                    circle.moveTo(scaleX(0.5f), scaleY(0.0f));
                    float controlOffset = spread / 2f;
                    // The shape switches before this last frame is drawn. The invalidate() below
                    // then draws the static rectangle.
                    if (progress + spread >= 1.9f) {
                        shape = Shape.SHAPE_RECT;
                        animating = false;
                    }
                    circle.cubicTo(scaleX(0.5f + controlOffset), scaleY(0.0f),
                            scaleX(1.0f), scaleY(0.5f - controlOffset),
                            scaleX(1.0f), scaleY(0.5f)
                    );
                    circle.cubicTo(scaleX(1.0f), scaleY(0.5f + controlOffset),
                            scaleX(0.5f + controlOffset), scaleY(1.0f),
                            scaleX(0.5f), scaleY(1.0f)
                    );
                    circle.cubicTo(scaleX(0.5f - controlOffset), scaleY(1.0f),
                            scaleX(0.0f), scaleY(0.5f + controlOffset),
                            scaleX(0.0f), scaleY(0.5f)
                    );
                    circle.cubicTo(scaleX(0.0f), scaleY(0.5f -controlOffset),
                            scaleX(0.5f - controlOffset), scaleY(0.0f),
                            scaleX(0.5f), scaleY(0.0f)
                    );
                    circle.close();
                    canvas.drawPath(circle, paint);
                    invalidate();
                }

                break;
            case SHAPE_RECT:
                if (!animating) {
                    paint.setColor(getResources().getColor(R.color.rect));
                    // These prepare the rectangle-to-triangle step. triangleHeight/4 ≈ 0.433, so
                    // offsetX = 0.067 of the width. The bottom corners end at x 0.067 and 0.933
                    // and y 0.75, the same base corners used by the triangle-to-circle animation.
                    offsetX = scaleX(0.5f - triangleHeight/4);
                    offsetY = scaleY(0.75f);
                    Path rectanle = new Path();
                    rectanle.moveTo(scaleX(0), scaleY(0));
                    rectanle.lineTo(scaleX(1), scaleY(0));
                    rectanle.lineTo(scaleX(1), scaleY(1));
                    rectanle.lineTo(scaleX(0), scaleY(1));
                    rectanle.close();
                    progress = 0f;
                    canvas.drawPath(rectanle, paint);
                }else {
                    // 0.15 per frame ends the step on frame 7 (1.05), and progress is clamped to
                    // 1.
                    progress +=0.15;
                    Path square = new Path();
                    if (progress >= 1) {
                        shape = Shape.SHAPE_TRIANGLE;
                        animating = false;
                        progress =1;
                    }
                    // As progress goes from 0 to 1, the top edge shrinks toward the top middle.
                    square.moveTo(scaleX(0.5f * progress), 0);
                    square.lineTo(scaleY(1-0.5f * progress), 0);
                    // The bottom corners move inward by offsetX and up from y = 1 to offsetY
                    // (0.75).
                    square.lineTo(scaleX(1) - offsetX * progress, scaleY(1) - (scaleY(1) - offsetY) * progress);
                    square.lineTo(scaleX(0) + offsetX * progress, scaleY(1) - (scaleY(1) - offsetY) * progress);
                    square.close();
                    canvas.drawPath(square, paint);
                    invalidate();
                }
                break;
            case SHAPE_TRIANGLE:
                if (!animating) {
                    Path triangle = new Path();
                    paint.setColor(getResources().getColor(R.color.mainmanager_triangle_0));
                    triangle.moveTo(scaleX(0.5f), scaleY(0.0f));
                    //start point - top middle
                    triangle.lineTo(scaleX(1.0f), scaleY(triangleHeight / 2));
                    //lower right point
                    triangle.lineTo(scaleX(0.0f), scaleY(triangleHeight / 2));
                    //lower left point
                    //control point offsets used by the animation from the triangle to the circle
                    offsetX = scaleX(0.5f - triangleHeight / 8);
                    offsetY = scaleY(0.375f);
                    progress = 0f;
                    triangle.close();
                    canvas.drawPath(triangle, paint);
                } else {
                    // The step ends on frame 7 (6 frames give 0.967, 7 give 1.128), and progress
                    // is clamped to 1.
                    progress += 0.1611113;
                    //this method will move the control points depending on the progress of the animation
                    Path triangle = new Path();
                    triangle.moveTo(scaleX(0.5f), scaleY(0.0f));
                    //start point - top middle
                    if (progress >= 1) {
                        shape = Shape.SHAPE_CIRCLE;
                        animating = false;
                        progress = 1f;
                    }
                    // The side control points move outward and up as progress grows. At progress 1
                    // the right one is at about x 1.16, y 0.12 of the view.
                    triangle.quadTo(scaleX(1.0f) - (offsetX - scaleX(progress * spreadFactor) * triangleHeight),
                            offsetY - scaleY(progress * spreadFactor),
                            //control point 1
                            scaleX(0.5f + triangleHeight / 4), scaleY(0.75f)
                            //end point - lower right corner
                    );
                    // The bottom control point moves down from y 0.75 to 0.75 + 2 × 0.2556 ≈ 1.26,
                    // which rounds the base.
                    triangle.quadTo(scaleX(0.5f), scaleY(0.75f + progress * 2 * spreadFactor),
                            //control point 2
                            scaleX(0.5f - triangleHeight / 4), scaleY(0.75f)
                            //end point - lower left corner
                    );
                    triangle.quadTo(offsetX - scaleX(progress * spreadFactor) * triangleHeight,
                            offsetY - scaleY(progress * spreadFactor),
                            //control point 3
                            scaleX(0.5f), scaleY(0.0f)
                            //end point - top point
                    );
                    triangle.close();
                    canvas.drawPath(triangle, paint);
                    invalidate();
                }
                break;
        }

    }

    /**
     * Enum used to determine the state of the shape which will be drawn on the canvas.
     */
    public enum Shape {
        /**
         * The cycle order is set in onDraw, not by this declaration order.
         */
        SHAPE_TRIANGLE,
        SHAPE_RECT,
        SHAPE_CIRCLE
    }
}
