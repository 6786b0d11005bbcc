/*
 * Plays a timed trash-can cleaning animation. Nine paper-tape views start just outside the edges,
 * curve down into the bottom centre while spinning, and a drawn can at the bottom opens its cover,
 * fills two bars, wobbles and shrinks away. The first layout pass builds the tape paths and one
 * 4720 ms linear ValueAnimator. Its update listener only computes shared fields (scale, alpha,
 * rotations, bar fill, tape positions), and syncTrash copies them onto the views through a
 * FrameRefresher while the run lasts and once more at the end. startAnim needs that animator
 * first, so an early call is remembered and replayed by onLayout, and autoStart makes each layout
 * pass try to start it. Callers hear of the run through AnimatorCallback and an RxManager event; a
 * separate entrance sequence pops in done and icon views and reports to a finish listener.
 */
package com.valtevex.aimanager.assist.clear.view;

import ui.anim.QuadraticBezierEvaluator;
import ui.anim.FrameRefresher;
import ui.anim.ScreenUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.speedmanager.animation.CleanResultView;
import com.valtevex.aimanager.manager.speedmanager.animation.SwirlBubbleView;
import com.valtevex.aimanager.manager.speedmanager.animation.SwirlRippleView;

import app.device.utils.rx.RxManager;

import java.util.HashSet;
import java.util.Set;

public class CommonCleanAnimView  extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * onStart is called from the main animator's start listener and onEnd from its end listener,
     * which also runs after a cancel of a started animator.
     */
    public interface AnimatorCallback {
        void onStart();
        void onEnd();
    }

    /**
     * Angle in degrees that syncTrash gives to the can's cover only, opening it during the tape
     * drops and closing it afterwards.
     */
    private int trashRotation;
    /**
     * Scale of the whole can around its bottom-centre pivot; the first frame (value 0) falls to
     * the last branch of the update listener, so the can starts at 0.
     */
    private float scale;
    private float alpha = 1f;
    /**
     * Rotation syncTrash gives to the whole TrashView for the short ±6 degree wobble; the cover
     * alone is turned by trashRotation.
     */
    private int coverRotation;
    /**
     * Fill fractions from 0 to 1 for the two bars: the left one fills during the first tape wave
     * and the right one during the second.
     */
    private float leftProgress;
    private float rightProgress;
    /**
     * Landing point for every tape: the horizontal centre of this view on its bottom edge, set in
     * initTapePaths.
     */
    private PointF bottomCenter;
    /**
     * 0 during the first tape wave and 1 during the second; each step delays every tape's fall
     * window by 1240. It is reset to 0 when the animator starts.
     */
    private int animStep = 0;
    private boolean autoStart = true;
    /**
     * Set when startAnim runs before a layout pass has built mainAnimator; onLayout clears it and
     * starts the run.
     */
    private boolean startPending;
    public Set<Animator> runningAnimators = new HashSet<>();
    public AnimatorCallback animatorCallback;
    /**
     * Top-left start corner of each tape, just outside the left, right or top edge; indexes match
     * tapeViews and endPoints.
     */
    private PointF[] startPoints = new PointF[9];
    /**
     * Current tape positions written by the update listener and read by syncTrash; at first the
     * entries are the same PointF objects as startPoints.
     */
    private PointF[] endPoints = new PointF[9];
    private QuadraticBezierEvaluator[] tapeMotions = new QuadraticBezierEvaluator[9];
    /**
     * Current spin of each tape in degrees: 0 before its fall and 1080, three full turns, after it
     * lands.
     */
    private int[] tapeRotations = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Plain views whose backgrounds are the tape drawables; they are added before the TrashView,
     * so the can draws over them.
     */
    private View[] tapeViews = new View[9];
    public View doneView;
    public ImageView bigIcon;
    public ImageView smallIcon;
    public ImageView sideIcon;
    public TextView summaryText;

    public SwirlRippleView sparkAnim;
    public SwirlBubbleView sparkleView;
    public View glowView;
    public View shadowView;
    public RelativeLayout contentLayout;
    public LinearLayout bottomLayout;
    public TextView titleText;
    public TextView subtitleText;


    public AnimatorSet showAnimatorSet;
    public AnimatorSet rotateAnimatorSet;
    public ValueAnimator alphaAnimator;
    public ValueAnimator scaleAnimator;
    public ValueAnimator progressAnimator;
    /**
     * Built by startMainAnimation on the first layout and cleared on detach; null means no layout
     * pass has run since creation or detach.
     */
    private ValueAnimator mainAnimator;
    public int animFlag;
    public int frameIndex;
    public int frameCount;
    public int repeatIndex;
    public long animStartTime;
    public long animDuration;
    public CleanResultView.OnFinishListener finishListener;
    /**
     * A new FrameRefresher is made on each startAnim and stopped by the animator's end or cancel
     * listener.
     */
    private FrameRefresher refreshHelper;
    private TrashView trashView;




    public CommonCleanAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Builds but does not start an alpha animator that fades the view from 0 to 1 over duration ms
     * and restarts forever, so the view snaps back to transparent each cycle; the caller must
     * start it.
     */
    private ObjectAnimator createBlinkAnimator(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        runningAnimators.add(animator);
        return animator;
    }


    /**
     * Reads the sizes of this view and of each tape view, so it needs a finished layout; onLayout
     * calls it only after super.onLayout has placed the children. Side tapes start in the top
     * quarter: for a 1600 px tall view, height is 400 and their y lies in [0, 400).
     */
    private void initTapePaths() {
        int width = getWidth();
        float height = (float) (getHeight() / 4.);
        float horizontalSlice = (float) (width / 3.);
        // Tapes 0 and 4 start with their left edge on the right border, just outside the view.
        startPoints[0] = randomEdgePoint(0, height, width, false);
        // Tapes 1 and 2 start on the left border and are moved left by their own width so they
        // begin fully outside.
        startPoints[1] = randomEdgePoint(0, height, width, true);
        startPoints[1].x -= tapeViews[1].getWidth();
        startPoints[2] = randomEdgePoint(0, height, width, true);
        startPoints[2].x -= tapeViews[2].getWidth();
        // The other tapes start at an x in the middle third and are raised by their own height to
        // sit just above the top; for a width of 1080 the x range is [360, 720).
        startPoints[3] = randomTopPoint(horizontalSlice, horizontalSlice);
        startPoints[3].y -= tapeViews[3].getHeight();
        startPoints[4] = randomEdgePoint(0, height, width, false);
        startPoints[5] = randomTopPoint(horizontalSlice, horizontalSlice);
        startPoints[5].y -= tapeViews[5].getHeight();
        startPoints[6] = randomTopPoint(horizontalSlice, horizontalSlice);
        startPoints[6].y -= tapeViews[6].getHeight();
        startPoints[7] = randomTopPoint(horizontalSlice, horizontalSlice);
        startPoints[7].y -= tapeViews[7].getHeight();
        startPoints[8] = randomTopPoint(horizontalSlice, horizontalSlice);
        startPoints[8].y -= tapeViews[8].getHeight();
        bottomCenter = new PointF(width / 2F, getHeight());

        // Sharing the start objects means syncTrash shows each tape at its start until the update
        // listener replaces the entry.
        for (int i = 0; i < endPoints.length; i++) {
            endPoints[i] = startPoints[i];
        }

        for (int i = 0; i < tapeMotions.length; i++) {
            // Each tape's evaluator is built from its own control point, so all nine curves differ
            // even though they share the landing point.
            tapeMotions[i] = new QuadraticBezierEvaluator(interpolatePoint(startPoints[i], bottomCenter));
        }
    }

    /**
     * The control point lies at the start's height and two fifths of the horizontal way toward the
     * end, so a tape first moves sideways and then drops. For a start of (1080, 300) and an end of
     * (540, 1600) the control is (864, 300).
     */
    private PointF interpolatePoint(PointF start, PointF end) {
        PointF control = new PointF();
        control.y = start.y;
        control.x = start.x + 2 * (end.x - start.x) / 5F;
        return control;
    }




    /**
     * Plays the entrance sequence: the done view pops in, then the icons blink and the spark animation starts.
     */
    private void playEntranceAnimation() {
        // Phase 1: Show done success view with scale + alpha enter animation
        doneView.setVisibility(VISIBLE);
        // The done view scales from 0.3 to 1 and fades in over 300 ms; the overshoot interpolator
        // carries the scale past 1 before it settles.
        final AnimatorSet entranceSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(doneView, View.SCALE_X, 0.3f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(doneView, View.SCALE_Y, 0.3f, 1.0f);
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(doneView, View.ALPHA, 0.0f, 1.0f);
        entranceSet.setDuration(300L);
        entranceSet.play(scaleXAnim).with(scaleYAnim).with(fadeInAnim);
        entranceSet.setInterpolator(new OvershootInterpolator());
        entranceSet.start();

        // The listener is attached after start() and still receives the end, because the set
        // finishes on a later frame; the icons stay hidden until then.
        entranceSet.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {}
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {}
            @Override
            public void onAnimationCancel(android.animation.Animator animation) {}

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Phase 2: Show icons with their distinct blink animations

                bigIcon.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.VISIBLE);
                sideIcon.setVisibility(View.VISIBLE);
                summaryText.setVisibility(View.VISIBLE);

                // The three icons blink at different periods (1000, 800 and 700 ms), so their
                // fades drift out of step.
                createBlinkAnimator(bigIcon, 1000L).start();

                createBlinkAnimator(smallIcon, 800L).start();

                createBlinkAnimator(sideIcon, 700L).start();

                // Phase 3: Start overall spark glow animation
                if (sparkAnim != null) {
                    sparkAnim.startAnimation();
                }

            }
        });

        // Notify the finish listener after a fixed delay
        doneView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 1200 ms timer is not tied to the 300 ms entrance or to the blinks, which go
                // on running after the listener is told.
                if (CommonCleanAnimView.this.finishListener != null) {
                    CommonCleanAnimView.this.finishListener.onFinish();
                }
            }
        }, 1200L);
    }


    /**
     * Returns a point on the top edge (y = 0) whose x is uniform in [f, f + f2).
     */
    private PointF randomTopPoint(float f, float f2) {
        PointF pointF = new PointF();
        float random = (float) (f + (Math.random() * f2));
        pointF.y = 0.0f;
        pointF.x = random;
        return pointF;
    }

    /**
     * Returns a point whose y is uniform in [start, start + f), on the left edge (x = 0) when z is
     * true and at x = width otherwise.
     */
    private PointF randomEdgePoint(float start, float f, int width, boolean z) {
        PointF pointF = new PointF();
        pointF.y = (float) (start + (Math.random() * f));
        if (z) {
            pointF.x = 0.0f;
        } else {
            pointF.x = width;
        }
        return pointF;
    }

    @Override
    public void onDetachedFromWindow() {
        // cancel runs before the listeners are removed, so the cancel listener still stops the
        // FrameRefresher, and for a started animator the end listener also runs syncTrash and
        // onEnd. Clearing the field lets the next layout after a reattach build a new animator
        // with new tape paths.
        if (mainAnimator != null) {
            mainAnimator.cancel();
            mainAnimator.removeAllUpdateListeners();
            mainAnimator.removeAllListeners();
            mainAnimator = null;
        }

        if (sparkAnim != null) {
            sparkAnim.cancelAnimation();
            // Once cleared, sparkAnim stays null, so a later entrance sequence skips its spark
            // step.
            sparkAnim = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * The only place the views are moved; the update listener alone changes nothing on screen.
     * scale and alpha act about the bottom-centre pivot set in onLayout, coverRotation turns the
     * whole can and trashRotation turns only its cover.
     */
    private void syncTrash() {
        trashView.setScaleX(scale);
        trashView.setScaleY(scale);
        trashView.setRotation(coverRotation);
        trashView.setAlpha(alpha);
        trashView.setTrashCoverRotate(trashRotation);
        trashView.setLeftProgress(leftProgress);
        trashView.setRightProgress(rightProgress);

        for (int i = 0; i < tapeViews.length; i++) {
            // setX and setY place each tape's top-left corner on its current point, so a landed
            // tape's corner sits on the bottom centre.
            tapeViews[i].setX(endPoints[i].x);
            tapeViews[i].setY(endPoints[i].y);
            tapeViews[i].setRotation(tapeRotations[i]);
        }
    }

    /**
     * Returns early once the animator exists, so later layout passes do not recompute the tape
     * paths after a size change. It only builds the animator; startAnim starts it.
     */
    private void startMainAnimation() {
        if (mainAnimator != null) {
            return;
        }
        initTapePaths();
        // With 0..4720 over 4720 ms and a linear interpolator the animated value tracks elapsed
        // milliseconds, so every threshold below reads as a time in ms.
        mainAnimator = ValueAnimator.ofInt(0, 4720);

        mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Timeline: the can pops in by 740, the cover opens from 740 to 1000, the first
                // tape wave and left bar run from 1000 to 2120, the second wave and right bar from
                // 2240 to 3360, the cover closes by 3600, the can wobbles from 3560 to 4040 and
                // shrinks and fades from 4240 to 4560.
                int value = (int) animator.getAnimatedValue();
                // Scale rises to 1.2, dips to 0.9 and settles at 1 for a bounce; at 560 it is 1.2
                // - 0.3 × 60/120 = 1.05.
                if (value > 0 && value <= 500) {
                    scale = (float) value / 500f * 1.2f;
                } else if (value > 500 && value <= 620) {
                    scale = 1.2f - 0.3f * ((value - 500) / 120f);
                } else if (value > 620 && value <= 740) {
                    scale = 0.9f + 0.1f * ((value - 620) / 120f);
                } else if (value > 740 && value <= 4240) {
                    scale = 1f;
                } else if (value > 4240 && value <= 4560) {
                    scale = 1f - (value - 4240) / 320f;
                } else {
                    scale = 0f;
                }


                // Alpha follows the same 4240 to 4560 ramp as the shrink, so the can fades while
                // it shrinks.
                if (value <= 4240) {
                    alpha = 1f;
                } else if (value > 4240 && value <= 4560) {
                    alpha = 1f - (value - 4240) / 320f;
                } else {
                    alpha = 0f;
                }




                // Cover angle: at 870 it is (int)(218 × 130/260) = 109 degrees; after opening it
                // is held at 210 until 3360 and falls back to 0 by 3600.
                if (value <= 740) {
                    trashRotation = 0;
                } else if (value > 740 && value <= 1000) {
                    trashRotation = (int) (218 * ((value - 740) / 260f));
                } else if (value > 1000 && value <= 1200) {
                    trashRotation = (int) (203 + 15 * (1 - ((value - 1000) / 2000f)));
                } else if (value > 1200 && value <= 1320) {
                    trashRotation = (int) (203 + 15 * (1 - ((value - 1200) / 120f)));
                } else if (value > 1320 && value <= 3360) {
                    trashRotation = 210;
                } else if (value > 3360 && value <= 3600) {
                    trashRotation = (int) (210 * (1 - (value - 3360) / 240f));
                } else {
                    trashRotation = 0;
                }

                // Six 80 ms segments swing the can 0, 6, 0, -6, 0, 6, 0 degrees; the int cast
                // truncates, so at 3600 it is (int)(6 × 40/80) = 3.
                if (value <= 3560) {
                    coverRotation = 0;
                } else if (value > 3560 && value <= 3640) {
                    coverRotation = (int) (6 * ((value - 3560) / 80f));
                } else if (value > 3640 && value <= 3720) {
                    coverRotation = (int) (6 * (1 - ((value - 3640) / 80f)));
                } else if (value > 3720 && value <= 3800) {
                    coverRotation = (int) (-6 * ((value - 3720) / 80f));
                } else if (value > 3800 && value <= 3880) {
                    coverRotation = (int) (6 * ((value - 3800) / 80f)) - 6;
                } else if (value > 3880 && value <= 3960) {
                    coverRotation = (int) (6 * ((value - 3880) / 80f));
                } else if (value > 3960 && value <= 4040) {
                    coverRotation = (int) (6 * (1 - ((value - 3960) / 80f)));
                } else {
                    coverRotation = 0;
                }
                // Left bar fill is linear over 1120 ms: at 1560 it is 560/1120 = 0.5.
                if (value <= 1000) {
                    leftProgress = 0;
                } else if (value > 1000 && value <= 2120) {
                    leftProgress = (value - 1000) / 1120f;
                } else {
                    leftProgress = 1;
                }
                // The right bar starts 120 ms after the first wave's last tape lands and fills
                // over the second wave's 1120 ms.
                if (value <= 2240) {
                    rightProgress = 0;
                } else if (value > 2240 && value <= 3360) {
                    rightProgress = (value - 2240) / 1120f;
                } else {
                    rightProgress = 1;
                }
                // Tapes fall one after another, 80 apart; animStep shifts the schedule for the second drop
                if (value <= 1000 + animStep * 1240) {
                    tapeRotations[0] = 0;
                    endPoints[0] = startPoints[0];
                } else if (value > 1000 + animStep * 1240 && value <= (1480 + animStep * 1240)) {
                    // With animStep 0 tape 0 falls from 1000 to 1480; at 1240 the fraction is
                    // 240/480 = 0.5, giving a spin of 540 degrees and the curve point at 0.5.
                    float evaluate = (value - (1000 + animStep * 1240)) / 480f;
                    tapeRotations[0] = (int) (1080 * evaluate);
                    endPoints[0] = tapeMotions[0].evaluate(evaluate, startPoints[0], bottomCenter);
                } else {
                    // Past its window the tape rests on bottomCenter; once animStep becomes 1 the
                    // first branch applies again (for tape 0 until 2240), which puts the tape back
                    // at its start for the second wave.
                    tapeRotations[0] = 1080;
                    endPoints[0] = bottomCenter;
                }

                // Tapes 1 to 8 repeat the pattern: tape i falls from 1000 + 80i + 1240 × animStep
                // for 480, so tape 1 falls from 1080 to 1560 in the first wave.
                if (value <= (1080 + animStep * 1240)) {
                    tapeRotations[1] = 0;
                    endPoints[1] = startPoints[1];
                } else if (value > (1080 + animStep * 1240) && value <= (1560 + animStep * 1240)) {
                    float evaluate = (value - (1080 + animStep * 1240)) / 480f;
                    tapeRotations[1] = (int) (1080 * evaluate);
                    endPoints[1] = tapeMotions[1].evaluate(evaluate, startPoints[1], bottomCenter);
                } else {
                    tapeRotations[1] = 1080;
                    endPoints[1] = bottomCenter;
                }

                if (value <= (1160 + animStep * 1240)) {
                    tapeRotations[2] = 0;
                    endPoints[2] = startPoints[2];
                } else if (value > (1160 + animStep * 1240) && value <= (1640 + animStep * 1240)) {
                    float evaluate = (value - (1160 + animStep * 1240)) / 480f;
                    tapeRotations[2] = (int) (1080 * evaluate);
                    endPoints[2] = tapeMotions[2].evaluate(evaluate, startPoints[2], bottomCenter);
                } else {
                    tapeRotations[2] = 1080;
                    endPoints[2] = bottomCenter;
                }

                if (value <= (1240 + animStep * 1240)) {
                    tapeRotations[3] = 0;
                    endPoints[3] = startPoints[3];
                } else if (value > (1240 + animStep * 1240) && value <= (1720 + animStep * 1240)) {
                    float evaluate = (value - (1240 + animStep * 1240)) / 480f;
                    tapeRotations[3] = (int) (1080 * evaluate);
                    endPoints[3] = tapeMotions[3].evaluate(evaluate, startPoints[3], bottomCenter);
                } else {
                    tapeRotations[3] = 1080;
                    endPoints[3] = bottomCenter;
                }

                if (value <= (1320 + animStep * 1240)) {
                    tapeRotations[4] = 0;
                    endPoints[4] = startPoints[4];
                } else if (value > (1320 + animStep * 1240) && value <= (1800 + animStep * 1240)) {
                    float evaluate = (value - (1320 + animStep * 1240)) / 480f;
                    tapeRotations[4] = (int) (1080 * evaluate);
                    endPoints[4] = tapeMotions[4].evaluate(evaluate, startPoints[4], bottomCenter);
                } else {
                    tapeRotations[4] = 1080;
                    endPoints[4] = bottomCenter;
                }

                if (value <= (1400 + animStep * 1240)) {
                    tapeRotations[5] = 0;
                    endPoints[5] = startPoints[5];
                } else if (value > (1400 + animStep * 1240) && value <= (1880 + animStep * 1240)) {
                    float evaluate = (value - (1400 + animStep * 1240)) / 480f;
                    tapeRotations[5] = (int) (1080 * evaluate);
                    endPoints[5] = tapeMotions[5].evaluate(evaluate, startPoints[5], bottomCenter);
                } else {
                    tapeRotations[5] = 1080;
                    endPoints[5] = bottomCenter;
                }

                if (value <= (1480 + animStep * 1240)) {
                    tapeRotations[6] = 0;
                    endPoints[6] = startPoints[6];
                } else if (value > (1480 + animStep * 1240) && value <= (1960 + animStep * 1240)) {
                    float evaluate = (value - (1480 + animStep * 1240)) / 480f;
                    tapeRotations[6] = (int) (1080 * evaluate);
                    endPoints[6] = tapeMotions[6].evaluate(evaluate, startPoints[6], bottomCenter);
                } else {
                    tapeRotations[6] = 1080;
                    endPoints[6] = bottomCenter;
                }

                if (value <= (1560 + animStep * 1240)) {
                    tapeRotations[7] = 0;
                    endPoints[7] = startPoints[7];
                } else if (value > (1560 + animStep * 1240) && value <= (2040 + animStep * 1240)) {
                    float evaluate = (value - (1560 + animStep * 1240)) / 480f;
                    tapeRotations[7] = (int) (1080 * evaluate);
                    endPoints[7] = tapeMotions[7].evaluate(evaluate, startPoints[7], bottomCenter);
                } else {
                    tapeRotations[7] = 1080;
                    endPoints[7] = bottomCenter;
                }

                if (value <= (1640 + animStep * 1240)) {
                    tapeRotations[8] = 0;
                    endPoints[8] = startPoints[8];
                } else if (value > (1640 + animStep * 1240) && value <= (2120 + animStep * 1240)) {
                    float evaluate = (value - (1640 + animStep * 1240)) / 480f;
                    tapeRotations[8] = (int) (1080 * evaluate);
                    endPoints[8] = tapeMotions[8].evaluate(evaluate, startPoints[8], bottomCenter);
                } else {
                    // Tape 8 lands last, at 2120 in the first wave; that switches animStep to 1,
                    // and in the second wave it lands at 3360 and stays, since animStep is only
                    // reset when a run starts.
                    tapeRotations[8] = 1080;
                    endPoints[8] = bottomCenter;
                    //animStep 第x次掉落
                    animStep = 1;
                }
            }
        });
        mainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reset so a restarted run begins with the first wave.
                animStep = 0;

                // Posts the CommonCleanAnimViewEnd event with an empty payload each time a run
                // starts.
                RxManager.post("CommonCleanAnimViewEnd","");

                if (animatorCallback !=null) {
                    animatorCallback.onStart();
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // One more sync shows the final update's values, scale 0 and alpha 0 with every
                // tape on bottomCenter, instead of what the refresher last applied.
                syncTrash();
                if (refreshHelper != null) {
                    refreshHelper.stopRefresh();
                }
                if (animatorCallback !=null) {
                    animatorCallback.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // No sync or onEnd here; for a started animator the end callback that follows a
                // cancel runs them.
                if (refreshHelper != null) {
                    refreshHelper.stopRefresh();
                }
            }
        });
        mainAnimator.setInterpolator(new LinearInterpolator());
        mainAnimator.setDuration(4720);
    }

    @Override
    public void onFinishInflate() {
        // The tapes and the can are built in code; tapes are added first and the TrashView last so
        // it draws on top.
        super.onFinishInflate();
        for (int i = 0; i < tapeViews.length; i++) {
            tapeViews[i] = new View(getContext());
        }
        tapeViews[0].setBackgroundResource(R.drawable.paper_tape_0);
        tapeViews[1].setBackgroundResource(R.drawable.paper_tape_1);
        tapeViews[2].setBackgroundResource(R.drawable.paper_tape_2);
        tapeViews[3].setBackgroundResource(R.drawable.paper_tape_3);
        tapeViews[4].setBackgroundResource(R.drawable.paper_tape_4);
        tapeViews[5].setBackgroundResource(R.drawable.paper_tape_5);
        tapeViews[6].setBackgroundResource(R.drawable.paper_tape_6);
        tapeViews[7].setBackgroundResource(R.drawable.paper_tape_7);
        tapeViews[8].setBackgroundResource(R.drawable.paper_tape_8);
        trashView = new TrashView(getContext());
        for (int i = 0; i < tapeViews.length; i++) {
            addView(tapeViews[i]);
        }
        addView(trashView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout first places every child at its measured size, which gives the tape views
        // the sizes initTapePaths reads. The TrashView is then re-placed centred on the bottom:
        // for a 1080 px wide view and a 1008 px can, l = 36.
        super.onLayout(changed, left, top, right, bottom);
        int trashWidth = trashView.getMeasuredWidth();
        int trashHeight = trashView.getMeasuredHeight();
        int l = (right - left - trashWidth) / 2;
        int t = bottom - top - trashHeight;
        int r = l + trashWidth;
        int b = t + trashHeight;
        trashView.layout(l, t, r, b);
        // The pivot at bottom centre makes the scale and wobble keep the can standing on the
        // bottom edge.
        trashView.setPivotX(trashWidth / 2F);
        trashView.setPivotY(trashHeight);
        // The animator is built on the first pass only; the tape views are laid out at their start
        // points on every pass.
        startMainAnimation();
        for (int i = 0; i < tapeViews.length; i++) {
            tapeViews[i].layout((int) startPoints[i].x, (int) startPoints[i].y, (int) startPoints[i].x + tapeViews[i].getMeasuredWidth(), (int) startPoints[i].y + tapeViews[i].getMeasuredHeight());
        }
        // Because this runs on every layout, with autoStart true a layout pass after a finished
        // run starts it again; while it runs, startAnim returns early.
        if (autoStart || startPending) {
            startPending = false;
            startAnim();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children with a background, the tapes, are measured exactly at their drawable's
        // intrinsic size; the TrashView has none and gets this view's specs, which its own
        // onMeasure ignores. An AT_MOST width becomes the full screen width, and the height is
        // always the spec size.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getBackground() != null) {
                Drawable background = v.getBackground();
                v.measure(MeasureSpec.makeMeasureSpec(background.getIntrinsicWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(background.getIntrinsicHeight(), MeasureSpec.EXACTLY));
            } else {
                v.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(w, heightSize);
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

     /**
      * Set it to false before the first layout to keep onLayout from starting the run; startAnim
      * can then be called when wanted.
      */
     public void setAnimAutoStart(boolean auto) {
        autoStart = auto;
    }

     /**
      * Replaces any earlier callback; null is allowed since both listeners check for it.
      */
     public void setOnAnimatorAction(AnimatorCallback callback) {
       animatorCallback = callback;
    }

    /**
     * Before the first layout there is no animator to start, so the request is parked in
     * startPending.
     */
    public void startAnim() {
        if (mainAnimator == null) {
            startPending = true;
            return;
        }
        // An animator already started, even one still in a start delay, is left alone, so repeat
        // calls do not restart it.
        if (mainAnimator != null && mainAnimator.isStarted()) {
            return;
        }
        // Each run gets a new FrameRefresher; the previous one was stopped by the end or cancel
        // listener.
        refreshHelper = new FrameRefresher();
        mainAnimator.start();
        refreshHelper.startRefreshFrame(new Runnable() {
            @Override
            public void run() {
                syncTrash();
            }
        });
    }

    /**
     * Draws the can from four children: cover and body from drawables, plus two fill bars, all
     * placed by fixed pixel sizes set in the constructors.
     */
    public class TrashView extends FrameLayout {
        private View trashCover;
        private View trashBottom;
        private TrashLid leftLid;
        private TrashLid rightLid;
        private final int trashWidth, trashHeight;
        private final int topMargin, lidInset, lidWidth, lidHeight;
        private final int coverWidth, coverHeight, coverGap;
        /**
         * ARGB colour of the unfilled part of each bar.
         */
        private final int lidColor = 0xFF2D907A;


        /**
         * A pill-shaped bar: a full background in lidColor with a white fill that rises from the
         * bottom as progress goes from 0 to 1.
         */
        public class TrashLid extends View {
            private float progress = 0;
            private RectF rectF = new RectF();
            private RectF rectFBg = new RectF();
            private Paint paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
            private Paint paintBlue = new Paint(Paint.ANTI_ALIAS_FLAG);

            public TrashLid(Context context) {
                super(context);
                paintWhite.setColor(Color.WHITE);
                paintBlue.setColor(lidColor);
                paintWhite.setStyle(Paint.Style.FILL);
                paintBlue.setStyle(Paint.Style.FILL);
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // A corner radius of half the width fully rounds the short ends; the white rect is
                // drawn second so it covers the coloured one.
                canvas.drawRoundRect(rectFBg, getWidth() / 2F, getWidth() / 2F, paintBlue);
                canvas.drawRoundRect(rectF, getWidth() / 2F, getWidth() / 2F, paintWhite);
            }

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                // A real size change always recomputes the rects, because the cached background
                // size no longer matches.
                if (w != oldw || h != oldh) {
                    setProgress(this.progress);
                }
            }

            public void setProgress(float progress) {
                // Work is skipped only when both the progress and the cached size are unchanged.
                // At construction the size and rects are all 0, so setProgress(0) returns here and
                // the first real size comes through onSizeChanged.
                if (this.progress == progress && rectFBg.right == getWidth() && rectFBg.bottom == getHeight()) {
                    return;
                }
                this.progress = progress;
                int height = getHeight();
                int width = getWidth();
                rectF.left = 0;
                // Top of the white fill: for a height of 183 and progress 0.5 it is 91.5, so the
                // lower half is white; progress 0 gives an empty rect.
                rectF.top = height * (1 - progress);
                rectF.right = width;
                rectF.bottom = height;
                rectFBg.left = 0;
                rectFBg.top = 0;
                rectFBg.right = width;
                rectFBg.bottom = height;
                paintWhite.setStrokeWidth(1);
                paintBlue.setStrokeWidth(1);
                invalidate();
            }
        }

        public TrashView(@NonNull Context context) {
            super(context);
            // Sizes are converted once and kept final; both constructors set the same values
            // before initViews.
            trashWidth = ScreenUtils.dip2px(89);
            trashHeight = ScreenUtils.dip2px(84);
            topMargin = ScreenUtils.dip2px(10);
            lidInset = ScreenUtils.dip2px(21);
            lidWidth = ScreenUtils.dip2px(14);
            lidHeight = ScreenUtils.dip2px(61);
            coverWidth = ScreenUtils.dip2px(112);
            coverHeight = ScreenUtils.dip2px(31);
            coverGap = ScreenUtils.dip2px(7);
            initViews(context);
        }

        public TrashView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            trashWidth = ScreenUtils.dip2px(89);
            trashHeight = ScreenUtils.dip2px(84);
            topMargin = ScreenUtils.dip2px(10);
            lidInset = ScreenUtils.dip2px(21);
            lidWidth = ScreenUtils.dip2px(14);
            lidHeight = ScreenUtils.dip2px(61);
            coverWidth = ScreenUtils.dip2px(112);
            coverHeight = ScreenUtils.dip2px(31);
            coverGap = ScreenUtils.dip2px(7);
            initViews(context);
        }

        /**
         * Child order sets drawing order: cover, then body, then the two bars over the body.
         */
        private void initViews(Context context) {
            trashCover = new View(context);
            trashCover.setBackgroundResource(R.drawable.img_trash_cover);
            trashBottom = new View(context);
            trashBottom.setBackgroundResource(R.drawable.img_trash_bottom);
            leftLid = new TrashLid(context);
            leftLid.setProgress(0);
            rightLid = new TrashLid(context);
            rightLid.setProgress(0);
            addView(trashCover);
            addView(trashBottom);
            addView(leftLid);
            addView(rightLid);
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Positions come from the fixed sizes, not from the children's measured sizes.
            int width = right - left;
            int height = bottom - top;
            int coverLeft = (width - coverWidth) / 2;
            int coverRight = coverLeft + coverWidth;
            // coverBottom is passed as the top edge and coverTop as the bottom, so the cover spans
            // coverHeight and ends coverGap above the body's top.
            int coverBottom = height - trashHeight - coverHeight - coverGap;
            int coverTop = coverBottom + coverHeight;
            trashCover.layout(coverLeft, coverBottom, coverRight, coverTop);
            // The cover pivots at the bottom-right corner of its measured size, so
            // setTrashCoverRotate swings it about its right end.
            trashCover.setPivotX(trashCover.getMeasuredWidth());
            trashCover.setPivotY(trashCover.getMeasuredHeight());
            int bodyBottom = height;
            int bodyTop = height - trashHeight;
            int bodyLeft = (width - trashWidth) / 2;
            int bodyRight = bodyLeft + trashWidth;
            trashBottom.layout(bodyLeft, bodyTop, bodyRight, bodyBottom);
            // Both bars end topMargin above the can's bottom; the left one is lidInset in from the
            // body's left edge and the right one lidInset in from its right edge.
            int lidTop = height - topMargin - lidHeight;
            int lidBottom = lidTop + lidHeight;
            int lidLeft = bodyLeft + lidInset;
            int lidRight = lidLeft + lidWidth;
            leftLid.layout(lidLeft, lidTop, lidRight, lidBottom);
            lidRight = bodyRight - lidInset;
            lidLeft = lidRight - lidWidth;
            rightLid.layout(lidLeft, lidTop, lidRight, lidBottom);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's specs are ignored: the width is three cover widths and the height is
            // coverWidth + coverGap + trashHeight. With coverWidth 336, coverGap 21 and
            // trashHeight 252 px the can measures 1008 × 609.
            int width = coverWidth * 3;
            int height = coverWidth + coverGap + trashHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.getBackground() != null) {
                    Drawable background = v.getBackground();
                    v.measure(MeasureSpec.makeMeasureSpec(background.getIntrinsicWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(background.getIntrinsicHeight(), MeasureSpec.EXACTLY));
                } else {
                    // The bars have no background, so they are measured exactly lidWidth ×
                    // lidHeight.
                    v.measure(MeasureSpec.makeMeasureSpec(lidWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lidHeight, MeasureSpec.EXACTLY));
                }
            }
            setMeasuredDimension(width, height);
        }

        /**
         * The range annotation is only a lint hint; setProgress does not clamp, so a value outside
         * 0..1 puts the white top outside the bar.
         */
        public void setLeftProgress(@FloatRange(from = 0, to = 1) float
                                            progress) {
            leftLid.setProgress(progress);
        }

        public void setRightProgress(@FloatRange(from = 0, to = 1) float
                                             progress) {
            rightLid.setProgress(progress);
        }

        /**
         * Degrees about the cover's bottom-right pivot set in onLayout.
         */
        public void setTrashCoverRotate(int
                                                rotate) {
            trashCover.setRotation(rotate);
        }
    }

}
