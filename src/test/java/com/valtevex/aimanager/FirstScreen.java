/*
 * Asserts that a view is shown and that some of it, after clipping to every ancestor's vertical
 * extent, lies above the bottom of its window, so hidden or pushed-off content fails the check.
 */
package com.valtevex.aimanager;

import android.view.View;
import android.view.ViewParent;

import static org.junit.Assert.assertTrue;

/** The tests' check that a screen shows its job: the content is laid out on the first screen. */
final class FirstScreen {

    private FirstScreen() {
    }

    /**
     * The view has height, and the rows of it that its parents do not clip away start inside its window.
     * Only the vertical is checked: Robolectric does not draw, so a pager never finishes scrolling a page in.
     */
    static void assertOnFirstScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int top = at[1];
        int bottom = at[1] + view.getHeight();
        // Example: a view at 2900 with height 400, inside a parent spanning 0 to 3000, keeps rows
        // 2900 to 3000 and passes; a view wholly below its parent ends with bottom not above top
        // and fails.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            ((View) parent).getLocationInWindow(at);
            top = Math.max(top, at[1]);
            bottom = Math.min(bottom, at[1] + ((View) parent).getHeight());
        }
        int window = view.getRootView().getHeight();
        assertTrue(view + ": shows rows " + top + " to " + bottom + " of a window " + window + " high",
                view.isShown() && bottom > top && top < window);
    }
}
