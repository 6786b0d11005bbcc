/*
 * Wraps one shared Gson instance and org.json JSONObject lookups, so callers can convert between
 * objects and JSON text without handling exceptions themselves. The Type and Class overloads of
 * fromJson, and toJson, use the shared Gson and return null when they catch a syntax error. The
 * TypeToken overloads build a fresh Gson on each call and return null for empty input or any
 * exception. Each getter parses the whole string into a JSONObject on every call and falls back to
 * null, or to 0 for integers, when parsing or lookup fails.
 */
package app.device.utils;

import com.google.gson.JsonNull;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {
    /**
     * Shared by toJson and the Type and Class overloads of fromJson; the TypeToken overloads never
     * use it.
     */
    private static Gson gson = new Gson();
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";


    /**
     * 将对象转为json格式的串
     */
    public static String toJson(Object obj) {
        // A null argument is not passed on; JsonNull.INSTANCE is serialized in its place.
        if (obj == null) {
            return gson.toJson(JsonNull.INSTANCE);
        }
        try {
            return gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Reached only after a caught JsonSyntaxException, so null here means failure, unlike the
        // "null" text returned for a null argument.
        return null;
    }

    /**
     * 从json串获取对象
     */
    public static Object fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Gson itself returns null for null input, so a null result means either no input or a
        // syntax error.
        return null;
    }

    /**
     * 从json串获取对象
     */
    public static <T> Object fromJson(String json, Class<T> classOfT) {
        try {
            // Casting to Type sends this to the same Gson call as the Type overload; the result is
            // still typed Object, so callers must cast.
            return gson.fromJson(json, (Type) classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @描述 json解析
     */
    public static <T> T fromJson(String json, com.google.gson.reflect.TypeToken<T> typeToken) {
        // Passes no name, so the three-argument overload runs with a default builder.
        return fromJson(json, typeToken, null);
    }

    /**
     * @描述 json解析
     */
    public static <T> T fromJson(String json, com.google.gson.reflect.TypeToken<T> typeToken, String name) {
        // TextUtils.isEmpty treats both null and "" as empty, so those inputs return null before
        // any Gson is built.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            GsonBuilder builder = new GsonBuilder();
            if (!TextUtils.isEmpty(name)) {
            }
            Gson customGson = builder.create();
            try {
                // Any exception, not just a syntax error, is swallowed silently and ends in the
                // null below.
                return customGson.fromJson(json, typeToken.getType());
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 获取json指定key对应的值，返回String
     */
    public static String getValue(String json, String key) {
        String value = null;
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            // getString turns non-string values into text, e.g. {"a":5} with key "a" gives "5"; a
            // missing key throws and leaves value null.
            value = obj.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取json中list对应的值，返回String
     */
    public static String getListValue(String json) {
        String value = null;
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            // Same lookup as getValue with the key fixed to "list"; an array value comes back as
            // its JSON text.
            value = obj.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取json指定key对应的integer值，返回Int
     */
    public static int getIntValue(String json, String key) {
        // 0 is returned on failure, so a stored 0 and a missing key look the same to callers.
        int value = 0;
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            // getInt accepts numbers and numeric strings and truncates fractions, e.g. 3.9 gives
            // 3.
            value = obj.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @描述 获取json指定key对应的double值，返回Double
     */
    public static Double getDoubleValue(String json, String key) {
        // Boxed so that failure can be reported as null instead of a number.
        Double value = null;
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            value = obj.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private JsonUtils() {

    }
}
