/*
 * Draws a spinning ring animation onto a supplied Canvas. Each frame, the caller runs advance to
 * move the state and then draw to paint it. Dots are small random-walk offsets that make each of
 * the concentric gradient arcs wobble. Sparks are points that leave an emitter on the ring,
 * decelerate and fade with distance, then respawn. draw records the canvas size and, when it
 * changes, recomputes the centre and gradient and restarts every spark, because spark launch speed
 * depends on width.
 */
package app.particle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.valtevex.aimanager.R;

import java.security.SecureRandom;
import java.util.Random;

import androidx.core.content.ContextCompat;

public class SparkleView {

    /**
     * The _DP values are converted to pixels in the constructor. MIN_ALPHA and RETURN_FACTOR are
     * unitless.
     */
    private static final float DOT_SIZE_DP = 4, PERIOD_DP = 60, SPARK_SIZE_DP = 8,
            LINE_SIZE_DP = 2.5f, GRAVITY_DP = 0.003f, FRICTION_DP = 0.001f,
            POSITION_STEP_DP = 0.015f, SPEED_SCALE_DP = 8.333333e-05f, MIN_ALPHA = 0.05f,
            STROKE_DP = 0.5f, RETURN_FACTOR = 0.00083333335f;

    private static final int DOT_COUNT = 15;
    private static final int SPARK_COUNT = 30;
    /**
     * Each advance turns the drawing 6 degrees, so 60 calls make a full turn. This matches
     * PERIOD_DP in the spark launch speed.
     */
    private static final int ROTATION_STEP = 6; // 旋转步数
    /**
     * Each arc sweeps 345 degrees, leaving a 15-degree gap.
     */
    private static final int ARC_SWEEP = 345;
    /**
     * Fraction of canvas width used both as the base arc half-size and as the emitter's distance
     * from the centre.
     */
    private static final float ARC_RATIO = 0.32f;

    private final Dot[] dots;
    private final Spark[] sparks;
    private final Random random;
    private final float dotRadius, sparkRadius;
    private final float dotSpeed, speedScale;
    private final float lineLength, trailLength;
    private final float gravity, friction;
    private final float maxRadius;
    private final int arcStartColor, arcEndColor;

    private Paint arcPaint;
    private Paint dotPaint;
    /**
     * rotation starts at -90. Java's % keeps the sign, so it runs -84 … -6, 0, 6 … 354 and then
     * wraps to 0.
     */
    private int viewWidth = 0, viewHeight = 0, rotation = -90;
    private int centerX = 0, centerY = 0;
    private RectF arcRect = new RectF(0, 0, 0, 0);
    private boolean sizeChanged = false;

    public SparkleView(Context context) {
        //初始化dip转px值
        dotRadius = DpUtils.dp2px(context, DOT_SIZE_DP);//4
        // Uses the same dp value as dotRadius, so the two radii are equal.
        sparkRadius = DpUtils.dp2px(context, DOT_SIZE_DP);//4
        dotSpeed = DpUtils.dp2px(context, POSITION_STEP_DP);
        speedScale = DpUtils.dp2px(context, SPEED_SCALE_DP);
        arcRect = new RectF(0, 0, 0, 0);
        dotPaint = new Paint();  //初始画笔，线条颜色非透明
        dotPaint.setStrokeCap(Paint.Cap.ROUND);    // Set the paint to round caps
        dotPaint.setStrokeWidth(DpUtils.dp2px(context, SPARK_SIZE_DP));//8
        lineLength = DpUtils.dp2px(context, LINE_SIZE_DP);//2.5
        trailLength = DpUtils.dp2px(context, LINE_SIZE_DP);
        gravity = DpUtils.dp2px(context, GRAVITY_DP);//0.003
        friction = DpUtils.dp2px(context, FRICTION_DP);//0.001
        // 8 × 60 × 0.125 gives 60 dp. A spark's alpha reaches zero at this distance from the
        // emitter.
        maxRadius = DpUtils.dp2px(context, SPARK_SIZE_DP * PERIOD_DP * 0.125f);//60
        arcPaint = new Paint();    // Create a new paint with anti-aliasing
        arcPaint.setStyle(Paint.Style.STROKE); // Make sure the inner arc has a stroke, no color filling
        arcPaint.setStrokeCap(Paint.Cap.ROUND);    // Set the paint to round caps
        arcPaint.setStrokeWidth(DpUtils.dp2px(context, STROKE_DP));//0.5
        arcPaint.setAntiAlias(true);
        arcStartColor = ContextCompat.getColor(context, R.color.transparent);
        arcEndColor = ContextCompat.getColor(context, R.color.white);
        // Seeding from a SecureRandom int gives each instance its own random sequence.
        random = new Random(new SecureRandom().nextInt());
        dots = new Dot[DOT_COUNT];
        for (int i = 0; i < dots.length; i++) dots[i] = new Dot();
        sparks = new Spark[SPARK_COUNT];
        for (int i = 0; i < sparks.length; i++) sparks[i] = new Spark();
    }

    /**
     * These static accessors read instance fields. Spark calls them through SparkleView.this.
     */
    public static float getDotSpeed(SparkleView view) {
        return view.dotSpeed;
    }

    public static float getRandomDrift(SparkleView view) {
        return view.randomSign();
    }

    public static float getGravity(SparkleView view) {
        return view.gravity;
    }

    public static float getFriction(SparkleView view) {
        return view.friction;
    }

    public static float getMaxRadius(SparkleView view) {
        return view.maxRadius;
    }

    public static float getDotRadius(SparkleView view) {
        return view.dotRadius;
    }

    public static float getSparkRadius(SparkleView view) {
        return view.sparkRadius;
    }

    public static Random getRandom(SparkleView view) {
        return view.random;
    }

    public static float getSpeedScale(SparkleView view) {
        return view.speedScale;
    }

    public static float getLineLength(SparkleView view) {
        return view.lineLength;
    }

    public static float getTrailLength(SparkleView view) {
        return view.trailLength;
    }

    public static int getViewWidth(SparkleView view) {
        return view.viewWidth;
    }

    /**
     * Changes only state, never draws. Rotation advances first, then every dot and every spark
     * takes one step.
     */
    public void advance() {
        rotation = (rotation + ROTATION_STEP) % 360;

        for (final Dot dot : dots) {
            dot.step();
        }

        for (final Spark spark : sparks) {
            // Calculate the new positions
            spark.step();
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // viewWidth and viewHeight start at 0, so the first draw on a non-empty canvas triggers
        // setup.
        if (canvas.getHeight() != viewHeight || canvas.getWidth() != viewWidth) {
            sizeChanged = true;
            viewHeight = canvas.getHeight();
            viewWidth = canvas.getWidth();
        }
        if (sizeChanged) {
            centerX = (int) (viewWidth * 0.5f);
            centerY = (int) (viewHeight * 0.5f);
            // A sweep from transparent to white around the centre makes each arc fade in along its
            // length. The gradient turns with the canvas rotation below.
            SweepGradient gradient = new SweepGradient(centerX, centerY, arcStartColor, arcEndColor);  // 渐变圆弧
            arcPaint.setShader(gradient);  // 设置渐变圆弧
            sizeChanged = false;
            // Sparks restart because init reads viewWidth for their launch speed.
            for (final Spark spark : sparks) Spark.reset(spark);
        }
        // For example, a 1000 px wide canvas gives 320 px.
        int sparksOffset = (int) (canvas.getWidth() * ARC_RATIO);
        // Spark 360/60 = 6 度
        canvas.rotate(rotation, centerX, centerY);
        for (final Dot dot : dots) {
            //在不同半径的圆上环绕显示，且是围绕中心点同轴
            final float dX = dot.x;
            final float dY = dot.y;
            final float radius = dot.radius;
            // The half-width is sparksOffset + radius + dX. With sparksOffset 320, radius 2 and dX
            // -1, each side sits 321 px from the centre. Differing dX and dY values make each arc
            // a slightly different ellipse.
            arcRect.set(
                    centerX - sparksOffset - radius - dX,
                    centerY - sparksOffset - radius - dY,
                    centerX + sparksOffset + radius + dX,
                    centerY + sparksOffset + radius + dY);
            // 起始角度，摄入角度（从起始角度顺时针旋转多少度），是否绘制出不连续的弧形的两个尖角（false为在中心和末点画两个顶点，否则不画顶点）
            float angle = -dX;
            if (angle < -15) {
                angle = 15f;
            }
            canvas.drawArc(arcRect, angle + 15, ARC_SWEEP, false, arcPaint);
        }
        for (final Spark spark : sparks) {
            final float spark_sx = spark.sx;
            final float spark_sy = spark.sy;
            // After step, spark alpha stays in [0.05, 1], so the byte runs 12 to 255. For example,
            // 0.5 gives 127, which becomes the top byte over arcEndColor's RGB.
            final int alpha = (int) (255 * spark.alpha);
            final int argb = (alpha << 24) + (arcEndColor & 0x00ffffff);

            dotPaint.setColor(argb);
            // A spark is offset by (sx, sy) from the emitter point, which sits sparksOffset right
            // of the centre.
            canvas.drawPoint(centerX + sparksOffset + spark_sx, centerY + spark_sy, dotPaint);
        }
        // The emitter itself is drawn last, fully opaque.
        dotPaint.setColor(arcEndColor);

        canvas.drawPoint(centerX + sparksOffset, centerY, dotPaint);
        canvas.restore();
    }

    /**
     * Returns a value in (-1, 1): the magnitude comes from nextFloat and the sign from a coin
     * flip.
     */
    private float randomSign() {
        return (random.nextBoolean() ? 1 : -1) * random.nextFloat();
    }

    /**
     * One dot's offsets for its arc. x and y start within ±sparkRadius and radius within
     * ±dotRadius.
     */
    public class Dot {

        public int frameOffset = 0;
        public float x = randomSign() * sparkRadius, y = randomSign() * sparkRadius,// 圆心位置，到圆点xy的位置
                radius = randomSign() * dotRadius, vx = 0f, vy = 0f,
                ax = 0f,
                trail = 0f, spin = 0f, alpha = 0f;

        public Dot() {
            // random.nextInt() % 60 lies in -59..59. step counts it up and wraps it at 60, so the
            // random kick fires when it hits 0, about every 60 steps, staggered across dots.
            frameOffset = random.nextInt() % (int) PERIOD_DP;
        }

        /**
         * Each new acceleration term adds a constant push against the current velocity sign, a
         * random kick when frameOffset is 0, and a pull toward zero once the magnitude passes the
         * limit radius. For example, x at twice dotRadius adds -2 × RETURN_FACTOR ≈ -0.0017.
         * Velocities and positions are updated with averages of old and new values.
         */
        public void step() {
            // Calculate the new positions
            final float newTrail = (vx > 0 ? -1 : 1) * speedScale
                    + (frameOffset == 0 ? (randomSign() * dotSpeed) : 0f)
                    + (Math.abs(x) > dotRadius ? (x * -RETURN_FACTOR / dotRadius) : 0f),
                    newSpin = (vy > 0 ? -1 : 1) * speedScale
                            + (frameOffset == 0 ? (randomSign() * dotSpeed) : 0f)
                            + (Math.abs(y) > dotRadius ? (y * -RETURN_FACTOR / dotRadius) : 0f),
                    newSweep = (ax > 0 ? -1 : 1) * speedScale
                            + (frameOffset == 0 ? (randomSign() * dotSpeed) : 0f)
                            + (Math.abs(radius) > sparkRadius ? (radius * -RETURN_FACTOR / sparkRadius) : 0f),
                    newVx = vx + ((trail + newTrail) / 2f),
                    newVy = vy + ((trail + newSpin) / 2f),
                    newax = ax + ((trail + newSweep) / 2f);
            x += (vx + newVx) / 2;
            y += (vy + newVy) / 2;
            radius += (ax + newax) / 2;
            trail = newTrail;
            spin = newSpin;
            alpha = newSweep;
            vx = newVx;
            vy = newVy;
            // The pre-increment happens before the modulo, so 59 wraps to 0.
            frameOffset = (++frameOffset) % (int) PERIOD_DP;
        }

    }

    /**
     * A point thrown from the emitter. ax and ay are the per-step velocity increments.
     */
    public class Spark {

        public float vx, vy, sx, sy, alpha;
        public double ay, ax;

        public Spark() {
            init();
        }

        /**
         * Lets the outer class restart a spark when the canvas size changes.
         */
        public static void reset(Spark spark) {
            spark.init();
        }

        /**
         * Restarts at the emitter fully opaque. vx lies in (-lineLength, lineLength). vy is the
         * upward distance the emitter covers in one 6-degree step, 2π × 0.32 × width / 60 (about
         * 33.5 px at width 1000), plus up to trailLength.
         */
        private void init() {
            // Setup the positions
            sx = 0f;
            sy = 0f;

            // Setup the speeds
            vx = getRandomDrift(SparkleView.this) * getLineLength(SparkleView.this);
            vy = SparkleView.this.getRandom(SparkleView.this).nextFloat()
                    * getTrailLength(SparkleView.this)//2.5
                    + getViewWidth(SparkleView.this) * -2f * (float) Math.PI * ARC_RATIO * (1f / PERIOD_DP);//60
            // Setup the acceleration
            ay = ax = 0f;

            // Setup the opacity
            alpha = 1f;
        }

        /**
         * Each increment is friction minus gravity × v × |v|, clamped at zero, so it only adds
         * positive amounts. With vy -33.5, ax is positive and slows the upward motion. Position
         * uses half of the old velocity plus half of the new one.
         */
        public void step() {
            // Calculate the new positions
            ay = -(vx * Math.abs(vx) * getGravity(SparkleView.this) - getFriction(SparkleView.this));
            ax = -(vy * Math.abs(vy) * getGravity(SparkleView.this) - getFriction(SparkleView.this));
            if (ay < 0) ay = 0f;
            if (ax < 0) ax = 0f;
            sx += vx / 2;
            vx = (float) (vx + ay);
            sx += vx / 2;
            sy += vy / 2;
            vy = (float) (vy + ax);
            sy += vy / 2;


            // Alpha falls linearly with distance from the emitter, reaching 0.5 at half of
            // maxRadius. Below 0.05, at 95% of maxRadius, the spark respawns.
            alpha = (1 - ((float) Math.sqrt((sx * sx) + (sy * sy)) / getMaxRadius(SparkleView.this)));//60
            // Fade out
            if (alpha < MIN_ALPHA) init();
        }

    }

}
