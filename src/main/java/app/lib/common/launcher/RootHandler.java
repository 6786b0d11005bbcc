/*
 * Keeps one context, which resetRootHandler can replace later; the most recent call wins.
 */
package app.lib.common.launcher;

import android.content.Context;

/** Holds the context the app works from; reset points it at a new context. */
public class RootHandler {
    private Context context;

    public RootHandler(Context context) {
        this.context = context;
    }

    public void resetRootHandler(Context context) {
        this.context = context;
    }
}
