package com.valtevex.aimanager;

import android.view.View;

import static org.junit.Assert.assertTrue;

/** The tests' check that a screen shows its job: the content is laid out on the first screen. */
final class FirstScreen {

    private FirstScreen() {
    }

    /** The view has height and its top lies inside its window. */
    static void assertOnFirstScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int window = view.getRootView().getHeight();
        assertTrue(view + ": height " + view.getHeight(), view.isShown() && view.getHeight() > 0);
        assertTrue(view + ": top " + at[1] + " outside the window's " + window, at[1] >= 0 && at[1] < window);
    }
}
