/*
 * Plays a staged cleaning animation inside a frame layout that stacks a brush layer and a like
 * layer. startAnimation spins the background circle, pulses the icon height and counts the shown
 * junk size down to zero. After 60% of the duration, a main-thread handler fades and shrinks the
 * brush; when that ends, the brush layer is removed and the like layer pops in, followed by
 * blinking stars, a ripple and a tilt. OnCleanFinishListener.onFinish fires 1600 ms after the like
 * layer starts, or at once if tearing down the brush layer throws. setJunkSize must be called
 * before startAnimation, and cancelAnimation stops every stage and the pending finish callback.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import app.device.utils.ScreenUtils;
import app.files.util.ScanResultCache;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevex.aimanager.R;

import java.util.HashSet;
import java.util.Set;

public class CleanAnimationLayout extends FrameLayout {

    public final String tag = this.getClass().getSimpleName();

    public ImageView circleImage;
    public ImageView brashImage;
    public CleaningIconView iconView;
    public TextView sizeText;
    /**
     * Both are set by startAnimation to nine tenths and eleven twentieths of totalDuration; for a
     * 2000 ms run they are 1800 and 1100.
     */
    public int thresholdNine;
    public int thresholdEleven;
    public AnimationSet disappearSet;

    public ImageView likeImage;

    public ImageView firstStar;
    public ImageView secondStar;
    public ImageView thirdStar;
    public ImageView fourthStar;
    public View brashAnimView;
    public RotateAnimation circleRotation;
    public RotateAnimation likeRotation;
    /**
     * Collects every endless star blink started by blinkView so that cancelAnimation and
     * pauseLikeAnimtion can stop them.
     */
    public Set<Animation> runningAnimations = new HashSet<>();
    public CleanRippleView rippleView;
    public ValueAnimator iconHeightAnimator;
    public OnCleanFinishListener cleanListener;
    public long totalDuration;

    public long junkSize;
    public ValueAnimator junkSizeAnimator;
    public View brashView;

    public View likeView;
    private Runnable finishRunnable;
    /**
     * Values of msg.what for handler: MSG_DISAPPEAR starts the brush fade-out, and
     * MSG_ICON_ANIMATION restarts the icon height animator if it exists.
     */
    public final int MSG_DISAPPEAR = 1;
    public final int MSG_RESERVED = 2;
    public final int MSG_ICON_ANIMATION = 3;

    public CleanAnimationLayout(Context context) {
        super(context);
        initViews(null, 0);
    }

    public CleanAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public CleanAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    /**
     * Inflates the brush layout and then the like layout, adding each as a child, so the like
     * layer is drawn on top of the brush layer.
     */
    private void initViews(AttributeSet attrs, int defStyle) {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        brashView = inflater.inflate(R.layout.dp_cleaning_brash, null);
        addView(brashView);

        likeView = inflater.inflate(R.layout.view_cleaning_like, null);
        addView(likeView);

        // findViewById searches both inflated children, so these ids are resolved across the two
        // layouts together.
        circleImage = (ImageView) findViewById(R.id.iv_circle);
        brashImage = (ImageView) findViewById(R.id.iv_brash);
        iconView = (CleaningIconView) findViewById(R.id.v_icon);
        sizeText = (TextView) findViewById(R.id.tv_size);
        brashAnimView = findViewById(R.id.v_brash_anim);

        likeImage = (ImageView) findViewById(R.id.iv_like);
        firstStar = (ImageView) findViewById(R.id.star1);
        secondStar = (ImageView) findViewById(R.id.star2);
        thirdStar = (ImageView) findViewById(R.id.star3);
        fourthStar = (ImageView) findViewById(R.id.star4);

        rippleView = (CleanRippleView) findViewById(R.id.rippleView);
    }

    /**
     * 执行分段动画
     */
    public void startAnimation(long duration){
        this.totalDuration = duration;
        // The casts truncate: for a duration of 2000 ms this gives 1800 and 1100.
        thresholdNine = (int) (totalDuration / 10f * 9);
        thresholdEleven = (int) (totalDuration / 20f * 11);

        //背景圆动画
        circleRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second; a repeat count of -1 repeats it without end until cancel.
        circleRotation.setDuration(1000);
        circleRotation.setInterpolator(new LinearInterpolator());
        circleRotation.setRepeatMode(ValueAnimator.RESTART);
        circleRotation.setRepeatCount(-1);
        circleImage.startAnimation(circleRotation);

        //手柄动画
        iconView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout via post, so getHeight returns the measured height rather than
                // 0. The height then swings between that value and 20 dp less, 300 ms each way,
                // forever, by rewriting the layout params on every frame.
                iconHeightAnimator = ValueAnimator.ofInt(iconView.getHeight(), iconView.getHeight()-ScreenUtils.dip2px(20));
                iconHeightAnimator.setInterpolator(new LinearInterpolator());
                iconHeightAnimator.setRepeatCount(-1);
                iconHeightAnimator.setRepeatMode(ValueAnimator.REVERSE);
                iconHeightAnimator.setDuration(300);
                iconHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = iconView.getLayoutParams();
                        params.height = value;
                        iconView.setLayoutParams(params);
                    }
                });
                iconHeightAnimator.start();
            }
        });

        //消失动画
        final long delay = duration*6/10;
        // The disappear stage is scheduled at 60% of the duration using long integer math, so 2000
        // ms gives 1200 ms. The size count-down is given the same span so that it reaches zero as
        // the brush starts to vanish.
        handler.sendEmptyMessageDelayed(MSG_DISAPPEAR, delay);

        //size数值动画
        animateJunkSize(delay);
    }

    public long lastUpdateTime = 0;
    /**
     * Animates from junkSize down to 0 linearly over the given time, formatting each frame's value
     * with ScanResultCache.formatSize for sizeText. It reads junkSize at this moment, so later
     * setJunkSize calls do not affect a running count-down.
     */
    private void animateJunkSize(long duration){
        junkSizeAnimator = ValueAnimator.ofFloat(junkSize, 0);
        junkSizeAnimator.setDuration(duration);
        junkSizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        junkSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                String size = ScanResultCache.formatSize(Float.valueOf(animatedValue).longValue());
                // A frame whose value is exactly 0 is always written, so the text ends on the zero
                // size. Other frames are written only when more than 50 ms have passed since
                // lastUpdateTime.
                if(animatedValue == 0 || System.currentTimeMillis()-lastUpdateTime>50) {
                    sizeText.setText(size);
                }
            }
        });
        junkSizeAnimator.setInterpolator(new LinearInterpolator());
        junkSizeAnimator.start();
    }

    /**
     * Bound to the main looper, so the stages it starts run on the UI thread even though the
     * messages are delayed.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_DISAPPEAR:
                    // Alpha 1 to 0 and scale to 30% around the centre, both 200 ms; fillAfter
                    // keeps the brush invisible once the set finishes.
                    disappearSet = new AnimationSet(true);
                    final ScaleAnimation scale = new ScaleAnimation(1, 0.3f, 1, 0.3f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setFillAfter(true);
                    scale.setDuration(200);
                    scale.setRepeatCount(0);
                    final AlphaAnimation alpha = new AlphaAnimation(1, 0);
                    alpha.setFillAfter(true);
                    alpha.setDuration(200);
                    alpha.setRepeatCount(0);
                    disappearSet.addAnimation(alpha);
                    disappearSet.addAnimation(scale);
                    disappearSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The brush layer is hidden and its animators are stopped before the
                            // like stage starts, then the brush view is detached.
                            try {
                                brashView.setVisibility(View.GONE);
                                if(iconView!=null)
                                    iconView.destroy();
                                iconHeightAnimator.cancel();
                                circleRotation.cancel();
                                runLikeAnimation(CleanAnimationLayout.this);
                                if(brashView!=null)
                                    CleanAnimationLayout.this.removeView(brashView);
                            } catch (Exception e) {
                                // If any teardown step throws, the like stage may not have
                                // started, so the listener is told the cleaning has finished right
                                // away.
                                e.printStackTrace();
                                if(cleanListener!=null)
                                    cleanListener.onFinish();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    brashAnimView.startAnimation(disappearSet);
                    break;
                case MSG_ICON_ANIMATION:
                    // Restarts the icon pulse only if the posted setup in startAnimation has
                    // already created the animator.
                    if(iconHeightAnimator!=null)
                        iconHeightAnimator.start();
                    break;
            }
        }
    };

    /**
     * 执行喜欢动画
     */
    public static void runLikeAnimation(CleanAnimationLayout steamView) {
        // Static entry point used from the disappear listener to start the like stage on the given
        // layout.
        steamView.showLikeView();
    }

    /**
     * 显示喜欢动画
     */
    private void showLikeView() {
        likeView.setVisibility(VISIBLE);
        // The like view grows from 30% to full size while fading in.
        AnimationSet like = new AnimationSet(false);
        ScaleAnimation likeScale = new ScaleAnimation(0.3f,1,0.3f,1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation likeAlpha = new AlphaAnimation(0,1);
        like.addAnimation(likeScale);
        like.addAnimation(likeAlpha);
        like.addAnimation(likeAlpha);
        // The 300 ms duration is set on the set, which applies it to its child animations.
        like.setDuration(300);
        like.setInterpolator(new OvershootInterpolator());
        like.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The stars and ripple start only once the like pop-in has ended.
                runStarAnimations(CleanAnimationLayout.this);
                // Tilts the like image from 360 to 345 degrees, a 15 degree swing around a pivot
                // at its left edge and 70% down. One repeat in mode 2, which is Animation.REVERSE,
                // swings it back, for 800 ms in total.
                likeRotation = new RotateAnimation(360, 345, Animation.RELATIVE_TO_SELF,
                        0,Animation.RELATIVE_TO_SELF, 0.7f);
                likeRotation.setDuration(400);
                likeRotation.setRepeatCount(1);
                likeRotation.setRepeatMode(2);
                likeRotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                likeImage.startAnimation(likeRotation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        likeView.startAnimation(like);
        // Kept in a field so cancelAnimation can remove it. The 1600 ms delay counts from the
        // start of the like pop-in, not from the end of the tilt.
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                if(cleanListener!=null)
                    cleanListener.onFinish();
            }
        };
        likeView.postDelayed(finishRunnable, 1600);
    }

    public static void runStarAnimations(CleanAnimationLayout steamView) {
        steamView.showStars();
    }

    /**
     * Makes the four stars visible and starts their blinks, and starts the ripple if it has not
     * been released by cancelAnimation.
     */
    private void showStars() {
        firstStar.setVisibility(VISIBLE);
        secondStar.setVisibility(VISIBLE);
        thirdStar.setVisibility(VISIBLE);
        fourthStar.setVisibility(VISIBLE);
        // The different periods of 1000, 800, 700 and 500 ms keep the stars blinking out of step
        // with one another.
        blinkView(firstStar, 1000);
        blinkView(secondStar, 800);
        blinkView(thirdStar, 700);
        blinkView(fourthStar, 500);
        if(rippleView!=null)
            rippleView.startAnimation();
    }

    /**
     * Fades the view in from 0 to 1 over the given time and jumps back to 0 on each repeat,
     * without end. The animation is registered in runningAnimations before it starts.
     */
    private AlphaAnimation blinkView(View image1, long duration) {
        AlphaAnimation alpha1 = new AlphaAnimation(0, 1);
        alpha1.setDuration(duration);
        alpha1.setRepeatMode(Animation.RESTART);
        alpha1.setRepeatCount(-1);
        runningAnimations.add(alpha1);
        image1.startAnimation(alpha1);
        return alpha1;
    }

    /**
     * 取消所有动画
     */
    public void cancelAnimation(){
        // Stops every stage that may be running or pending; each step is guarded, so it can be
        // called before startAnimation or more than once.
        if(junkSizeAnimator!=null)
            junkSizeAnimator.cancel();
        // Drops a pending MSG_DISAPPEAR, so the brush fade-out and like stage will not start after
        // cancelling.
        handler.removeCallbacksAndMessages(null);
        if(finishRunnable!=null)
            likeView.removeCallbacks(finishRunnable);
        if(iconHeightAnimator!=null)
            iconHeightAnimator.cancel();
        if(circleRotation!=null)
            circleRotation.cancel();
        if(disappearSet!=null){
            // The listener is cleared first because cancelling a started Animation calls
            // onAnimationEnd, which would otherwise run the teardown and start the like stage.
            disappearSet.setAnimationListener(null);
            disappearSet.cancel();
            disappearSet = null;
        }

        if(rippleView!=null){
            rippleView.cancelAnimation();
            // Set to null so later calls to showStars, pauseLikeAnimtion or this method skip the
            // ripple.
            rippleView = null;
        }

        for(Animation animation : runningAnimations){
            animation.cancel();
        }

        if(iconView!=null)
            iconView.destroy();
        if(likeRotation!=null)
            likeRotation.cancel();
    }

    /**
     * Freezes the like stage: it pauses the ripple and cancels the star blinks, but leaves the
     * finish callback and the like tilt alone.
     */
    public void pauseLikeAnimtion(){
        if(rippleView!=null)
            rippleView.pauseAnimation();
        for(Animation animation : runningAnimations){
            animation.cancel();
        }
        // Each star's image alpha is set to 255, so the stars stay at full opacity once their
        // blinks are cancelled.
        firstStar.setImageAlpha(255);
        secondStar.setImageAlpha(255);
        thirdStar.setImageAlpha(255);
        fourthStar.setImageAlpha(255);
    }

    /**
     * Must be called before startAnimation, because the count-down reads this value only when it
     * is created.
     */
    public void setJunkSize(long junkSize){
        this.junkSize = junkSize;
    }

    /**
     * The listener is read only when onFinish is due, so it can be set or replaced any time before
     * then; null is allowed and is skipped.
     */
    public void setOnCleanAnimationListener(OnCleanFinishListener cleanListener){
        this.cleanListener = cleanListener;
    }

    public interface OnCleanFinishListener{
        void onFinish();
    }
}
