/*
 * Draws a circular cleaning animation: three tilted filled ovals, a ring of fading bubbles and a
 * solid center disk, all centered in the view. onSizeChanged derives every size from the view
 * width and fills the bubble list. onDraw then paints each frame, ages each bubble, drops those
 * that reach the center disk and tops the list back up while bubbles are providable. setProgress
 * turns a progress value into rotations for the ovals and the bubble layer and requests a redraw.
 * If one frame takes more than 10 ms, anti-aliasing is switched off once and the listener is told.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.clean.bubble.Bubble;
import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanSwirlAnimationView extends View {
    public final String TAG = this.getClass().getSimpleName();
    public final int defaultColor = getResources().getColor(R.color.clean_theme_color);
    //画圆心
    public Paint centerPaint;
    //圆心半径
    public float centerRadius;
    //拖尾气泡数
    public int bubbleNum;
    //气泡速率
    public float rate;

    /**
     * Rotations in degrees that setProgress starts from; the rotation fields below begin at the
     * same values, which match progress 0.
     */
    public final float initialRotation1 = -15;
    public final float initialRotation2 = -60;
    public final float initialRotation3 = -100;

    public Paint bubblePaint;
    public float progressFactor;
    public int centerX;
    public int centerY;
    /**
     * Default for the bubble_num attribute; init also caps that attribute at 50, but setBubbleNum
     * does not.
     */
    public final int maxBubbles = 50;
    public float minX = 0;
    public float rangeX = 0;
    public float minY = 0;
    public float rangeY = 0;
    /**
     * Choice tables built in onSizeChanged; createBubble picks from them, so no bubble can be made
     * before the first layout.
     */
    public float[] radii;
    public float[] distances;
    public int[] steps;

    public List<Bubble> bubbles = new ArrayList<>();
    public int ringColor1 = Color.parseColor("#43FFFFFF");
    public RectF outerRect1 = new RectF();
    public float rotation1 = -15;
    public int ringColor2 = Color.parseColor("#50FFFFFF");
    public RectF outerRect2 = new RectF();
    public float rotation2 = -60;
    public RectF outerRect3 = new RectF();
    public float rotation3 = -100;
    public int centerColor;
    public float bubbleRotation;
    public int bubbleColor = Color.WHITE;
    public int maxProgress;
    /**
     * While true, every frame replaces removed bubbles; when false, the list is left to shrink as
     * bubbles die.
     */
    private boolean providable = true;
    /**
     * Set once by onDraw and never cleared, so anti-aliasing is dropped and the listener notified
     * at most once per view.
     */
    private boolean qualityDegraded = false;
    private QualityChangeListener qualityChangeListener;

    private void drawBubbles(Canvas canvas, Paint paint) {
        bubblePaint.setColor(Color.WHITE);
        // The index only advances when the current bubble survives, because removing it shifts the
        // next bubble into slot i.
        for (int i = 0; i < bubbles.size(); ) {
            Bubble bubble = bubbles.get(i);
            float radDis = bubble.distance - centerRadius;
            float canvasRadius = bubble.startDistance - centerRadius;
            // Alpha is 0 while distance equals startDistance and reaches 255 as distance meets
            // centerRadius; e.g. centerRadius 240, startDistance 430 and distance 335 give (1 -
            // 95/190) * 255 = 127.
            int alpha = (int) ((1 - radDis / canvasRadius) * 255);
            paint.setAlpha(alpha);
            canvas.drawCircle(bubble.cx, bubble.cy, bubble.radius, paint);
            // Aging comes after drawing, so each bubble is first shown at its start position.
            bubble.decrease();
            if (isDead(bubble)) {
                bubbles.remove(bubble);
            } else {
                i++;
            }
        }

        // Refilling after the sweep replaces bubbles removed this frame, so the count is back at
        // bubbleNum while providable.
        if (providable) {
            fillBubbles();
        }
    }

    public boolean isProvidable() {
        return providable;
    }

    public void setProvidable(boolean providable) {
        this.providable = providable;
    }

    public CleanSwirlAnimationView(Context context) {
        super(context);
        init(null, 0);
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CleanSwirlAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Renders this view with software drawing instead of the hardware pipeline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CleanSwirlAnimationView, defStyle, 0);
        centerColor = a.getColor(R.styleable.CleanSwirlAnimationView_center_color, defaultColor);
        bubbleNum = a.getInt(R.styleable.CleanSwirlAnimationView_bubble_num, maxBubbles);
        if (bubbleNum > 50) {
            bubbleNum = 50;
        }
        rate = a.getFloat(R.styleable.CleanSwirlAnimationView_bubble_rate, 1);
        a.recycle();
        initPaints();
    }

    private void fillBubbles() {
        // Only tops up: an equal count makes the loop do nothing, and a list longer than
        // bubbleNum, after setBubbleNum lowers it, keeps its extra bubbles until they die.
        if (bubbles.size() > bubbleNum) {
            return;
        }

        long startTime = System.currentTimeMillis();
        for (int i = bubbles.size(); i < bubbleNum; i++) {
            Bubble bubble = createBubble();
            bubbles.add(bubble);
        }
        long endTime = System.currentTimeMillis();
    }

    private void initPaints() {
        bubblePaint = new Paint();
        centerPaint = new Paint();
        centerPaint.setColor(defaultColor);
        bubblePaint.setAntiAlias(true);
        centerPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long startTime = System.currentTimeMillis();
        // Moves the origin to the view center so every shape is laid out around (0, 0); each
        // save/restore pair keeps one rotation from leaking into the next shape.
        canvas.translate(centerX, centerY);

        canvas.save();
        canvas.rotate(rotation1);
        bubblePaint.setColor(ringColor1);
        canvas.drawOval(outerRect1, bubblePaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(rotation2);
        bubblePaint.setColor(ringColor2);
        canvas.drawOval(outerRect2, bubblePaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(rotation3);
        // No color is set here, so the third oval reuses ringColor2 left on bubblePaint by the
        // previous block.
        canvas.drawOval(outerRect3, bubblePaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(bubbleRotation);
        this.bubblePaint.setColor(bubbleColor);
        drawBubbles(canvas, bubblePaint);
        canvas.restore();

        canvas.save();
        // Drawn last, over the filled ovals and any bubble parts inside it; with radius 0.48 of
        // the half width against oval half-heights of 0.49, only the parts of the ovals beyond
        // that radius show, mostly along their wider axis.
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        canvas.restore();

        long endTime = System.currentTimeMillis();

        // Drawing took too long: drop anti-aliasing and notify the listener
        if (!qualityDegraded && (endTime - startTime) > 10) {
            qualityDegraded = true;
            bubblePaint.setAntiAlias(false);
            centerPaint.setAntiAlias(false);
            if (qualityChangeListener != null) {
                qualityChangeListener.onChange(true);
            }
        }
    }

    private void updateProgress(int progress) {
        // Grows with the cube of progress; rate * progress is already a float, so the product
        // cannot overflow int. With rate 1, progress 20 gives 8000 / 4000 = 2.
        progressFactor = rate * progress * progress * progress / 4000f;
    }

    private boolean isDead(Bubble bubble) {
        // A bubble counts as dead once its whole circle lies inside the center disk.
        return (bubble.distance + bubble.radius) < centerRadius;
    }

    private Bubble createBubble() {
        Bubble bubble = new Bubble();
        // Alternates by list size: even slots pick x and derive y, odd slots pick y and derive x;
        // either way the point lands on a circle of a randomly chosen distance.
        if (bubbles.size() % 2 == 0) {
            bubble.cx = randomX();
            bubble.cy = randomYFromX(bubble);
        } else {
            bubble.cy = randomY();
            bubble.cx = randomXFromY(bubble);
        }
        bubble.radius = randomRadius();
        // Must follow the coordinate helper, since that helper is what sets bubble.distance.
        bubble.startDistance = bubble.distance;
        bubble.step = randomStep();
        return bubble;
    }

    private float randomYFromX(Bubble bubble) {
        float distance = randomDistance();
        // Solves x² + y² = distance² for y and picks its sign at random.
        double yy = Math.pow(distance, 2) - Math.pow(Math.abs(bubble.cx), 2);
        double result = Math.sqrt(yy);
        bubble.distance = distance;
        if (random.nextInt(2) == 0) {
            return (float) result;
        } else {
            return (float) -result;
        }
    }

    private float randomXFromY(Bubble bubble) {
        float distance = randomDistance();
        double xx = Math.pow(distance, 2) - Math.pow(Math.abs(bubble.cy), 2);
        double result = Math.sqrt(xx);
        bubble.distance = distance;
        if (random.nextInt(2) == 0) {
            return (float) result;
        } else {
            return (float) -result;
        }
    }

    private float randomDistance() {
        int i = random.nextInt(3);
        return distances[i];
    }

    public Random random = new Random(System.currentTimeMillis());

    private float randomX() {
        // The cast applies before the doubling, so rangeX 450.7 gives nextInt(900) and x from
        // -450.7 to 448.3; Random.nextInt needs a bound of at least 1, so rangeX must be at least
        // 1.
        return minX + random.nextInt((int) rangeX * 2);
    }

    private float randomY() {
        return minY + random.nextInt((int) rangeY * 2);
    }

    private float randomRadius() {
        int i = random.nextInt(3);
        return radii[i];
    }

    private int randomStep() {
        int i = random.nextInt(2);
        return steps[i];
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Worked example for w = 1000: half width 500, oval half-widths 290, 280 and 275,
        // centerRadius 240, rangeX 450, radii 11, 7 and 3, distances 430, 450 and about 470, steps
        // 16 and 8.
        centerX = w / 2;
        centerY = h / 2;
        float halfWidth = centerX;
        float outerRectWidth = halfWidth * 0.58000004f;
        // All three ovals share this half-height; only their half-widths shrink from 0.58 to 0.55
        // of the half width.
        float outerRectHeight = halfWidth * 0.49f;
        outerRect1.set(-outerRectWidth, -outerRectHeight, outerRectWidth, outerRectHeight);
        outerRectWidth = halfWidth * 0.56f;
        outerRect2.set(-outerRectWidth, -outerRectHeight, outerRectWidth, outerRectHeight);
        outerRectWidth = halfWidth * 0.55f;
        outerRect3.set(-outerRectWidth, -outerRectHeight, outerRectWidth, outerRectHeight);

        centerRadius = halfWidth * 0.48000002f;

        //气泡活动的坐标范围
        rangeX = halfWidth * 0.9f;
        rangeY = rangeX;
        minX = -rangeX;
        minY = -rangeY;

        radii = new float[]{
                w * 1.1f / 100f,
                w * 0.7f / 100f,
                w * 0.3f / 100f,
        };
        distances = new float[]{
                halfWidth * 0.86f,
                rangeX,
                halfWidth * 0.93999994f
        };
        steps = new int[]{
                w / 60,
                w / 120
        };

        // On a later size change the existing bubbles keep their old coordinates; only newly added
        // ones use the new tables.
        fillBubbles();
    }

    public void setBubbleNum(int bubbleNum) {
        this.bubbleNum = bubbleNum;
    }

    public void reprovideBubble() {
        // Rebuilds every bubble from the current tables, so it needs a prior onSizeChanged;
        // postInvalidate schedules the redraw from any thread.
        bubbles.clear();
        fillBubbles();
        postInvalidate();
    }

    public void setProgress(int progress) {
        if (progress == 1) {
            resetRotations();
        }
        updateProgress(progress);
        // Each layer turns at its own fraction of progressFactor: with factor 2, the ovals reach
        // -14, -59.4 and -98.6 degrees and the bubbles 0.6.
        rotation1 = initialRotation1 + progressFactor * 0.5f;
        rotation2 = initialRotation2 + progressFactor * 0.3f;
        rotation3 = initialRotation3 + progressFactor * 0.7f;
        bubbleRotation = progressFactor * 0.3f;
        postInvalidate();
    }

    private void resetRotations() {
        rotation1 = initialRotation1;
        rotation2 = initialRotation2;
        rotation3 = initialRotation3;
        bubbleRotation = 0;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setQualityChangeListener(QualityChangeListener qualityChangeListener) {
        this.qualityChangeListener = qualityChangeListener;
    }

    public void setCenterColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        centerPaint.setColor(Color.parseColor(color));
    }

    /**
     * The shown code only ever passes true, when onDraw lowers drawing quality.
     */
    public interface QualityChangeListener {
        void onChange(boolean isLow);
    }
}
