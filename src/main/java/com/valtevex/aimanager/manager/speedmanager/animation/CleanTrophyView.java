/*
 * Plays a two-stage cleaning animation: a swirl layer with a countdown and a pulsing outer ripple,
 * then a trophy layer that pops in with twinkling star images. Callers set the clean type, junk
 * size and listener, then call startAnimation, which drives a linear progress animator that feeds
 * the swirl bubble view and, near its end, shrinks and fades the swirl layer. The countdown text
 * runs over nine tenths of the same duration. When the progress animator ends, the swirl layer is
 * removed and, unless the run was cancelled, the trophy stage starts and the listener's onFinish
 * is posted 1200 ms later. cancelAnimation stops the animators this view holds.
 */
package com.valtevex.aimanager.manager.speedmanager.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CleanTrophyView extends FrameLayout {

    public final String tag = getClass().getSimpleName();
    /**
     * Values for cleanType: TYPE_SIZE shows a shrinking byte count with a unit, and any other
     * value shows a rising percentage.
     */
    public static final int TYPE_SIZE = 0;
    public static final int TYPE_PERCENT = 1;
    public int cleanType;
    public SwirlRippleView rippleView;
    public View outerRipple;
    public ValueAnimator progressAnimator;
    public ValueAnimator sizeAnimator;
    public ValueAnimator percentAnimator;
    /**
     * Built by startRipplePulse and set back to null when the progress animator ends.
     */
    public AnimatorSet ripplePulseSet;
    /**
     * Created once progress passes highThreshold; being non-null stops later progress frames from
     * building another shrink animation.
     */
    public AnimatorSet bubbleAnimatorSet;
    public TextView valueText;
    public TextView unitText;
    public TextView finishText;
    public SwirlBubbleView swirlAnimationView;
    public LinearLayout sizeUnitLayout;
    public RelativeLayout contentLayout;
    public View trophyView;
    public ImageView startImage1;
    public ImageView startImage2;
    public ImageView startImage3;
    public View swirlView;
    /**
     * Progress levels computed in startAnimation: past providableThreshold the swirl stops being
     * providable, past highThreshold the swirl layer starts to shrink.
     */
    public int providableThreshold;
    public int highThreshold;
    /**
     * Holds the endless star pulses from createPulse so cancelAnimation can stop them; entries are
     * never removed.
     */
    public Set<Animator> animators = new HashSet<>();
    public long junkSize;
    public OnCleanAnimationListener onCleanAnimationListener;
    /**
     * Wall-clock time the progress animator started, used to size the shrink animation so it ends
     * together with the progress.
     */
    public long startTime;
    public int maxProgress;


    public CleanTrophyView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public CleanTrophyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public CleanTrophyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    /**
     * Both layouts are inflated without a parent and added swirl first, so the trophy layer draws
     * on top; the ids are then looked up across both layers, and an id found in neither leaves its
     * field null.
     */
    private void initViews(AttributeSet attrs, int defStyleAttr) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        swirlView = inflater.inflate(R.layout.speedmanager_swirl_4, null);
        addView(swirlView);
        trophyView = inflater.inflate(R.layout.speedmanager_view_trophy_4, null);
        addView(trophyView);

        swirlAnimationView = findViewById(R.id.speedmanager_layoutid_swirl_animation_view_4);
        outerRipple = findViewById(R.id.speedmanager_layoutid_swirl_outer_ripple_4);
        valueText = findViewById(R.id.speedmanager_layoutid_swirl_textsize_4);
        unitText = findViewById(R.id.speedmanager_layoutid_swirl_size_unit_text_4);
        sizeUnitLayout = findViewById(R.id.speedmanager_layoutid_swirl_size_unit_4);

        contentLayout = findViewById(R.id.speedmanager_layoutid_view_layout_4);
        startImage1 = findViewById(R.id.speedmanager_layoutid_view_start1_4);
        startImage2 = findViewById(R.id.speedmanager_layoutid_view_start2_4);
        startImage3 = findViewById(R.id.speedmanager_layoutid_view_start3_4);
        finishText = findViewById(R.id.speedmanager_layoutid_view_finish_4);
        rippleView = findViewById(R.id.speedmanager_layoutid_view_ripple_view_4);
    }

    /**
     * Builds an endlessly restarting fade from transparent to opaque and records it in animators;
     * the caller must start it.
     */
    private ObjectAnimator createPulse(View startImage1, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(startImage1, "alpha", 0.0f, 1.0f);
        objectAnimator.setDuration(duration);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(objectAnimator);
        return objectAnimator;
    }

    /**
     * Formats a byte count with 1024-based units and returns {number, unit}. GB always keeps one
     * decimal, while MB and KB drop the decimal only above 100: 1,572,864 bytes gives
     * {"1.5","MB"}, 150 MB gives {"150","MB"}, and exactly 100 MB stays "100.0". The decimal
     * separator follows the default locale.
     */
    public static String[] convertFileSize(long size) {
        String str;
        if (size >= 1024 * 1024 * 1024) { // Size >= 1 GB (1024^3 Bytes)
            float gb = (float) size / (1024 * 1024 * 1024);
            str = String.format("%.1f", gb);
            return new String[]{str, "GB"};
        } else if (size >= 1024 * 1024) { // Size >= 1 MB
            float mb = (float) size / (1024 * 1024);
            str = mb > 100 ? String.format("%.0f", mb) : String.format("%.1f", mb);
            return new String[]{str, "MB"};
        } else if (size >= 1024) { // Size >= 1 KB
            float kb = (float) size / 1024;
            str = kb > 100 ? String.format("%.0f", kb) : String.format("%.1f", kb);
            return new String[]{str, "KB"};
        } else { // Size < 1 KB
            // Anything under 1024, including zero and negative values, is shown as a plain integer
            // of bytes.
            str = String.format("%d", size);
            return new String[]{str, "B"};
        }
    }


    /**
     * Read only when the size countdown starts, so it has to be set before startAnimation to take
     * effect.
     */
    public void setJunkSize(long junkSize) {
        this.junkSize = junkSize;
    }

    /**
     * Starts the progress, countdown and ripple animations together. For maxProgress 100,
     * highThreshold is 100/10*9 = 90 and providableThreshold is 100/20*11 = 55.
     */
    public void startAnimation(long duration, int maxProgress) {
        this.maxProgress = maxProgress;
        swirlAnimationView.setMaxProgress(maxProgress);
        highThreshold = (int) ((float) maxProgress / 10.0f * 9);
        providableThreshold = (int) ((float) maxProgress / 20.0f * 11);

        // Progress climbs linearly from 1 to maxProgress over the given duration, and that
        // progress drives both the swirl view and the shrink trigger.
        progressAnimator = ValueAnimator.ofInt(1, maxProgress);
        progressAnimator.setDuration(duration);
        progressAnimator.setRepeatMode(ValueAnimator.REVERSE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int progress = (int) animator.getAnimatedValue();
                swirlAnimationView.setProgress(progress);
                // Fires on the first frame past 55% of maxProgress; the isProvidable check keeps
                // it from being set again on later frames.
                if (progress > providableThreshold && swirlAnimationView.isProvidable()) {
                    swirlAnimationView.setProvidable(false);
                }
                // Past 90% the swirl layer shrinks to 30% and fades out over the time still left:
                // a 3000 ms duration with 2700 ms elapsed gives a 300 ms shrink that ends with the
                // progress. If no time is left, the set is created but never started, and because
                // it is no longer null no later frame retries.
                if (progress > highThreshold && bubbleAnimatorSet == null) {
                    bubbleAnimatorSet = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(swirlView, "scaleX", 1.0f, 0.3f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(swirlView, "scaleY", 1.0f, 0.3f);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(swirlView, "alpha", 1.0f, 0.0f);
                    long now = System.currentTimeMillis();
                    long left = duration - (now - startTime);
                    if (left > 0) {
                        bubbleAnimatorSet.setDuration(left);
                        bubbleAnimatorSet.play(scaleX).with(scaleY).with(alpha);
                        bubbleAnimatorSet.setInterpolator(new LinearInterpolator());
                        bubbleAnimatorSet.start();
                    }
                }
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animator) {
                startTime = System.currentTimeMillis();

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cancelling a ValueAnimator calls onAnimationCancel before onAnimationEnd, so a
                // cancelled run skips the trophy but still tears down the ripple and the swirl
                // layer below.
                if (!cancelled) {
                    animateTrophy();
                }
                // The ripple set is cancelled and cleared here, so a later cancelAnimation finds
                // it null and skips it.
                ripplePulseSet.cancel();
                ripplePulseSet = null;
                CleanTrophyView.this.removeView(swirlView);
                swirlView = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();


        // Integer math gives the countdown nine tenths of the duration: 3000 ms gives 2700 ms and
        // 1005 ms gives 100*9 = 900 ms, so the text settles before the swirl finishes.
        long sliceDuration = duration / 10 * 9;
        if (cleanType == TYPE_SIZE) {
            startSizeCountdown(sliceDuration);
        } else {
            startPercentCountdown(sliceDuration);
        }
        startRipplePulse();
    }

    /**
     * Counts valueText up linearly from 0% to 100%, one frame value at a time.
     */
    private void startPercentCountdown(long duration) {
        sizeUnitLayout.setVisibility(VISIBLE);
        percentAnimator = ValueAnimator.ofInt(0, 100);
        percentAnimator.setDuration(duration);
        percentAnimator.setRepeatMode(ValueAnimator.REVERSE);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int percent = (int) animator.getAnimatedValue();
                valueText.setText(String.format("%d%%", percent));
            }
        });
        percentAnimator.setInterpolator(new LinearInterpolator());
        percentAnimator.start();
    }

    /**
     * Counts down linearly from junkSize bytes to 0, reformatting each frame through
     * convertFileSize. The float is truncated to whole bytes, so the last frame reads "0" and "B".
     */
    private void startSizeCountdown(long duration) {
        sizeUnitLayout.setVisibility(VISIBLE);
        sizeAnimator = ValueAnimator.ofFloat(junkSize, 0f);
        sizeAnimator.setDuration(duration);
        sizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float size = (float) animator.getAnimatedValue();
                String[] result = convertFileSize(Float.valueOf(size).longValue());
                valueText.setText(result[0]);
                unitText.setText(result[1]);
            }
        });

        sizeAnimator.setInterpolator(new LinearInterpolator());
        sizeAnimator.start();
    }

    /**
     * The outer ripple grows to 130% while fading out, restarting every 600 ms until it is
     * cancelled when the progress animator ends.
     */
    private void startRipplePulse() {
        ripplePulseSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(outerRipple, "scaleX", 1.0f, 1.3f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(outerRipple, "scaleY", 1.0f, 1.3f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(outerRipple, "alpha", 1.0f, 0.0f);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.RESTART);
        ripplePulseSet.setDuration(600);
        ripplePulseSet.play(scaleX).with(scaleY).with(alpha);
        ripplePulseSet.setInterpolator(new LinearInterpolator());
        ripplePulseSet.start();
    }

    /**
     * Pops the trophy layer in from 30% scale with an overshoot over 300 ms. When that ends, the
     * stars and finish text appear and each star pulses at its own period (1000, 800 and 700 ms)
     * so they twinkle out of step, and the ripple rings start if rippleView is still set.
     */
    private void animateTrophy() {
        trophyView.setVisibility(VISIBLE);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(trophyView, "scaleX", 0.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(trophyView, "scaleY", 0.3f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(trophyView, "alpha", 0f, 1.0f);
        set.setDuration(300);
        set.play(scaleX).with(scaleY).with(alpha);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                startImage1.setVisibility(View.VISIBLE);
                startImage2.setVisibility(View.VISIBLE);
                startImage3.setVisibility(View.VISIBLE);
                finishText.setVisibility(View.VISIBLE);

                createPulse(startImage1, 1000).start();
                createPulse(startImage2, 800).start();
                createPulse(startImage3, 700).start();
                if (rippleView != null) {
                    rippleView.startAnimation();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Posted on the trophy view apart from the pop-in listener, so onFinish fires 1200 ms
        // after the trophy stage begins, about 900 ms after the pop-in ends.
        trophyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onCleanAnimationListener != null) {
                    onCleanAnimationListener.onFinish();
                }
            }
        }, 1200);

    }

    /**
     * setBubbleNum and setRate forward to the swirl bubble view, which exists from construction
     * on, so they can be called before startAnimation.
     */
    public void setBubbleNum(int num) {
        swirlAnimationView.setBubbleNum(num);
    }

    public void setRate(float rate) {
        swirlAnimationView.setRate(rate);
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    /**
     * Returns null until startAnimation has been called.
     */
    public ValueAnimator getAnimator() {
        return progressAnimator;
    }

    /**
     * Stops every animator this view still references. bubbleAnimatorSet and rippleView are also
     * nulled, so the null check in the trophy stage then skips the rings.
     */
    public void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }
        if (ripplePulseSet != null) {
            ripplePulseSet.cancel();
        }
        if (bubbleAnimatorSet != null) {
            bubbleAnimatorSet.cancel();
            bubbleAnimatorSet = null;
        }
        if (rippleView != null) {
            rippleView.cancelAnimation();
            rippleView = null;
        }

        // Cancels each star pulse; the set is left as it is.
        Iterator<Animator> it = animators.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
    }

    public void setOnCleanAnimationListener(OnCleanAnimationListener onCleanAnimationListener) {
        this.onCleanAnimationListener = onCleanAnimationListener;
    }


    /**
     * Called once for each run that reaches the trophy stage, 1200 ms after that stage begins.
     */
    public interface OnCleanAnimationListener {
        void onFinish();
    }
}
