/*
 * Breaks a bitmap into a grid of shrinking, jittering circles centred on a given point and
 * animates them over 500 ms. The constructor samples the bitmap into particles, then a 0-to-1
 * value animator invalidates the badge view on every frame. Each draw() call moves every particle
 * and paints it with a radius scaled down by the current animated fraction. When the animation
 * ends, including after a cancel, the badge is reset if it still exists.
 */
package app.badge.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.valtevex.aimanager.manager.mainmanager.common.commonbadge.BadgeView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Random;

public class BadgeBurstAnimator extends ValueAnimator {
    /**
     * Held weakly so a running animation does not keep a detached badge view in memory; every use
     * must handle a null result.
     */
    private WeakReference<BadgeView> badgeRef;

    public BadgeBurstAnimator(Bitmap bmp, PointF center, BadgeView badge) {
        this.badgeRef = new WeakReference(badge);
        // The animated fraction runs from 0 to 1, and draw() passes it to each particle as the
        // shrink factor.
        setFloatValues(new float[]{0.0f, 1.0f});
        setDuration(500);
        this.particles = createParticles(bmp, center);
        addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                BadgeView b = (BadgeView) BadgeBurstAnimator.this.badgeRef.get();
                // Stops the burst once the view is collected or hidden; cancel() on an Animator
                // also dispatches onAnimationEnd, so the listener below still resets a view that
                // is only hidden.
                if (b == null || !b.isShown()) {
                    BadgeBurstAnimator.this.cancel();
                    return;
                }
                // Only requests a redraw; particles advance when draw() is later called with a
                // canvas.
                b.invalidate();
            }
        });
        addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                BadgeView b = (BadgeView) BadgeBurstAnimator.this.badgeRef.get();
                if (b != null) {
                    b.reset();
                }
            }
        });
    }

    // Splits the bitmap into a grid of particles, each taking the color of its top-left pixel.
    private Particle[][] createParticles(Bitmap bmp, PointF center) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // Cell size is a sixth of the shorter side, so the shorter side gets 6 cells: a 60x90
        // bitmap gives pSize 10 and a grid of 9 rows by 6 columns.
        float pSize = ((float) Math.min(bmpWidth, bmpHeight)) / 6.0f;
        // Places the bitmap's top-left corner so the bitmap is centred on center; each particle's
        // position is its cell's top-left corner plus this offset.
        float startX = center.x - (bmp.getWidth() / 2.0f);
        float startY = center.y - (bmp.getHeight() / 2.0f);
        // Rows come from the height and columns from the width; the float-to-int casts truncate,
        // so a partial last cell is dropped.
        Particle[][] particles = (Particle[][]) Array.newInstance(Particle.class, new int[]{(int) (((float) bmpHeight) / pSize), (int) (((float) bmpWidth) / pSize)});
        for (int yIndex = 0; yIndex < particles.length; yIndex++) {
            for (int xIndex = 0; xIndex < particles[yIndex].length; xIndex++) {
                Particle p = new Particle();
                float offsetX = ((float) xIndex) * pSize;
                float offsetY = ((float) yIndex) * pSize;
                // Sampling at index times pSize stays inside the bitmap, because the truncated
                // grid size keeps index*pSize below the width or height.
                p.color = bmp.getPixel((int) offsetX, (int) offsetY);
                p.centerX = offsetX + startX;
                p.centerY = offsetY + startY;
                p.radius = pSize;
                // Spread is the longer side and sets the jitter range in updata; it must be
                // positive because Random.nextInt rejects zero.
                p.spread = Math.max(bmpWidth, bmpHeight);
                particles[yIndex][xIndex] = p;
            }
        }
        // The bitmap is recycled here, so the caller must not draw or read it after constructing
        // the animator.
        bmp.recycle();
        return particles;
    }

    /**
     * Indexed [row][column]; set once in the constructor and read on every draw().
     */
    private Particle[][] particles;

    /**
     * One circle of the burst, with its own Paint and Random so each particle draws and jitters
     * independently.
     */
    public class Particle {
        public float centerX;
        public float centerY;
        public int color;
        public Paint paint;
        public Random random;
        public float radius;
        public int spread;

        public Particle() {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.random = new Random();
        }

        /**
         * Each call nudges the centre by nextInt(spread) times 0.1 times a value in [-0.5, 0.5).
         * With spread 90, one step is under 4.5 px either way. It then draws a circle whose radius
         * falls linearly from radius at f 0 to zero at f 1. The moves accumulate, so particles
         * drift further the more often draw() runs.
         */
        public void updata(float f, Canvas canvas) {
            this.paint.setColor(this.color);
            this.centerX += (((float) this.random.nextInt(this.spread)) * 0.1f) * (this.random.nextFloat() - 0.5f);
            this.centerY += (((float) this.random.nextInt(this.spread)) * 0.1f) * (this.random.nextFloat() - 0.5f);
            canvas.drawCircle(this.centerX, this.centerY, this.radius - (this.radius * f), this.paint);
        }
    }

    /**
     * Uses the same animated fraction for every particle; getAnimatedValue() returns a boxed
     * Float, which is converted through its string form.
     */
    public void draw(Canvas canvas) {
        for (int y = 0; y < this.particles.length; y++) {
            for (int x = 0; x < this.particles[y].length; x++) {
                this.particles[y][x].updata(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }
}
