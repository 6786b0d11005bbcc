/*
 * Swipe callbacks: an edge touch, scroll updates carrying a float and an int, and a close.
 */
package app.swipeback.page;

public interface SwipeListener {
    void onEdgeTouch();

    void onScroll(float f, int i);

    void onScrollToClose();
}
