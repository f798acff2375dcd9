/*
 * Listener hooks for each stage of an API call, plus a retry decision.
 */
package unnamed;

public interface ApiCallback<Result> {
	void onStart();

	void onError(NetworkException e);

	void onSuccess(Result r);

	boolean shouldRetry(HttpStatusException e);

	void onFinish();

	void onCached(Result r);

	void onCancel();
}
