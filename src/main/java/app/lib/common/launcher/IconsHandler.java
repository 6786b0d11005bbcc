/*
 * Keeps the given context in a final field that is set once, at construction.
 */
package app.lib.common.launcher;

import android.content.Context;

/** Holds the context used to resolve app icons. */
public class IconsHandler {
    private final Context context;

    public IconsHandler(Context context) {
        this.context = context;
    }
}
