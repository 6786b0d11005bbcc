/*
 * Lazily builds one shared PicCacheCleaner with debugging turned off on the first getInstance
 * call, and returns that same object on every later call. The private constructor prevents
 * creating instances.
 */
package app.clean.picture.ui;

import app.clean.cache.PicCacheCleaner;

public class PanelHolder {

    private static PicCacheCleaner instance;

    private PanelHolder() {
    }

    public static synchronized PicCacheCleaner getInstance() {
        if (instance == null) {
            synchronized (PicCacheCleaner.class) {
                if (instance == null) {
                    PicCacheCleaner.PicCacheCleanerBuilder builder = new PicCacheCleaner.PicCacheCleanerBuilder();
                    builder.debugable(false);
                    instance = builder.build();
                }
            }
        }
        return instance;
    }
}
