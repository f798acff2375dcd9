package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

/**
 * The app's settings for both HTTP stacks (NetworkClient and RetrofitManager): cache directory,
 * cookie store, request headers, main-thread delivery, and hand-over of HTTP errors to the account
 * handler.
 */
public class ApiRequestConfig extends SessionAwareListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "sampleapp-android");
        return headers;
    }

    @Override
    public String getCacheDir() {
        return context().getCacheDir().getPath();
    }

    @Override
    public String resolveUrl(String url) {
        return url;
    }

    @Override
    public List<Cookie> getCookies() {
        return AppCookieStore.getInstance().getCookies();
    }

    /**
     * AbstractApi reports its request metrics (category, key, value) through here.
     */
    @Override
    public void saveCookie(String category, String key, String value) {
        Log.d("ApiRequestConfig", category + " " + key + " " + value);
    }

    @Override
    public void saveCookies(List<Cookie> cookies) {
        AppCookieStore.getInstance().saveCookies(cookies);
    }

    @Override
    public void clearCookies() {
        AppCookieStore.getInstance().clear();
    }

    /**
     * No host is served from a CDN.
     */
    @Override
    public boolean isAllowedHost(String host) {
        return false;
    }

    @Override
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * AbstractApi reads this flag as "requests may go to the network": while it is false it sends
     * every request with FORCE_CACHE, so OkHttp answers from its cache only (504 on a miss). It
     * follows the device's connection, so requests reach the server whenever there is one and
     * fall back to cached answers offline.
     */
    @Override
    public boolean isDebug() {
        return NetworkUtils2.getInstance().isAvailable();
    }

    /**
     * The account handler sees every HTTP error (a 401 renews the login); the request still
     * reports its failure.
     */
    @Override
    public boolean shouldRetry(HttpStatusException e) {
        if (BaseAccountHandler.instance != null) {
            BaseAccountHandler.instance.handleHttpStatusException(e);
        }
        return false;
    }

    @Override
    public void showToast(final String msg) {
        if (StringUtils2.isEmpty(msg)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
