/*
 * Converts objects to and from JSON through one Gson, held in a public static field and created on
 * first use by whichever method runs first. Parsing returns null on malformed input instead of
 * throwing, so callers must check for null. The Type overloads serve generic targets such as
 * lists.
 */
package app.garbage.scan;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {
    public static Gson gson = null;

    private JsonUtils() {
    }

    public static String Object2Json(Object object) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(object);
    }

    public static <T> T json2Object(String json, Class<T> t) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            // Only JsonSyntaxException is caught; other Gson failures still propagate.
            return gson.fromJson(json, t);
        } catch (JsonSyntaxException e) {
            return null;
        }

    }

    public Gson getInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static String Object2Json(Object object, Type type) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(object, type);
    }

    public static Object json2Object(String json, Type type) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }

    }
}
