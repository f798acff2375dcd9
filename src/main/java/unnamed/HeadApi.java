/*
 * Issues a HEAD request that has no result value. The builder from AbstractApi is switched to
 * HEAD, and decodeResponse hands off to parseBody, which returns null unless a subclass overrides
 * it.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.Request;

/**
 * HEAD请求
 */
public abstract class HeadApi<Form extends Params> extends AbstractApi<Params, Void> {

	protected HeadApi(String url, Params form) {
		super(url, form);
	}

	@Override
	protected Request.Builder onCreateRequest() {
		return super.onCreateRequest().head();
	}

	@Override
	protected Void decodeResponse(String body) throws JsonParseException {
		return parseBody(body);
	}

	protected Void parseBody(String body) throws JsonParseException {
		return null;
	}
}
