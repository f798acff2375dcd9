/*
 * Adds the headers supplied by the RetrofitManager callback to each outgoing OkHttp request before
 * passing it down the chain. With no callback or no header map, the request goes on unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the headers the RetrofitManager callback supplies on every request.
 */
public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SessionAwareListener callback = RetrofitManager.getInstance().getCallback();
        if (callback != null) {
            Map<String, String> headers = callback.getHeaders();
            if (headers != null) {
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header() replaces any existing value of the same name rather than adding a
                    // second one.
                    builder.header(header.getKey(), header.getValue());
                }
                request = builder.build();
            }
        }
        return chain.proceed(request);
    }
}
