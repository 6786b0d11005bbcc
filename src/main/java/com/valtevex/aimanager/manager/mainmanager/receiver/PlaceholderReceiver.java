/*
 * Broadcast receiver whose onReceive is empty, so every broadcast delivered to it is accepted and
 * ignored.
 */
package com.valtevex.aimanager.manager.mainmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 占坑Receiver
 */


public class PlaceholderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
