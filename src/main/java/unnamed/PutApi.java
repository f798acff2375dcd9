/*
 * Turns the AbstractApi request into a PUT with an empty plain-text body; subclasses that need
 * content replace it by calling put again.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * put
 */
public abstract class PutApi<FORM extends Params, RESULT> extends AbstractApi<FORM, RESULT> {

	protected PutApi(String url, FORM form, ApiCallback<RESULT> apiCallback) {
		super(url, form, apiCallback);
	}

	@Override
	protected Request.Builder onCreateRequest() {
		return super.onCreateRequest().put(RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, ""));
	}
}
