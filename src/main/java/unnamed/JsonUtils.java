/*
 * Holds two Gson instances that share one field-naming rule, which reads each field's JsonKey
 * annotation while converting. The static helpers all use the plain instance, so writing NaN or
 * infinite doubles needs getDoubleGson directly.
 */
package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Shared Gson instances. A field annotated @JsonKey goes by that annotation's name.
 */
public class JsonUtils {
    private static final FieldNamingStrategy JSON_KEY_NAMING = field -> {
        JsonKey key = field.getAnnotation(JsonKey.class);
        return key != null ? key.name() : field.getName();
    };
    private static final Gson gson = new GsonBuilder().setFieldNamingStrategy(JSON_KEY_NAMING).create();
    /**
     * Also writes NaN and infinite doubles.
     */
    private static final Gson doubleGson = new GsonBuilder().setFieldNamingStrategy(JSON_KEY_NAMING)
            .serializeSpecialFloatingPointValues().create();

    public static Gson getGson() {
        return gson;
    }

    public static Gson getDoubleGson() {
        return doubleGson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        // A null JSONObject gives null without calling Gson; otherwise the object is turned back
        // into text and parsed.
        return json == null ? null : gson.fromJson(json.toString(), clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
