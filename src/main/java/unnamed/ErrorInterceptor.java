/*
 * Passes each request down the chain, then checks the response. When the status is not a success,
 * it logs the URL, code and status message under "http_error" before returning the same response.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs every response with an error status; the response itself goes on unchanged.
 */
public class ErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // isSuccessful is false for any code outside 200–299, for example 404 or 500.
        if (!response.isSuccessful()) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("url", response.request().url().toString());
            extras.put("code", String.valueOf(response.code()));
            LogManager.getInstance().addLog("http_error", extras, response.message());
        }
        return response;
    }
}
