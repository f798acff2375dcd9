package unnamed;

import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stores the cookies each server response sets, so the next request (see CookieInterceptor)
 * carries the session.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        NetworkClient.ClientConfig config = NetworkClient.getInstance().getConfig();
        if (config != null) {
            config.saveCookies(Cookie.parseAll(response.request().url(), response.headers()));
        }
        return response;
    }
}
