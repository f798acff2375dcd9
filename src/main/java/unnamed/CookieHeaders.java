/*
 * Joins cookies, in list order, into one Cookie header value of name=value pairs separated by ";
 * ".
 */
package unnamed;

import java.util.List;

import okhttp3.Cookie;

public class CookieHeaders {

    /**
     * Builds a Cookie header value: "a=b; c=d".
     */
    public static String toHeaderValue(List<Cookie> cookies) {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies) {
            // The separator goes only between pairs, so an empty list gives "" and one cookie
            // gives "a=b".
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.name()).append('=').append(cookie.value());
        }
        return sb.toString();
    }
}
