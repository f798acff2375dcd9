package unnamed;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Adapter over ClientConfig where every callback is a no-op or returns false, leaving only
 * getHeaders to subclasses.
 */
public abstract class SessionAwareListener implements NetworkClient.ClientConfig {
    @Deprecated
    @Override
    public void onResponse(Cancellable call, Response response, Object data) {

    }

    @Deprecated
    @Override
    public boolean handleError(Cancellable call) {
        return false;
    }

    @Deprecated
    @Override
    public boolean shouldRetry(HttpStatusException e) {
        return false;
    }

    @Deprecated
    @Override
    public void onLogout() {

    }

    /**
     * ApiSubscriber sends failed-response messages here. This default shows nothing.
     */
    public void showToast(String msg) {

    }

    /**
     * ApiSubscriber reports here a failure that is neither a timeout nor an HTTP error.
     */
    public void onRequestFailed() {

    }

    /**
     * true: ApiSubscriber treats a 504 as a plain request failure.
     */
    public boolean shouldHandleGatewayTimeout() {
        return false;
    }

    public abstract HashMap<String, String> getHeaders();

    @Deprecated
    @Override
    public void configureClient(OkHttpClient.Builder builder) {

    }

    @Deprecated
    @Override
    public void removeCookie(String key) {

    }
}
