/*
 * Sends an IJsonable as a PUT body. The object is serialized once, through writeJson in the
 * constructor, so later changes to it are not sent. onCreateRequest replaces PutApi's empty text
 * body with that string.
 */
package unnamed;

import com.vallenix.android.network.IJsonable;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * JsonString put
 */
public abstract class JsonPutApi<JSON extends IJsonable, RESULT> extends PutApi<FormParams.EmptyFormParams, RESULT> {
	private String json;

	public JsonPutApi(String url, JSON json) {
		this(url, json, null);
	}

	public JsonPutApi(String url, JSON json, ApiCallback<RESULT> apiCallback) {
		super(url, FormParams.EMPTY, apiCallback);
		this.json = json.writeJson();
	}

	@Override
	protected Request.Builder onCreateRequest() {
		return super.onCreateRequest().put(RequestBody.create(MEDIA_TYPE_JSON, json));
	}
}
