package unnamed;

import com.vallenix.android.business.common.model.User;

/**
 * Registers with a phone, its SMS code and the encrypted password (the same call as
 * PhonePasswordLoginApi) and tells a Callback how it went; the new account comes back logged in.
 */
public class RegisterApi extends PhonePasswordLoginApi {
    private final Callback<User> resultCallback;

    public RegisterApi(String phone, String password, String verification, Callback<User> callback) {
        super(phone, password, verification);
        this.resultCallback = callback;
    }

    @Override
    protected void onSuccess(Object result) {
        super.onSuccess(result);
        resultCallback.onSuccess((User) result);
    }

    /**
     * The server refused (taken phone, wrong code...): its code and message.
     */
    @Override
    public void onFailed(int code, String msg) {
        super.onFailed(code, msg);
        resultCallback.onFailure(code, msg);
    }

    @Override
    public void onFailed(NetworkException e) {
        super.onFailed(e);
        if (!(e instanceof ServerException)) {
            resultCallback.onFailure(-1, AppContextHolder.getInstance().getContext()
                    .getString(R.string.account_register_failed));
        }
    }

    public static abstract class Callback<T> {
        public abstract void onSuccess(T result);

        public abstract void onFailure(int errCode, String msg);
    }
}
