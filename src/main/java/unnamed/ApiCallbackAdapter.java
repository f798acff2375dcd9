/*
 * No-op ApiCallback: every hook does nothing and shouldRetry always returns false, so subclasses
 * override only the hooks they need.
 */
package unnamed;

public class ApiCallbackAdapter<Result> implements ApiCallback<Result> {
	@Override
	public void onStart() {

	}

	@Override
	public void onError(NetworkException e) {

	}

	@Override
	public void onSuccess(Result result) {

	}

	@Override
	public boolean shouldRetry(HttpStatusException e) {
		return false;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onCached(Result result) {

	}

	@Override
	public void onCancel() {

	}
}
