/*
 * Wraps one SharedPreferences file behind static getters and setters. init must run before any
 * other call, since the prefs, editor and JSON helper fields start null, and only the first init
 * takes effect. Typed put overloads write through one shared editor and apply asynchronously.
 * Other objects are stored as JSON strings and read back with getObj or getGenericObj.
 */
package app.files.util;

import app.common.json.JsonHelper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Set;

/**
 * SharedPreferences  工具类
 */

public class FileUtils {
    /**
     * Shared by all callers and set once by whichever init runs first.
     */
    private static JsonHelper jsonHelper;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;


    public static void init(Context context) {
        // Later init calls, even with a different file name, return here and keep the first file.
        if (prefs != null) {
            return;
        }
        String sharedPreferencesName = "Sp";
        prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        jsonHelper = new JsonHelper();
    }

    public static void init(Context context, String prefsName) {
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        jsonHelper = new JsonHelper();
    }

    public static void put(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(String key) {
        // A missing key reads as the empty string.
        return prefs.getString(key, "");
    }

    public static String getString(String key, String otherwiseValue) {
        return prefs.getString(key, otherwiseValue);
    }

    public static void put(String key, int value) {

        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static int getInt(String key, int otherwiseValue) {
        return prefs.getInt(key, otherwiseValue);
    }

    public static void put(String key, long value) {

        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public static long getLong(String key, long otherwiseValue) {
        return prefs.getLong(key, otherwiseValue);
    }

    public static void put(String key, float value) {

        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }

    public static float getFloat(String key, float otherwiseValue) {
        return prefs.getFloat(key, otherwiseValue);
    }

    public static void put(String key, boolean value) {

        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static Boolean getBoolean(String key, boolean otherwiseValue) {
        return prefs.getBoolean(key, otherwiseValue);
    }

    public static void put(String key, Set<String> value) {

        editor.putStringSet(key, value);
        editor.apply();
    }

    public static Set getStringSet(String key) {
        // Null is returned when the key is absent.
        return prefs.getStringSet(key, null);
    }

    public static Set getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    /**
     * Any argument type without its own put overload lands here and is saved as its JSON text.
     */
    public static <T> void put(String key, T value) {

        editor.putString(key, jsonHelper.toJson(value));
        editor.apply();
    }

    public static <T> T getObj(String key, Class<T> t) {
        String mStr = getString(key);
        // Both a missing key and a stored empty string give null instead of being parsed.
        if ("".equals(mStr)) {

            return null;
        } else {

            return jsonHelper.fromJson(mStr, t);
        }
    }

    /**
     * Takes a Type rather than a Class, so parameterized types such as a List of some element type
     * can be read back.
     */
    public static <T> T getGenericObj(String key, Type type) {
        String mStr = getString(key);
        if ("".equals(mStr)) {

            return null;
        } else {

            return jsonHelper.fromJson(mStr, type);
        }
    }

    /**
     * Remove key/value pair from SharedPreferences.
     *
     * @param key Key of the pair to remove.
     */
    public static void remove(@NonNull String key) {
        // Removal defaults to apply, the asynchronous write.
        remove(key, false);
    }

    /**
     * Remove key/value pair from SharedPreferences.
     *
     * @param key    Key of the pair to remove.
     * @param commit Set true to save the changes using commit(), false for apply()
     */
    public static void remove(@NonNull String key, boolean commit) {

        // commit writes synchronously before returning, while apply queues the write and returns
        // at once.
        if (commit) {
            editor.remove(key).commit();
        } else {
            editor.remove(key).apply();
        }
    }
}
