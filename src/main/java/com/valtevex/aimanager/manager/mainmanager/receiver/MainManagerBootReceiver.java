/*
 * Broadcast receiver whose onReceive returns at once without reading the context or intent, so any
 * broadcast delivered to it has no effect.
 */
package com.valtevex.aimanager.manager.mainmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机广播接收
 *
 */


public class MainManagerBootReceiver extends BroadcastReceiver {

    private static final String TAG = "MainManagerBootBroadcastReceiver0";


    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
