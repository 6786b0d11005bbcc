/*
 * Broadcast receiver that ignores every broadcast, since onReceive and the private handleContext
 * and handleEvent helpers all have empty bodies.
 */
package com.valtevex.aimanager.manager.mainmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 占坑
 */
public class StubReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private void handleContext(Context context) {

    }

    private void handleEvent() {

    }
}
