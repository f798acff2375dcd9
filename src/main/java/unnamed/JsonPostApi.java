/*
 * Posts a caller-supplied JSON string as the request body. The form is FormParams.EMPTY, and
 * calling post a second time replaces FormApi's empty form body with the JSON string under
 * MEDIA_TYPE_JSON.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * json string post
 */
public abstract class JsonPostApi<RESULT> extends FormApi<FormParams.EmptyFormParams, RESULT> {
	private String json;

	public JsonPostApi(String url, String json) {
		this(url, json, null);
	}

	public JsonPostApi(String url, String json, ApiCallback<RESULT> apiCallback) {
		super(url, FormParams.EMPTY, apiCallback);
		this.json = json;
	}

	@Override
	protected Request.Builder onCreateRequest() {
		return super.onCreateRequest().post(RequestBody.create(MEDIA_TYPE_JSON, json));
	}
}
