/*
 * Construction at once starts a thread that scans installed applications. It keeps those without
 * the system flag, except this app, and adds them to userApps under the list's lock. Readers
 * should lock userApps as well and check fullLoadOver, which is set after the list is filled and
 * before the broadcast.
 */
package com.valtevex.aimanager.kill;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed third-party apps in the background; sets fullLoadOver and broadcasts FULL_LOAD_OVER when done.
 */
public class DataHandler {
    /**
     * This volatile write follows the filling of the list, so a thread that reads true also sees
     * the complete list.
     */
    public volatile boolean fullLoadOver = false;
    public final List<ApplicationInfo> userApps = new ArrayList<>();

    public DataHandler(final Context context) {
        // The thread holds the application context when one exists, rather than the context passed
        // in.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = appContext.getPackageManager();
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                synchronized (userApps) {
                    for (ApplicationInfo app : apps) {
                        if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(appContext.getPackageName())) {
                            userApps.add(app);
                        }
                    }
                }
                fullLoadOver = true;
                appContext.sendBroadcast(new Intent("com.valtevex.aimanager.FULL_LOAD_OVER"));
            }
        }).start();
    }
}
