/*
 * Keeps a lazily created singleton, separate from ActivityStackManager's and guarded by its own
 * class lock; its behaviour comes from GarbageQueryEngine.
 */
package app.module.base.device.utils.tools.dbVersion;

import app.core.common.base.ui.manager.GarbageQueryEngine;

/** Activity-stack entry point used by the clean screens; shares the app's one stack. */
public class AppManager extends GarbageQueryEngine {

    private static AppManager instance;

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }
}
