/*
 * Base request class that turns server-reported failures into callback codes. onFailed unpacks a
 * ServerException into its code and message and hands them to an ApiCallback2. Any other network
 * failure goes to the superclass handling.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

public abstract class CallbackApi<Form extends Params, Result> extends AbstractApi<Form, Result> {

    public CallbackApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public CallbackApi(String baseUrl, Form form, ApiCallback2<Result> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    public Result decodeResponse(String json) throws JsonParseException {
        return super.decodeResponse(json);
    }

    @Override
    public void onFailed(NetworkException e) {
        if (e instanceof ServerException) {
            ServerException ex = (ServerException) e;
            onFailed(ex.getCode(), ex.getMsg());
        } else {
            super.onFailed(e);
        }
    }

    /**
     * Reached from onFailed(NetworkException) for server errors, and subclasses can override it.
     * When no callback was supplied, nothing is reported.
     */
    public void onFailed(final int code, final String msg) {
        ApiCallback2<Result> callback = (ApiCallback2<Result>) getCallback();
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
