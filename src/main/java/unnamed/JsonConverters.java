package unnamed;

import com.google.gson.GsonBuilder;

/**
 * The two shared converters: the default one, and the legacy one for the old envelope classes,
 * which also accepts lenient JSON and writes nulls.
 */
public class JsonConverters {
    private static final JsonConverter defaultConverter = new JsonConverter();
    private static final JsonConverter legacyConverter = new JsonConverter(new GsonBuilder().setLenient().serializeNulls().create());

    public static JsonConverter getDefault() {
        return defaultConverter;
    }

    public static JsonConverter getLegacy() {
        return legacyConverter;
    }
}
