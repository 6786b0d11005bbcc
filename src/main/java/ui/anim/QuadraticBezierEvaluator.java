/*
 * Animates a PointF along a quadratic curve from start to end, bent toward one fixed control
 * point, using the animation fraction as t.
 */
package ui.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class QuadraticBezierEvaluator implements TypeEvaluator<PointF> {
    /**
     * Held by reference, so changes to this point show up on the next evaluate.
     */
    private PointF controlPoint;

    public QuadraticBezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        return BezierUtils.CalculateBezierPointForQuadratic(fraction,startValue,controlPoint,endValue);
    }
}
