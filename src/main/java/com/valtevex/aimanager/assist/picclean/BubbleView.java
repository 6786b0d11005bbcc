/*
 * Animates semi-transparent white circles that rise and sway upward from a point near the bottom
 * centre of the view while it is in the cleaning state. startCleanAnim starts an endlessly
 * repeating ValueAnimator whose only job is to call postInvalidate on each update. onDraw then
 * moves the canvas to the origin computed in onSizeChanged, tops up the bubble list with
 * updateBubbles and draws and advances every bubble with drawBubbles. stopAnim switches to a
 * draining state in which no new bubbles are added, and the animator is cancelled once the list is
 * empty; stopAnimForce clears everything at once. The scanning state runs the same animator, but
 * onDraw draws nothing for it.
 */
package com.valtevex.aimanager.assist.picclean;

import app.device.utils.ScreenUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class BubbleView extends View {
    public final String tag = getClass().getSimpleName();
    private long startTime;

    /**
     * Set in onSizeChanged; all bubble coordinates are relative to this point, so a negative y
     * means the bubble is above it.
     */
    public int centerX, centerY;//画布原点
    public int bottomOffset;//底部距离

    public ValueAnimator animator;
    public Random random = new Random(System.currentTimeMillis());

    public final int STATE_IDLE = 0;
    /**
     * 开始动画
     */
    public final int STATE_SCANNING = STATE_IDLE + 1;
    /**
     * 停止动画
     */
    public final int STATE_SCAN_STOPPING = STATE_IDLE + 2;

    public final int STATE_CLEANING = STATE_IDLE + 3;
    public final int STATE_CLEAN_STOPPING = STATE_IDLE + 4;
    public final int NO_STATE = -1;
    /**
     * Holds one of the STATE_ constants; as an int field it starts at 0, which is STATE_IDLE.
     */
    public int state;

    /**
     * Half-width of the spawn band: new bubbles start with x in [-bubbleSpread, bubbleSpread). It
     * must be positive before updateBubbles runs, because Random.nextInt(0) throws.
     */
    public int bubbleSpread;//气泡生成的范围
    public int startOffset;
    public int sideRange;
    public int topLimit;//画布顶部

    /**
     * Three bubble sizes from dimension resources; each new bubble picks one of them with equal
     * chance.
     */
    public int[] radii = new int[3];

    /**
     * Used by randomMaxX: a bubble's sway limit is maxXBase plus a random extra below maxXRange.
     */
    public int maxXRange;
    public int maxXBase;
    /**
     * 气泡上升最大速度
     */
    public int riseDecrementMax;
    /**
     * 气泡上升最小速度
     */
    public int riseDecrementMin;
    /**
     * 气泡飘动速度范围
     */
    public int leaveRange;
    public int leaveMin;

    /**
     * Hard cap on targetCount, however long cleaning has run.
     */
    public final int maxBubbles = 30;
    public List<CleanBubble> bubbles = new ArrayList<>(maxBubbles);

    public Paint paint;

    private int baseCount = 5;//基础气泡个数
    /**
     * Grows as cleaning goes on (see updateBubbles) and is not reset when a new cleaning run
     * starts.
     */
    private int targetCount = 5;//当前产生气泡个数
    public int tick;

    private int progress = 100;

    public BubbleView(Context context) {
        super(context);
        init(null, 0);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Rounds to the nearest pixel; for example 44 at density 2.75 gives 121 + 0.5, which truncates
     * to 121.
     */
    private int dp(float v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//解决不支持硬件加速的问题
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CleanShortVideoView, defStyle, 0);

        // Offset of the bubble origin above the view's bottom edge, in px; it is 10 when the
        // attribute is absent.
        bottomOffset = a.getDimensionPixelOffset(
                R.styleable.CleanShortVideoView_startY, 10);
        a.recycle();
        radii[0] = getContext().getResources().getDimensionPixelSize(R.dimen.clean_wx_bubble_1);
        radii[1] = getContext().getResources().getDimensionPixelSize(R.dimen.clean_wx_bubble_2);
        radii[2] = getContext().getResources().getDimensionPixelSize(R.dimen.clean_wx_bubble_3);
        riseDecrementMax = getContext().getResources().getDimensionPixelOffset(R.dimen.clean_wx_bubble_max_rise_decrement);
        riseDecrementMin = getContext().getResources().getDimensionPixelOffset(R.dimen.clean_wx_bubble_min_rise_decrement);
        leaveRange = ScreenUtils.dip2px(3.0F);
        leaveMin = ScreenUtils.dip2px(1.0F);
        maxXRange = ScreenUtils.dip2px(30.0F);
        maxXBase = ScreenUtils.dip2px(20.0F);
        // Set up a default Paint object
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * Draws each bubble at its current state, then advances it one frame, so what is shown lags
     * the model by one step. A bubble is dropped once it passes the top of the view, leaves either
     * half-width, or becomes fully transparent.
     */
    public void drawBubbles(Canvas canvas) {
        CleanBubble cleanBubble;
        for (int i = 0; i < bubbles.size(); i++) {
            cleanBubble = bubbles.get(i);
            paint.setAlpha(cleanBubble.alpha);
            canvas.drawCircle(
                    cleanBubble.centerX,
                    cleanBubble.centerY,
                    cleanBubble.radius,
                    paint);
            cleanBubble.nextFrame();

            if (cleanBubble.centerY <= -centerY || cleanBubble.centerX >= centerX
                    || cleanBubble.centerX <= -centerX || cleanBubble.alpha == 0) {
                //移除消失的气泡
                bubbles.remove(cleanBubble);
                // Removing shifts the next bubble into index i, so stepping back keeps that bubble
                // from being skipped.
                i--;
            }
        }
    }

    /**
     * Counts 200 ms steps since startTime. For example, 600 ms gives 3 and a target of 15, while
     * 1800 ms gives 9, so 45 is capped to 30. At steps 0, 1 or 10 and above, the previous target
     * is kept. Bubbles removed in drawBubbles are replaced on the next frame.
     */
    public void updateBubbles() {
        int duration = (int) ((System.currentTimeMillis() - startTime) / 200);
        if (duration > 1 && duration < 10)
            targetCount = baseCount * duration;
        if (targetCount > maxBubbles)
            targetCount = maxBubbles;
        while (bubbles.size() < targetCount) {
            CleanBubble cleanBubble = new CleanBubble();
            cleanBubble.id = UUID.randomUUID().toString();
            cleanBubble.centerX = random.nextInt(bubbleSpread * 2) - bubbleSpread;//随机起始x坐标点
            int index = random.nextInt(3);
            cleanBubble.radius = radii[index];//气泡半径
            // Starts below the origin, because positive y is downward on the translated canvas.
            cleanBubble.centerY = cleanBubble.radius * 2;//气泡中心起始y坐标，从最底下开始
            cleanBubble.alpha = 200;//透明度
            cleanBubble.alphaSeed = random.nextInt(5) + 5;//透明度变化速率
            // Negative, so y falls each frame and the bubble rises. For example, with a max of 6
            // and a min of 2, nextInt gives 0–5, so the result is between -1 and -3.5 px per
            // frame.
            cleanBubble.riseDecrement = -(random.nextInt(riseDecrementMax) + riseDecrementMin) / 2.0f;//气泡上涨变化值
            if (random.nextInt(2) == 0)
                cleanBubble.leaveDecrement = (random.nextInt(leaveRange) + leaveMin) / 3.0f;
            else
                cleanBubble.leaveDecrement = -(random.nextInt(leaveRange) + leaveMin) / 3.0f;

            // Called after centerX is set, because the sway limit is measured from the starting x.
            cleanBubble.randomMaxX();
            bubbles.add(cleanBubble);
        }
    }

    public void destroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(centerX, centerY);//将原点移动到底部中央
        if (state == STATE_CLEANING) {
            updateBubbles();
            drawBubbles(canvas);
        } else if (state == STATE_CLEAN_STOPPING) {
            drawBubbles(canvas);
            // Draining finished: go back to idle and cancel the animator so that invalidation
            // stops.
            if (bubbles.size() == 0) {
                state = STATE_IDLE;
                cancelAnimator();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h - bottomOffset;
        bubbleSpread = dp(44);
        startOffset = dp(17);
        sideRange = w / 3;
        // Top edge of the view in translated coordinates.
        topLimit = -centerY;
        tick = 0;//重置
    }

    /**
     * Only sets the end value of animators created later; the update listener ignores the animated
     * value.
     */
    public void setProgress(int p) {
        this.progress = p;
    }

    /**
     * Repeated calls while cleaning are ignored; otherwise startTime is reset, so the bubble-count
     * ramp starts over.
     */
    public void startCleanAnim() {
        if (state == STATE_CLEANING) {
            return;
        }

        cancelAnimator();
        startTime = System.currentTimeMillis();
        state = STATE_CLEANING;
        animator = ValueAnimator.ofInt(1, progress);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // With infinite restarts the animator acts as a frame clock, and the 10 s duration does
        // not limit the animation.
        animator.setDuration(10000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();//用于刷新界面
            }
        });
        animator.start();

    }

    public void startScanAnim() {
        if (state == STATE_SCANNING) {
            return;
        }
        cancelAnimator();
        state = STATE_SCANNING;
        animator = ValueAnimator.ofInt(1, progress);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(10000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();//用于刷新界面
            }
        });
        animator.start();

    }

    /**
     * Only the two running states change; calls in any other state do nothing.
     */
    public void stopAnim() {
        if (state == STATE_SCANNING) {
            state = STATE_SCAN_STOPPING;
        } else if (state == STATE_CLEANING) {
            state = STATE_CLEAN_STOPPING;
        }
    }

    /**
     * Drops all bubbles and returns to idle at once, then redraws once so that the view clears.
     */
    public void stopAnimForce(){
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        bubbles.clear();
        this.state = STATE_IDLE;
        postInvalidate();
    }

    /**
     * An inner (non-static) class, so it can use the view's random, maxXBase and maxXRange.
     */
    public class CleanBubble {
        public String id;
        public float maxX;
        public float centerX;//屏幕横向坐标
        public float centerY;//屏幕纵向坐标
        public int radius;
        public int alpha;//透明度值
        public int alphaSeed;//透明度减小值
        /**
         * Frames left before the next fade step; counting 3, 2, 1, 0 means alpha drops every
         * fourth frame.
         */
        public int alphaCountDown = 3;
        public float riseDecrement;//上升变化值
        public float leaveDecrement;//飘动变化值
        public int leaveSeed;

        /**
         * 每一帧更新气泡状态
         */
        public void nextFrame() {
            // On passing the sway limit the drift reverses, and a new limit is drawn from the
            // current |x|, so it is always beyond the bubble and does not trigger again on the
            // next frame.
            centerX += leaveDecrement;
            if (Math.abs(centerX) > maxX) {
                leaveDecrement = -leaveDecrement;
                randomMaxX();
            }
            centerY += riseDecrement;

            // For example, alpha 200 with alphaSeed 5 takes 40 fade steps, which is 160 frames, to
            // reach 0.
            if (alphaCountDown <= 0) {
                alpha -= alphaSeed;
                alphaCountDown = 3;
            } else {
                alphaCountDown--;
            }
            // Clamped so that it lands exactly on 0, which drawBubbles tests for removal.
            if (alpha < 0)
                alpha = 0;
        }

        public void randomMaxX(){
            maxX = maxXBase + random.nextInt(maxXRange) + Math.abs(centerX);
        }

        @Override
        public String toString() {
            return "CleanBubble{" +
                    "id='" + id + '\'' +
                    ", maxX=" + maxX +
                    ", centerX=" + centerX +
                    ", centerY=" + centerY +
                    ", radius=" + radius +
                    ", alpha=" + alpha +
                    ", alphaSeed=" + alphaSeed +
                    ", alphaCountDown=" + alphaCountDown +
                    ", riseDecrement=" + riseDecrement +
                    ", leaveDecrement=" + leaveDecrement +
                    ", leaveSeed=" + leaveSeed +
                    '}';
        }
    }
}
