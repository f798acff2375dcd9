package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.exception.ApiException;

/**
 * Asks whether a phone number already belongs to an account: 204 (no content) when it does, 404
 * when it is free.
 */
public abstract class PhoneUpdateRequest extends AbstractApi<FormParams, Void> {

    public PhoneUpdateRequest(String phone) {
        super(LoginUrls.phoneCheckUrl(), new CheckParams(phone));
    }

    @Override
    protected void onSuccess(Void result) {
        super.onSuccess(result);
        onNoContent();
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (e.getStatusCode() == 404) {
            onNotFound();
            return true;
        }
        return super.onHttpStatusException(e);
    }

    @Override
    protected void onFailed(NetworkException e) {
        onFailed(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    protected void onFailed(ApiException e) {
        super.onFailed(e);
    }

    /**
     * The number has an account.
     */
    protected abstract void onNoContent();

    /**
     * The number is free.
     */
    protected abstract void onNotFound();

    public static class CheckParams extends FormParams {
        public CheckParams(String phone) {
            add("phone", phone);
        }
    }
}
