/*
 * Wraps GarbageQueryEngine for the screens. The query methods either pass results through or
 * convert OneLevelGarbageInfo entries into GarbageInfoItem. The clean methods kill background apps
 * and delete cache folders, adding up the freed size. getAllGarbageAndClean cleans memory first,
 * then deletes app-cache and ad folders, then cleans system junk, and finally resets the shared
 * cachedData.
 */
package app.garbage.scan;

import android.content.Context;
import android.text.TextUtils;

import app.cleaner.core.common.util.scan.GarbageQueryEngine;
import app.main.common.clean.garbage.scan.FileUtils;

import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;
import com.valtevex.aimanager.manager.appmanager.GarbageInfoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** App cache, APK and memory queries over GarbageQueryEngine, plus the one-tap clean actions. */
public class AppCacheManager {

    /**
     * Public static slot for previously scanned results; a full clean sets it to null.
     */
    public static List<OneLevelGarbageInfo> cachedData;

    private final GarbageQueryEngine engine;

    public AppCacheManager(Context context) {
        this.engine = new GarbageQueryEngine(context);
    }

    public List<SecondLevelGarbageInfo> getAppCache(int count) {
        return engine.getAppCache(count, false, false);
    }

    public Long getOneAppCache(String packageName, int type) {
        return engine.getOneAppCache(packageName, type);
    }

    public List<GarbageInfoItem> QueryAPkFile(int percent) {
        return toItems(engine.QueryAPkFile(percent, false));
    }

    public List<GarbageInfoItem> getRunningGarbage(int percent, boolean isPollingForAppRam) {
        return toItems(engine.getRunningGarbage(percent, isPollingForAppRam, false));
    }

    public long getMemorySizeAndClean(String source) {
        // The freed amount is the sum of the sizes the engine reports for each app it kills, not a
        // measured change in free memory. A null list gives 0.
        List<OneLevelGarbageInfo> running = engine.getRunningGarbage(-1, false, false);
        long size = 0;
        if (running != null) {
            for (OneLevelGarbageInfo info : running) {
                FileSizeUtils.killProcess(info.getAppPackageName());
                size += info.getTotalSize();
            }
        }
        // Stores the total under the caller's key, such as "all_memory_clean" from
        // getAllGarbageAndClean, so it can be read back later with AppConfig.getLong.
        AppConfig.getInstance().setLong(source, size);
        return size;
    }

    public long getAllGarbageAndClean() {
        long size = getMemorySizeAndClean("all_memory_clean");
        // This continues the same running total. Only second-level entries with a non-empty folder
        // path are deleted, and only their sizes are added.
        List<OneLevelGarbageInfo> garbage = engine.getAppCacheAndAdGarbage(-1, false);
        if (garbage != null) {
            for (OneLevelGarbageInfo info : garbage) {
                if (info.getSubGarbages() == null) {
                    continue;
                }
                for (SecondLevelGarbageInfo sub : info.getSubGarbages()) {
                    if (!TextUtils.isEmpty(sub.getFilecatalog())) {
                        FileUtils.forceDelete(new File(sub.getFilecatalog()));
                        size += sub.getGarbageSize();
                    }
                }
            }
        }
        // System junk is cleaned last, and its size is not added to the returned total.
        engine.cleanSystemOtherGarbage();
        cachedData = null;
        return size;
    }

    /**
     * Maps each engine entry field by field into a GarbageInfoItem. A null input returns null, and
     * an empty input returns an empty list.
     */
    private static List<GarbageInfoItem> toItems(List<OneLevelGarbageInfo> list) {
        if (list == null) {
            return null;
        }
        List<GarbageInfoItem> items = new ArrayList<>();
        for (OneLevelGarbageInfo info : list) {
            GarbageInfoItem item = new GarbageInfoItem();
            item.setAppGarbageName(info.getAppGarbageName());
            item.setAppPackageName(info.getAppPackageName());
            item.setDescp(info.getDescp());
            item.setGarbageCatalog(info.getGarbageCatalog());
            item.setGarbagetype(info.getGarbageType());
            item.setPid(info.getPid());
            item.setTotalSize(info.getTotalSize());
            item.setSelectSize(info.getSelectSize());
            item.setVerionCode(info.getVersionCode());
            item.setVerionName(info.getVersionName());
            item.setAllchecked(info.isAllChecked());
            item.setSubGarbages(info.getSubGarbages());
            items.add(item);
        }
        return items;
    }
}
