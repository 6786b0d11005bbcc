/*
 * Wraps one SharedPreferences file in a process-wide singleton with typed get and put helpers, and
 * stores lists and objects as strings. init must run first: it opens the file and caches a single
 * Editor in static fields that every instance method then uses. Most primitive getters check that
 * the fields are set and fall back to false, 0 or "" when they are not. Some methods skip that
 * check and need init to have run. Writes stage on the shared Editor, then either apply it
 * (asynchronous) or commit it (synchronous).
 */
package app.garbage.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AppPreferences {

    /**
     * One Editor is created in init and shared by every write. A commit or apply from any method
     * therefore also flushes whatever other methods have staged on it.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Static, so it is set by the latest init call and read by all instance methods. Getters that
     * skip the null check need init to have run first.
     */
    public static SharedPreferences preferences;
    public Context context;
    /**
     * Stays null until init runs, so getInstance returns null before that.
     */
    private static AppPreferences instance = null;

    private AppPreferences() {
    }

    /**
     * Does not create the instance lazily; it returns whatever the last init call stored.
     */
    public static synchronized AppPreferences getInstance() {
        return instance;
    }

    /**
     * Init SharedPreference
     *
     * @param prefName : Preference name
     * @param mode     : Preference mode
     */
    public static void init(Context context, String prefName, int mode) {
        // Each init call replaces the singleton and both static fields, so a later init with
        // another prefName redirects all reads and writes to that file.
        instance = new AppPreferences();
        instance.context = context;
        preferences = context.getSharedPreferences(prefName, mode);
        editor = preferences.edit();
    }

    /**
     * Same effect as putLong, but returns this so calls can be chained.
     */
    public AppPreferences applyLong(String key, long val) {
        editor.putLong(key, val);
        editor.apply();
        return this;
    }

    /**
     * Throws NullPointerException for a null key; putListString uses it as a precondition check.
     */
    public void checkForNullKey(String key) {
        Objects.requireNonNull(key);
    }

    /**
     * Synchronous write of everything staged on the shared Editor, including puts that were never
     * applied.
     */
    public void commit() {
        editor.commit();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    /**
     * When preferences or context is unset this returns false, not defaultValue. For example,
     * getBoolean("k", true) before init gives false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (preferences != null && context != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return false;
    }

    /**
     * No null check, so this needs init to have run, unlike the int, long, boolean and String
     * getters.
     */
    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    /**
     * Before init this returns 0 whatever defaultValue is passed.
     */
    public int getInt(String key, int defaultValue) {
        if (preferences != null && context != null) {
            return preferences.getInt(key, defaultValue);
        }
        return 0;
    }

    /**
     * Get list object
     * Example: List<Integer> listValue = getList("key" , new TypeToken<ArrayList<Integer>>() {}.getType());
     *
     * @return null if the key has no value
     */
    public List getList(String key, Type type) {
        // The list is stored as one JSON string. A missing key and an empty string both return
        // null rather than an empty list.
        String listString = preferences.getString(key, null);
        if (TextUtils.isEmpty(listString)) {
            return null;
        } else {
            // Parsed by JsonUtils.json2Object against the given Type; the cast to the raw List is
            // unchecked.
            return (List) JsonUtils.json2Object(listString, type);
        }
    }

    public ArrayList<String> getListString(String key) {
        // Reverses putListString by splitting on the same separator. A missing key reads as "",
        // which TextUtils.split turns into an empty array, so the result is an empty list. For
        // example, "a", separator, "b" reads back as [a, b].
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
    }

    public long getLong(String key, long val) {
        if (preferences != null && context != null) {
            return preferences.getLong(key, val);
        }
        return 0;
    }

    /**
     * Unlike getList, this checks preferences for null and returns null instead of throwing.
     */
    public <T> T getObject(String key, Class<T> type) {
        if (preferences == null) {
            return null;
        }
        String retVal = preferences.getString(key, null);
        if (TextUtils.isEmpty(retVal)) {
            return null;
        } else {
            try {
                return JsonUtils.json2Object(retVal, type);
            } catch (Exception e) {
                // Any parse failure, whatever its cause, is rethrown as IllegalArgumentException
                // naming the key.
                throw new IllegalArgumentException("Object storaged with key " + key + " is instanceof other class");
            }
        }
    }

    /**
     * Before init this returns "" rather than defaultValue.
     */
    public String getString(String key, String defaultValue) {
        if (preferences != null && context != null) {
            return preferences.getString(key, defaultValue);
        }
        return "";
    }

    /**
     * Returns null when the key is absent.
     */
    @TargetApi(11)
    public Set<String> getStringSet(String key) {
        return preferences.getStringSet(key, null);
    }

    @TargetApi(11)
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return preferences.getStringSet(key, defaultValues);
    }

    public boolean getBoolean(String key) {
        if (preferences != null && context != null) {
            return preferences.getBoolean(key, false);
        }
        return false;
    }

    public int getInt(String key) {
        if (preferences != null && context != null) {
            return preferences.getInt(key, 0);
        }
        return 0;
    }

    public long getLong(String key) {
        if (preferences != null && context != null) {
            return preferences.getLong(key, 0);
        }
        return 0;
    }

    /**
     * Missing keys and an uninitialised store both yield "".
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public void putInt(String key, int val) {
        editor.putInt(key, val);
        editor.apply();
    }

    public void putListString(String key, ArrayList<String> stringList) {
        checkForNullKey(key);
        // Elements are joined with the fixed separator that getListString splits on. An element
        // that contains the separator itself would come back split in two.
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // An empty list is stored as "", which getListString reads back as an empty list.
        editor.putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }

    public void putString(String key, String val) {
        editor.putString(key, val);
        editor.apply();
    }

    @TargetApi(11)
    public AppPreferences putStringSet(String key, Set<String> val) {
        editor.putStringSet(key, val);
        editor.commit();
        return this;
    }

    /**
     * Serialises val with JsonUtils.Object2Json and applies the result. If serialisation throws,
     * the exception is swallowed and this call applies nothing.
     */
    public void putObject(String key, Object val) {
        try {
            if (val == null) {
                editor.putString(key, null);
            }
            editor.putString(key, JsonUtils.Object2Json(val));
            editor.apply();
        } catch (Exception e) {

        }
    }

    public void putBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        editor.apply();
    }

    public void putFloat(String key, float val) {
        editor.putFloat(key, val);
        editor.apply();
    }

    public void putLong(String key, long val) {
        editor.putLong(key, val);
        editor.apply();
    }

    /**
     * Remove value of key
     *
     * @return true if removed successfully
     */
    public boolean removeKey(String key) {
        // commit blocks until written and returns whether the write succeeded. Other edits staged
        // on the shared Editor are written in the same commit.
        editor.remove(key);
        return editor.commit();
    }


}
