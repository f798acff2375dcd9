package unnamed;

/**
 * Versioned prefix of the app's REST URLs: the kids API host, the course prefix and the API
 * version, e.g. "https://kids-api.example/android/shaoer/v1".
 */
public class ApiVersionHelper {
    private static final String API_VERSION = "v1";
    private static final String DEFAULT_COURSE_PREFIX = "shaoer";

    public static String getApiVersion() {
        return API_VERSION;
    }

    public static String getVersionPrefix() {
        return getVersionPrefix(DEFAULT_COURSE_PREFIX);
    }

    public static String getVersionPrefix(String coursePrefix) {
        return UserSession.getInstance().getBaseUrl() + coursePrefix + "/" + API_VERSION;
    }
}
