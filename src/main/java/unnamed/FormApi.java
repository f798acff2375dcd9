/*
 * Sends the form's parameters as a URL-encoded POST body. onCreateRequest copies each name/value
 * pair into a FormBody in the order getParams returns them, then posts it to the URL produced by
 * onPreProcessUrl.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 表单数据post
 */
public abstract class FormApi<FORM extends Params, RESULT> extends AbstractApi<Params, RESULT> {
	protected FormApi(String url, FORM form) {
		super(url, form);
	}

	protected FormApi(String url, FORM form, ApiCallback<RESULT> apiCallback) {
		super(url, form, apiCallback);
	}

	@Override
	protected Request.Builder onCreateRequest() {
		FormBody.Builder formBuilder = new FormBody.Builder();
		for (Param param : form.getParams()) {
			formBuilder.add(param.getName(), param.getValue());
		}
		return new Request.Builder().url(onPreProcessUrl(baseUrl)).post(formBuilder.build());
	}
}
