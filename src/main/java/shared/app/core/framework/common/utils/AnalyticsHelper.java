/*
 * Forwards an event id to Analytics.onEvent together with the context from Apoo00on.getAppContext.
 */
package shared.app.core.framework.common.utils;

import com.valtevex.aimanager.Apoo00on;

import app.report.Analytics;

/** Reports a named event through the app's analytics with the application context. */
public class AnalyticsHelper {

    public static void onEvent(String eventId) {
        Analytics.onEvent(Apoo00on.getAppContext(), eventId);
    }
}
