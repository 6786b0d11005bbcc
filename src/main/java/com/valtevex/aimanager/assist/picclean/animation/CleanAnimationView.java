/*
 * Runs a cleaning-progress animation in a FrameLayout: init() inflates a swirl layout, filling one
 * of two ViewStubs by style, then a trophy layout, and looks up their children. startAnimation()
 * drives a progress ValueAnimator from 1 to max into the swirl view and, in parallel, one of three
 * text counters chosen by cleanType. Past 90% of max the swirl shrinks and fades over the time
 * left. When progress ends, the swirl is removed, the trophy pops in, stars blink, and the
 * listener's onFinish fires 1200 ms later. setStyle must precede init, and init and the setters
 * must precede startAnimation.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import app.device.utils.ScreenUtils;
import lib.app.common.utils.QuitException;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

import java.util.HashSet;
import java.util.Set;

public class CleanAnimationView extends FrameLayout {

    /**
     * Style selects the swirl stub in init, the trophy image, the rotating fan in startAnimation
     * (STYLE_1 and STYLE_2 only) and which stars blink.
     */
    public static final int STYLE_0 = 0;
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    /**
     * Picks the counter in startAnimation: TYPE_0 counts junkSize down as plain integers, TYPE_1
     * counts 0 to 100 percent, and any other value counts junkSize down with a unit suffix.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    final public String simpleName = getClass().getSimpleName();
    public CleanAnimationListener animationListener;
    public int cleanType;
    /**
     * Read by init and startAnimation; it defaults to 0, which is STYLE_0.
     */
    private int style;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView wxStar1;
    public ImageView wxStar2;
    public ImageView wxStar3;
    public TextView sizeText;
    public TextView unitText;
    public TextView finishText;
    public TextView junkText;
    public View swirlView;
    public View trophyView;
    public RelativeLayout trophyLayout;
    public LinearLayout sizeUnitLayout;
    public ImageView trophyImage;
    public  CleanSwirlAnimationView swirlAnimationView;
    public CleanSwirlView swirlFragmentView;
    public OuterRippleView outerRippleView;
    public CleanCircleRippleView rippleView;
    public Animation rotateAnimation;
    public ImageView fanImage;

    public ValueAnimator progressAnimator;
    public ValueAnimator floatAnimator;
    public ValueAnimator countAnimator;
    public ValueAnimator percentAnimator;
    /**
     * Each infinite star blink from blinkView is added here so cancelAnimation and pauseAnimation
     * can stop it; entries are never removed.
     */
    public Set<Animation> runningAnimations = new HashSet<>();
    public long junkSize;
    public boolean flag = false;

    /**
     * Wall-clock time of the last sizeText write in animateCount, used to throttle updates.
     */
    public long lastTextUpdateTime = 0;

    public AnimationSet trophyAnimationSet;
    public AnimationSet rippleAnimationSet;
    public int maxProgress;
    /**
     * Progress value above which the swirl shrink-and-fade starts, 90% of max.
     */
    public int rippleThreshold;
    /**
     * Progress value above which the swirl view's providable flag is cleared, 55% of max.
     */
    public int providableThreshold;
    public int updateCount;
    /**
     * Set when progressAnimator starts; the shrink-and-fade uses it to work out the time left.
     */
    public long startTime;

    public CleanAnimationView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CleanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CleanAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Empty: children are created later by init(), not by the constructors.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * Counts junkSize down to 0 as a float after a 300 ms delay, truncating each value for
     * display, so 12.7 shows as 12.
     */
    private void animateJunkCount(long duration) {
        sizeUnitLayout.setVisibility(VISIBLE);
        floatAnimator = ValueAnimator.ofFloat(junkSize, 0);
        floatAnimator.setDuration(duration);
        floatAnimator.setStartDelay(300);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Shows the start value at once, because the first update only arrives after the 300 ms
        // start delay.
        sizeText.setText(String.format("%d个", Float.valueOf(junkSize).intValue()));
        floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();
                sizeText.setText(String.format("%d个", Float.valueOf(v).intValue()));
            }
        });
        floatAnimator.setInterpolator(new LinearInterpolator());
        floatAnimator.start();
    }

    /**
     * Ignores junkSize and shows 0 to 100; the doubled percent sign prints a literal one, so 42
     * shows as "42%".
     */
    private void animatePercent(long duration) {
        sizeUnitLayout.setVisibility(VISIBLE);
        percentAnimator = ValueAnimator.ofInt(0, 100);
        percentAnimator.setDuration(duration);
        percentAnimator.setRepeatMode(ValueAnimator.REVERSE);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                sizeText.setText(String.format("%d%%", value));
            }
        });
        percentAnimator.setInterpolator(new LinearInterpolator());
        percentAnimator.start();
    }

    /**
     * Counts junkSize down to 0 as ints; a size above Integer.MAX_VALUE wraps when cast to int.
     */
    private void animateCount(long duration) {
        sizeUnitLayout.setVisibility(VISIBLE);
        countAnimator = ValueAnimator.ofInt((int) junkSize, 0);
        countAnimator.setDuration(duration);
        countAnimator.setRepeatMode(ValueAnimator.REVERSE);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                // Throttle text updates to at most one per 50 ms, always showing the final 0
                if (value == 0 || System.currentTimeMillis() - lastTextUpdateTime > 50) {
                    sizeText.setText("" + value);
                    lastTextUpdateTime = System.currentTimeMillis();
                }
            }
        });
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.start();
    }

    /**
     * Scales outerRippleView from 70% to full size while fading it out over 600 ms; the set is
     * kept in trophyAnimationSet so cancelAnimation and the progress end handler can cancel it.
     */
    private void playRippleFade() {
        trophyAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        trophyAnimationSet.addAnimation(scaleAnimation);
        trophyAnimationSet.addAnimation(alphaAnimation);
        trophyAnimationSet.setDuration(600);
        trophyAnimationSet.setInterpolator(new LinearInterpolator());
        outerRippleView.startAnimation(trophyAnimationSet);
    }

    /**
     * Fades the view in from transparent to opaque, then restarts from transparent forever, giving
     * a blink whose period is the duration.
     */
    private AlphaAnimation blinkView(View view, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0F);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
        runningAnimations.add(alphaAnimation);
        view.startAnimation(alphaAnimation);
        return alphaAnimation;
    }

    /**
     * STYLE_1 blinks the three wx stars plus star2 and star3, leaving star1 hidden; other styles
     * blink star1 to star3, with periods of 400 to 1000 ms that keep the stars out of step.
     */
    private void showStars() {
        if (style == STYLE_1) {
            wxStar1.setVisibility(VISIBLE);
            wxStar2.setVisibility(VISIBLE);
            wxStar3.setVisibility(VISIBLE);
            star2.setVisibility(VISIBLE);
            star3.setVisibility(VISIBLE);
            blinkView(wxStar1, 900);
            blinkView(wxStar2, 400);
            blinkView(wxStar3, 500);
            blinkView(star2, 800);
            blinkView(star3, 700);
        } else {
            star1.setVisibility(VISIBLE);
            star2.setVisibility(VISIBLE);
            star3.setVisibility(VISIBLE);
            blinkView(star1, 1000);
            blinkView(star2, 800);
            blinkView(star3, 700);
        }
        finishText.setVisibility(VISIBLE);
        // rippleView is null after cancelAnimation, so the ripple is skipped then.
        if (rippleView != null) {
            rippleView.startAnimation();
        }
    }

    /**
     * Pops the trophy from 30% to full size and from transparent to opaque over 300 ms; the stars
     * start only when that ends.
     */
    private void showTrophy() {
        trophyView.setVisibility(VISIBLE);
        AnimationSet as = new AnimationSet(false);
        ScaleAnimation sc = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0f);
        as.addAnimation(sc);
        as.addAnimation(aa);
        as.setDuration(300);
        as.setInterpolator(new OvershootInterpolator());
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showStars();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        trophyView.startAnimation(as);
        // onFinish is posted 1200 ms after the trophy starts, independent of the star blinking,
        // which keeps running.
        trophyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animationListener != null) {
                    animationListener.onFinish();
                }
            }
        }, 1200);
    }

    /**
     * Null until startAnimation has run.
     */
    public ValueAnimator getAnimator() {
        return progressAnimator;
    }

    public void cancelAnimation() {
        // Listeners are removed first because ValueAnimator.cancel() also calls onAnimationEnd on
        // a running animator, which would otherwise show the trophy and remove the swirl.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        if (trophyAnimationSet != null) {
            trophyAnimationSet.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (rippleAnimationSet != null) {
            rippleAnimationSet.cancel();
            rippleAnimationSet = null;
        }
        // Nulling it makes later showStars and pauseAnimation calls skip the ripple.
        if (rippleView != null) {
            rippleView.cancelAnimation();
            rippleView = null;
        }

        if (floatAnimator != null) {
            floatAnimator.cancel();
            floatAnimator = null;
        }
        // The star blinks repeat forever and would keep running without this loop.
        for (Animation animation : runningAnimations) {
            animation.cancel();
        }
    }

    /**
     * Must run once, after setStyle and before every other method, since it creates the child
     * views that the rest of the code dereferences.
     */
    public void init() {
        swirlView = LayoutInflater.from(getContext()).inflate(R.layout.dp_clean_swirl, null);
        addView(swirlView);
        // STYLE_2 leaves swirlAnimationView and outerRippleView null, so setBubbleNum works only
        // with the other styles.
        if (style == STYLE_2) {
            ((ViewStub) swirlView.findViewById(R.id.vs_swirl2)).inflate();
            // findViewById searches this view's whole tree, which now includes the content
            // inflated from the stub.
            swirlFragmentView = (CleanSwirlView) findViewById(R.id.swirl_frag_view);
        } else { //STYLE_0 STYLE_1
            ((ViewStub) swirlView.findViewById(R.id.vs_swirl1)).inflate();
            swirlAnimationView = findViewById(R.id.swirl_animation_view);
            // When the swirl reports providable, both ripple views are switched to low quality.
            swirlAnimationView.setQualityChangeListener(new CleanSwirlAnimationView.QualityChangeListener() {
                @Override
                public void onChange(boolean providable) {
                    if (providable) {
                        rippleView.setLowQuality(true);
                        outerRippleView.setLowQuality(true);
                    }
                }
            });
            outerRippleView = findViewById(R.id.swirl_outer_ripple_view);
        }
        sizeText = findViewById(R.id.txt_size);
        unitText = findViewById(R.id.txt_unit);
        sizeUnitLayout = findViewById(R.id.layout_size_unit);
        // Added after the swirl, so FrameLayout draws the trophy layer on top of it.
        trophyView = LayoutInflater.from(getContext()).inflate(R.layout.dp_view_trophy, null);
        addView(trophyView);
        trophyLayout = findViewById(R.id.layout_trophy);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        finishText = findViewById(R.id.tv_clean_finish);
        wxStar1 = findViewById(R.id.iv_wx_star1);
        wxStar2 = findViewById(R.id.iv_wx_star2);
        wxStar3 = findViewById(R.id.iv_wx_star3);
        rippleView = findViewById(R.id.rippleView);
        junkText = findViewById(R.id.txt_junk);
        trophyImage = findViewById(R.id.trophy);
        // STYLE_1 sets the trophy image width to 85 dp converted to pixels and swaps its image;
        // STYLE_0 keeps the layout's image.
        if (style == STYLE_1) {
            ViewGroup.LayoutParams lp = trophyImage.getLayoutParams();
            lp.width = ScreenUtils.dip2px(85.0F);
            trophyImage.setImageResource(R.drawable.dp_clean_nike);
        } else if (style == STYLE_2) {
            trophyImage.setImageResource(R.drawable.trophy2_dp);
        }
    }

    /**
     * Stops the blinks and sets each visible star's image alpha to 255, fully opaque, so the stars
     * remain visible.
     */
    public void pauseAnimation() {
        for (Animation animation : runningAnimations) {
            animation.cancel();
        }
        if (style == STYLE_1) {
            wxStar1.setImageAlpha(255);
            wxStar2.setImageAlpha(255);
            wxStar3.setImageAlpha(255);
            star2.setImageAlpha(255);
            star3.setImageAlpha(255);
        } else {
            star1.setImageAlpha(255);
            star2.setImageAlpha(255);
            star3.setImageAlpha(255);
        }
        if (rippleView != null) {
            rippleView.puaseAnimation();
        }
    }

    /**
     * Needs swirlAnimationView, which init creates only for STYLE_0 and STYLE_1.
     */
    public void setBubbleNum(int num) {
        swirlAnimationView.setBubbleNum(num);
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public void setJunkContent(String text) {
        junkText.setText(text);
    }

    /**
     * Read when startAnimation starts a counter, so it must be set before that.
     */
    public void setJunkSize(long size) {
        junkSize = size;
    }

    public void setOnCleanAnimationListener(CleanAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Forwards to whichever swirl view init created; the other one is null.
     */
    public void setRate(float rate) {
        if (swirlAnimationView != null) {
            swirlAnimationView.setRate(rate);
        }
        if (swirlFragmentView != null) {
            swirlFragmentView.setRate(rate);
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTrophyContent(String text) {
        finishText.setText(text);
    }

    /**
     * duration is in milliseconds and max is the final progress value. For STYLE_1 and STYLE_2 the
     * fan stub can be inflated only once, so this runs once per init.
     */
    public void startAnimation(final long duration, int max) {
        if (style == STYLE_1) {
            ((ViewStub) findViewById(R.id.vs_fan)).inflate();
            fanImage = findViewById(R.id.iv_fan);
            // The fan is half the screen width square, so a width of 1080 gives 540 px.
            float dimensionFloat = QuitException.getScreenWidth() / 2;
            ViewGroup.LayoutParams lp = fanImage.getLayoutParams();
            lp.width = lp.height = (int) dimensionFloat;
            fanImage.setLayoutParams(lp);
            swirlAnimationView.setCenterColor("#5AD59B");
        } else if (style == STYLE_2) {
            ((ViewStub) findViewById(R.id.vs_fan)).inflate();
            fanImage = findViewById(R.id.iv_fan);
            // Three quarters of the screen width, so 1080 gives 810 px.
            float dimensionFloat = QuitException.getScreenWidth() * 3 /4;
            ViewGroup.LayoutParams lp = fanImage.getLayoutParams();
            lp.width = lp.height = (int) dimensionFloat;
            fanImage.setLayoutParams(lp);
            fanImage.setImageResource(R.drawable.dp_bg_cleaning_anim);
        }
        if (style == STYLE_1 || style == STYLE_2) {
            fanImage.setVisibility(VISIBLE);
            // Spins 2000 degrees, about 5.6 turns, over 4000 ms while accelerating; fillAfter
            // keeps the final angle.
            rotateAnimation = new RotateAnimation(0, 2000f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setRepeatMode(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(4000);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
            fanImage.startAnimation(rotateAnimation);
        }

        maxProgress = max;
        // For max 1000 this gives 900 here and 550 below; for max 7 the products 6.3 and 3.85
        // truncate to 6 and 3.
        rippleThreshold = (int) ((float) max / 10 * 9);
        providableThreshold = (int) ((float) max / 20 * 11);
        if (style != STYLE_2) {
            swirlAnimationView.setMaxProgress(max);
        }
        // Progress starts at 1, not 0.
        progressAnimator = ValueAnimator.ofInt(1, max);
        progressAnimator.setDuration(duration);
        progressAnimator.setRepeatMode(ValueAnimator.REVERSE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                updateCount++;
                if (style != STYLE_2) {
                    swirlAnimationView.setProgress(value);
                    // After 55% of max, the first update that still finds providable set clears
                    // it.
                    if (value > providableThreshold) {
                        if (swirlAnimationView.isProvidable()) {
                            swirlAnimationView.setProvidable(false);
                        }
                    }
                } else {
                    swirlFragmentView.setProgress(value);
                    if (value > providableThreshold) {
                        if (swirlFragmentView.isProvidable()) {
                            swirlFragmentView.setProvidable(false);
                        }
                    }
                }
                if (value > rippleThreshold) {
                    // The null check builds the shrink-and-fade only once per run; cancelAnimation
                    // resets it to null.
                    if (rippleAnimationSet == null) {
                        rippleAnimationSet = new AnimationSet(true);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.3f,
                                1, 0.3f, Animation.RELATIVE_TO_SELF
                                , 0.5f, Animation.RELATIVE_TO_SELF,
                                0.5f);
                        scaleAnimation.setRepeatCount(0);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setFillAfter(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.0f);
                        long currentTime = System.currentTimeMillis();
                        // Shrink and fade the swirl over the time left of the progress animation
                        long diff = duration - (currentTime - startTime);
                        // If progress is already past its duration, diff is not positive and both
                        // animations keep Animation's default duration of 0. For example, with a
                        // duration of 5000 ms and the threshold reached at 4500 ms, the fade lasts
                        // 500 ms.
                        if (diff > 0) {
                            scaleAnimation.setDuration(diff);
                            alphaAnimation.setDuration(diff);
                        }
                        rippleAnimationSet.setInterpolator(new LinearInterpolator());
                        rippleAnimationSet.addAnimation(scaleAnimation);
                        rippleAnimationSet.addAnimation(alphaAnimation);
                        rippleAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // swirlView may already be null because the progress end handler
                                // clears it.
                                if (swirlView != null) {
                                    swirlView.setVisibility(GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        swirlView.startAnimation(rippleAnimationSet);
                    }
                }
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This runs before the first update, so startTime is set before the fade needs it.
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancels the outer ripple fade if one was started, then removes the swirl and
                // nulls the field so the fade listener and later code skip it.
                showTrophy();
                if (trophyAnimationSet != null) {
                    trophyAnimationSet.cancel();
                    trophyAnimationSet = null;
                }
                removeView(swirlView);
                swirlView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnimator.start();
        // The counters run for 90% of the duration, so 5000 ms gives 4500 ms and the text reaches
        // its final value before progress ends.
        long next = duration / 10 * 9;
        if (cleanType == TYPE_0) {
            animateCount(next);
        } else if (cleanType == TYPE_1) {
            animatePercent(next);
        } else {
            animateJunkCount(next);
        }

    }

    /**
     * Called once, 1200 ms after the trophy starts to appear.
     */
    public interface CleanAnimationListener {
        void onFinish();
    }
}
