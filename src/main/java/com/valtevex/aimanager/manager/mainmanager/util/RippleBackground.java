/*
 * Draws circles behind its children that grow and fade outward from the centre in a repeating
 * ripple. init reads the colour, sizes, count, scale, duration and style from XML attributes. It
 * then adds one RippleCircle child per ripple, each driven by three endlessly repeating animators
 * (scaleX, scaleY, alpha) staggered in time, and collects them all into one AnimatorSet.
 * startRippleAnimation shows the circles and starts the set, and stopRippleAnimation ends it; the
 * running flag stops either from acting twice. Each RippleCircle draws with the paint and
 * strokeWidth of the enclosing view.
 */
package com.valtevex.aimanager.manager.mainmanager.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.valtevex.aimanager.R;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
    private float radius;
    private float strokeWidth;
    private float scale;
    private int rippleColor;
    private int rippleCount;
    private Paint paint;
    private int duration;
    private int style;
    private boolean running = false;

    private static final int RIPPLE_COUNT_DEFAULT = 6;
    private static final float RIPPLE_SCALE_DEFAULT = 6.0f;
    private static final int DURATION_DEFAULT = 3000;
    private ArrayList<RippleCircle> circles = new ArrayList<>();

    /**
     * Circle Style
     */
    private static final int STYLE_FILL = 0;

    private ArrayList<Animator> animators;
    private LayoutParams layoutParams;
    private int delayStep;
    private AnimatorSet animatorSet;

    /**
     * Only the constructors that take an AttributeSet run init, so this one creates no circles,
     * paint or animators.
     */
    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview, init returns here, so no attributes are read and no
        // circles are built.
        if (isInEditMode()) {
            return;
        }
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        // styleable indices: 0 color, 1 duration, 2 radius, 3 ripple amount, 4 scale, 5 stroke width, 6 type
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainManagerRippleBackground0);
        // Each read falls back to a resource value or a class constant when the attribute is
        // absent from the XML.
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.mainmanager_rippelColor_0));
        strokeWidth = typedArray.getDimension(5, getResources().getDimension(R.dimen.mainmanager_ripple_StrokeWidth_0));
        radius = typedArray.getDimension(2, getResources().getDimension(R.dimen.mainmanager_ripple_Radius_0));
        duration = typedArray.getInt(1, DURATION_DEFAULT);
        rippleCount = typedArray.getInt(3, RIPPLE_COUNT_DEFAULT);
        scale = typedArray.getFloat(4, RIPPLE_SCALE_DEFAULT);
        style = typedArray.getInt(6, STYLE_FILL);
        typedArray.recycle();

        // With the defaults of 3000 ms and 6 ripples, consecutive circles start 500 ms apart, at
        // 0, 500 and so on up to 2500 ms. A rippleCount of 0 throws ArithmeticException here.
        delayStep = duration / rippleCount;
        paint = new Paint();
        paint.setAntiAlias(true);

        // In fill style the stroke width is forced to 0, so the circle size and the drawn radius
        // ignore the stroke attribute. Any other style value draws outlines.
        if (style == STYLE_FILL) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);

        // Each circle view is a square with side 2 × (radius + strokeWidth). For example, radius
        // 64 px with stroke 2 px gives 132 px, and all circles share this one centred
        // LayoutParams.
        layoutParams = new LayoutParams((int) (2 * (radius + strokeWidth)),
                (int) (2 * (radius + strokeWidth)));
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet is applied to every child animator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<Animator>();
        for (int i = 0; i < rippleCount; i++) {
            // Circles are created INVISIBLE by their own constructor and only become visible in
            // startRippleAnimation.
            RippleCircle rippleCircle = new RippleCircle(getContext());
            addView(rippleCircle, layoutParams);
            circles.add(rippleCircle);
            // "ScaleX", "ScaleY" and "Alpha" resolve to the View setters by name. Each circle
            // grows from 1 to scale (6 by default) while fading from 1 to 0 over one duration,
            // then restarts.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleX", 1.0f,
                    scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // Circle i waits i × delayStep before its first cycle, which spaces the ripples evenly
            // across one duration.
            scaleXAnimator.setStartDelay(i * delayStep);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleY", 1.0f,
                    scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delayStep);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleCircle, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delayStep);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }
        // playTogether starts every animator at once, and each one's own start delay provides the
        // staggering.
        animatorSet.playTogether(animators);
    }


    public boolean isRippleAnimationRunning() {
        return running;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startRippleAnimation() {
        if (!isRippleAnimationRunning()) {
            for (RippleCircle rippleCircle : circles) {
                rippleCircle.setVisibility(VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            // end() moves each animator to its end values, full scale and alpha 0, and the
            // circles' visibility is left VISIBLE.
            animatorSet.end();
            running = false;
        }
    }


    public class RippleCircle extends View {

        public RippleCircle(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            int width = this.getWidth();
            int height = this.getHeight();

            // The drawing uses the view's own size, not the outer radius field, which this local
            // hides. For example, a 132 px view gives centre (66, 66) and a drawn radius of 66 − 2
            // = 64.
            int radius = Math.min(width, height) / 2;
            canvas.drawCircle(radius, radius,
                    radius - strokeWidth, paint);
        }
    }
}
