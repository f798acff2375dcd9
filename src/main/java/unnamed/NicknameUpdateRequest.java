package unnamed;

import com.vallenix.android.network.api.AbstractApi;

/**
 * Asks whether a nickname is taken: 204 (no content) when another account has it, 404 when it is
 * free.
 */
public abstract class NicknameUpdateRequest extends AbstractApi<FormParams, Void> {

    public NicknameUpdateRequest(String nickname) {
        super(LoginUrls.nicknameCheckUrl(), new CheckParams(nickname));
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

    /**
     * The nickname is taken.
     */
    protected abstract void onNoContent();

    /**
     * The nickname is free.
     */
    protected abstract void onNotFound();

    public static class CheckParams extends FormParams {
        public CheckParams(String nickname) {
            add("nickname", nickname);
        }
    }
}
