/*
 * Returns the same context as Apoo00on.getAppContext, without caching it here.
 */
package app.core.module.base.util.context;

import android.content.Context;

import com.valtevex.aimanager.Apoo00on;

/** Gives the application context. */
public class ContextProvider {

    public static Context getContext() {
        return Apoo00on.getAppContext();
    }
}
