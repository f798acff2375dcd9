/*
 * Deprecated pass-through that returns the default and legacy converters that JsonConverters
 * supplies.
 */
package unnamed;

@Deprecated
public class ApiFacade {

    @Deprecated
    public static JsonConverter getDefault() {
        return JsonConverters.getDefault();
    }

    @Deprecated
    public static JsonConverter getLegacy() {
        return JsonConverters.getLegacy();
    }
}
