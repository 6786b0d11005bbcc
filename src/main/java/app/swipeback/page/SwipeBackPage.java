/*
 * Adds swipe-to-close to one activity. onCreate() builds the SwipeBackLayout and
 * SwipeScrollHandler and must run before onPostCreate() or any setter, since they all use them.
 * onPostCreate() then wraps or unwraps the activity's content according to the enable flag. The
 * layout follows touches that begin near the left edge, moves the content with the finger and
 * reports progress to SwipeListeners. On release it either slides back or slides off and finishes
 * the activity.
 */
package app.swipeback.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** One activity's swipe-back state: an edge-drag layout around its content, closing it when swiped far enough. */
public class SwipeBackPage {
    public Activity activity;
    private SwipeBackLayout swipeBackLayout;
    private SwipeScrollHandler relateHandler;
    private boolean enable = true;

    public SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        swipeBackLayout = new SwipeBackLayout(activity, this);
        relateHandler = new SwipeScrollHandler(this);
    }

    public void onPostCreate() {
        handleLayout();
    }

    private void handleLayout() {
        if (enable) {
            swipeBackLayout.attachToActivity(activity);
        } else {
            swipeBackLayout.removeFromActivity(activity);
        }
    }

    /**
     * Can be called after onPostCreate() to wrap or unwrap the content at runtime.
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        handleLayout();
        return this;
    }

    /**
     * Fraction of the layout width the drag must pass on release to close the page.
     */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeBackLayout.closeThreshold = sensitivity;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        relateHandler.setEnable(enable);
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        relateHandler.setOffset(offset);
        return this;
    }

    /**
     * Width in pixels, from the left edge, where a press may start a swipe.
     */
    public SwipeBackPage setSwipeEdge(int edge) {
        swipeBackLayout.edgeSize = edge;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        if (!swipeBackLayout.listeners.contains(listener)) {
            swipeBackLayout.listeners.add(listener);
        }
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        swipeBackLayout.listeners.remove(listener);
        return this;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void scrollToFinishActivity() {
        // Without an attached, non-empty layout there is nothing to animate, so the activity
        // finishes at once.
        if (swipeBackLayout.getParent() == null || swipeBackLayout.getChildCount() == 0) {
            activity.finish();
            return;
        }
        swipeBackLayout.slideTo(swipeBackLayout.getWidth(), true);
    }

    /** Frame placed between the decor view and the content; follows a drag that starts at the left edge. */
    public static class SwipeBackLayout extends FrameLayout {
        private final SwipeBackPage page;
        /**
         * Rightward movement a tracked press needs before it becomes a swipe, so taps still reach
         * the content.
         */
        private final int touchSlop;
        final List<SwipeListener> listeners = new ArrayList<>();
        int edgeSize;
        float closeThreshold = 0.5f;
        private boolean tracking;
        private float downX;

        public SwipeBackLayout(Context context, SwipeBackPage page) {
            super(context);
            this.page = page;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Default edge of 20 dp, e.g. 60 px at density 3.
            this.edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        }

        void attachToActivity(Activity activity) {
            if (getParent() != null) {
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // The decor's first child moves into this frame and the frame takes its place, so
            // translating child 0 moves the whole page.
            View content = decor.getChildAt(0);
            decor.removeView(content);
            addView(content);
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void removeFromActivity(Activity activity) {
            if (getParent() == null || getChildCount() == 0) {
                return;
            }
            // Reverses attachToActivity: the content goes back into the decor view and this frame
            // is dropped.
            ViewGroup decor = (ViewGroup) getParent();
            View content = getChildAt(0);
            removeView(content);
            decor.removeView(this);
            decor.addView(content);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Whether a gesture can become a swipe is decided once per press; presses
                    // outside the edge are never intercepted.
                    tracking = ev.getX() <= edgeSize;
                    downX = ev.getX();
                    if (tracking) {
                        for (SwipeListener listener : new ArrayList<>(listeners)) {
                            listener.onEdgeTouch();
                        }
                    }
                    // Down is never intercepted, so children keep the gesture unless it turns into
                    // a rightward drag.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return tracking && ev.getX() - downX > touchSlop;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!tracking || getChildCount() == 0) {
                return super.onTouchEvent(ev);
            }
            // Clamped at 0 so moving left of the starting point never pulls the content left.
            float offset = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveContent(offset);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    // Example: width 1080 and threshold 0.5; releasing at 600 px gives 0.56 and
                    // closes, at 500 px gives 0.46 and springs back.
                    boolean close = getWidth() > 0 && offset / getWidth() > closeThreshold;
                    slideTo(close ? getWidth() : 0, close);
                    return true;
                default:
                    return true;
            }
        }

        private void moveContent(float offset) {
            getChildAt(0).setTranslationX(offset);
            float percent = getWidth() > 0 ? offset / getWidth() : 0;
            // Listeners are copied first so one may add or remove itself during the callback.
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onScroll(percent, (int) offset);
            }
        }

        void slideTo(final float target, final boolean finish) {
            // Runs 200 ms; each frame re-reports the current translation so listeners' progress
            // follows the slide.
            getChildAt(0).animate().translationX(target).setDuration(200)
                    .setUpdateListener(animation -> moveContent(getChildAt(0).getTranslationX()))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (finish) {
                                for (SwipeListener listener : new ArrayList<>(listeners)) {
                                    listener.onScrollToClose();
                                }
                                page.activity.finish();
                                // The slide already showed the page leaving, so the window
                                // transition is turned off.
                                page.activity.overridePendingTransition(0, 0);
                            }
                        }
                    }).start();
        }
    }
}
