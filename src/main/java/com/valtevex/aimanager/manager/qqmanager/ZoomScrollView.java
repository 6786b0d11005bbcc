/*
 * A ScrollView that stretches a header view and lets its content overscroll elastically. After
 * inflation, the first child becomes the content and that child's first child becomes the zoom
 * view. dispatchTouchEvent marks a gesture as vertical, then feeds it to commOnTouchEvent. At the
 * top or bottom, commOnTouchEvent shifts the content by a quarter of the finger movement and, when
 * scrolled to the top, widens the zoom view as the finger drags down. On release, replyImage
 * animates the width back and animation() snaps the content back to its saved bounds.
 * onScrollChanged fades and scales the optional views given through the setters.
 */
package com.valtevex.aimanager.manager.qqmanager;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ZoomScrollView extends ScrollView {
    //整个拉近缩小布局
    private View zoomView;
    //内容部分需要跟着拖动的部分
    private View contentView;
    private View extraView;
    /**
     * Set by setButtomView; faded in onScrollChanged and left alone while null.
     */
    private View buttomView;
    /**
     * Set by setDropRlView; faded and scaled in onScrollChanged.
     */
    private View dropView;
    /**
     * Previous Y seen by commOnTouchEvent, kept apart from lastTouchY in dispatchTouchEvent.
     */
    private float lastY;

    //图片宽高
    private int originalWidth;
    /**
     * Zero until the first handled move measures the zoom view; while zero, setZoom and the scroll
     * effects do nothing.
     */
    private int originalHeight;

    /**
     * The Y at which the current pull began; zoom is measured from here.
     */
    private float startY = 0;

    /**
     * True once a stretch has started; cleared on ACTION_UP or ACTION_CANCEL.
     */
    private Boolean pulling = false;
    //边界，当表格回到这个位置的时候，回弹动画停止
    private Rect originalRect = new Rect();
    //是否开始拖动
    private boolean isMoving = false;
    //触摸判断参数
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private float touchX = 0;
    private float touchY = 0;
    private float deltaX = 0;
    private float deltaY = 0;
    private boolean isVerticalScroll = false;
    /**
     * Content moves a quarter of the finger delta with integer division: 10 px gives 2 px, and
     * deltas under 4 px give none.
     */
    private int moveDivisor = 4;

    public ZoomScrollView(Context context) {
        this(context, null);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on up or cancel. The next ACTION_DOWN refreshes lastTouchX and lastTouchY before any
     * move is measured.
     */
    private void resetTouchState() {
        lastTouchX = 0;
        lastTouchY = 0;
        deltaX = 0;
        deltaY = 0;
        isVerticalScroll = false;
    }

    /**
     * 根据页面布局，找到需要用到的部分
     */
    private void findChildViews() {
        // The first child must be a ViewGroup or the cast throws. With no child, contentView stays
        // null and dispatchTouchEvent skips the custom handling.
        if (getChildAt(0) != null) {
            contentView = getChildAt(0);
            ViewGroup firstViewGroup = (ViewGroup) getChildAt(0);
            if (firstViewGroup.getChildAt(0) != null) {
                zoomView = firstViewGroup.getChildAt(0);
            }
        }
    }

    /**
     * 回弹动画
     */
    public void animation() {
        // The animation is built before the layout call so getTop still reads the displaced
        // position. Emptying the rect makes the next overscroll save fresh bounds and makes
        // isNeedAnimation false.
        TranslateAnimation trans = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        trans.setDuration(200);//动画时间
        contentView.startAnimation(trans);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    public void commOnTouchEvent(MotionEvent event) {

        // The sizes are measured lazily and retried on each event while still zero.
        if (originalWidth <= 0 || originalHeight <= 0) {
            originalWidth = zoomView.getMeasuredWidth();
            originalHeight = zoomView.getMeasuredHeight();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                // The delta is positive when the finger moves up. On the first move of a gesture
                // it is zeroed so a stale lastY causes no jump.
                int deltaY = (int) (lastY - nowY);
                if (!isMoving) {
                    deltaY = 0; // 第一次没有偏移量
                }
                lastY = nowY;
                // The bounds are saved once per overscroll. A finger moving down 20 px gives a
                // delta of -20 and lowers the content by 5 px.
                if (isNeedMove()) {//判断是否到顶，到底部启动粘连效果
                    if (originalRect.isEmpty()) {
                        // 保存正常的布局位置
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    }
                    // 移动contentView布局
                    contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / moveDivisor,
                            contentView.getRight(), contentView.getBottom() - deltaY / moveDivisor);
                }
                isMoving = true;

                // Outside a pull, returning leaves the zoom alone unless scrolled to the top.
                // There startY is taken from this move, so zoom starts at 0 and the pull begins at
                // once.
                if (!pulling) {
                    //必须在已经拉到最上面才能起作用
                    if (getScrollY() != 0) {
                        return;
                    }
                    startY = event.getY();
                }
                // Example: 50 px below startY gives zoom 60 and setZoom(61). Moving above startY
                // gives a negative value, which is skipped, so the last size stays.
                int zoom = (int) ((event.getY() - startY) * 1.2);
                //向下拉的时候才起作用
                if (zoom >= 0) {
                    pulling = true;
                    //拉伸zoomView
                    setZoom(zoom + 1);
                }
                break;
            // Release always animates the zoom back, and springs the content back only if bounds
            // were saved during the gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指离开后恢复图片的操作
                pulling = false;
                replyImage();
                if (isNeedAnimation()) { //是否需要回弹动画
                    animation();
                    isMoving = false;
                }
                resetTouchState();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = touchX - lastTouchX;
            deltaY = touchY - lastTouchY;
            if (Math.abs(deltaX) < Math.abs(deltaY)) {
                // A move counts as vertical once |dy| exceeds both |dx| and 12 px. It stays
                // vertical until ACTION_UP or ACTION_CANCEL resets it, so later moves in any direction reach
                // commOnTouchEvent.
                if (Math.abs(deltaY) > 12) {
                    isVerticalScroll = true;
                }
            }
        }
        lastTouchX = touchX;
        lastTouchY = touchY;
        if (isVerticalScroll) {
            if (contentView != null) {
                commOnTouchEvent(ev);
            }

        }
        // The event always reaches the ScrollView too, so normal scrolling runs alongside the
        // custom effects.
        return super.dispatchTouchEvent(ev);
    }

    public boolean isNeedAnimation() {
        return !originalRect.isEmpty();
    }

    /**
     * 是否需要移动布局
     *
     * @return true 可以滑动，false不能滑动
     */
    public boolean isNeedMove() {
        // offset is the maximum scroll, e.g. content 1500 px in a 1000 px view gives 500. Content
        // shorter than the view gives a negative offset, so only the top matches.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // 0是顶部，后面那个是底部
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    @Override
    public void onFinishInflate() {
        findChildViews();
        super.onFinishInflate();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The factor is (h - 1.5t)/h: with h = 400 and t = 100 it gives 0.625. The bottom view
        // uses 5t, so it reaches 0 at t = 80.
        if (dropView != null && originalHeight > 0) {
            dropView.setAlpha((float) (originalHeight - t * 1.5d) / originalHeight);// 设置里层alpha
            dropView.setScaleX((float) (originalHeight - t * 1.5d) / originalHeight);
            dropView.setScaleY((float) (originalHeight - t * 1.5d) / originalHeight);
        }
        if (buttomView != null && originalHeight > 0) {
            buttomView.setAlpha((float) (originalHeight - t * 5) / originalHeight);// 设置里层alpha
        }
    }

    /**
     * 恢复图片动画
     */
    public void replyImage() {
        // The distance is the zoom view's extra width. The duration is 1.7 ms per pixel, e.g. 100
        // px gives 170 ms, and the width shrinks linearly to the original.
        final float distance = zoomView.getMeasuredWidth() - originalWidth;
        // 设置动画
        ValueAnimator anim = ObjectAnimator.ofFloat(0f, 1).setDuration((long) (distance * 1.7));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获得当前动画的进度值，0-1之间
                float currentValue = (Float) valueAnimator.getAnimatedValue();
                setZoom(distance - currentValue * distance);
            }
        });
        // 开始动画
        anim.start();
    }

    /**
     * The height scales with the width to keep the aspect ratio: 1080x600 with zoom 108 becomes
     * 1188x660.
     */
    public void setZoom(float zoom) {
        //设置缩放比
        if (originalHeight > 0 && originalWidth > 0) {
            /*
             * 原始宽高比
             */
            ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
            layoutParams.width = (int) (originalWidth + zoom);
            layoutParams.height = (int) (originalHeight * ((originalWidth + zoom) / originalWidth));
            zoomView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Passing null turns off the bottom fade.
     */
    public void setButtomView(View buttomView) {
        this.buttomView = buttomView;
    }

    public void setDropRlView(View dropRl) {
        this.dropView = dropRl;
    }
}
