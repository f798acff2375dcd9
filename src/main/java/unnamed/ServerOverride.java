package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one switch that sends the app's traffic to a stand-in server. When the Java system property
 * "vallenix.server" is set (e.g. "http://127.0.0.1:8123"), every request made through the app's
 * OkHttp clients (NetworkClient's and RetrofitManager's, which the HTTP-DNS client derives from)
 * has its scheme, host and port replaced by it, and DnsPodDns answers no addresses without asking
 * its resolver. Unset, nothing changes.
 */
public class ServerOverride implements Interceptor {
    public static final String PROPERTY = "vallenix.server";

    /**
     * The stand-in server, or null when the property is unset or not a URL.
     */
    public static HttpUrl get() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = get();
        if (server != null) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
