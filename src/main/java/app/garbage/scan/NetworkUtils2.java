/*
 * Reads the active network from the connectivity service, using the context held by FileSizeUtils,
 * and opens the wireless settings screen.
 */
package app.garbage.scan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/** Network state checks and the system network settings screen. */
public class NetworkUtils2 {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) FileSizeUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing or no network is active, and callers count both
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasNetWork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Only a connected Wi-Fi network counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void enterNetWorkSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The new-task flag lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
