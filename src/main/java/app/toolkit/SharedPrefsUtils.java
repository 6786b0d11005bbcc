/*
 * Gives static access to stored preference values through SPUtils, either on an instance passed in
 * or on a process-wide default. Each short overload looks up the default and calls the same-named
 * overload that takes an SPUtils, and that overload makes one call on the instance. The default is
 * looked up per call, so calls around a setDefaultSPUtils change can hit different stores. For
 * example, after setDefaultSPUtils(a), put("k", 1) writes to a. After setDefaultSPUtils(null),
 * getInt("k") reads SPUtils.getInstance() instead.
 */
package app.toolkit;

import com.blankj.utilcode.util.SPUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

/**
 * Static facade over SPUtils. Every overload without a SPUtils argument uses
 * resolveDefault(), and every other overload forwards to the instance it is given.
 */
public final class SharedPrefsUtils {

    /**
     * Only setDefaultSPUtils writes this field, and null means no override is set.
     */
    private static SPUtils defaultSp;

    /**
     * Evaluated on every call and never cached. If setDefaultSPUtils was never called, or was
     * called with null, each call goes to SPUtils.getInstance().
     */
    private static SPUtils resolveDefault() {
        return defaultSp != null ? defaultSp : SPUtils.getInstance();
    }

    /**
     * Changes the target of every later default-instance call in the process. Passing null reverts
     * to SPUtils.getInstance(). The field is plain static with no synchronization.
     */
    public static void setDefaultSPUtils(SPUtils spUtils) {
        defaultSp = spUtils;
    }

    /**
     * resolveDefault() is typed SPUtils, so this resolves to the (key, value, SPUtils)
     * overload rather than an isCommit one. The same holds for the other short overloads below. A
     * literal put(key, null) does not compile, because the String and Set<String> overloads both
     * accept it.
     */
    public static void put(@NonNull final String key, final String value) {
        put(key, value, resolveDefault());
    }

    /**
     * Also chosen for char, short and byte arguments, which widen to int, so put(key, 'a') stores
     * the int 97.
     */
    public static void put(@NonNull final String key, final int value) {
        put(key, value, resolveDefault());
    }

    /**
     * Needs a long-typed argument: put(key, 5) picks the int overload and stores an int, so pass
     * 5L to store a long.
     */
    public static void put(@NonNull final String key, final long value) {
        put(key, value, resolveDefault());
    }

    /**
     * A double argument matches no overload, because double does not narrow to float implicitly,
     * so pass 1.5f or cast.
     */
    public static void put(@NonNull final String key, final float value) {
        put(key, value, resolveDefault());
    }

    /**
     * A Boolean object is unboxed to reach this overload, so a null Boolean throws
     * NullPointerException before any write.
     */
    public static void put(@NonNull final String key, final boolean value) {
        put(key, value, resolveDefault());
    }

    /**
     * The Set reference is handed on as given, and how it is stored is left to SPUtils.
     */
    public static void put(@NonNull final String key, final Set<String> value) {
        put(key, value, resolveDefault());
    }

    /**
     * isCommit is passed unchanged to SPUtils.put. What each value means for writing is
     * decided there.
     */
    public static void put(@NonNull final String key, final String value,
                           final boolean isCommit) {
        put(key, value, isCommit, resolveDefault());
    }

    public static void put(@NonNull final String key, final int value,
                           final boolean isCommit) {
        put(key, value, isCommit, resolveDefault());
    }

    public static void put(@NonNull final String key, final long value,
                           final boolean isCommit) {
        put(key, value, isCommit, resolveDefault());
    }

    public static void put(@NonNull final String key, final float value,
                           final boolean isCommit) {
        put(key, value, isCommit, resolveDefault());
    }

    public static void put(@NonNull final String key, final boolean value,
                           final boolean isCommit) {
        put(key, value, isCommit, resolveDefault());
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           final boolean isCommit) {
        put(key, value, isCommit, resolveDefault());
    }

    /**
     * With no default argument this calls SPUtils.getString(key), so the value returned for
     * a missing key is whatever that method returns.
     */
    public static String getString(@NonNull final String key) {
        return getString(key, resolveDefault());
    }

    /**
     * getInt(key) and getInt(key, 0) are different paths. The first calls SPUtils.getInt(key) and
     * leaves the missing-key value to the library, while the second passes 0 as the default.
     */
    public static int getInt(@NonNull final String key) {
        return getInt(key, resolveDefault());
    }

    public static long getLong(@NonNull final String key) {
        return getLong(key, resolveDefault());
    }

    public static float getFloat(@NonNull final String key) {
        return getFloat(key, resolveDefault());
    }

    public static boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, resolveDefault());
    }

    public static Set<String> getStringSet(@NonNull final String key) {
        return getStringSet(key, resolveDefault());
    }

    /**
     * A literal getString(key, null) does not compile, because (String, String) and (String,
     * SPUtils) both accept null. Cast the null to pick an overload. getStringSet(key, null)
     * has the same problem.
     */
    public static String getString(@NonNull final String key,
                                   final String defaultValue) {
        return getString(key, defaultValue, resolveDefault());
    }

    /**
     * getInt(key, 0) lands here. getLong(key, 0) still reaches the long overload, because the int
     * literal widens to long.
     */
    public static int getInt(@NonNull final String key, final int defaultValue) {
        return getInt(key, defaultValue, resolveDefault());
    }

    public static long getLong(@NonNull final String key,
                               final long defaultValue) {
        return getLong(key, defaultValue, resolveDefault());
    }

    public static float getFloat(@NonNull final String key,
                                 final float defaultValue) {
        // getFloat(key, 0) compiles because int widens to float, but getFloat(key, 0.5) does not,
        // since 0.5 is a double.
        return getFloat(key, defaultValue, resolveDefault());
    }

    public static boolean getBoolean(@NonNull final String key,
                                     final boolean defaultValue) {
        return getBoolean(key, defaultValue, resolveDefault());
    }

    public static Set<String> getStringSet(@NonNull final String key,
                                           final Set<String> defaultValue) {
        return getStringSet(key, defaultValue, resolveDefault());
    }

    /**
     * The map is returned exactly as SPUtils.getAll() gives it for the current default instance,
     * with no copy or filtering here.
     */
    public static Map<String, ?> getAll() {
        return getAll(resolveDefault());
    }

    /**
     * Lets a caller tell a missing key from one whose stored value equals the default a getter
     * would return.
     */
    public static boolean contains(@NonNull final String key) {
        return contains(key, resolveDefault());
    }

    /**
     * remove(key) ends in the one-argument SPUtils.remove, so the write mode is left to SPUtils,
     * unlike remove(key, isCommit).
     */
    public static void remove(@NonNull final String key) {
        remove(key, resolveDefault());
    }

    public static void remove(@NonNull final String key,
                              final boolean isCommit) {
        remove(key, isCommit, resolveDefault());
    }

    /**
     * Clears only the instance resolveDefault returns at this moment, and instances passed
     * elsewhere are not touched.
     */
    public static void clear() {
        clear(resolveDefault());
    }

    public static void clear(final boolean isCommit) {
        clear(isCommit, resolveDefault());
    }

    /**
     * Each four-argument put makes exactly one call, spUtils.put(key, value, isCommit), and a null
     * spUtils throws NullPointerException here.
     */
    public static void put(@NonNull final String key, final String value,
                           final boolean isCommit, @NonNull SPUtils spUtils) {
        spUtils.put(key, value, isCommit);
    }

    public static void put(@NonNull final String key, final int value,
                           final boolean isCommit, @NonNull SPUtils spUtils) {
        spUtils.put(key, value, isCommit);
    }

    public static void put(@NonNull final String key, final long value,
                           final boolean isCommit, @NonNull SPUtils spUtils) {
        spUtils.put(key, value, isCommit);
    }

    public static void put(@NonNull final String key, final float value,
                           final boolean isCommit, @NonNull SPUtils spUtils) {
        spUtils.put(key, value, isCommit);
    }

    public static void put(@NonNull final String key, final boolean value,
                           final boolean isCommit, @NonNull SPUtils spUtils) {
        spUtils.put(key, value, isCommit);
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           final boolean isCommit,
                           @NonNull SPUtils spUtils) {
        spUtils.put(key, value, isCommit);
    }

    /**
     * The instance here need not be the default one, so a separate store can be read without
     * changing setDefaultSPUtils.
     */
    public static String getString(@NonNull final String key,
                                   final String defaultValue,
                                   @NonNull SPUtils spUtils) {
        return spUtils.getString(key, defaultValue);
    }

    public static int getInt(@NonNull final String key, final int defaultValue,
                             @NonNull SPUtils spUtils) {
        return spUtils.getInt(key, defaultValue);
    }

    public static long getLong(@NonNull final String key,
                               final long defaultValue,
                               @NonNull SPUtils spUtils) {
        return spUtils.getLong(key, defaultValue);
    }

    public static float getFloat(@NonNull final String key,
                                 final float defaultValue,
                                 @NonNull SPUtils spUtils) {
        return spUtils.getFloat(key, defaultValue);
    }

    public static boolean getBoolean(@NonNull final String key,
                                     final boolean defaultValue,
                                     @NonNull SPUtils spUtils) {
        return spUtils.getBoolean(key, defaultValue);
    }

    public static Set<String> getStringSet(@NonNull final String key,
                                           final Set<String> defaultValue,
                                           @NonNull SPUtils spUtils) {
        return spUtils.getStringSet(key, defaultValue);
    }

    /**
     * Values come back typed only as ?, so each caller must cast by the type it stored.
     */
    public static Map<String, ?> getAll(@NonNull SPUtils spUtils) {
        return spUtils.getAll();
    }

    public static boolean contains(@NonNull final String key, @NonNull SPUtils spUtils) {
        return spUtils.contains(key);
    }

    /**
     * isCommit is passed through unchanged, as in the four-argument put overloads.
     */
    public static void remove(@NonNull final String key,
                              final boolean isCommit,
                              @NonNull SPUtils spUtils) {
        spUtils.remove(key, isCommit);
    }

    public static void clear(final boolean isCommit, @NonNull SPUtils spUtils) {
        spUtils.clear(isCommit);
    }

    /**
     * Unlike the overloads that take isCommit, this calls the two-argument SPUtils.put and
     * leaves the write mode to it.
     */
    public static void put(@NonNull final String key, final String value,
                           @NonNull SPUtils spUtils) {
        spUtils.put(key, value);
    }

    public static void put(@NonNull final String key, final int value,
                           @NonNull SPUtils spUtils) {
        spUtils.put(key, value);
    }

    public static void put(@NonNull final String key, final long value,
                           @NonNull SPUtils spUtils) {
        spUtils.put(key, value);
    }

    public static void put(@NonNull final String key, final float value,
                           @NonNull SPUtils spUtils) {
        spUtils.put(key, value);
    }

    public static void put(@NonNull final String key, final boolean value,
                           @NonNull SPUtils spUtils) {
        spUtils.put(key, value);
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           @NonNull SPUtils spUtils) {
        spUtils.put(key, value);
    }

    /**
     * These single-key getters end the no-default chain, and the missing-key result of each comes
     * from the matching SPUtils getter, not from this class.
     */
    public static String getString(@NonNull final String key,
                                   @NonNull SPUtils spUtils) {
        return spUtils.getString(key);
    }

    public static int getInt(@NonNull final String key, @NonNull SPUtils spUtils) {
        return spUtils.getInt(key);
    }

    public static long getLong(@NonNull final String key, @NonNull SPUtils spUtils) {
        return spUtils.getLong(key);
    }

    public static float getFloat(@NonNull final String key, @NonNull SPUtils spUtils) {
        return spUtils.getFloat(key);
    }

    public static boolean getBoolean(@NonNull final String key, @NonNull SPUtils spUtils) {
        return spUtils.getBoolean(key);
    }

    public static Set<String> getStringSet(@NonNull final String key,
                                           @NonNull SPUtils spUtils) {
        return spUtils.getStringSet(key);
    }

    /**
     * The one-argument SPUtils.remove is called, so the write mode is left to SPUtils, as with the
     * three-argument put overloads.
     */
    public static void remove(@NonNull final String key, @NonNull SPUtils spUtils) {
        spUtils.remove(key);
    }

    /**
     * clear() reaches this overload with the default instance, and the call carries no write-mode
     * argument.
     */
    public static void clear(@NonNull SPUtils spUtils) {
        spUtils.clear();
    }
}
