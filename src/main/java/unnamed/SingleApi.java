/*
 * Callback API that registers ObjectResponseParser, so decodeResponse receives only the envelope's
 * data. Unlike FormApi2, it builds no form body here.
 */
package unnamed;

public abstract class SingleApi<Form extends Params, Result> extends CallbackApi<Form, Result> {

    public SingleApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public SingleApi(String baseUrl, Form form, ApiCallback2<Result> callback) {
        super(baseUrl, form, callback);
        addInterceptor(new ObjectResponseParser<Result>());
    }
}
