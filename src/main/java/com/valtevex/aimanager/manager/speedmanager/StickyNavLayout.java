/*
 * Hosts a header view above an inner scrolling view and scrolls itself vertically by up to the
 * header's measured height, so the header slides away first and the inner view then takes over.
 * The three touch methods share lastY, isDragging, isSticky and isChildDispatching.
 * onInterceptTouchEvent decides when the layout takes a drag, and onTouchEvent scrolls and flings.
 * dispatchTouchEvent restarts a gesture with a cancel and a synthetic down when control should
 * pass from the inner view back to the layout. scrollTo clamps every scroll and refreshes
 * isSticky, computeScroll drives flings, and the range stays zero until onSizeChanged runs.
 */
package com.valtevex.aimanager.manager.speedmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.view.StatusPageLayout;

public class StickyNavLayout extends LinearLayout {

    private View topView; //顶部view
    /**
     * Scroll range in pixels, read from the header in onSizeChanged; scrollTo keeps scrollY within
     * 0 to topViewHeight.
     */
    private int topViewHeight;
    private ViewGroup innerScrollView; // 当前内部的scrollview 类型不确定,可以为grid,scrollview，也可以为为scrollview的子类
    private boolean isSticky = false; // 顶部是否已经隐藏
    private boolean isDragging; // 是否正在拖动
    private float lastY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private OverScroller scroller;
    private VelocityTracker velocityTracker;//检测滑动速度的工具类
    /**
     * Set when dispatchTouchEvent restarts a gesture so a pull-down is handed back to this layout;
     * while set, the restart is not repeated, and it is cleared only when onTouchEvent scrolls the
     * header fully out again.
     */
    private boolean isChildDispatching = false; //是否正在进行嵌套滑动

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);//滚动类
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//最小滑动距离
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();//最大的滑动速度
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();//最小的滑动速度
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();//初始化滑动速度检测类
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();//释放检测类 ，并恢复到初始化状态
            velocityTracker = null;
        }
    }

    /**
     * Looked up again on each move, so whichever view currently carries this id is the one
     * checked.
     */
    private void getCurrentScrollView() {
        innerScrollView = (ViewGroup) findViewById(R.id.id_stickynavlayout_new_innerscrollview);
    }

    //滑动
    @Override
    public void computeScroll() {
        //先判断mScroller滚动是否完成
        if (scroller.computeScrollOffset()) {

            //这里调用View的scrollTo()完成实际的滚动
            scrollTo(0, scroller.getCurrY());

            //必须调用该方法，否则不一定能看到滚动效果
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down since the last recorded point.
                float dy = y - lastY;
                getCurrentScrollView();
                if (innerScrollView instanceof ScrollView) {
                    ScrollView scrollView = (ScrollView) innerScrollView;
                    // The inner ScrollView is at its top, the header is hidden and the finger
                    // pulls down: cancel the children's gesture, then replay the same point as a
                    // down so interception starts over and this layout can pull the header back.
                    if (scrollView.getScrollY() == 0 && isSticky && dy > 0 && !isChildDispatching) {
                        isChildDispatching = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);

                        // The copy is taken after the action was set to cancel, so it is switched
                        // to down before being dispatched.
                        MotionEvent e = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(e);
                    }
                } else if (innerScrollView instanceof GridView) {
                    GridView grid = (GridView) innerScrollView;
                    // The grid counts as being at its top when this child's top edge sits at 0.
                    View c = grid.getChildAt(grid.getFirstVisiblePosition());
                    if (!isChildDispatching && c != null && c.getTop() == 0 && isSticky && dy > 0) {
                        isChildDispatching = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);

                        MotionEvent e = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(e);
                    }
                } else if (innerScrollView instanceof StatusPageLayout) {
                    // There is no at-top check for this view type: any downward pull while sticky
                    // restarts the gesture.
                    boolean condition1 = !isChildDispatching && isSticky && dy > 0;
                    if (condition1) {
                        isChildDispatching = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent e = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(e);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void fling(int velocityY) {
        // Flings are bounded to the same range that scrollTo enforces, and computeScroll applies
        // each step.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);//参数说明：滑动开始点的坐标，初始的速度，最小的坐标，最大的坐标
        invalidate();//刷新
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //获取顶部view
        topView = findViewById(R.id.clean_finish_filemanager_layout_delete_more_head_7);
        //获取innerScrollView
        innerScrollView = (ViewGroup) findViewById(R.id.id_stickynavlayout_new_innerscrollview);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                getCurrentScrollView();
                // Nothing is decided until the finger passes touch slop; shorter moves reach the
                // children unchanged.
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;//事件拦截
                    if (innerScrollView instanceof ScrollView) {

                        // While the header is still partly visible, every drag belongs to this
                        // layout, whether up or down.
                        if (!isSticky) {
                            initVelocityTracker();
                            velocityTracker.addMovement(event);
                            // lastY moves to the intercepting point so that onTouchEvent measures
                            // its first dy from here rather than from the down.
                            lastY = y;
                            return true;
                        }
                        // 如果粘贴部分隐藏，则返回true，之后事件不会传到子View,onTouchEvent不会接收到cancel事件
                        if (isSticky) {
                            ScrollView scrollView = (ScrollView) innerScrollView;
                            if (scrollView.getScrollY() == 0 && isSticky && dy > 0) {
                                initVelocityTracker();
                                velocityTracker.addMovement(event);
                                lastY = y;
                                return true;
                            }
                        }
                    } else if (innerScrollView instanceof GridView) {

                        GridView grid = (GridView) innerScrollView;
                        View c = grid.getChildAt(grid.getFirstVisiblePosition());
                        if (!isSticky) {
                            initVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            return true;
                        }
                        // 如果粘贴部分隐藏，则返回true，之后事件不会传到子View,onTouchEvent不会接收到cancel事件
                        if (isSticky) {
                            if (c != null && c.getTop() == 0 && isSticky && dy > 0) {
                                initVelocityTracker();
                                velocityTracker.addMovement(event);
                                lastY = y;
                                return true;
                            }
                        }

                    } else if (innerScrollView instanceof StatusPageLayout) {
                        if (!isSticky) {
                            initVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastY = y;
                            return true;
                        }
                        // 如果粘贴部分隐藏，则返回true，之后事件不会传到子View,onTouchEvent不会接收到cancel事件
                        if (isSticky) {
                            if (dy > 0) {
                                initVelocityTracker();
                                velocityTracker.addMovement(event);
                                lastY = y;
                                return true;
                            }

                        }

                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Refreshes the scroll range from the header's measured height each time this layout's size
     * changes, so scroll and fling limits follow the header.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //通过getMeasuredHeight()可以获取view实际需求的高度，为原布局文件中设置的heidht
        topViewHeight = topView.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the tracker, the down included, so the velocity read on up covers the
        // whole drag.
        initVelocityTracker();
        velocityTracker.addMovement(event);

        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                // Returning true keeps the following moves and the up coming to this method.
                return true;

            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                Log.e("TAG", "dy = " + dy + " , y = " + y + " , mLastY = " + lastY);
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // A downward finger move scrolls the content down and reveals the header;
                    // scrollTo clamps the result. E.g. scrollY 100 and dy -30 give scrollBy 30, so
                    // scrollY becomes 130.
                    scrollBy(0, (int) -dy);
                    // Once the header is fully hidden while the finger still moves up, the event
                    // is replayed as a down so the children get a new gesture and continue
                    // scrolling their own content; clearing the flag lets a later pull-down hand
                    // control back again.
                    if (getScrollY() == topViewHeight && dy < 0) {
                        Log.e("ad", "StickyNavLayout getScrollY()--->" + getScrollY());
                        Log.e("ad", "StickyNavLayout mTopViewHeight()--->" + topViewHeight);
                        // 顶部已完全隐藏，把事件重新作为按下事件分发给子View
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        isChildDispatching = false;
                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity is in pixels per second and capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The sign is flipped because a downward finger velocity must lower scrollY:
                    // e.g. +2000 becomes fling(-2000), which scrolls toward 0 and shows the
                    // header.
                    fling(-velocityY);
                }
                recycleVelocityTracker();

                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, including scrollBy and fling steps, to the header range. E.g. with
        // topViewHeight 300, y 350 becomes 300 and y -20 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        // isSticky is recomputed after this even when the position does not change.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        //判断粘贴布局是否隐藏
        isSticky = getScrollY() == topViewHeight;
    }
}
