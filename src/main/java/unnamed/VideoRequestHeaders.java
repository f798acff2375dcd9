package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * The HTTP headers a video player sends with its requests: the app's User-Agent (as the API
 * requests send it) and the session cookies, so videos behind the login load too.
 */
public class VideoRequestHeaders {

    public static Map<String, String> build(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "sampleapp-android");
        List<Cookie> cookies = AppCookieStore.getInstance().getCookies();
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Cookie c : cookies) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(c.name()).append('=').append(c.value());
            }
            headers.put("Cookie", cookie.toString());
        }
        return headers;
    }
}
