/*
 * Common abstract base for API classes; it only passes the URL and form to AbstractApi.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

/**
 * 所有api 的基类.
 */
public abstract class BaseApi<Form extends Params, Result> extends AbstractApi<Form, Result> {

	protected BaseApi(String url, Form form) {
		super(url, form);
	}
}
