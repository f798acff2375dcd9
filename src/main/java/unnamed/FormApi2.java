/*
 * Sends the form as a URL-encoded POST and registers ObjectResponseParser, so the reply envelope
 * is unwrapped before decodeResponse sees its data.
 */
package unnamed;

import okhttp3.FormBody;
import okhttp3.Request;

public abstract class FormApi2<Form extends Params, Result> extends CallbackApi<Form, Result> {

    public FormApi2(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public FormApi2(String baseUrl, Form form, ApiCallback2<Result> callback) {
        super(baseUrl, form, callback);
        addInterceptor(new ObjectResponseParser<Result>());
    }

    @Override
    protected Request.Builder onCreateRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        // Every Param becomes one form field in list order, and a repeated name is sent once for
        // each occurrence.
        for (Param pair : form.getParams()) {
            builder.add(pair.getName(), pair.getValue());
        }
        return new Request.Builder().url(onPreProcessUrl(baseUrl)).post(builder.build());
    }
}
