/*
 * Draws an animated scan-and-clean graphic as a custom Android view: an oval ring near the bottom,
 * a trapezoid beam rising from it, and particles. A repeating ValueAnimator only calls
 * postInvalidate on each tick, so every frame is one onDraw pass that both draws and advances the
 * particles. animState decides that pass: scanning keeps five text labels from appNames and five
 * bubbles alive, cleaning spawns a growing cloud of bubbles, and the two stop states let existing
 * particles drain before returning to idle and cancelling the animator. onSizeChanged computes all
 * geometry, gradients and the clean-ring Fader, so it must run before onDraw. Spawn and draw
 * methods share the particle lists, and the draw methods remove finished items in place.
 */
package com.valtevex.aimanager.manager.videomanager.shortvideo;

import app.particle.model.Fader;
import app.particle.model.MovingText;
import app.particle.model.TextMover;
import app.particle.model.Velocity;

import app.device.utils.ScreenUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ShortVideoView3 extends View {
    public final String simpleName;
    public Random random;
    /**
     * Codes held in animState: 0 idle, 1 scanning, 2 scan stopping, 3 cleaning, 4 clean stopping.
     * onDraw and the start and stop methods compare animState with the literal numbers, not with
     * these fields.
     */
    public final int stateIdle;
    public final int stateScan;
    public final int stateScanStop;
    public final int stateClean;
    public final int stateCleanStop;
    /**
     * onSizeChanged and onDraw pass the same colour values as literals, so changing one of these
     * fields alone leaves the drawing as it is; of these colours only colorMask is read.
     */
    public final int colorWhite;
    public final int colorBeamFade;
    public final int colorWhiteFaded;
    public final int colorBeamMirror;
    public final int colorRingRed;
    public final int colorRingGreen;
    public final int colorShadow;
    public final int colorMask;
    public final int colorOpaque;
    /**
     * The spawn loops cap text items and bubbles with a literal 5, and minTextItems is used only
     * as an initial list capacity.
     */
    public final int maxTextItems;
    public final int colorDefault;
    public final int minTextItems;
    /**
     * Labels alive while scanning: spawnTextItems tops the list up and drawTextItems draws,
     * advances and removes them.
     */
    public List<MovingText> textItems;
    public int[] textSizes;
    /**
     * Per-label fall step is drawn from minFall up to minFall + maxFall - 1; bubbles reuse minFall
     * as their base with bubbleMaxFall as the spread.
     */
    public int maxFall;
    public int minFall;
    /**
     * A third of the view width; labels and bubbles spawn at an x from -textXRange to textXRange -
     * 1.
     */
    public int textXRange;
    public Paint textPaint;
    /**
     * Equal to -centerY, which is the view's top edge once onDraw has moved the origin to the ring
     * centre; scan particles spawn at this y.
     */
    public int minY;
    /**
     * Downward shift (3.5 dp) applied to the shadow oval and the clean ring so they sit just below
     * the ring.
     */
    public int offsetY;
    public int frameCount;
    /**
     * drawTextItems and drawBubbles pass the alpha ranges 140/102 and 102/20 as literals, so these
     * fields are not what sets the fade.
     */
    public final int textAlpha;
    public int beamHeight;
    public Path beamPath;
    public Paint fanPaint;
    public Paint rightBeamPaint;
    public Paint leftBeamPaint;
    public RectF shadowRect;
    public RectF ringRect;
    public RectF maskOuterRect;
    public RectF maskInnerRect;
    public Paint shadowPaint;
    public Paint ringPaint;
    public Paint maskPaint;
    public Paint bubblePaint;
    /**
     * Its fields hold the fading clean ring's size and alpha; resetCleanRing rebuilds it from
     * ringRadius and beamHalfWidth.
     */
    public Fader cleanRing;
    public int beamHalfWidth;
    public int ringRadius;
    public final int fillAlpha;
    public int degrees;
    public final int defaultValue;
    public int centerY;
    public int centerX;
    /**
     * Current drawing mode; the start methods set it, stopAnim moves it to a stopping code, and
     * onDraw returns it to 0 once the particles are gone.
     */
    public int animState;
    public final int bubbleCount;
    public int[] bubbleRadii;
    public List<TextMover> bubbles;
    public final int bubbleAlpha;
    public int bubbleMaxFall;
    public final int bubbleAlphaEnd;
    public final int maxCloudCount;
    public List<Velocity> cloudBubbles;
    /**
     * Set by startCleanAnim; spawnCloudBubbles measures elapsed time from it to ramp up the bubble
     * limit.
     */
    private long cleanStartTime;
    private boolean animating;
    public String[] appNames;
    /**
     * Distance in px from the view's bottom edge to the ring centre; it is read only in
     * onSizeChanged.
     */
    public int bottomToCenterDistance;
    /**
     * End value of the animator's int range; the animated value is not used for drawing.
     */
    private int progress;
    /**
     * Present only while an animation runs; every cancel path also sets it to null so a new one
     * can be built.
     */
    public ValueAnimator animator;

    /**
     * All three constructors set the same constants and lists and then call init, so any change to
     * them must be made in each.
     */
    public ShortVideoView3(Context context) {
        super(context);
        this.simpleName = this.getClass().getSimpleName();
        this.random = new Random(System.currentTimeMillis());
        this.stateIdle = 0;
        this.stateScan = 1;
        this.stateScanStop = 2;
        this.stateClean = 3;
        this.stateCleanStop = 4;
        this.colorWhite = 16777215;
        this.colorBeamFade = 587202559;
        this.colorWhiteFaded = 16777215;
        this.colorBeamMirror = 1728053247;
        this.colorRingRed = -10692733;
        this.colorRingGreen = -15809450;
        this.colorShadow = -15286951;
        this.colorMask = Color.parseColor("#FF000000");
        this.colorOpaque = -1;
        this.maxTextItems = 100;
        this.colorDefault = -1;
        this.minTextItems = 5;
        this.textItems = new ArrayList(this.minTextItems);
        this.textSizes = new int[3];
        this.textAlpha = 140;
        this.fillAlpha = 102;
        this.defaultValue = -1;
        this.bubbleCount = 5;
        this.bubbleRadii = new int[3];
        this.bubbles = new ArrayList(this.minTextItems);
        this.bubbleAlpha = 102;
        this.bubbleAlphaEnd = 20;
        this.maxCloudCount = 100;
        this.cloudBubbles = new ArrayList(this.maxCloudCount);
        this.appNames = new String[] {"抖音", "闲看视频", "新浪微博", "今日头条", "火山小视频", "映客直播", "UC浏览器", "下饭视频", "美拍", "百度视频", "PP视频", "酷狗直播", "皮皮虾", "酷狗音乐", "花椒直播", "看点小视频", "糗事百科", "快手", "全民KTV", "腾讯新闻", "天天快报", "微视", "波波视频", "好看视频", "快视频", "糖豆", "网易新闻", "全民小视频", "皮皮搞笑", "梨视频", "QQ浏览器", "QQ音乐", "搜狐视频", "优酷", "YY", "影视大全", "火山极速版", "腾讯时光", "小米直播", "趣推", "淘宝"};
        this.progress = 100;
        this.init((AttributeSet)null, 0);
    }

    public ShortVideoView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.simpleName = this.getClass().getSimpleName();
        this.random = new Random(System.currentTimeMillis());
        this.stateIdle = 0;
        this.stateScan = 1;
        this.stateScanStop = 2;
        this.stateClean = 3;
        this.stateCleanStop = 4;
        this.colorWhite = 16777215;
        this.colorBeamFade = 587202559;
        this.colorWhiteFaded = 16777215;
        this.colorBeamMirror = 1728053247;
        this.colorRingRed = -10692733;
        this.colorRingGreen = -15809450;
        this.colorShadow = -15286951;
        this.colorMask = Color.parseColor("#FF000000");
        this.colorOpaque = -1;
        this.maxTextItems = 100;
        this.colorDefault = -1;
        this.minTextItems = 5;
        this.textItems = new ArrayList(this.minTextItems);
        this.textSizes = new int[3];
        this.textAlpha = 140;
        this.fillAlpha = 102;
        this.defaultValue = -1;
        this.bubbleCount = 5;
        this.bubbleRadii = new int[3];
        this.bubbles = new ArrayList(this.minTextItems);
        this.bubbleAlpha = 102;
        this.bubbleAlphaEnd = 20;
        this.maxCloudCount = 100;
        this.cloudBubbles = new ArrayList(this.maxCloudCount);
        this.appNames = new String[] {"抖音", "闲看视频", "新浪微博", "今日头条", "火山小视频", "映客直播", "UC浏览器", "下饭视频", "美拍", "百度视频", "PP视频", "酷狗直播", "皮皮虾", "酷狗音乐", "花椒直播", "看点小视频", "糗事百科", "快手", "全民KTV", "腾讯新闻", "天天快报", "微视", "波波视频", "好看视频", "快视频", "糖豆", "网易新闻", "全民小视频", "皮皮搞笑", "梨视频", "QQ浏览器", "QQ音乐", "搜狐视频", "优酷", "YY", "影视大全", "火山极速版", "腾讯时光", "小米直播", "趣推", "淘宝"};
        this.progress = 100;
        this.init(attrs, 0);
    }

    public ShortVideoView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.simpleName = this.getClass().getSimpleName();
        this.random = new Random(System.currentTimeMillis());
        this.stateIdle = 0;
        this.stateScan = 1;
        this.stateScanStop = 2;
        this.stateClean = 3;
        this.stateCleanStop = 4;
        this.colorWhite = 16777215;
        this.colorBeamFade = 587202559;
        this.colorWhiteFaded = 16777215;
        this.colorBeamMirror = 1728053247;
        this.colorRingRed = -10692733;
        this.colorRingGreen = -15809450;
        this.colorShadow = -15286951;
        this.colorMask = Color.parseColor("#FF000000");
        this.colorOpaque = -1;
        this.maxTextItems = 100;
        this.colorDefault = -1;
        this.minTextItems = 5;
        this.textItems = new ArrayList(this.minTextItems);
        this.textSizes = new int[3];
        this.textAlpha = 140;
        this.fillAlpha = 102;
        this.defaultValue = -1;
        this.bubbleCount = 5;
        this.bubbleRadii = new int[3];
        this.bubbles = new ArrayList(this.minTextItems);
        this.bubbleAlpha = 102;
        this.bubbleAlphaEnd = 20;
        this.maxCloudCount = 100;
        this.cloudBubbles = new ArrayList(this.maxCloudCount);
        this.appNames = new String[] {"抖音", "闲看视频", "新浪微博", "今日头条", "火山小视频", "映客直播", "UC浏览器", "下饭视频", "美拍", "百度视频", "PP视频", "酷狗直播", "皮皮虾", "酷狗音乐", "花椒直播", "看点小视频", "糗事百科", "快手", "全民KTV", "腾讯新闻", "天天快报", "微视", "波波视频", "好看视频", "快视频", "糖豆", "网易新闻", "全民小视频", "皮皮搞笑", "梨视频", "QQ浏览器", "QQ音乐", "搜狐视频", "优酷", "YY", "影视大全", "火山极速版", "腾讯时光", "小米直播", "趣推", "淘宝"};
        this.progress = 100;
        this.init(attrs, defStyle);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2, 0.5 dp gives 1.5,
     * which becomes 1 px, and 84 dp gives 168 px.
     */
    private int dpToPx(float dp) {
        final float densityDpi = this.getContext().getResources().getDisplayMetrics().density;
        return (int)(dp * densityDpi + 0.5f);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Layer type 1 is the software layer; the CLEAR-mode oval in onDraw draws into this layer.
        this.setLayerType(1, null);
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.VideoManagerShortVideoView3, defStyle, 0);
        // Reads the first attribute of the styleable as a pixel offset, falling back to 10 px when
        // it is absent; the TypedArray has to be recycled once it has been read.
        this.bottomToCenterDistance = typedArray.getDimensionPixelOffset(0, 10);
        typedArray.recycle();
        // Three label sizes and three bubble radii are loaded so spawning can pick one of each at
        // random.
        this.textSizes[0] = this.getContext().getResources().getDimensionPixelSize(R.dimen.videomanager_nametext1_3);
        this.textSizes[1] = this.getContext().getResources().getDimensionPixelSize(R.dimen.videomanager_nametext2_3);
        this.textSizes[2] = this.getContext().getResources().getDimensionPixelSize(R.dimen.videomanager_nametext3_3);
        this.maxFall = this.getContext().getResources().getDimensionPixelOffset(R.dimen.videomanager_maxfall_3);
        this.minFall = this.getContext().getResources().getDimensionPixelOffset(R.dimen.videomanager_minfall_3);
        this.bubbleRadii[0] = this.getContext().getResources().getDimensionPixelSize(R.dimen.videomanager_bubble_R1_3);
        this.bubbleRadii[1] = this.getContext().getResources().getDimensionPixelSize(R.dimen.videomanager_bubble_R2_3);
        this.bubbleRadii[2] = this.getContext().getResources().getDimensionPixelSize(R.dimen.videomanager_bubble_R3_3);
        this.bubbleMaxFall = this.getContext().getResources().getDimensionPixelOffset(R.dimen.videomanager_bubble_maxfall_3);
        this.initPaints();
    }

    /**
     * Paints are created once here; onSizeChanged later adds gradient shaders to the beam and ring
     * paints, and the draw methods change text size and alpha per item.
     */
    private void initPaints() {
        (this.fanPaint = new Paint()).setAntiAlias(true);
        this.fanPaint.setStyle(Paint.Style.FILL);
        (this.rightBeamPaint = new Paint()).setAntiAlias(true);
        this.rightBeamPaint.setStyle(Paint.Style.FILL);
        // The 2 dp width is what the drawLine calls in onDraw use for the beam's edge lines.
        this.rightBeamPaint.setStrokeWidth((float)ScreenUtils.dp2px(this.getContext(), 2.0f));
        (this.leftBeamPaint = new Paint()).setAntiAlias(true);
        this.leftBeamPaint.setStyle(Paint.Style.FILL);
        this.leftBeamPaint.setStrokeWidth((float)ScreenUtils.dp2px(this.getContext(), 2.0f));
        (this.ringPaint = new Paint()).setAntiAlias(true);
        this.ringPaint.setStyle(Paint.Style.FILL);
        (this.shadowPaint = new Paint()).setAntiAlias(true);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        (this.maskPaint = new Paint()).setAntiAlias(true);
        this.maskPaint.setStyle(Paint.Style.FILL);
        (this.textPaint = new Paint()).setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(-1);
        (this.bubblePaint = new Paint()).setAntiAlias(true);
        this.bubblePaint.setStyle(Paint.Style.FILL);
        this.bubblePaint.setColor(-1);
    }

    /**
     * stepSize and currentFrame are the outer oval's half-height and half-width, and dx and dy are
     * the inner oval's; at density 2 that gives outer 34 by 168 and inner 34-20=14 by 168-60=108,
     * so the cleared hole leaves a thin band. Alpha starts at 100.
     */
    private void resetCleanRing() {
        // Outer oval matches the ring; inner oval is slightly smaller and gets cleared
        (this.cleanRing = new Fader()).stepSize = this.ringRadius;
        this.cleanRing.currentFrame = this.beamHalfWidth;
        this.cleanRing.dx = this.ringRadius - this.dpToPx(10.0f);
        this.cleanRing.dy = this.beamHalfWidth - this.dpToPx(30.0f);
        this.cleanRing.alpha = 100;
        this.cleanRing.spacing = this.dpToPx(0.5f);
        this.cleanRing.damping = this.dpToPx(2.0f);
    }

    /**
     * Each label is drawn along a short straight path from its origin whose end is raised or
     * lowered by speed, so speed tilts the text. The index is decremented after a removal so the
     * next item, which moves into the freed slot, is not skipped.
     */
    public void drawTextItems(Canvas canvas) {
        for(int count = 0; count < this.textItems.size(); ++count) {
            MovingText text = this.textItems.get(count);
            this.textPaint.setTextSize((float)text.textSize);
            this.textPaint.setAlpha(text.alpha);
            canvas.save();
            canvas.translate((float)text.x, (float)text.y);
            Path textPath = new Path();
            textPath.lineTo(this.textPaint.measureText(text.text), text.speed);
            canvas.drawPath(textPath, this.textPaint);
            canvas.drawTextOnPath(text.text, textPath, 0.0f, 0.0f, this.textPaint);
            canvas.restore();
            text.nextFrame();
            text.nextAlpha(this.minY, 140, 102);
            // A label is dropped once its y reaches 0, the ring centre line it falls toward from
            // minY.
            if (text.y >= 0) {
                this.textItems.remove(text);
                --count;
            }
        }

    }

    /**
     * Velocity fields are used as they stand: velocityX is the circle's x, x is its y, moveCount
     * the radius and y the alpha.
     */
    public void drawCloudBubbles(Canvas canvas) {
        for(int index = 0; index < this.cloudBubbles.size(); ++index) {
            Velocity cloud = this.cloudBubbles.get(index);
            this.bubblePaint.setAlpha(cloud.y);
            canvas.drawCircle((float)cloud.velocityX, (float)cloud.x, (float)cloud.moveCount, this.bubblePaint);
            cloud.nextFrame();
            // Keep bubbles that are still inside the visible area
            if (cloud.x > -this.centerY && cloud.velocityX < this.centerX && cloud.velocityX > -this.centerX) {
                continue;
            }

            this.cloudBubbles.remove(cloud);
            --index;
        }

    }

    /**
     * For bubbles, position is the y, endX the radius, and nextAlpha fades alpha within the 102 to
     * 20 range as the bubble moves down from minY.
     */
    public void drawBubbles(Canvas canvas) {
        for(int count = 0; count < this.bubbles.size(); ++count) {
            TextMover bubble = this.bubbles.get(count);
            this.bubblePaint.setAlpha(bubble.alpha);
            canvas.drawCircle((float)bubble.x, (float)bubble.position, (float)bubble.endX, this.bubblePaint);
            bubble.nextFrame();
            bubble.nextAlpha(this.minY, 102, 20);
            if (bubble.position >= 0) {
                this.bubbles.remove(bubble);
                --count;
            }
        }

    }

    /**
     * Refills to five bubbles, with the same x spread as labels and a radius chosen from
     * bubbleRadii. Random.nextInt throws on a bound of zero or less, so textXRange, beamHalfWidth
     * and bubbleMaxFall must all be positive, which means onSizeChanged must already have run.
     */
    public void fillBubbles() {
        while(this.bubbles.size() < 5) {
            TextMover bubble = new TextMover();
            bubble.x = this.random.nextInt(2 * this.textXRange) - this.textXRange;
            bubble.position = this.minY;
            int radiusIndex = this.random.nextInt(3);
            bubble.endX = this.bubbleRadii[radiusIndex];
            bubble.alpha = 102;
            bubble.y = this.random.nextInt(2 * this.beamHalfWidth) - this.beamHalfWidth;
            bubble.id = UUID.randomUUID().toString();
            bubble.fallDecrement = this.random.nextInt(this.bubbleMaxFall) + this.minFall;
            bubble.closeUpDecrement = this.random.nextInt(5) + 5;
            this.bubbles.add(bubble);
        }

    }

    /**
     * Cloud bubbles start on the ring line (x = 0) across the beam width with a negative dx. The
     * loop tops the list up to a limit that depends on the time since cleaning started.
     */
    public void spawnCloudBubbles() {
        // Bubble limit grows over the first half second of the clean animation
        int bubbleNum = 5 - (int)((System.currentTimeMillis() - this.cleanStartTime) / 100L);
        int maxBubbleCount = 100;
        if (bubbleNum > 0) {
            maxBubbleCount = 100 / bubbleNum;
        }

        String logMessage = "maxBubbleCount = " + maxBubbleCount;
        while(this.cloudBubbles.size() < maxBubbleCount) {
            Velocity cloud = new Velocity();
            cloud.label = UUID.randomUUID().toString();
            cloud.velocityX = this.random.nextInt(this.beamHalfWidth * 2) - this.beamHalfWidth;
            cloud.x = 0;
            int sizeIndex = this.random.nextInt(3);
            cloud.moveCount = this.bubbleRadii[sizeIndex];
            cloud.y = this.random.nextInt(50) + 1;
            cloud.baseX = this.random.nextInt(5) + 1;
            cloud.dx = -(this.random.nextInt(this.bubbleMaxFall) + this.minFall);
            cloud.dy = this.random.nextInt(9) - 4;
            // nextInt(1) always returns 0, so acceleration is always 1.
            cloud.acceleration = this.random.nextInt(1) + 1;
            this.cloudBubbles.add(cloud);
        }

    }

    /**
     * Picks a random label and size, places it at minY with a random x, and gives it a tilt from
     * -10 to 9. The width measured at that size is used to fit endX inside the beam.
     */
    public void spawnTextItems() {
        while(this.textItems.size() < 5) {
            MovingText text = new MovingText();
            text.text = this.appNames[this.random.nextInt(this.appNames.length)];
            int sizeIndex = this.random.nextInt(3);
            text.endY = this.textSizes[sizeIndex];
            text.textSize = text.endY;
            text.x = this.random.nextInt(2 * this.textXRange) - this.textXRange;
            text.y = this.minY;
            text.speed = this.random.nextInt(20) - 10;
            text.fallDecrement = this.random.nextInt(this.maxFall) + this.minFall;
            if ((float)text.x <= (float)this.getWidth() / 4.0F && (float)text.x >= -((float)this.getWidth()) / 4.0F) {
                text.closeUpDecrement = this.random.nextInt(5) + 5;
            } else {
                text.closeUpDecrement = this.random.nextInt(5) + 30;
            }

            text.closeUpDecrement = this.random.nextInt(5) + 5;
            this.textPaint.setTextSize((float)text.textSize);
            int textWidth = (int)this.textPaint.measureText(text.text);
            // endX is only given a new random value when this separate roll comes out positive;
            // otherwise it keeps its initial value and goes straight to the clamps.
            if (this.random.nextInt(2 * this.beamHalfWidth) - this.beamHalfWidth > 0) {
                text.endX = this.random.nextInt(2 * this.beamHalfWidth) - this.beamHalfWidth - textWidth;
            }

            // Keep the text inside the beam
            if (text.endX < -this.beamHalfWidth) {
                text.endX = -this.beamHalfWidth;
            }

            // This clamp runs after the left one and wins if the text is wider than the beam; with
            // beamHalfWidth 168 and width 100, an endX of 120 becomes 68.
            if (text.endX + textWidth > this.beamHalfWidth) {
                text.endX = this.beamHalfWidth - textWidth;
            }

            text.alpha = 140;
            text.id = UUID.randomUUID().toString();
            this.textItems.add(text);
        }

    }

    /**
     * Cancels the animator but leaves animState and the particle lists as they are; stopAnimForce
     * also clears those.
     */
    public void destroy() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

    }

    /**
     * Any running animator is cancelled first so only one drives redraws. The animator repeats a
     * 10 s linear run without end (repeat mode 1 restarts it), and its listener only schedules a
     * redraw.
     */
    public void startScanAnim() {
        if (this.animState != 1) {
            this.cancelAnimator();
            this.animState = 1;
            this.animator = ValueAnimator.ofInt(new int[]{1, this.progress});
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.setRepeatCount(-1);
            this.animator.setDuration(10000L);
            this.animator.setRepeatMode(1);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ShortVideoView3.this.postInvalidate();
                }
            });
            this.animator.start();
        }

    }

    /**
     * cleanStartTime is recorded before the first frame can run spawnCloudBubbles, so the ramp-up
     * starts at the smallest limit of 20.
     */
    public void startCleanAnim() {
        if (this.animState != 3) {
            this.cleanStartTime = System.currentTimeMillis();
            this.animState = 3;
            this.cancelAnimator();
            this.animator = ValueAnimator.ofInt(new int[]{1, this.progress});
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.setRepeatCount(-1);
            this.animator.setDuration(10000L);
            this.animator.setRepeatMode(1);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    String tag = ShortVideoView3.this.simpleName;
                    int value = (Integer)animation.getAnimatedValue();
                    String valueText = String.valueOf(value);
                    ShortVideoView3.this.postInvalidate();
                }
            });
            this.animator.start();
        }

    }

    /**
     * Only marks a stopping state; onDraw keeps drawing the existing particles without spawning,
     * and cancels the animator once they are all gone. Calls in any other state do nothing.
     */
    public void stopAnim() {
        if (this.animState == 1) {
            this.animState = 2;
        } else if (this.animState == 3) {
            this.animState = 4;
        }

    }

    /**
     * Ends at once: drops every particle, returns to idle and redraws only the ring and beam.
     */
    public void stopAnimForce() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

        this.bubbles.clear();
        this.textItems.clear();
        this.cloudBubbles.clear();
        this.animState = 0;
        this.postInvalidate();
    }

    /**
     * Takes effect on the next onSizeChanged, which is the only place that reads it.
     */
    public void setBottomToCenterDistance(int bottomToCenterDistance) {
        this.bottomToCenterDistance = bottomToCenterDistance;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        this.centerY = h - this.bottomToCenterDistance;
        this.beamHeight = this.dpToPx(193.0F);
        LinearGradient shader = new LinearGradient(0.0F, (float)(-this.beamHeight), 0.0F, 0.0F, 16777215, 587202559, Shader.TileMode.CLAMP);
        this.fanPaint.setShader(shader);
        this.beamHalfWidth = this.dpToPx(84.0F);
        this.ringRadius = this.dpToPx(17.0F);
        // Trapezoid beam widening upwards from the ring
        this.beamPath = new Path();
        this.beamPath.moveTo((float)(-this.beamHalfWidth), 0.0F);
        this.beamPath.lineTo((float)this.beamHalfWidth, 0.0F);
        this.beamPath.lineTo((float)(this.beamHalfWidth + this.beamHalfWidth / 4 * 3), (float)(-this.beamHeight));
        this.beamPath.lineTo((float)(-this.beamHalfWidth - this.beamHalfWidth / 4 * 3), (float)(-this.beamHeight));
        this.beamPath.close();
        // The edge gradients run from each bottom corner a third of the way up the side (to x =
        // ±210, y = -128 at density 2) and mirror after that, so the shading repeats along each
        // edge line.
        LinearGradient gradient = new LinearGradient((float)this.beamHalfWidth, 0.0F, (float)(this.beamHalfWidth + this.beamHalfWidth / 4 * 3 / 3), (float)(-this.beamHeight / 3), 16777215, 1728053247, Shader.TileMode.MIRROR);
        this.rightBeamPaint.setShader(gradient);
        LinearGradient leftGradient = new LinearGradient((float)(-this.beamHalfWidth), 0.0F, (float)(-(this.beamHalfWidth + this.beamHalfWidth / 4 * 3 / 3)), (float)(-this.beamHeight / 3), 16777215, 1728053247, Shader.TileMode.MIRROR);
        this.leftBeamPaint.setShader(leftGradient);
        this.offsetY = this.dpToPx(3.5F);
        LinearGradient ringGradient = new LinearGradient(0.0F, (float)(-this.ringRadius), 0.0F, (float)this.ringRadius, -10692733, -15809450, Shader.TileMode.CLAMP);
        this.ringPaint.setShader(ringGradient);
        this.ringRect = new RectF();
        // Ring and shadow use the same wide, flat oval; onDraw draws the shadow offsetY lower,
        // underneath the ring.
        this.ringRect.set((float)(-this.beamHalfWidth), (float)(-this.ringRadius), (float)this.beamHalfWidth, (float)this.ringRadius);
        this.shadowRect = new RectF();
        this.shadowRect.set((float)(-this.beamHalfWidth), (float)(-this.ringRadius), (float)this.beamHalfWidth, (float)this.ringRadius);
        this.maskInnerRect = new RectF();
        this.maskOuterRect = new RectF();
        // The clean ring depends on ringRadius and beamHalfWidth, so it must be rebuilt here after
        // they change.
        this.resetCleanRing();
        this.textXRange = w / 3;
        this.minY = -this.centerY;
        this.frameCount = 0;
    }

    /**
     * Stores the value and schedules a redraw.
     */
    public void setDegress(int degress) {
        this.degrees = degress;
        this.postInvalidate();
    }

    /**
     * Used only as the end value of the next animator that startScanAnim or startCleanAnim builds;
     * one that is already running keeps its range.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate((float)this.centerX, (float)this.centerY);
        canvas.save();
        canvas.translate(0.0F, (float)this.offsetY);
        // Covers scanning that restarts after the ring faded out during a stop, so the mask below
        // has a fresh ring to draw.
        if (this.animState == 1 && this.cleanRing.alpha <= 0) {
            this.resetCleanRing();
        }
        // The ring is drawn as a translucent oval, then a smaller oval in CLEAR mode erases its
        // middle, leaving a band. The Xfermode is reset first because the paint still holds CLEAR
        // from the previous frame.
        if (this.cleanRing.alpha > 0 && (this.animState == 1 || this.animState == 2)) {
            this.maskPaint.setXfermode(null);
            this.maskPaint.setColor(-1);
            this.maskPaint.setAlpha(this.cleanRing.alpha);
            this.maskOuterRect.set((float)(-this.cleanRing.currentFrame), (float)(-this.cleanRing.stepSize), (float)this.cleanRing.currentFrame, (float)this.cleanRing.stepSize);
            canvas.drawOval(this.maskOuterRect, this.maskPaint);
            this.maskPaint.setColor(this.colorMask);
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.maskInnerRect.set((float)(-this.cleanRing.dy), (float)(-this.cleanRing.dx), (float)this.cleanRing.dy, (float)this.cleanRing.dx);
            canvas.drawOval(this.maskInnerRect, this.maskPaint);
            this.cleanRing.nextFrame();
            this.cleanRing.nextAlpha(100, this.centerX, this.beamHalfWidth);
            // While scanning the faded ring is rebuilt at once so it repeats; in the scan-stop
            // state it stays faded and the mask is skipped.
            if (this.animState == 1 && this.cleanRing.alpha <= 0) {
                this.resetCleanRing();
            }
        }

        canvas.restore();
        canvas.save();
        canvas.drawPath(this.beamPath, this.fanPaint);
        canvas.drawLine((float)this.beamHalfWidth, 0.0F, (float)(this.beamHalfWidth + this.beamHalfWidth / 2), (float)(-this.beamHeight * 2 / 3), this.rightBeamPaint);
        canvas.drawLine((float)(-this.beamHalfWidth), 0.0F, (float)(-this.beamHalfWidth - this.beamHalfWidth / 2), (float)(-this.beamHeight * 2 / 3), this.leftBeamPaint);
        canvas.restore();
        canvas.save();
        this.shadowPaint.setColor(-15286951);
        canvas.translate(0.0F, (float)this.offsetY);
        canvas.drawOval(this.shadowRect, this.shadowPaint);
        canvas.restore();
        canvas.save();
        canvas.drawOval(this.ringRect, this.ringPaint);
        canvas.restore();
        // Scanning refills to five labels and five bubbles before drawing, so items removed on one
        // frame are replaced on the next.
        if (this.animState == 1) {
            this.spawnTextItems();
            this.drawTextItems(canvas);
            this.fillBubbles();
            this.drawBubbles(canvas);
        } else if (this.animState == 2) {
            this.drawTextItems(canvas);
            this.drawBubbles(canvas);
            // Once both lists are empty the view returns to idle and the animator is cancelled,
            // which ends the redraws.
            if (this.textItems.size() == 0 & this.bubbles.size() == 0) {
                this.animState = 0;
                this.cancelAnimator();
            }
        } else if (this.animState == 3) {
            this.spawnCloudBubbles();
            this.drawCloudBubbles(canvas);
        } else if (this.animState == 4) {
            this.drawCloudBubbles(canvas);
            if (this.cloudBubbles.size() == 0) {
                this.animState = 0;
                this.cancelAnimator();
            }
        }

    }

    /**
     * Same as destroy; shared by the start methods and the drain-complete branches of onDraw.
     */
    private void cancelAnimator() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

    }
}
