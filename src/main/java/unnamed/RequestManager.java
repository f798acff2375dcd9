package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Blocking calls of JSON endpoints that answer the legacy envelope {code, msg, data|datas}, made
 * through the app's API stack (its hosts, cookies and parsers), and a bridge that runs such a call
 * on the IO scheduler as an Observable.
 */
public class RequestManager {

    public static <T> Observable<T> toObservable(Callable<T> call) {
        return Observable.fromCallable(call).subscribeOn(Schedulers.io());
    }

    /** GET url with the params in its query; the envelope's data as a T. */
    public static <T> T syncGet(String url, Params params, Class<T> type) throws NetworkException, IoFailureException {
        return new ObjectCall<T>(url, params == null ? FormParams.EMPTY : params, type, null).syncCall(null);
    }

    /** POST the JSON body to url; the envelope's data as a T. */
    public static <T> T syncPost(String url, String json, Class<T> type) throws NetworkException, IoFailureException {
        return new ObjectCall<T>(url, FormParams.EMPTY, type, json).syncCall(null);
    }

    /** GET url; the envelope's list ("datas"), each item as a T. */
    public static <T> List<T> syncGetList(String url, Params params, Class<T> type) throws NetworkException, IoFailureException {
        return new ListCall<T>(url, params == null ? FormParams.EMPTY : params, type).syncCall(null);
    }

    private static class ObjectCall<T> extends SingleApi<Params, T> {
        private final Class<T> type;
        private final String json;

        ObjectCall(String url, Params params, Class<T> type, String json) {
            super(url, params);
            this.type = type;
            this.json = json;
        }

        @Override
        protected Request.Builder onCreateRequest() {
            Request.Builder builder = super.onCreateRequest();
            return json == null ? builder : builder.post(RequestBody.create(MEDIA_TYPE_JSON, json));
        }

        @Override
        public T decodeResponse(String data) throws JsonParseException {
            return JsonUtils.fromJson(data, type);
        }
    }

    private static class ListCall<T> extends ListApi<Params, T> {
        private final Class<T> type;

        ListCall(String url, Params params, Class<T> type) {
            super(url, params);
            this.type = type;
        }

        @Override
        public T decodeItem(String data) {
            return JsonUtils.fromJson(data, type);
        }
    }
}
