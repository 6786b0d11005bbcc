/*
 * Draws a burst of small picture icons that fly outward from the view's centre, speeding up and
 * fading as they go. The constructors pre-render seven drawables at three sizes each.
 * onSizeChanged then fixes the centre, the spawn radius and the pixel speeds, and creates sixteen
 * icons. Each onDraw call moves the canvas origin to the centre, raises the shared growth factors,
 * then draws every icon and advances it one frame. SwirlIcon reads the view's random, range, speed
 * tiers, scale and scaleStep directly. Frames advance only when something redraws the view, such
 * as setProgress posting an invalidate.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import app.device.utils.ScreenUtils;
import app.files.util.GlideImageLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 照片清理，猫眼加载的动画的那个自定义View
 **/
public class CleanSwirlView extends View {

    public final String tag = this.getClass().getSimpleName();

    /**
     * Sixteen icons, and createIcons sets quadrant flags from the id modulo 4, so each of the four
     * quadrants gets four.
     */
    public final int iconCount = 16;
    // 当前控件的半径范围
    public int range;

    // icon
    public List<SwirlIcon> icons = new ArrayList<>();

    // 通过 Drawable 生成的不同尺寸的bitmap
    public List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Shared by all icons; onDraw sets its alpha for each icon just before that icon's drawBitmap.
     */
    public Paint paint;
    /**
     * Seeded from the clock, so spawn positions, speed tiers and bitmaps differ between instances.
     */
    public Random random = new Random(System.currentTimeMillis());

    public int centerX;
    public int centerY;

    // 三种尺寸
    public int iconSizeSmall;
    public int iconSizeMedium;
    public int iconSizeLarge;

    /**
     * Per-frame step lengths in pixels for the three speed tiers, set from 0.2, 0.3 and 0.4 dp in
     * onSizeChanged; init picks one at random.
     */
    public float speedSlow;
    public float speedMedium;
    public float speedFast;

    /**
     * Each frame, every icon's step is multiplied by this factor. It is set to 1.05 on a size
     * change, and onDraw compounds it by scaleStep until it reaches 1.1, so icons accelerate
     * geometrically.
     */
    public float scale;
    /**
     * Starts at 1.0 and rises by 0.0001 per draw while scale is below 1.1. It also multiplies each
     * icon's fade step, so fading quickens slightly over time.
     */
    public float scaleStep = 1.0f;
    public float speedDelta;

    // 调整扩散
    public float rate = 1.0f;
    public float phase = 0;

    private boolean providable = true;
    public boolean flip = false;


    public CleanSwirlView(Context context) {
        super(context);
        loadAttributes(null, 0);
    }

    public CleanSwirlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public CleanSwirlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }


    /**
     * Appends three bitmaps for one drawable in small, medium, large order, so the seven calls in
     * loadAttributes yield 21 entries. The icon sizes must already be read when this runs.
     */
    private void loadBitmaps(@DrawableRes int id) {
        Drawable drawable = this.getContext().getResources().getDrawable(id);

        // small icon
        bitmaps.add(GlideImageLoader.drawableToBitmap(drawable, iconSizeSmall, iconSizeSmall));

        // medium icon
        bitmaps.add(GlideImageLoader.drawableToBitmap(drawable, iconSizeMedium, iconSizeMedium));

        // large icon
        bitmaps.add(GlideImageLoader.drawableToBitmap(drawable, iconSizeLarge, iconSizeLarge));
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CleanSwirlAnimationView, defStyle, 0);

        // Read before any loadBitmaps call, because each drawable is rendered at these pixel
        // sizes.
        iconSizeSmall = getContext().getResources().getDimensionPixelSize(R.dimen.clean_piccache_junk_icon_view_icon_width1);
        iconSizeMedium = getContext().getResources().getDimensionPixelSize(R.dimen.clean_piccache_junk_icon_view_icon_width2);
        iconSizeLarge = getContext().getResources().getDimensionPixelSize(R.dimen.clean_piccache_junk_icon_view_icon_width3);

        loadBitmaps(R.drawable.dp_ic_icon_cleaning_piccache1);
        loadBitmaps(R.drawable.dp_ic_icon_cleaning_piccache2);
        loadBitmaps(R.drawable.dp_ic_icon_cleaning_piccache3);
        loadBitmaps(R.drawable.dp_ic_icon_cleaning_piccache4);
        loadBitmaps(R.drawable.dp_ic_icon_cleaning_piccache5);
        loadBitmaps(R.drawable.dp_ic_icon_cleaning_piccache6);
        loadBitmaps(R.drawable.dp_ic_icon_cleaning_piccache7);

        a.recycle();
        initPaint();

    }

    /**
     * Called from onSizeChanged, but it builds icons only while the list is empty. Later size
     * changes keep the existing icons, which pick up the new range and speeds only when they
     * respawn through init.
     */
    private void createIcons() {
        if (icons.size() <= 0) {
            for (int i = 0; i < iconCount; i++) {
                SwirlIcon icon = new SwirlIcon();
                icon.id = i;
                icon.init();
                // The quadrant follows the id modulo 4 and is applied as signs in onDraw: 0 draws
                // at (-x,-y) top-left, 1 at (x,-y) top-right, 2 at (x,y) bottom-right and 3 at
                // (-x,y) bottom-left.
                if (i % 4 == 1) {
                    icon.leftOrRight = true;
                } else if (i % 4 == 2) {
                    icon.leftOrRight = true;
                    icon.topOrBottom = true;
                } else if (i % 4 == 3) {
                    icon.topOrBottom = true;
                }
                // Any of the 21 pre-rendered bitmaps, so both image and size are random. The
                // choice stays fixed across respawns because init never changes bitmap.
                icon.bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
                icons.add(icon);
            }
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Cubic in progress: rate 1 and progress 10 give 1*10*10*10/1000 = 1.0.
     */
    private void computeSpeed(int progress) {
        speedDelta = rate * progress * progress * progress / 1000.0f;
    }

    // 是否可以被给
    public boolean isProvidable() {
        return providable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre, so icon x and y are offsets from it and the
        // quadrant signs mirror them.
        canvas.translate(centerX, centerY);

        // On the first call, scale is multiplied by 1.0 because scaleStep starts there. Once scale
        // reaches 1.1, neither value changes again.
        if (scale < 1.1f) {
            this.scale *= scaleStep;
            scaleStep += 0.0001f;
        }

        flip = !flip;

        // Each icon is drawn at its current position and only then advanced, so the move shows on
        // the next frame.
        for (int i = 0; i < icons.size(); i++) {
            SwirlIcon icon = icons.get(i);
            paint.setAlpha(icon.alpha);
            // 画出来
            canvas.drawBitmap(icon.bitmap, icon.leftOrRight ? icon.x : -icon.x, icon.topOrBottom ? icon.y : -icon.y, paint);
            icon.nextFrame();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 500 px wide view gives centerX 250 and range (int)120.000005 = 120, so
        // icons spawn up to 120 px from the centre on each axis.
        centerX = w / 2;
        centerY = h / 2;
        range = (int) (centerX * 0.48000002f);

        speedSlow = ScreenUtils.dip2pxf(getContext(), 0.2f);
        speedMedium = ScreenUtils.dip2pxf(getContext(), 0.3f);
        speedFast = ScreenUtils.dip2pxf(getContext(), 0.4f);
        // Resets the growth factor on every size change, while scaleStep keeps its accumulated
        // value.
        scale = 1.05f;
        createIcons();
    }

    /**
     * The progress argument is ignored; the call only schedules a redraw, and postInvalidate may
     * be called off the UI thread. Each resulting redraw advances every icon one frame.
     */
    public void setProgress(int progress) {
        this.postInvalidate();
    }

    public void setProvidable(boolean providable) {
        this.providable = providable;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * An inner class, so it can read the view's random, range, speed tiers, scale and scaleStep. x
     * and y are unsigned distances from the centre, and the two flags supply their signs.
     */
    public class SwirlIcon {
        public int id;
        public float x;
        public float y;

        /**
         * Spawn distance from the centre, truncated to an int, used to turn the spawn offset into
         * a direction of unit length.
         */
        public float z;// 斜边

        public int alpha;
        public int alphaStep;

        public Bitmap bitmap;

        /**
         * Per-frame movement along x and y, pointing away from the centre; nextFrame multiplies
         * both by scale after each move.
         */
        public float leftDecrement;
        public float topDecrement;
        public boolean isFinish = false;

        // 默认 左上角
        public boolean leftOrRight = false; // 控制是左边或者右边
        public boolean topOrBottom = false;  // 控制上边或者下边     默认 top

        private SwirlIcon() {
        }

        /**
         * Example: x = 30 and y = 40 give z = 50. If the slow tier is 0.4 px, leftDecrement =
         * 0.6*0.4 = 0.24 and topDecrement = 0.8*0.4 = 0.32, a step of length 0.4 along the spawn
         * direction.
         */
        public void init() {
            // Spawns in [0, range) on each axis. Random.nextInt throws IllegalArgumentException
            // for a zero bound, and range stays 0 until the view is at least 6 px wide.
            x = random.nextInt(range);
            y = random.nextInt(range);
            alpha = 200;
            z = (int) Math.sqrt(x * x + y * y);

            float speed;
            // Faster tiers also get a larger fade step (2, 3, 4), so quick icons vanish sooner.
            int nr = random.nextInt(3);
            if (nr == 0) {
                speed = speedSlow;
                alphaStep = 2;
            } else if (nr == 1) {
                speed = speedMedium;
                alphaStep = 3;
            } else {
                speed = speedFast;
                alphaStep = 4;
            }

            leftDecrement = x / z * speed;
            topDecrement = y / z * speed;
            isFinish = false;
        }

        public void nextFrame() {

            // The fade scales with scaleStep and is truncated. For example, alpha 200, alphaStep 2
            // and scaleStep 1.0001 give 197.9998, stored as 197, so the slow tier really drops 3
            // per frame, medium 4 and fast 5.
            float nextAlpha = this.alpha - alphaStep * scaleStep;
            alpha = (int) nextAlpha;
            // Once alpha is no longer positive, the icon respawns near the centre through init
            // instead of moving, so the count stays at sixteen.
            if (alpha > 0) {
                x = x + leftDecrement;
                y = y + topDecrement;
                // The step grows by scale after each move, for example from 0.4 px to 0.42 px at
                // scale 1.05, so speed compounds as the icon flies out.
                leftDecrement *= scale;
                topDecrement *= scale;
                isFinish = true;
            } else {
                this.init();
            }

        }

        @Override
        public String toString() {
            return "Icon{" +
                    "id=" + id +
                    ", x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    ", alpha=" + alpha +
                    ", alphad=" + alphaStep +
                    ", bitmap=" + bitmap +
                    ", leftDecrement=" + leftDecrement +
                    ", topDecrement=" + topDecrement +
                    ", isFinish=" + isFinish +
                    ", leftOrRight=" + leftOrRight +
                    ", topOrBottom=" + topOrBottom +
                    '}';
        }
    }

}
