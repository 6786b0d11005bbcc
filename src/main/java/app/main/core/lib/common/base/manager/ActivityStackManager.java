/*
 * Lazily creates one instance under the class lock and returns it from getAppManager; all other
 * behaviour comes from GarbageQueryEngine.
 */
package app.main.core.lib.common.base.manager;

import app.core.common.base.ui.manager.GarbageQueryEngine;

/** Activity-stack entry point used by the garbage scan screen; shares the app's one stack. */
public class ActivityStackManager extends GarbageQueryEngine {

    private static ActivityStackManager instance;

    public static synchronized ActivityStackManager getAppManager() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }
}
