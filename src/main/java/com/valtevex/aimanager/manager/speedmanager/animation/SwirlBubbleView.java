/*
 * Draws an animated swirl: three translucent ellipses at progress-driven angles, white bubbles
 * spawned on circles outside a central disc, and a solid disc in defaultColor drawn over them.
 * onSizeChanged derives every size table from the view width and fills the bubble list. Each
 * onDraw draws, ages and culls the bubbles, then refills them while providable is true.
 * setProgress turns a progress value into a cubic speed and new angles, then requests a redraw.
 * The size tables must exist before any bubble is created.
 */
package com.valtevex.aimanager.manager.speedmanager.animation;

import app.video.bubble.VideoBubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SwirlBubbleView extends View {
    public final String className = getClass().getSimpleName();

    public final int defaultColor = Color.parseColor("#32BD7B");
    /**
     * Starting rotations in degrees for the three ellipses; setProgress adds to them and
     * resetAngles restores them.
     */
    public final float initialAngle1 = -15;
    public final float initialAngle2 = -60;
    public final float initialAngle3 = -100;
    public float rate = 1.0F;
    public final int initialBubbleNum = 50;

    public float xOffset = 0;
    public float xRange = 0;
    public float yOffset = 0;
    public float yRange = 0;
    public int centerX;
    public int centerY;
    public float speed;
    public float radius;
    /**
     * offsets hold bubble radii, radii hold spawn-circle radii and bubbleSizes hold decrements,
     * all filled by onSizeChanged from the width.
     */
    public float[] offsets;
    public float[] radii;
    public int[] bubbleSizes;

    public int bubbleNum;
    public int bubbleColor;
    public List<VideoBubble> bubbles = new ArrayList<>();

    public int color1 = Color.parseColor("#43FFFFFF");
    public RectF rect1 = new RectF();
    public float angle1 = initialAngle1;
    public int color2 = Color.parseColor("#50FFFFFF");
    public RectF rect2 = new RectF();
    public float angle2 = initialAngle2;
    public RectF rect3 = new RectF();
    public float angle3 = initialAngle3;
    public int color3 = Color.WHITE;
    public float rotation;
    public Paint bubblePaint; //泡泡笔刷
    public Paint glowPaint;

    public int maxProgress; //最大进度值

    private boolean providable = true;

    public Random random = new Random(System.currentTimeMillis());

    public SwirlBubbleView(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public SwirlBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public SwirlBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    // 随机创建一个Y坐标
    private float randomYFor(VideoBubble bubble) {
        // Places the bubble on a circle of the picked radius: with x fixed, y = ±sqrt(r² − x²).
        // E.g. r 172 and cx 100 give y ≈ ±139.9, with the sign set by a coin flip; the radius is
        // kept as the bubble's distance.
        float radius = pickRadius();
        // 使用勾股定理求Y坐标
        double y2 = Math.pow(radius, 2) - Math.pow(Math.abs(bubble.cx), 2);
        double y = Math.sqrt(y2);
        bubble.distance = radius;
        int flag = random.nextInt(2);
        if (flag == 0) {
            return (float) y;
        } else {
            return (float) -y;
        }
    }

    /**
     * 绘制泡泡，并移除已消失的泡泡
     */
    private void drawBubbles(Canvas canvas, Paint paint) {
        bubblePaint.setColor(Color.WHITE);

        // 移除元素时不递增下标
        for (int i=0; i<bubbles.size(); ) {
            VideoBubble bubble = bubbles.get(i);
            // Alpha rises from 0 at the spawn distance, kept in bubble.speed, to 255 at the
            // central radius. E.g. radius 96, spawn 172 and distance 134 give (1 − 38/76) × 255 =
            // 127.
            int alpha = (int) ((1 - (bubble.distance - radius) / (bubble.speed - radius)) * 255);
            paint.setAlpha(alpha);
            canvas.drawCircle(bubble.cx, bubble.cy, bubble.radius, paint);
            bubble.decrease();
            // A bubble is dropped once it lies wholly inside the central disc, which is drawn over
            // it afterwards.
            if (isDead(bubble)) {
                bubbles.remove(bubble);
            } else i++;
        }
        // Refilling after culling keeps the count at bubbleNum; with providable false, the bubbles
        // drain away.
        if (providable) fillBubbles();
    }

    // 初始化属性
    private void initAttrs(AttributeSet attrs, int defStyle) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Styleable indexes 0, 1 and 2 give the bubble count, rate and bubble colour; the count is
        // capped at 50.
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.SpeedManagerSwirlAnimationView4, defStyle, 0);

        bubbleColor = array.getColor(2, defaultColor);
        bubbleNum = array.getInt(0, initialBubbleNum);
        if (bubbleNum > initialBubbleNum) {bubbleNum = initialBubbleNum;}
        rate = array.getFloat(1, 1.0f);
        array.recycle();
        initPaints();
    }

    /**
     * 填充
     */
    private void fillBubbles() {
        // Only tops the list up to bubbleNum; a list that is already larger is left as it is.
        if (bubbles.size() > bubbleNum) return;

        long a = System.currentTimeMillis();

        for (int i = bubbles.size(); i < bubbleNum; i++) {
            bubbles.add(createBubble());
        }
        long b = System.currentTimeMillis();
    }

    /**
     * 初始化各种笔刷
     */
    private void initPaints() {
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setColor(defaultColor);
        glowPaint.setAntiAlias(true);
    }


    private void updateSpeed(int progress) { // y = rate * x ^ 3 / 300000
        // E.g. rate 1 and progress 100 give 1,000,000 / 300,000 ≈ 3.33.
        speed = rate * progress * progress * progress / 300000;
    }

    /**
     * 泡泡是否已经消失
     */
    private boolean isDead(VideoBubble bubble) {
        // True when the bubble's distance plus its own radius is below the disc radius, so its
        // whole circle is inside the disc.
        return bubble.distance + bubble.radius < radius;
    }

    /**
     * 创建一个泡泡
     */
    private VideoBubble createBubble() {
        VideoBubble bubble = new VideoBubble();

        // Alternates by list size: even counts fix a random x and solve for y, odd counts fix y
        // and solve for x, spreading bubbles across both axes.
        if (bubbles.size() % 2 == 0) {
            bubble.cx = randomX();
            bubble.cy = randomYFor(bubble);
        } else {
            bubble.cy = randomY();
            bubble.cx = randomXFor(bubble);
        }

        bubble.radius = pickOffset();
        // The starting distance is kept in speed so that drawBubbles can fade each bubble by the
        // share of its path it has covered.
        bubble.speed = bubble.distance;
        bubble.decrement = pickBubbleSize();
        return bubble;
    }

    private float randomXFor(VideoBubble bubble) {
        float radius = pickRadius();
        // 使用勾股定理求X坐标
        double x2 = Math.pow(radius, 2) - Math.pow(Math.abs(bubble.cy), 2);
        double x = Math.sqrt(x2);
        bubble.distance = radius;
        int flag = random.nextInt(2);
        if (flag == 0) {
            return (float) x;
        } else {
            return (float) -x;
        }
    }

    private float pickRadius() {
        int index = random.nextInt(3);
        return radii[index];
    }

    /**
     * 随机一个X坐标
     */
    private float randomX() {
        // Yields xOffset plus a value in [0, 2·xRange), about −0.9 to +0.9 of centerX; it relies
        // on onSizeChanged having set a positive range.
        return xOffset + random.nextInt((int) xRange * 2);
    }

    /**
     * 随机一个Y坐标
     */
    private float randomY() {
        return yOffset + random.nextInt((int) yRange * 2);
    }

    /**
     * 随机一个泡泡的半径
     */
    private float pickOffset() {
        int index = random.nextInt(3);
        return offsets[index];
    }

    /**
     * 随机一个泡泡的递减步长
     */
    private int pickBubbleSize() {
        int index = random.nextInt(2);
        return bubbleSizes[index];
    }

    /**
     * Reset to initial status
     */
    private void resetAngles() {
        angle1 = initialAngle1;
        angle2 = initialAngle2;
        angle3 = initialAngle3;
        rotation = 0;
    }

    public boolean isProvidable() {
        return providable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long aa = System.currentTimeMillis();
        // The origin moves to the centre, and each save/restore confines one rotation to one
        // shape.
        canvas.translate(centerX, centerY);
        canvas.save();
        canvas.rotate(angle1);
        bubblePaint.setColor(color1);
        canvas.drawOval(rect1, bubblePaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(angle2);
        bubblePaint.setColor(color2);
        canvas.drawOval(rect2, bubblePaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(angle3);
        // No colour is set here, so the third ellipse reuses color2.
        canvas.drawOval(rect3, bubblePaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(rotation);
        bubblePaint.setColor(color3);
        drawBubbles(canvas, bubblePaint);
        canvas.restore();

        canvas.save();
        // Drawn last, the disc covers bubbles as they reach the centre.
        canvas.drawCircle(0, 0, radius, glowPaint);
        canvas.restore();
        long bb = System.currentTimeMillis();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;

        // Example for w 400: centerX 200, ellipse half sizes 116, 112 and 110 by 98, disc radius
        // 96, spawn radii 172, 180 and 188, bubble radii 4.4, 2.8 and 1.2, and decrements 5 and 2.
        float halfWidth1 = centerX * 0.58000004f;
        float halfWidth2 = centerX * 0.56f;
        float halfWidth3 = centerX * 0.55f;
        float halfHeight = centerX * 0.49f;

        rect1.set(-halfWidth1, -halfHeight, halfWidth1, halfHeight);
        rect2.set(-halfWidth2, -halfHeight, halfWidth2, halfHeight);
        rect3.set(-halfWidth3, -halfHeight, halfWidth3, halfHeight);

        radius = 0.48000002f * centerX;

        xOffset = -0.9f * centerX;
        xRange = 0.9f * centerX;

        yOffset = -0.9f * centerX;
        yRange = 0.9f * centerX;

        offsets = new float[3];
        offsets[0] = w * 1.1f / 100.0f;
        offsets[1] = w * 0.7f / 100.0f;
        offsets[2] = w * 0.3f / 100.0f;

        radii = new float[3];
        radii[0] = centerX * 0.86f;
        radii[1] = centerX * 0.9f;
        radii[2] = centerX * 0.93999994f;

        bubbleSizes = new int[2];
        bubbleSizes[0] = w / 80;
        bubbleSizes[1] = w / 160;

        // Bubbles are first created here, once the tables they draw from exist.
        fillBubbles();
    }

    // 重新提供气泡
    public void reprovideBubble() {
        // Discards all bubbles and spawns a full new set at fresh positions.
        bubbles.clear();
        fillBubbles();
        postInvalidate();
    }

    public void setBubbleNum(int bubbleNum) {
        this.bubbleNum = bubbleNum;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Progress 1 marks a new run and restores the start angles and rotation.
        if (progress == 1) {
            resetAngles();
        }
        updateSpeed(progress);

        // E.g. progress 100 with speed ≈ 3.33 gives angle1 ≈ −15 + 166.7 = 151.7, angle2 ≈ 40,
        // angle3 ≈ 133.3 and rotation 100.
        angle1 = initialAngle1 + progress * speed * 0.5f;
        angle2 = initialAngle2 + progress * speed * 0.3f;
        angle3 = initialAngle3 + progress * speed * 0.7f;

        // 泡泡整体旋转
        rotation = progress * speed * 0.3f;

        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }

    public void setProvidable(boolean providable) {
        this.providable = providable;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
