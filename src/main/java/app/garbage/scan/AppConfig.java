/*
 * Lazily created singleton over one private SharedPreferences file, with typed get and set methods
 * by key. Writes use apply(), so they return before the data reaches disk. If initMmkv hasn't been
 * called, the first access initialises the store with the application context from FileSizeUtils.
 * Static getters also hand out fixed key strings.
 */
package app.garbage.scan;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/** The app's settings store, kept in SharedPreferences; also holds the key for the shipped junk-rules data. */
public class AppConfig {

    private static final String PREFS_NAME = "app_config";
    private static final String DECRYPT_KEY = "vTx9Qm2LpR7sKw4e";
    private static final String KEY_SALT = "";

    private static AppConfig instance;
    /**
     * Null until initMmkv runs; prefs() fills it on first use.
     */
    private SharedPreferences preferences;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Binds to the application context so that no activity is held. Returns the path of the app's
     * shared_prefs folder, where Android keeps the file.
     */
    public String initMmkv(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return new File(context.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    private SharedPreferences prefs() {
        if (preferences == null) {
            initMmkv(FileSizeUtils.getContext());
        }
        return preferences;
    }

    public static String getDecryptKey() {
        return DECRYPT_KEY;
    }

    /**
     * Returns the same constant as getDecryptKey.
     */
    public static String getHttpooloolooo() {
        return DECRYPT_KEY;
    }

    public static String getHttpoolooloo() {
        return KEY_SALT;
    }

    /**
     * Returns its argument unchanged, and so does setHttpTempoolooloo.
     */
    public static String getHttpTempoolooloo(String value) {
        return value;
    }

    public static String setHttpTempoolooloo(String value) {
        return value;
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInteger(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setInteger(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
