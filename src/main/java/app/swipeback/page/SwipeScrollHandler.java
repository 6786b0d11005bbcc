package app.swipeback.page;

import android.os.Build;

/**
 * Slides the page beneath this one, taken from SwipeBackHelper's stack, in step with the swipe to
 * give a parallax effect. It hears events only after setEnable(true) registers it with its page.
 * setOffset changes how far left the lower page starts.
 */
public class SwipeScrollHandler implements SwipeListener {
    public SwipeBackPage page;
    /**
     * Default parallax distance in pixels, replaceable through setOffset.
     */
    private int offset = 500;
    private static final int edgeOffset = 40;

    public SwipeScrollHandler(SwipeBackPage page) {
        this.page = page;
    }

    @Override
    public void onScroll(float percent, int px) {
        if (Build.VERSION.SDK_INT > 11) {
            SwipeBackPage preview = SwipeBackHelper.getPreviousPage(this.page);
            if (preview != null) {
                // x = min(-offset * max(1 - percent, 0) + 40, 0). With offset 500, percent 0.5
                // gives -210, and percent 0.92 or more clamps to 0.
                preview.getSwipeBackLayout().setX(Math.min((((float) (-this.offset)) * Math.max(1.0f - percent, 0.0f)) + ((float) edgeOffset), 0.0f));
                // At zero progress the formula gives -460, so the lower page is put back at 0
                // instead of staying shifted.
                if (percent == 0.0f) {
                    preview.getSwipeBackLayout().setX(0.0f);
                }
            }
        }
    }

    @Override
    public void onScrollToClose() {
        SwipeBackPage preview = SwipeBackHelper.getPreviousPage(this.page);
        if (Build.VERSION.SDK_INT > 11 && preview != null) {
            // Once the top page closes, the page beneath must rest at its normal position.
            preview.getSwipeBackLayout().setX(0.0f);
        }
    }

    @Override
    public void onEdgeTouch() {
    }

    public void setEnable(boolean enable) {
        if (enable) {
            this.page.addListener(this);
        } else {
            this.page.removeListener(this);
        }
    }

    public void setOffset(int offset2) {
        this.offset = offset2;
    }
}
