/*
 * Each helper holds one Gson with default settings. The Type overload handles generic targets such
 * as lists, which a Class cannot describe.
 */
package app.common.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON conversion through Gson. */
public class JsonHelper {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
