/*
 * Builds Retrofit clients and service proxies for HTTP calls and caches both for the life of the
 * process. getService looks up a service by its interface class; on a miss it fetches or creates
 * the Retrofit for the base URL, each with its own OkHttpClient carrying fixed timeouts, the
 * custom DNS and the interceptor chain. The callback set through setCallback is the hook that the
 * subscriber code calls for toasts, failures and retry decisions.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton that creates and caches Retrofit instances and services
 */

public class RetrofitManager {

    /**
     * default timeout (seconds)
     */
    public static long defaultTimeout = 20;
    /**
     * Gson's defaults, plus Void answers (BaseRsp<Void>): their data is skipped and read as null
     * instead of Gson building a Void by reflection.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
                @Override
                public void write(JsonWriter out, Void value) throws IOException {
                    out.nullValue();
                }

                @Override
                public Void read(JsonReader in) throws IOException {
                    // The data value is consumed whatever its shape, so the reader stays
                    // positioned for the fields that follow.
                    in.skipValue();
                    return null;
                }
            })
            .create();
    private static volatile RetrofitManager instance;
    private SessionAwareListener callback;
    private HashMap<String, Retrofit> retrofits = new HashMap<>();
    /**
     * Cached per interface class only; the base URL is not part of the key.
     */
    private HashMap<Integer, Object> services = new HashMap<>();
    private boolean logEnabled = true;
    /**
     * Copied from the static defaultTimeout when the singleton is created, so later changes to
     * defaultTimeout do not reach it.
     */
    private long timeout = defaultTimeout;

    private RetrofitManager() {

    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public SessionAwareListener getCallback() {
        return callback;
    }

    public void setCallback(SessionAwareListener callback) {
        this.callback = callback;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /** Same as getService: the service of the class, built against baseUrl on first use. */
    public <T> T create(String baseUrl, Class<T> clz) {
        return getService(baseUrl, clz);
    }

    public synchronized <T> T getService(String baseUrl, Class<T> clz) {
        // Because the key ignores baseUrl, once a class has a service, a later call with another
        // baseUrl returns the service bound to the first URL.
        int key = clz.hashCode();
        Object service = services.get(key);
        if (service == null) {
            Retrofit retrofit = getRetrofit(baseUrl);
            service = createService(retrofit, clz);
            services.put(key, service);
        }

        return (T) service;
    }

    private Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                //设置服务器路径
                .baseUrl(baseUrl)
                //设置数据解析器
                .addConverterFactory(GsonConverterFactory.create(GSON))
                //用于添加对RxJavaCall适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // OkhttpClient
                .client(createClient())
                .build();
    }

    /**
     * Each Retrofit gets a new client, so clients are not shared between base URLs. Redirects are
     * not followed, so 3xx responses reach the caller. Application interceptors run in the order
     * they were added, so the logger sees the request after ServerOverride and HeadersInterceptor
     * but before CookieInterceptor adds its header.
     */
    private OkHttpClient createClient() {
        // @formatter:off
        return new OkHttpClient
                .Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .followRedirects(false)
                .dns(HttpDns.instance)
                .addInterceptor(new ServerOverride())
                .addInterceptor(new HeadersInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new CookieInterceptor())
                .addInterceptor(new ErrorInterceptor())
                .addNetworkInterceptor(new NetworkInterceptor())
                .build();
        // @formatter:on
    }

    private Interceptor createLoggingInterceptor() {
        //设置 Debug Log 模式
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Checked for each message, so setLogEnabled also affects clients that were
                // already built.
                if (logEnabled) {
                    Log.i("RetrofitUtils", message);
                }
            }
        });
        // BODY level logs the headers and full bodies of both requests and responses.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * Synchronized like getService, so two threads cannot both create a Retrofit for the same URL.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = createRetrofit(baseUrl);
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private <T> T createService(Retrofit retrofit, Class<T> clz) {
        return retrofit.create(clz);
    }
}
