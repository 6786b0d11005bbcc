/*
 * Asks the package manager returned by Apoo00on.getPm() to drop application cache files, either
 * across the device or for one package. Both paths look up PackageManager methods by reflection at
 * run time and pass a callback that ignores the result. They catch every exception, so a missing
 * method or a refused call ends only in a log line or a stack trace.
 */
package app.garbage.scan;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valtevex.aimanager.Apoo00on;

import app.device.utils.DataTimer;

import java.io.File;
import java.lang.reflect.Method;

public class CacheCleaner {
    public static void clearCache() {
        // The day stamp is written before the attempt, so it is recorded even when the reflective
        // call fails.
        AppPreferences.getInstance().putInt("clean_daily_scan_app_cache_in_system", DataTimer.getTimeByDay());
        try {
            Log.e("jms", "clearCache 111");
            PackageManager pm = Apoo00on.getPm();
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            // Requests free space equal to the whole data partition less one byte, which is more
            // than can be freed while anything is stored.
            method.invoke(pm, getTotalStorageSize() - 1, new IPackageDataObserver.Stub() {

                @Override
                public void onRemoveCompleted(String arg0, boolean arg1) {

                }
            });
            Log.e("jms", "clearCache 222");
        } catch (Exception e) {
            Log.e("jms", "clearCache 333 e==" + e);
            e.printStackTrace();
        }
    }

    public static void clearCacheForPkgName(String pkgName) {
        try {
            Method method =
                    Apoo00on.getPm().getClass().getMethod("deleteApplicationCacheFiles", String.class, IPackageDataObserver.class);
            method.invoke(Apoo00on.getPm(), pkgName, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String arg0, boolean arg1) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getTotalStorageSize() {
        File path = Environment.getDataDirectory();
        if (path != null) {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Block count times block size, computed in long arithmetic: 1,000,000 blocks of 4096
            // bytes give 4,096,000,000. Without a data directory the result is 0, and clearCache
            // then passes -1.
            long totalSize = totalBlocks * blockSize;
            return totalSize;
        }
        return 0;
    }

}
