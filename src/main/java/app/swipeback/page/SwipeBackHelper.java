/*
 * Tracks swipe-back pages in one static stack, one page per activity, matched by reference
 * identity. onCreate pushes a page for an unseen activity and forwards the call. onPostCreate,
 * finish and getCurrentPage look the page up and throw a RuntimeException when onCreate was never
 * called for that activity. onDestroy removes the page and clears its activity reference. Because
 * pages are pushed in creation order, getPreviousPage returns the page beneath a given one, which
 * the scroll handler moves during a swipe.
 */
package app.swipeback.page;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class SwipeBackHelper {
    /**
     * Static and shared by every activity, so an entry outlives its activity until onDestroy
     * removes it.
     */
    private static final Stack<SwipeBackPage> pages = new Stack<>();

    /**
     * Linear scan from the bottom of the stack, comparing with == so only the exact activity
     * instance matches; returns null when absent.
     */
    private static SwipeBackPage findPage(Activity activity) {
        Iterator<SwipeBackPage> it = pages.iterator();
        while (it.hasNext()) {
            SwipeBackPage page = it.next();
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }

    public static SwipeBackPage getPreviousPage(SwipeBackPage thisPage) {
        int index = pages.indexOf(thisPage);
        // Both index 0 (the bottom page) and -1 (not in the stack) give null.
        if (index > 0) {
            return pages.get(index - 1);
        }
        return null;
    }

    public static void finish(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            page.scrollToFinishActivity();
            return;
        }
        throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            return page;
        }
        throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
    }

    public static void onCreate(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            // Stack.push returns its argument, so page now refers to the new entry. Repeating
            // onCreate for the same activity reuses that entry instead of stacking a duplicate.
            page = pages.push(new SwipeBackPage(activity));
        }
        page.onCreate();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            pages.remove(page);
            // Clearing the reference after removal stops the detached page from pointing at the
            // destroyed activity.
            page.activity = null;
            return;
        }
        throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            page.onPostCreate();
            return;
        }
        throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
    }
}
