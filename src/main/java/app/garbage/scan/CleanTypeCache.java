/*
 * Process-wide singleton that holds three things for each type key such as type_apk or
 * type_memory: a scanned garbage list, its size and a done flag, each in its own concurrent map.
 * The typed getters cast the stored list to the expected element type. The last background scan
 * time is not kept here; it is read from AppConfig under KEY_LAST_BACK_SCAN_TIME.
 */
package app.garbage.scan;

import com.valtevex.aimanager.assist.clear.bean.OneLevelGarbageInfo;
import com.valtevex.aimanager.assist.clear.bean.SecondLevelGarbageInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per-type results of the last background scan, kept in memory for reuse by the next scan. */
public class CleanTypeCache {

    public static final String KEY_LAST_BACK_SCAN_TIME = "clean_last_back_scan_time";

    private static CleanTypeCache instance;

    /**
     * The lists are stored untyped. Because of erasure, a list with the wrong element type only
     * fails with ClassCastException when one of its elements is used.
     */
    private final Map<String, List<?>> garbage = new ConcurrentHashMap<>();
    private final Map<String, Long> sizes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> states = new ConcurrentHashMap<>();

    public static synchronized CleanTypeCache getInstance() {
        if (instance == null) {
            instance = new CleanTypeCache();
        }
        return instance;
    }

    /**
     * Returns 0 when no background scan time has been recorded.
     */
    public long getLastBackScanTime() {
        return AppConfig.getInstance().getLong(KEY_LAST_BACK_SCAN_TIME, 0L);
    }

    public boolean getScanState(String type) {
        Boolean state = states.get(type);
        // A type that has never been stored reads as not scanned; getGarbageSize likewise returns
        // 0 for it.
        return state != null && state;
    }

    public long getGarbageSize(String type) {
        Long size = sizes.get(type);
        return size == null ? 0L : size;
    }

    /**
     * Removes all three entries, so the type then reads as unscanned, with size 0 and a null list.
     */
    public void cleanOneTypeInfo(String type) {
        garbage.remove(type);
        sizes.remove(type);
        states.remove(type);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> get(String type) {
        return (List<T>) garbage.get(type);
    }

    public List<OneLevelGarbageInfo> getApkGarbage() {
        return get("type_apk");
    }

    public List<OneLevelGarbageInfo> getRunningGarbage() {
        return get("type_memory");
    }

    public List<OneLevelGarbageInfo> getSystemGarbage() {
        return get("type_system");
    }

    public List<SecondLevelGarbageInfo> getAppCacheGarbage() {
        return get("type_appCache");
    }

    public List<OneLevelGarbageInfo> getAndroidDataGarbage() {
        return get("type_androidData");
    }

    public List<OneLevelGarbageInfo> getDbGarbage() {
        return get("type_db");
    }
}
