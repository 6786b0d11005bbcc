/*
 * Animates a WaveView with two property animators played together: one scrolls the wave phase
 * without end, and one raises the water level once. The set is built in the constructor, start
 * switches the wave on and plays the set, and cancel ends it.
 */
package app.clean.picture.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.valtevex.aimanager.assist.picclean.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimationController {
    private AnimatorSet animatorSet;
    private WaveView waveView;

    public WaveAnimationController(WaveView waveView) {
        this.waveView = waveView;
        setupAnimators();
    }

    private void setupAnimators() {
        List<Animator> animators = new ArrayList<>();
        // ObjectAnimator calls the view's waveShiftRatio setter through the property name, going
        // from 0 to 1 in 1 s at constant speed and repeating without end.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ObjectAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // Rises from 0 to 0.7 over 2 s, slowing near the end, and then stops.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.7f);
        waterLevelAnim.setDuration(2000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    public void cancel() {
        if (animatorSet != null) {
            // end() moves each animator to its final value instead of leaving the level where it
            // stopped.
            animatorSet.end();
        }
    }

    public void start() {
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }
}
