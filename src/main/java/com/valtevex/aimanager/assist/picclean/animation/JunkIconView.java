/*
 * Animates eight junk icons that drift downward inside a fixed-size area, fading in and restarting
 * near the top once they pass the bottom. The constructors read the area and icon sizes from
 * dimension resources, not the measured size, then render one bitmap per icon and place the icons
 * at random. startAnimation runs an endless ValueAnimator, and each of its updates posts an
 * invalidate. Each onDraw then draws every icon and advances it one frame, so motion follows how
 * often the animator updates rather than its duration. destroy recycles the bitmaps and cancels
 * the animator.
 */
package com.valtevex.aimanager.assist.picclean.animation;

import app.device.utils.ScreenUtils;
import app.files.util.GlideImageLoader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JunkIconView extends View {

    public final String tag = this.getClass().getSimpleName();

    /**
     * createIcons gives icon i the bitmap at index i, so this count must not exceed the eight
     * bitmaps loaded in loadResources.
     */
    public final int iconCount = 8;

    public List<JunkIcon> icons = new ArrayList<>();           // 飘动的小icon

    /**
     * Its alpha is overwritten for each icon just before that icon is drawn.
     */
    public Paint bitmapPaint;

    public Paint strokePaint;

    /**
     * Created by startAnimation and set back to null by destroy; it is null before the first
     * start.
     */
    public ValueAnimator animator;

    // 动画执行时间
    public float duration = 1000;

    /**
     * One bitmap per drawable, in the order they are added; destroy recycles them all.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    // 尺寸
    public int iconSize;
    /**
     * Drawing bounds come from dimension resources at construction, not from onSizeChanged.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * Pixels moved down per frame, converted from 3 dp.
     */
    public int speed = 0;

    public Random random = new Random();

    public Matrix matrix = new Matrix();
    public Camera camera = new Camera();


    public JunkIconView(Context context) {
        super(context);
        loadResources(null, 0);
    }

    public JunkIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(attrs, 0);
    }

    public JunkIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources(attrs, defStyleAttr);
    }

    /**
     * Order matters: the sizes must be read before the bitmaps are rendered at iconSize and before
     * createIcons places icons within viewWidth and viewHeight.
     */
    private void loadResources(AttributeSet attrs, int defStyleAttr) {
        initPaints();

        iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.clean_junk_icon_view_icon_width);
        viewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.clean_junk_icon_view_width);
        viewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.clean_junk_icon_view_height);
        speed = ScreenUtils.dip2px(3.0f);

        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk1, iconSize, iconSize));
        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk2, iconSize, iconSize));
        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk3, iconSize, iconSize));
        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk4, iconSize, iconSize));
        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk5, iconSize, iconSize));
        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk6, iconSize, iconSize));
        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk7, iconSize, iconSize));
        bitmaps.add(GlideImageLoader.loadDrawableToBitmap(getContext(), R.drawable.dp_icon_cleaning_junk8, iconSize, iconSize));

        createIcons();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setFilterBitmap(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
    }

    /**
     * x lands in [0, viewWidth - iconSize), which keeps the whole icon inside the width.
     * Random.nextInt throws IllegalArgumentException unless viewWidth exceeds iconSize.
     */
    private void randomizeX(JunkIcon icon) {
        icon.x = random.nextInt(viewWidth - iconSize);
    }

    private void createIcons() {
        // Returns early once the list is full, so a repeated call adds no duplicates.
        if (icons.size() >= iconCount) {
            return;
        }
        for (int i = 0; i < iconCount; i++) {
            JunkIcon icon = new JunkIcon();
            icon.bitmap = bitmaps.get(i);
            // Initial y is spread over the whole height plus a 10 dp offset, so icons start
            // staggered. Any start beyond viewHeight resets on the icon's first frame.
            icon.y = random.nextInt(viewHeight) + ScreenUtils.dip2px(10.0f);
            randomizeX(icon);
            icons.add(icon);
        }
    }

    /**
     * Bitmaps are recycled before the animator is cancelled. drawIcons checks isRecycled, so a
     * redraw after this draws nothing but still advances positions.
     */
    public void destroy() {
        for (Bitmap bmp : bitmaps) {
            bmp.recycle();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcons(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void drawIcons(Canvas canvas) {
        for (int i = 0; i < icons.size(); i++) {
            JunkIcon icon = icons.get(i);
            if (!icon.bitmap.isRecycled()) {
                this.bitmapPaint.setAlpha(icon.alpha);
                canvas.drawBitmap(icon.bitmap, icon.x, icon.y, bitmapPaint);
            }
            // Advanced after drawing, even when the bitmap has been recycled.
            icon.nextFrame();
        }
    }

    /**
     * Schedules a redraw, and postInvalidate may be called from any thread; each redraw moves
     * every icon one step.
     */
    public void setProgress() {
        this.postInvalidate();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // The values 1 to 1000 are never read; the animator serves only as an endless tick source
        // that calls setProgress on each update.
        animator = ValueAnimator.ofInt(1, 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress();
            }
        });
        animator.setDuration((long) duration);
        // Restarts forever, so the view keeps redrawing until destroy cancels the animator.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    // icon
    public class JunkIcon {
        public Bitmap bitmap;
        public int x;
        public int y = 0;
        public int alpha = 0;
        public float scale = 0.5F;

        /**
         * Moves down by speed. Past the bottom, the icon restarts 20 dp from the top with a new x,
         * zero alpha and half scale. Alpha then climbs 5 per frame to a cap of 255, reached 51
         * frames after a reset, and scale climbs 0.05 per frame to a cap of 1.
         */
        public void nextFrame() {
            y = y + speed;
            // Reset happens only strictly past viewHeight. With viewHeight 300 and speed 9 px, y
            // 297 becomes 306 and resets, while y 291 becomes exactly 300 and moves one more
            // frame.
            if (y > viewHeight) {
                y = ScreenUtils.dip2px(20.0f);
                randomizeX(this);
                alpha = 0;
                scale = 0.5F;
            }
            this.alpha += 5;
            if (this.alpha > 255) {
                this.alpha = 255;
            }
            this.scale += 0.05f;
            if (this.scale >= 1) {
                this.scale = 1;
            }
        }
    }

}
