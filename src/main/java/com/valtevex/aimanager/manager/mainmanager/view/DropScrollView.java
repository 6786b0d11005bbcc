/*
 * ScrollView that stretches a separate header view when the content is dragged down while already
 * at the top, then animates it back to full size on release. Scroll offsets are passed on to an
 * optional listener.
 */
package com.valtevex.aimanager.manager.mainmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose top view stretches when the content is pulled down at the top and springs back on release.
 */
public class DropScrollView extends ScrollView {

    public interface ScrollListener {
        void scroll(int y);

        /**
         * Not called anywhere in this class.
         */
        void initPermissions();
    }

    private View dropView;
    private ScrollListener scrollListener;
    /**
     * -1 means no pull is in progress; it is set on the first move seen at the top and cleared on
     * release or cancel.
     */
    private float startY = -1;

    public DropScrollView(Context context) {
        this(context, null);
    }

    public DropScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The built-in overscroll effect is turned off so it does not compete with the stretch.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setDropRlView(View dropView) {
        this.dropView = dropView;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.scroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dropView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                        }
                        // The drag is damped to 40%, and the scale is one plus that distance over
                        // the view's height: a 100 px drag on a 200 px header gives 40 px and
                        // scale 1.2.
                        float distance = (ev.getY() - startY) * 0.4f;
                        if (distance > 0 && dropView.getHeight() > 0) {
                            float scale = 1 + distance / dropView.getHeight();
                            // A pivot at the top edge makes the view grow downward and keeps its
                            // top in place.
                            dropView.setPivotY(0);
                            dropView.setScaleY(scale);
                            dropView.setScaleX(scale);
                            // The move is consumed, so the ScrollView does not scroll while
                            // stretching.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // startY is reset first so the next pull measures from a new touch point.
                    startY = -1;
                    if (dropView.getScaleY() != 1f) {
                        dropView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
