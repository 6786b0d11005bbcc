/*
 * Keeps a map of drawables guarded by the instance lock; clearCache empties it and does not use
 * the context it is given.
 */
package app.lib.common.launcher.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/** In-memory cache of app icons by package name, emptied when memory runs low. */
public class IconPackCache {
    private final Map<String, Drawable> icons = new HashMap<>();

    public synchronized void clearCache(Context context) {
        icons.clear();
    }
}
