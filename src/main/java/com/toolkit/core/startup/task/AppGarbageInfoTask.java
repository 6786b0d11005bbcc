/*
 * On each run, replaces AppCacheManager.cachedData with a fresh app cache and ad garbage query;
 * readers keep seeing the old value until the assignment.
 */
package com.toolkit.core.startup.task;

import app.cleaner.core.common.util.scan.GarbageQueryEngine;
import app.garbage.scan.AppCacheManager;
import app.garbage.scan.FileSizeUtils;
import app.startup.task.AbstractStartupTask;

/** Refreshes the per-app cache and ad garbage info in the background. */
public class AppGarbageInfoTask extends AbstractStartupTask {

    @Override
    public void run() {
        AppCacheManager.cachedData = new GarbageQueryEngine(FileSizeUtils.getContext()).getAppCacheAndAdGarbage(-1, false);
    }
}
