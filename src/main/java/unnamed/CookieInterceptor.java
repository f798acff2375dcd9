/*
 * Adds a Cookie header, built from NetworkClient's configured cookies, to each request before
 * passing it down the OkHttp chain.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // A failure while reading or formatting the cookies is only logged, so the request still
        // goes out, just without the header.
        try {
            List<Cookie> cookies = NetworkClient.getInstance().getConfig().getCookies();

            if (!CollectionUtils.isEmpty(cookies)) {
                builder.addHeader("Cookie", CookieHeaders.toHeaderValue(cookies));
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        }

        request = builder.build();

        return chain.proceed(request);
    }
}
