/*
 * A process-wide key-value store backed by one SharedPreferences file, whose name is the package
 * name plus a fixed suffix. getInstance opens the file lazily, and every other member is reached
 * through the instance it returns. Lists and objects are stored as JSON strings, converted with
 * JsonUtils. All writes share a single Editor: most of them apply asynchronously, while
 * putStringSet and commit() write synchronously. Some getters return a fixed fallback instead of
 * the caller's default when the preferences or the context are null.
 */
package app.clean.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.garbage.scan.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Android 数据缓存单例
 * @see SharedPreferences
 */
public class PhotoCachePrefs {
    /**
     * Created once by the first getInstance call and shared by every caller after that.
     */
    private static PhotoCachePrefs instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public Context appContext;

    private PhotoCachePrefs() {
    }

    /**
     * Locking on the class stops two threads from both creating an instance. Only the first
     * caller's Context is used; contexts passed in later calls are ignored.
     */
    public static PhotoCachePrefs getInstance(Context paramContext) {
        synchronized (PhotoCachePrefs.class) {

            if (instance != null) {
                return instance;
            }

            instance = new PhotoCachePrefs();
            // Storing the application context means the singleton does not hold on to the Activity
            // or Service that first called it.
            instance.appContext = paramContext.getApplicationContext();
            String str = instance.appContext.getPackageName() + "_piccache_preference";
            // Mode 0 is Context.MODE_PRIVATE, so other apps cannot read the file.
            instance.preferences = instance.appContext.getSharedPreferences(str, 0);
            // This Editor is created once and reused by every put method, so edits that are still
            // pending from different callers are written together by the next apply or commit.
            instance.editor = instance.preferences.edit();

            return instance;
        }
    }

    /**
     * Writes pending edits synchronously on the calling thread; the boolean result of commit is
     * discarded.
     */
    public void commit() {
        editor.commit();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    /**
     * When preferences or the context are null, this returns false whatever default was passed.
     */
    public boolean getBoolean(String paramString, boolean paramBoolean) {
        if(preferences != null && appContext != null) {
            return preferences.getBoolean(paramString, paramBoolean);
        } else {
            return false;
        }
    }

    public boolean getBoolean(String paramString) {
        if(preferences != null && appContext != null) {
            return preferences.getBoolean(paramString, false);
        } else {
            return false;
        }
    }

    public float getFloat(String paramString) {
        return preferences.getFloat(paramString, 0.0F);
    }

    public float getFloat(String paramString, float paramFloat) {
        return preferences.getFloat(paramString, paramFloat);
    }

    public int getInt(String paramString) {
        if(preferences != null && appContext != null) {
            return preferences.getInt(paramString, 0);
        } else {
            return 0;
        }
    }

    /**
     * The fallback here is 0, not paramInt.
     */
    public int getInt(String paramString, int paramInt) {
        if(preferences != null && appContext != null) {
            return preferences.getInt(paramString, paramInt);
        } else {
            return 0;
        }
    }

    /**
     * The reflective Type tells JsonUtils which element type to build. A missing or empty value
     * gives null, not an empty list.
     */
    public List getList(String paramString, Type type) {
        String json = preferences.getString(paramString, null);
        if (json !=null && !TextUtils.isEmpty(json)) {
            return (List) JsonUtils.json2Object(json, type);
        }
        return null;
    }

    public long getLong(String paramString) {
        if(preferences != null && appContext != null) {
            return preferences.getLong(paramString, 0L);
        } else {
            return 0L;
        }
    }

    public long getLong(String paramString, long paramLong) {
        if(preferences != null && appContext != null) {
            return preferences.getLong(paramString, paramLong);
        } else {
            return 0L;
        }
    }

    /**
     * Returns null when there are no preferences or when the value is missing or empty. Any
     * exception during conversion is turned into an IllegalArgumentException that names the key.
     */
    public <T> T getObject(String paramString, Class<T> classOfT){
        if(preferences == null) {
            return null;
        }
        String json = preferences.getString(paramString, null);
        if (json ==null || TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return JsonUtils.json2Object(json,classOfT);
        } catch (Exception e) {}
        throw new IllegalArgumentException("Object storaged with key " + paramString + " is instanceof other class");
    }

    /**
     * A missing key returns null, but missing preferences return an empty String, so callers can
     * tell the two cases apart.
     */
    public String getString(String paramString) {
        if(preferences != null && appContext != null) {
            return preferences.getString(paramString, null);
        } else {
            return "";
        }
    }

    public String getString(String paramString1, String paramString2) {
        if(preferences != null && appContext != null) {
            return preferences.getString(paramString1, paramString2);
        } else {
            return "";
        }
    }

    /**
     * getStringSet only exists from API 11, which is why this method carries the annotation.
     */
    @TargetApi(11)
    public Set<String> getStringSet(String paramString) {
        return preferences.getStringSet(paramString, null);
    }

    @TargetApi(11)
    public Set<String> getStringSet(String paramString, Set<String> paramSet) {
        return preferences.getStringSet(paramString, paramSet);
    }

    public void putBoolean(String paramString, boolean paramBoolean) {
        editor.putBoolean(paramString, paramBoolean);
        editor.apply();
    }

    public void putFloat(String paramString, float paramFloat) {
        editor.putFloat(paramString, paramFloat);
        editor.apply();
    }

    public void putInt(String paramString, int paramInt) {
        editor.putInt(paramString, paramInt);
        editor.apply();
    }

    /**
     * The object is serialised to JSON and applied asynchronously. Serialisation exceptions are
     * swallowed, so the caller gets no signal when nothing was stored.
     */
    public void putList(String paramString, Object obj) {
        try {
            if(obj==null){
                editor.putString(paramString, null);
            }
            String json = JsonUtils.Object2Json(obj);
            editor.putString(paramString, json);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public void putLong(String paramString, long paramLong) {
        editor.putLong(paramString, paramLong);
        editor.apply();
    }

    /**
     * Works like putList; getObject reads the value back, given the matching Class.
     */
    public void putObject(String paramString, Object object) {
        try {
            if(object==null){
                editor.putString(paramString, null);
            }
            String json = JsonUtils.Object2Json(object);
            editor.putString(paramString, json);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public void putString(String paramString1, String paramString2) {
        editor.putString(paramString1, paramString2);
        editor.apply();
    }

    /**
     * Unlike the other setters, this commits synchronously and blocks the caller until the file is
     * written.
     */
    @TargetApi(11)
    public void putStringSet(String paramString, Set<String> paramSet) {
        editor.putStringSet(paramString, paramSet);
        editor.commit();
    }

    /**
     * The removal is applied asynchronously, through the same shared Editor.
     */
    public void removeKey(String paramString) {
        editor.remove(paramString);
        editor.apply();
    }
}
