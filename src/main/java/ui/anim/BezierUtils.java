/*
 * Evaluates points on quadratic and cubic Bezier curves at parameter t, in Bernstein form, each
 * call returning a new PointF; t = 0 gives p0 and t = 1 gives the last point.
 */
package ui.anim;

import android.graphics.PointF;

public class BezierUtils {
    /**
     * 贝塞尔曲线的产生根据时间t来
     * 这里是二次贝塞尔方法
     */
    public static PointF CalculateBezierPointForQuadratic(float t, PointF p0, PointF p1, PointF p2) {
        PointF point = new PointF();
        float temp = 1 - t;
        // For t = 0.5, p0 = (0,0), p1 = (10,20), p2 = (20,0): x = 0 + 5 + 5 = 10 and y = 0 + 10 +
        // 0 = 10.
        point.x = temp * temp * p0.x + 2 * t * temp * p1.x + t * t * p2.x;
        point.y = temp * temp * p0.y + 2 * t * temp * p1.y + t * t * p2.y;
        return point;
    }

    /**
     * 这里是 三次贝塞尔方法
     */
    public static PointF CalculateBezierPointForCubic(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        PointF point = new PointF();
        float temp = 1 - t;
        // The weights (1-t)³, 3t(1-t)², 3t²(1-t) and t³ sum to 1 for any t.
        point.x = temp * temp * temp * p0.x + 3 * t * temp * temp * p1.x + 3 * t * t * temp * p2.x + t * t * t * p3.x;
        point.y = temp * temp * temp * p0.y + 3 * t * temp * temp * p1.y + 3 * t * t * temp * p2.y + t * t * t * p3.y;
        return point;
    }
}
