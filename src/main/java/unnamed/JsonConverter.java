/*
 * Wraps one Gson instance and sends every conversion through it, so the Gson passed in sets the
 * naming, null and leniency rules for both directions. toBody and toJson give identical text.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson-backed converter between objects and JSON text.
 */
public class JsonConverter {
    private final Gson gson;

    public JsonConverter() {
        this(new Gson());
    }

    /**
     * The Gson is kept as given and used by all four methods.
     */
    public JsonConverter(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON text for a request body.
     */
    public String toBody(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
