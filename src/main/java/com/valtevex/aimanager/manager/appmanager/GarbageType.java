/*
 * Lists the categories of junk, with three fixed mappings per constant: to a string key
 * (getStringValue, reversed by getTypeByString), to a numeric class id (getClassId), and to a
 * localised display label (toString). The string keys equal the constant names, so
 * getTypeByString(t.getStringValue()) gives back t for every constant.
 */
package com.valtevex.aimanager.manager.appmanager;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

import java.io.Serializable;

public enum GarbageType implements Serializable {
    TYPE_CACHE,
    TYPE_AD,
    TYPE_OTHER,
    TYPE_MEMORY,
    TYPE_APK,
    TYPE_APK_INSTALLED,
    TYPE_APK_UNINSTALLED,
    TYPE_REMAIN_DATA,
    TYPE_APP_CACHE_IN_SYSTEM;

    /**
     * Maps a stored key back to its constant; an unknown string falls back to TYPE_OTHER instead
     * of failing.
     */
    public static GarbageType getTypeByString(String type) {
        // A switch on a String throws NullPointerException when type is null, so callers must pass
        // a non-null key.
        switch (type) {
            case "TYPE_AD":
                return TYPE_AD;
            case "TYPE_OTHER":
                return TYPE_OTHER;
            case "TYPE_MEMORY":
                return TYPE_MEMORY;
            case "TYPE_APK":
                return TYPE_APK;
            case "TYPE_CACHE":
                return TYPE_CACHE;
            case "TYPE_APK_INSTALLED":
                return TYPE_APK_INSTALLED;
            case "TYPE_APK_UNINSTALLED":
                return TYPE_APK_UNINSTALLED;
            case "TYPE_REMAIN_DATA":
                return TYPE_REMAIN_DATA;
            case "TYPE_APP_CACHE_IN_SYSTEM":
                return TYPE_APP_CACHE_IN_SYSTEM;
            default:
                return TYPE_OTHER;
        }
    }

    /**
     * Ids run 1 to 9 in the order of the cases, which is not declaration order: TYPE_APK is 4 and
     * TYPE_MEMORY is 5, while TYPE_MEMORY is declared before TYPE_APK.
     */
    public long getClassId() {
        switch (this) {
            case TYPE_CACHE:
                return 1l;
            case TYPE_AD:
                return 2l;
            case TYPE_OTHER:
                return 3l;
            case TYPE_APK:
                return 4l;
            case TYPE_MEMORY:
                return 5l;
            case TYPE_APK_INSTALLED:
                return 6l;
            case TYPE_APK_UNINSTALLED:
                return 7l;
            case TYPE_REMAIN_DATA:
                return 8l;
            case TYPE_APP_CACHE_IN_SYSTEM:
                // The int literal 9 is widened to long on return, so the result is 9 just like the
                // other ids.
                return 9;
            default:
                return 1l;

        }
    }

    /**
     * Each key is identical to the constant's name(), which is what getTypeByString matches
     * against; every constant has a case, so the empty-string default is not reached.
     */
    public String getStringValue() {
        switch (this) {
            case TYPE_CACHE:
                return "TYPE_CACHE";
            case TYPE_AD:
                return "TYPE_AD";
            case TYPE_APK:
                return "TYPE_APK";
            case TYPE_OTHER:
                return "TYPE_OTHER";
            case TYPE_MEMORY:
                return "TYPE_MEMORY";
            case TYPE_APK_INSTALLED:
                return "TYPE_APK_INSTALLED";
            case TYPE_APK_UNINSTALLED:
                return "TYPE_APK_UNINSTALLED";
            case TYPE_REMAIN_DATA:
                return "TYPE_REMAIN_DATA";
            case TYPE_APP_CACHE_IN_SYSTEM:
                return "TYPE_APP_CACHE_IN_SYSTEM";
            default:
                return "";
        }
    }

    /**
     * Resolved from application resources on every call, so the label follows the current locale.
     * It needs Apoo00on.getInstance() to be available.
     */
    public String toString() {
        // Every current constant has a case, so the null after the switch is returned only for a
        // constant that has no case.
        switch (this) {
            case TYPE_CACHE:
                return Apoo00on.getInstance().getString(R.string.appmanager_garbage_cache_1);
            case TYPE_AD:
                return Apoo00on.getInstance().getString(R.string.mainmanage_garbagead_0);
            case TYPE_OTHER:
                return Apoo00on.getInstance().getString(R.string.appmanager_garbage_other_1);
            case TYPE_MEMORY:
                return Apoo00on.getInstance().getString(R.string.appmanager_garbage_memory_1);
            case TYPE_APK:
                return Apoo00on.getInstance().getString(R.string.appmanager_garbage_apk_1);
            case TYPE_APK_INSTALLED:
                return Apoo00on.getInstance().getResources().getString(R.string.appmanager_big_pkg_pkg_installed_1);
            case TYPE_APK_UNINSTALLED:
                return Apoo00on.getInstance().getResources().getString(R.string.appmanager_big_pkg_pkg_uninstalled_1);
            case TYPE_REMAIN_DATA:
                return Apoo00on.getInstance().getString(R.string.mainmanager_remain_data_0);
            case TYPE_APP_CACHE_IN_SYSTEM:
                return Apoo00on.getInstance().getResources().getString(R.string.appmanager_app_cache_in_system_1);
        }
        return null;
    }
}
