/*
 * Runs one typed HTTP request on OkHttp, either asynchronously through call() or blocking through
 * syncCall(). Subclasses supply the decoding, cache settings and loading dialog. Both paths follow
 * the same order: the config's handleError check, an optional cached result, onCreateRequest then
 * onPreProcess, a client built by getOkHttpClient, and for 2xx responses decodeResponse,
 * onPostProcess and afterDecode. The outcome goes to an onApiException hook or onFailed, and
 * onFinish comes last. Callbacks pass through notify, which ties them to a weakly held page; call,
 * pageRef, responseContent and isAborted hold the state of the latest request on the instance.
 */
package com.vallenix.android.network.api;

import android.support.v4.app.DialogFragment;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.CollectionUtils;
import unnamed.CookieHeaders;
import unnamed.FallbackDns;
import unnamed.ForeverCache;
import unnamed.GenericNetworkException;
import unnamed.HttpStatusException;
import unnamed.IoFailureException;
import unnamed.JsonParseException;
import unnamed.LogManager;
import unnamed.LogUtils;
import unnamed.NetworkClient;
import unnamed.NetworkErrorException;
import unnamed.NetworkException;
import unnamed.Params;
import unnamed.QueryStringBuilder;
import unnamed.Registrar;
import unnamed.ApiCallback;
import unnamed.Cancellable;
import unnamed.ResponseParser;
import unnamed.ServerException;
import unnamed.StringUtils2;

/**
 * Form is turned into the query string and Result is what decodeResponse yields. Per-request state
 * lives in fields, so two requests started on the same instance overwrite each other's call,
 * responseContent and isAborted.
 */
public abstract class AbstractApi<Form extends Params, Result> implements Cancellable<Result> {
    private static final String TAG = "http";
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");
    public static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");
    public static final MediaType MEDIA_TYPE_IMAGE_JPG = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_TYPE_IMAGE_PNG = MediaType.parse("image/png");
    /**
     * Ascending bucket limits in milliseconds for statisticsTimeStep; a duration is reported as
     * the first limit it is below.
     */
    private static int[] TIME_STEP = new int[]{100, 500, 1000, 3000, 5000, 10000, 20000, 30000, 60000};
    /**
     * Replaced by every call or syncCall that reaches the network; cancel acts on whichever call
     * is stored here.
     */
    private Call call;
    /**
     * Held weakly so a pending request does not keep the page alive. Once set, it makes notify
     * post callbacks or drop them instead of running them inline.
     */
    private WeakReference<Registrar> pageRef;
    protected final Form form;
    /**
     * Parsers tried in insertion order by decodeResponse(Response) before the subclass's
     * decodeResponse(String).
     */
    private List<ResponseParser<Result>> interceptors;
    private ApiCallback<Result> callback;
    /**
     * Raw body of the last decoded response; onPostProcess stores it in the offline cache.
     */
    private String responseContent;
    /**
     * Set by cancel and cleared by call() before each new request; the async callbacks check it to
     * drop late results.
     */
    private boolean isAborted = false;
    protected final String baseUrl;
    /**
     * Built once by getUrl and then reused, so changes to form after the first getUrl do not
     * change it.
     */
    private String entireUrl;
    private Class<? extends DialogFragment> dialogClass;

    /**
     * getLoadingDialogClass is invoked from this constructor, so an override runs before subclass
     * fields are initialised and must not depend on them.
     */
    protected AbstractApi(String url, Form params, ApiCallback<Result> callback) {
        this.form = params;
        this.baseUrl = url;
        this.callback = callback;
        dialogClass = getLoadingDialogClass();
        interceptors = new ArrayList<ResponseParser<Result>>();
    }

    protected AbstractApi(String url, Form params) {
        this(url, params, null);
    }

    /**
     * A parser already present by equals is not added again, so it is still tried once per
     * response.
     */
    public void addInterceptor(ResponseParser responseParser) {
        if (!interceptors.contains(responseParser)) {
            interceptors.add(responseParser);
        }
    }

    public void removeInterceptor(ResponseParser responseParser) {
        interceptors.remove(responseParser);
    }

    /**
     * Serves as the offline cache key and the key for removeCookie in onFailed.
     */
    public String getUrl() {
        if (StringUtils2.isEmpty(entireUrl)) {
            entireUrl = QueryStringBuilder.buildUrl(baseUrl, form);
        }
        return entireUrl;
    }

    public ApiCallback<Result> getCallback() {
        return callback;
    }

    public void setCallback(ApiCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * Uses CacheType.ALL, so a cached result can answer without any network request.
     */
    public void call(Registrar page) {
        call(page, CacheType.ALL);
    }

    /**
     * If handleError claims this api, only onFinish is delivered. With ALL, a non-null cached
     * result yields onSuccess then onFinish. Otherwise the request is enqueued and OkHttp's
     * callbacks report through notify.
     */
    public void call(Registrar page, CacheType cacheType) {
        // 这个值计数包括从请求之前到返回decode后
        final long all = System.currentTimeMillis();
        if (NetworkClient.getInstance().getConfig()
                .handleError(this)) {
            notify(new Runnable() {
                @Override
                public void run() {
                    onFinish();
                }
            });
            return;
        }
        // A null page leaves any page reference from an earlier request in place.
        if (page != null) {
            pageRef = new WeakReference<Registrar>(page);
        }
        // Only ALL consults caches: the offline cache when enabled, otherwise getCachedResult.
        // IGNORE_OFFLINE_CACHE and FORCE_NETWORK go straight to the client.
        if (CacheType.ALL == cacheType) {
            final Result result = enableOfflineCache() ? getOffilneCache()
                    : getCachedResultWithTryCatch();
            if (result != null) {
                notify(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(result);
                        onFinish();
                    }
                });
                return;
            }
        }
        statistics(STATISTICS_CATEGORY, "request", "");
        // Subclasses can change the URL or method in onCreateRequest and the headers in
        // onPreProcess; onPreProcess also registers this api with the page policy.
        Request.Builder builder = onPreProcess(onCreateRequest());
        // Cleared here so that a cancel of an earlier request on this instance does not suppress
        // this one.
        isAborted = false;
        call = getOkHttpClient(CacheType.FORCE_NETWORK == cacheType).newCall(builder.build());
        // onStart is delivered before enqueue, so with a page the loading dialog is registered
        // before any response can arrive.
        notify(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
        Log.d(TAG, "http start: " + baseUrl);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                try {
                    // A cancelled request reports nothing, but the finally block still delivers
                    // onFinish.
                    if (isAborted || call.isCanceled()) {
                        return;
                    }
                    statistics(STATISTICS_CATEGORY, "net_exception", e.getClass()
                            .getSimpleName());
                    LogManager.getInstance().reportException(baseUrl, e);
                    // Transport errors go straight to onFailed and skip the onApiException hooks
                    // that HTTP and decode errors pass through.
                    AbstractApi.this.notify(new Runnable() {
                        @Override
                        public void run() {
                            onFailed(new NetworkException(e));
                        }
                    });
                } finally {
                    AbstractApi.this.notify(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    if (isAborted || call.isCanceled()) {
                        return;
                    }
                    statistics(STATISTICS_CATEGORY, "status_code", "" + response.code());
                    // Decoding, cookie and cache saving, and afterDecode run on OkHttp's callback
                    // thread; only onSuccess is posted through notify.
                    if (is2xxHttpCode(response.code())) {
                        try {
                            long decode = System.currentTimeMillis();
                            final Result result = decodeResponse(response);
                            statisticsDecodeTime(System.currentTimeMillis() - decode);
                            onPostProcess(response, result);
                            // Called directly rather than through notify, so callback.onCached
                            // runs on the network thread even when the page is already destroyed.
                            afterDecode(result);
                            AbstractApi.this.notify(new Runnable() {
                                @Override
                                public void run() {
                                    onSuccess(result);
                                }
                            });
                            // Measured from the start of call(), so it includes the cache check,
                            // request building and decoding.
                            statisticsAllTime(System.currentTimeMillis() - all);
                        } catch (final NetworkException e) {
                            if (e instanceof JsonParseException) {
                                statistics(STATISTICS_CATEGORY, "decode_exception", "");
                            }
                            AbstractApi.this.notify(new Runnable() {
                                @Override
                                public void run() {
                                    onApiException(e);
                                }
                            });
                        }
                    } else {
                        AbstractApi.this.notify(new Runnable() {
                            @Override
                            public void run() {
                                onApiException(genHttpException(response));
                            }
                        });
                    }
                    Log.d(TAG, "http end: " + baseUrl);
                } finally {
                    // Runs on every path through onResponse, including the early return after
                    // cancel.
                    AbstractApi.this.notify(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    });
                }
            }
        });
    }

    public Result syncCall(Registrar page) throws NetworkException, IoFailureException {
        return syncCall(page, CacheType.ALL);
    }

    /**
     * Returns the result or throws. A NetworkException is delivered to onApiException through
     * notify and then rethrown. onFinish is delivered on every exit, including cache hits. No
     * onStart or onSuccess is sent, and isAborted is neither read nor reset.
     */
    public Result syncCall(Registrar page, CacheType cacheType)
            throws NetworkException, IoFailureException {
        try {
            long all = System.currentTimeMillis();
            if (NetworkClient.getInstance().getConfig()
                    .handleError(this)) {
                throw new IoFailureException();
            }
            if (page != null) {
                pageRef = new WeakReference<Registrar>(page);
            }
            if (CacheType.ALL == cacheType) {
                final Result result = enableOfflineCache() ? getOffilneCache()
                        : getCachedResultWithTryCatch();
                if (result != null) {
                    return result;
                }
            }
            Log.d(TAG, "http start: " + baseUrl);
            statistics(STATISTICS_CATEGORY, "request", "");
            Request.Builder builder = onPreProcess(onCreateRequest());
            call = getOkHttpClient(CacheType.FORCE_NETWORK == cacheType).newCall(builder.build());
            Response response;
            try {
                long net = System.currentTimeMillis();
                // Blocks the current thread until the response arrives or an IOException is
                // thrown.
                response = call.execute();
                statisticsNetTime(System.currentTimeMillis() - net);
            } catch (IOException e) {
                statistics(STATISTICS_CATEGORY, "net_exception", e.getClass()
                        .getSimpleName());
                LogManager.getInstance().reportException(baseUrl, e);
                // The outer catch below also sees this, so unlike call(), transport errors here
                // reach onApiException and its timeout hook.
                throw new NetworkException(e);
            }
            statistics(STATISTICS_CATEGORY, "status_code", "" + response.code());
            if (is2xxHttpCode(response.code())) {
                long decode = System.currentTimeMillis();
                Result result = decodeResponse(response);
                statisticsDecodeTime(System.currentTimeMillis() - decode);
                onPostProcess(response, result);
                afterDecode(result);
                statisticsAllTime(System.currentTimeMillis() - all);
                Log.d(TAG, "http end: " + baseUrl);
                return result;
            } else {
                // Caught below as well, so subclass hooks see the HttpStatusException before the
                // caller does.
                throw genHttpException(response);
            }
        } catch (final NetworkException e) {
            notify(new Runnable() {
                @Override
                public void run() {
                    onApiException(e);
                }
            });
            throw e;
        } finally {
            notify(new Runnable() {
                @Override
                public void run() {
                    onFinish();
                }
            });
        }
    }

    /**
     * In debug config a 504 becomes a NetworkErrorException and is routed to
     * onNetworkNotAvailable. Any other non-2xx becomes an HttpStatusException carrying the
     * response, which the redirect handling reads.
     */
    private NetworkException genHttpException(Response response) {
        if (NetworkClient.getInstance().getConfig().isDebug() && response.code() == 504) {
            return new NetworkErrorException();
        } else {
            return new HttpStatusException(response.code(), response);
        }
    }

    /**
     * Each request gets its own client derived through newBuilder from the shared one, so
     * interceptors added here affect only this request. Forced network or debug config may add
     * fallback DNS, forced network and a max-age rewrite; all other requests are sent with
     * FORCE_CACHE.
     */
    private okhttp3.OkHttpClient getOkHttpClient(boolean forceNetwork) {
        OkHttpClient.Builder newBuilder = NetworkClient.getInstance().getClient().newBuilder();
        if (forceNetwork || NetworkClient.getInstance().getConfig().isDebug()) {
            // Hosts accepted by isCdn resolve through FallbackDns on this path.
            if (isCdn()) {
                newBuilder.dns(FallbackDns.instance);
            }
            if (forceNetwork) {
                newBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain)
                            throws IOException {
                        Request request = chain.request().newBuilder().cacheControl(
                                CacheControl.FORCE_NETWORK)
                                .build();
                        return chain.proceed(request);
                    }
                });
            }
            final long cacheTime = getCacheTime();
            if (cacheTime > 0) {
                // Added as a network interceptor, so it rewrites the response before OkHttp caches
                // it. For example, getCacheTime 60 stores the entry with Cache-Control:
                // max-age=60.
                newBuilder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain)
                            throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .header("Cache-Control", "max-age="
                                        + cacheTime)
                                .build();
                    }
                });
            }
            return newBuilder.build();
        } else {
            // OkHttp answers a FORCE_CACHE request that has no usable cached response with status
            // 504 and does not go to the network.
            newBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain)
                        throws IOException {
                    Request request = chain.request().newBuilder().cacheControl(
                            CacheControl.FORCE_CACHE)
                            .build();
                    return chain.proceed(request);
                }
            });
            return newBuilder.build();
        }
    }

    private void logResponse(String body) {
        // Keeps log lines bounded: a 2500-character body logs only its first 1000 characters.
        String logBody = (body.length() > 1000 ? body.substring(0, 1000) : body);
        Log.d(TAG, "response: " + logBody);
    }

    /**
     * onAborted runs synchronously on the caller's thread, not through notify. Returns false when
     * this instance never started a request, though isAborted is still set.
     */
    @Override
    public boolean cancel() {
        isAborted = true;
        if (call != null) {
            call.cancel();
            onAborted(new IoFailureException());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null when no page was given or the page has been collected.
     */
    public Registrar getLifecyclePage() {
        return (pageRef == null ? null : pageRef.get());
    }

    /**
     * An accepted baseUrl skips resolveUrl in onPreProcessUrl and can use fallback DNS in
     * getOkHttpClient.
     */
    protected boolean isCdn() {
        return NetworkClient.getInstance().getConfig().isAllowedHost(baseUrl);
    }

    /**
     * 建立新的request，设置get，post等方法，用于个性化定制
     */
    protected Request.Builder onCreateRequest() {
        // The URL is rebuilt here rather than read from getUrl. No method is set, so the builder
        // defaults to GET.
        return new Request.Builder().url(onPreProcessUrl(QueryStringBuilder.buildUrl(baseUrl,
                form)));
    }

    public String onPreProcessUrl(String url) {
        return isCdn() ? url : NetworkClient.getInstance().getConfig().resolveUrl(url);
    }

    /**
     * 负责预处理request数据
     */
    protected Request.Builder onPreProcess(Request.Builder builder) {
        Registrar page = getLifecyclePage();
        if (page != null) {
            // Paired with removeRequest in onFinish, so the page policy tracks this api while it
            // is in flight.
            page.getPolicy().addRequest(this);
        }
        List<Cookie> cookies = NetworkClient.getInstance().getConfig().getCookies();
        if (!CollectionUtils.isEmpty(cookies)) {
            // All stored cookies are sent as one Cookie header; nothing is added when the config
            // returns none.
            builder.addHeader("Cookie", CookieHeaders.toHeaderValue(cookies));
        }
        return builder;
    }

    /**
     * 该方法负责将Response转化成ResponseResult。 子类重载该方法，来多货实际需要的ResponseResult
     *
     * @param response 返回的response
     * @return 返回的结果
     * @throws JsonParseException, ServerException
     */
    protected Result decodeResponse(Response response) throws JsonParseException, ServerException {
        // Reads the body once into responseContent and closes it. The first interceptor parser
        // that returns non-null wins; otherwise decodeResponse(String) decides. Gson,
        // illegal-state and I/O failures become this package's JsonParseException, but only the
        // Gson case is logged; ServerException passes through unchanged.
        try {
            responseContent = response.body()
                    .string();
            response.body()
                    .close();
            logResponse(responseContent);
            for (ResponseParser<Result> parser : interceptors) {
                Result result = parser.parse(responseContent, this);
                if (result != null) {
                    return result;
                }
            }
            return decodeResponse(responseContent);
        } catch (ServerException e) {
            throw e;
        } catch (com.google.gson.JsonParseException e) {
            LogUtils.logException(e);
            throw new JsonParseException();
        } catch (IllegalStateException e) {
            throw new JsonParseException();
        } catch (IOException e) {
            throw new JsonParseException();
        }
    }

    /**
     * 用于保存cookies，也可以次做保存cache的操作
     */
    protected void onPostProcess(Response response, Result result) {
        // Set-Cookie headers of the final response are parsed against its request URL and saved.
        NetworkClient.getInstance().getConfig().onResponse(this, response, result);
        NetworkClient.getInstance().getConfig().saveCookies(Cookie.parseAll(response.request()
                .url(), response.headers()));
        if (enableOfflineCache()) {
            // A null body is cached as an empty string only when isCacheEmptyResponse allows it;
            // otherwise nothing is written.
            if (responseContent != null || isCacheEmptyResponse()) {
                if (responseContent == null) {
                    responseContent = "";
                }
                ForeverCache.getInstance().put(getUrl(), getOfflineCacheVersionKey(),
                        responseContent);
            }
        }
    }

    /**
     * Runs before onSuccess and outside notify.
     */
    protected void afterDecode(Result result) {
        if (callback != null) {
            callback.onCached(result);
        }
    }

    /**
     * Only the callback is told; onFinish and removal from the page policy come from the request
     * paths.
     */
    protected void onAborted(IoFailureException ex) {
        Log.d(TAG, "abort: " + apiName());
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Hooks are tried in a fixed order, and the first one that returns true consumes the
     * exception; otherwise onFailed runs. For example, a 302 whose Location the subclass's
     * onRedirect accepts never reaches onFailed.
     */
    private void onApiException(NetworkException ex) {
        if (ex instanceof NetworkErrorException && onNetworkNotAvailable(
                (NetworkErrorException) ex)) {
            return;
        }
        if (ex instanceof GenericNetworkException && onOutOfMemoryException(
                (GenericNetworkException) ex)) {
            return;
        }
        if (ex instanceof HttpStatusException && onHttpStatusException(
                (HttpStatusException) ex)) {
            return;
        }
        if (ex.getCause() instanceof SocketTimeoutException && onRequestTimeout(ex)) {
            return;
        }
        onFailed(ex);
    }

    /**
     * Clears the config's cookies and returns false, so onFailed still runs.
     */
    protected boolean onNetworkNotAvailable(NetworkErrorException ex) {
        NetworkClient.getInstance().getConfig().clearCookies();
        return false;
    }

    /**
     * Always consumes the timeout, so onFailed is never called for it. When a page is attached, it
     * also triggers the config's onLogout.
     */
    protected boolean onRequestTimeout(Throwable throwable) {
        Registrar page = getLifecyclePage();
        if (page != null) {
            NetworkClient.getInstance().getConfig().onLogout();
        }
        return true;
    }

    protected boolean onOutOfMemoryException(GenericNetworkException throwable) {
        return false;
    }

    /**
     * The callback's shouldRetry is asked first. For 301, 302, 303 and 307, the first Location
     * header is offered to onRedirect. A missing header makes get(0) throw, which is logged and
     * ignored. baseUrl is then set as the detail, and the config's shouldRetry has the final say.
     */
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (callback != null && callback.shouldRetry(e)) {
            return true;
        }
        int statusCode = e.getStatusCode();
        if (statusCode == 301 || statusCode == 302 || statusCode == 303
                || statusCode == 307) {
            try {
                String url = e.getResponse().headers("Location").get(0);
                if (url != null && onRedirect(url)) {
                    return true;
                }
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
        e.setDetail(baseUrl);
        return NetworkClient.getInstance().getConfig().shouldRetry(e);
    }

    /**
     * Returning true consumes the redirect status.
     */
    protected boolean onRedirect(String url) {
        return false;
    }

    /**
     * 用于post上次请求的结果
     */
    protected void onSuccess(Result result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * 用于post网络错误
     */
    protected void onFailed(NetworkException ex) {
        // Also removes the config's cookie stored under getUrl.
        if (callback != null) {
            callback.onError(ex);
        }
        NetworkClient.getInstance().getConfig().removeCookie(getUrl());
    }

    /**
     * The dialog is registered only while the page is alive; onFinish unregisters it under the
     * same conditions.
     */
    protected void onStart() {
        if (callback != null) {
            callback.onStart();
        }
        if (pageRef != null && dialogClass != null) {
            Registrar page = pageRef.get();
            if (page != null && !page.isPageDestroyed()) {
                page.register(dialogClass);
            }
        }
    }

    /**
     * Undoes onStart and onPreProcess: unregisters the dialog, tells the callback, then removes
     * this api from the page policy.
     */
    protected void onFinish() {
        if (pageRef != null && dialogClass != null) {
            Registrar page = pageRef.get();
            if (page != null && !page.isPageDestroyed()) {
                page.unregister(dialogClass);
            }
        }
        if (callback != null) {
            callback.onFinish();
        }
        Registrar page = getLifecyclePage();
        if (page != null) {
            page.getPolicy().removeRequest(this);
        }
    }

    protected String apiName() {
        return getClass().getSimpleName();
    }

    /**
     * 使用page来判断当前是否处于attaced状态，如果isAttaced，则调用callback，否则不调用callback
     */
    private void notify(final Runnable runnable) {
        // Callbacks are dropped when the page was collected or reports isPageDestroyed(). Otherwise they
        // are handed to the config's post. Without a page they run inline on the current thread.
        if (pageRef == null) {
            // For a page-less call(), this means callbacks run on OkHttp's callback thread.
            runnable.run();
        } else {
            Registrar page = pageRef.get();
            if (page == null) {
                return;
            }
            if (page.isPageDestroyed()) {
                return;
            }
            NetworkClient.getInstance().getConfig().post(runnable);
        }
    }

    // region 统计

    private static final String STATISTICS_CATEGORY = "fb_dev_network";

    private void statisticsNetTime(long net) {
        statisticsTimeStep(net, STATISTICS_CATEGORY, "net_time");
    }

    private void statisticsDecodeTime(long decode) {
        statisticsTimeStep(decode, STATISTICS_CATEGORY, "decode_time");
    }

    private void statisticsAllTime(long all) {
        statisticsTimeStep(all, STATISTICS_CATEGORY, "all_time");
    }

    /**
     * Reports the first bucket above the time; for example, 750 ms reports "1000", and 60000 ms or
     * more reports "other".
     */
    private void statisticsTimeStep(long time, String category, String key) {
        for (int timeStep : TIME_STEP) {
            if (time < timeStep) {
                statistics(category, key, "" + timeStep);
                return;
            }
        }
        statistics(category, key, "other");
    }

    /**
     * Every metric is handed to the config's saveCookie as category, key and value.
     */
    private void statistics(String category, String key, String value) {
        NetworkClient.getInstance().getConfig().saveCookie(category, key, value);
    }
    // endregion 统计

    // region Offline cache


    /**
     * 获取离线缓存结果
     *
     * @return 离线缓存结果
     */
    public Result getOffilneCache() {
        // Decodes the stored body with decodeResponse(String) only, without the interceptor
        // parsers. A parse failure is logged and returns null, so call falls through to the
        // network.
        if (!enableOfflineCache()) {
            return null;
        }
        if (ForeverCache.getInstance().contains(getUrl(), getOfflineCacheVersionKey())) {
            String content = ForeverCache.getInstance().get(getUrl(),
                    getOfflineCacheVersionKey());
            try {
                return decodeResponse(content);
            } catch (JsonParseException e) {
                LogUtils.logException(e);
            }
        }
        return null;
    }

    /**
     * Any exception from getCachedResult, including runtime ones, counts as a cache miss.
     */
    public Result getCachedResultWithTryCatch() {
        try {
            return getCachedResult();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是否缓存不合法的数据
     */
    protected boolean isCacheEmptyResponse() {
        // When true, onPostProcess caches a response even though responseContent is null.
        return false;
    }

    /**
     * 是否能够使用离线缓存
     */
    protected boolean enableOfflineCache() {
        // Controls both the lookup in call and syncCall and the write in onPostProcess.
        return false;
    }

    // endregion Offline cache

    // region 子类数据依赖
    private boolean is2xxHttpCode(int code) {
        // Half-open range: 204 passes, while 300 or 304 goes to genHttpException.
        return code >= 200 && code < 300;
    }

    /**
     * If neither this nor an interceptor yields a result, onSuccess receives null.
     */
    protected Result decodeResponse(String text) throws JsonParseException {
        return null;
    }

    /**
     * In seconds, as max-age is; only positive values add the response rewrite, and only on the
     * forced or debug path of getOkHttpClient.
     */
    protected int getCacheTime() {
        return 0;
    }

    public Result getCachedResult() {
        return null;
    }

    /**
     * Second key beside getUrl for offline entries; changing it makes earlier stored entries
     * unmatched by contains.
     */
    protected String getOfflineCacheVersionKey() {
        return "";
    }

    /**
     * Invoked once from the constructor; null disables the loading dialog in onStart and onFinish.
     */
    protected Class<? extends DialogFragment> getLoadingDialogClass() {
        return null;
    }

    /**
     * ALL consults caches first. IGNORE_OFFLINE_CACHE skips them but keeps the normal client.
     * FORCE_NETWORK also bypasses the HTTP cache.
     */
    public enum CacheType {ALL, IGNORE_OFFLINE_CACHE, FORCE_NETWORK}
    // endregion
}
