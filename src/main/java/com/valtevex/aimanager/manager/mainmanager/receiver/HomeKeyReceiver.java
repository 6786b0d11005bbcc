/*
 * Records when the user presses the home key by listening for the broadcast the system sends when
 * it closes system dialogs. registerHomeKeyReceiver creates one static instance and registers it
 * through Apoo00on.getInstance() rather than through the Context it is passed.
 * unregisterHomeKeyReceiver undoes that registration. The static registered flag makes repeated
 * calls to either method harmless. When the broadcast's reason is the home key, onReceive stores
 * the current time under "isHomeTime" and a true flag under "isPressHomeKey" in AppPreferences.
 * The other reasons it recognises lead to no action.
 */
package com.valtevex.aimanager.manager.mainmanager.receiver;

import app.garbage.scan.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valtevex.aimanager.Apoo00on;

/**监听Home键
 *
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    private static final String TAG = "HomeReceiver";
    private static final String REASON_KEY = "reason";
    private static final String RECENT_APPS = "recentapps";
    private static final String HOME_KEY = "homekey";
    private static final String ASSIST = "assist";
    private static final String LOCK = "lock";
    private static boolean registered = false;
    private static HomeKeyReceiver instance;

    public static void registerHomeKeyReceiver(Context mContext) {
        // Only the first call, or the first call after an unregister, creates and registers an
        // instance, so the receiver never gets registered twice.
        if (!registered) {
            registered = true;
            instance = new HomeKeyReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            Apoo00on.getInstance().registerReceiver(instance, filter);
        }
    }

    public static void unregisterHomeKeyReceiver(Context mContext) {
        // The flag is cleared before the call, and any exception from unregisterReceiver is
        // swallowed, so a failed unregister still leaves the class ready to register again.
        if (null != instance&&registered) {
            registered = false;
            try {
                Apoo00on.getInstance().unregisterReceiver(instance);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // The "reason" extra tells why the dialogs closed: "homekey", "recentapps", "lock" or
            // "assist" are compared against it, and a missing extra matches none of them.
            String reason = intent.getStringExtra(REASON_KEY);
            if (HOME_KEY.equals(reason)) {
                // 短按Home键
                AppPreferences.getInstance().putLong("isHomeTime", System.currentTimeMillis());
                AppPreferences.getInstance().putBoolean("isPressHomeKey", true);

            } else if (RECENT_APPS.equals(reason)) {
                // 长按Home键 或者 activity切换键

            } else if (LOCK.equals(reason)) {
                // 锁屏
            } else if (ASSIST.equals(reason)) {
                // samsung 长按Home键
            }

        }
    }
}
