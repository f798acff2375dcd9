/*
 * Posts a raw JSON string instead of form fields, while reusing FormApi2's URL handling and
 * response parsing.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class JsonBodyApi<Result> extends FormApi2<FormParams.EmptyFormParams, Result> {

    private String body;

    public JsonBodyApi(String baseUrl, String body) {
        this(baseUrl, body, null);
    }

    public JsonBodyApi(String baseUrl, String body, ApiCallback2<Result> callback) {
        super(baseUrl, FormParams.EMPTY, callback);
        this.body = body;
    }

    @Override
    protected Request.Builder onCreateRequest() {
        // The parent builds an empty form POST from EMPTY, and calling post again replaces that
        // body with the JSON one.
        return super.onCreateRequest().post(RequestBody.create(MEDIA_TYPE_JSON, body));
    }
}
