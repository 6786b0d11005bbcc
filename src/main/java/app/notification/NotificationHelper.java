/*
 * Cancels the notification with the given id, and does nothing when the context is null or the
 * notification service is not available.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

/** Removes a posted notification by id. */
public class NotificationHelper {

    public static void cancelNotify(Context context, int notifyId) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
