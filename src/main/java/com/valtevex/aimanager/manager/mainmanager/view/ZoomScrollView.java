/*
 * Extends ScrollView with edge-drag and pull-to-zoom effects. dispatchTouchEvent flags a gesture
 * as vertical and then forwards each event to commOnTouchEvent, while still letting normal
 * scrolling run. At the top or bottom, commOnTouchEvent shifts scrollContent by a third of the
 * finger travel, saving its bounds first. At scroll top, a downward pull enlarges zoomView through
 * setZoom. On ACTION_UP, replyImage shrinks zoomView back and animation() returns the content to
 * the saved bounds. onScrollChanged fades and scales dropRlView, posts small offsets on EventBus
 * and notifies scrollListener.
 */
package com.valtevex.aimanager.manager.mainmanager.view;

import org.greenrobot.eventbus.EventBus;

import data.message.Message2;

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

    private float lastTouchY;
    /**
     * Content follows the finger at one third of its travel when dragged at the scroll edges.
     */
    private int dragDivisor = 3;
    private float startY = 0;
    private int baseWidth;
    private int baseHeight;
    /**
     * True while a pull at scroll top is enlarging zoomView; cleared on ACTION_UP.
     */
    private Boolean zoomed = false;
    private int dropRlHeight;
    public ScrollListener scrollListener;
    private View dropRlView;
    private View headerView;
    private View buttomView;
    private View extraView;
    private View scrollContent;

    private View zoomView;
    /**
     * Holds scrollContent's bounds from before the edge drag. An empty rectangle means no offset
     * needs undoing.
     */
    private Rect originalBounds = new Rect();
    private boolean moving = false;
    private float prevX = 0, prevY = 0;
    private float touchX = 0, touchY = 0;
    private float deltaX = 0, deltaY = 0;
    private boolean verticalDrag = false;

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ZoomScrollView(Context context) {
        super(context, null);

    }

    private void resetTouchState() {
        prevX = 0;
        prevY = 0;
        deltaX = 0;
        deltaY = 0;
        verticalDrag = false;

    }

    @Override
    public void onFinishInflate() {
        findViews();
        super.onFinishInflate();
    }


    private void findViews() {
        // Expects the first child to be a ViewGroup whose first child, scrollContent, is itself a
        // ViewGroup; zoomView is scrollContent's first child. Any other structure makes the casts
        // throw.
        if (getChildAt(0) != null) {
            scrollContent = ((ViewGroup) getChildAt(0)).getChildAt(0);
            if (((ViewGroup) scrollContent).getChildAt(0) != null) {
                zoomView = ((ViewGroup) scrollContent).getChildAt(0);
            }
        }

    }


    public void animation() {
        // 开启移动动画
        TranslateAnimation trans = new TranslateAnimation(0, 0, scrollContent.getTop(), originalBounds.top);
        trans.setDuration(200);
        scrollContent.startAnimation(trans);
        // 设置回到正常的布局位置
        scrollContent.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);

        // Clearing the rectangle lets the next edge drag record fresh bounds and makes
        // isNeedAnimation return false.
        originalBounds.setEmpty();
    }

    /**
     * 回弹动画
     */
    public void replyImage() {
        // distance is how much wider zoomView is than at rest. The animation runs drop from
        // distance down to 0 over distance*1.7 ms, ending at setZoom(0), which restores the base
        // size.
        final float distance = zoomView.getMeasuredWidth() - baseWidth;
        // 设置动画
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration((long) (distance * 1.7));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                setZoom(distance - cVal * distance);
            }
        });
        anim.start();
    }


    public void commOnTouchEvent(MotionEvent ev) {
        // The base size is read lazily from zoomView's measured size, because it is 0 before
        // measuring.
        if (baseWidth <= 0 || baseHeight <= 0) {
            baseWidth = zoomView.getMeasuredWidth();
            baseHeight = zoomView.getMeasuredHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:

                int top = 0;
                int topSrcollContent = 0;
                float currentTouchY = lastTouchY;
                lastTouchY = ev.getY();
                // Positive when the finger moves up. Until moving is set, lastTouchY may hold a
                // position from before this gesture, so that step is zeroed.
                float deltaY = currentTouchY - lastTouchY;
                int mDeltaY = (int) deltaY;
                if (!moving) {
                    mDeltaY = 0;
                }
                top = mDeltaY;
                // Example: the finger moves down 30 px, so deltaY is -30 and -30/3 is -10. Top and
                // bottom both shift down by 10 px.
                topSrcollContent = scrollContent.getTop() - mDeltaY / dragDivisor;


                if (isNeedMove()) {
                    // 初始化头部矩形

                    if (originalBounds.isEmpty()) {
                        originalBounds.set(scrollContent.getLeft(), scrollContent.getTop(), scrollContent.getRight(), scrollContent.getBottom());
                    }
                    scrollContent.layout(scrollContent.getLeft(), topSrcollContent, scrollContent.getRight(), scrollContent.getBottom() - top / dragDivisor);
                }
                moving = true;

                // 如果尚未放大
                if (!zoomed) {
                    // Zooming starts only at scroll top. startY is reset on each move until then,
                    // so the first zoom step is 0.
                    if (getScrollY() != 0) {
                        return;
                    } else {
                        startY = ev.getY();
                    }
                }

                // Example: 100 px below startY gives delta 60 and setZoom(61). Moving above startY
                // returns and keeps the current zoom.
                int delta = (int) ((ev.getY() - startY) * 0.6);

                if (delta < 0) {
                    return;
                }
                zoomed = true;
                setZoom(delta + 1);
                break;
            case MotionEvent.ACTION_UP:
                zoomed = false;

                replyImage();


                // moving is cleared only when an offset was applied, and this also restores the
                // content position.
                if (isNeedAnimation()) {
                    animation();
                    moving = false;
                }
                // Clearing verticalDrag means the next gesture must qualify again before its
                // events reach commOnTouchEvent.
                resetTouchState();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = touchX - prevX;
            deltaY = touchY - prevY;
            // A move step counts as vertical when its vertical change exceeds both 12 px and the
            // horizontal change. The flag stays set until ACTION_UP resets it.
            if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > 12) {
                verticalDrag = true;
            }
        }
        prevX = touchX;
        prevY = touchY;
        if (verticalDrag && scrollContent != null) {
            commOnTouchEvent(ev);
        }

        // Events still reach the ScrollView, so normal scrolling continues alongside the drag and
        // zoom.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 是否需要开启动画
     */
    public boolean isNeedAnimation() {
        return !originalBounds.isEmpty();
    }

    /**
     * 是否需要移动布局
     */
    public boolean isNeedMove() {
        // True at the top, or at the exact bottom where scrollY equals content height minus view
        // height.
        int offset = scrollContent.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }


    /**
     * 设置滚动接口
     */
    public void setScrollViewListener(ScrollListener scrollListener) {

        this.scrollListener = scrollListener;
    }

    /**
     * 设置放大视图
     */
    public void setZoom(float drop) {
        // Only half of drop widens the view, and the height scales by the same ratio. Example:
        // base 1000×500 with drop 61 gives 1030×515. Nothing changes until the base size is known.
        if (baseHeight > 0 && baseWidth > 0) {

            ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
            //只能横向和纵向放大距离，不然会变形
            lp.width = (int) (baseWidth + drop / 2);
            //放大时是等比例放大
            lp.height = (int) (baseHeight * ((baseWidth + drop / 2) / baseWidth));
            zoomView.setLayoutParams(lp);
        }
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (dropRlView != null && baseHeight > 0) {
            // The factor falls by 1.5 per scrolled pixel relative to baseHeight. With baseHeight
            // 400, t = 100 gives 0.625, and t ≈ 267 reaches 0.
            dropRlView.setAlpha((baseHeight - t * 1.5f) / baseHeight);
            dropRlView.setScaleX((baseHeight - t * 1.5f) / baseHeight);
            dropRlView.setScaleY((baseHeight - t * 1.5f) / baseHeight);

        }
        if (t < 500) {
            // Posts the scroll offset only while it is below 500.
            EventBus.getDefault().post(new Message2("update_evenbus_message_tile", t));
        }

        if (scrollListener != null) {
            // Always passes 1, not the scroll delta.
            scrollListener.scroll(1);
        }


    }

    public interface ScrollListener {
        void scroll(int dy);
    }


    public void setDropRlView(View dropRlView) {

        this.dropRlView = dropRlView;
        // Captures the height at call time, which is 0 if dropRlView has not been laid out yet.
        dropRlHeight = dropRlView.getHeight();
    }


    public void setButtomView(View buttomView) {
        this.buttomView = buttomView;
    }
}
