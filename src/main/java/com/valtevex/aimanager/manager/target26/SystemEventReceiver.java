/*
 * Receives broadcasts for connectivity changes, boot completion, user presence, USB state, and
 * package add, replace and remove, choosing a branch by comparing the intent action. The
 * connectivity branch limits itself to one pass per 5000 ms using a static timestamp, then queries
 * the network type through NetworkUtils. After any branch, including an action that matches none
 * of them, the ConnectivityManager's active network info is fetched.
 */
package com.valtevex.aimanager.manager.target26;

import app.device.base.core.util.common.network.NetworkHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.NetworkUtils;

public class SystemEventReceiver extends BroadcastReceiver {
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";
    private static final String USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";
    private static final String USB_CHANGE_ACTION = "android.hardware.usb.action.USB_STATE";
    private static final String PACKAGE_ADDED_ACTION = "android.intent.action.PACKAGE_ADDED";
    private static final String PACKAGE_REPLACED_ACTION = "android.intent.action.PACKAGE_REPLACED";
    private static final String PACKAGE_REMOVED_ACTION = "android.intent.action.PACKAGE_REMOVED";

    /**
     * Static, so the timestamp is shared by every instance of this receiver in the process rather
     * than reset with each new instance.
     */
    private static long lastNetworkEventTime = 0;
    private final int debounceIntervalMs = 5000;

    private NetworkHelper networkHelper = new NetworkHelper();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {

            // Example: with the last pass at 7000, an event at 10000 gives 3000, which is not
            // above 5000, so it is skipped. An event at 12001 gives 5001 and passes. The initial 0
            // lets the first event through.
            if ((System.currentTimeMillis() - lastNetworkEventTime) > debounceIntervalMs) {
                lastNetworkEventTime = System.currentTimeMillis();

                NetworkUtils.NetworkType netWorkType = NetworkUtils.NetworkType.NETWORK_NO;
                // If getNetworkType throws, the type stays NETWORK_NO, so a failure is handled the
                // same way as having no network.
                try {
                    netWorkType = NetworkUtils.getNetworkType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When a network is present, the timestamp is set again after the lookup, so the
                // 5000 ms window is counted from the end of the query.
                if (netWorkType != NetworkUtils.NetworkType.NETWORK_NO) {
                    lastNetworkEventTime = System.currentTimeMillis();
                }
            }

        } else if (BOOT_COMPLETED_ACTION.equalsIgnoreCase(intent.getAction()) || USER_PRESENT_ACTION.equals(intent.getAction())) {

        } else if (USB_CHANGE_ACTION.equals(intent.getAction())) {
            boolean isConnected = intent.getExtras().getBoolean("connected");
        } else if (PACKAGE_ADDED_ACTION.equals(intent.getAction())) {
        } else if (PACKAGE_REPLACED_ACTION.equals(intent.getAction())) {
        } else if (PACKAGE_REMOVED_ACTION.equals(intent.getAction())) {
            // For package broadcasts, the data string is the package URI in the form
            // "package:<name>".
            String removeAction = intent.getDataString();
        }

        // This runs after every action, not only connectivity changes.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
    }
}
