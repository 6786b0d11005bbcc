/*
 * onReceive returns at once without reading the context or intent, so a broadcast routed here has
 * no effect beyond being delivered.
 */
package com.valtevex.aimanager.manager.target26;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the app's own "gray" wake broadcast; delivery alone brings the process up, so it has nothing else to do.
 */
public class GrayWakeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
