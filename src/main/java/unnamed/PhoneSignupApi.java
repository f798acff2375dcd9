/*
 * Sends phone, password and verification to LoginUrls.passwordResetUrl() and maps the 408, 401 and
 * 406 statuses to abstract hooks that subclasses implement.
 */
package unnamed;

public abstract class PhoneSignupApi extends FormApi<PhoneSignupApi.PhoneSignupParams, Void> {

    public PhoneSignupApi(String phone, String password, String doubleCheckCode) {
        super(LoginUrls.passwordResetUrl(),
                new PhoneSignupParams(phone, password, doubleCheckCode));
    }

    /**
     * Logs every status. The three matched statuses return true as handled, and any other status
     * returns false directly, without calling FormApi's handler.
     */
    public boolean onHttpStatusException(HttpStatusException e) {
        int status = HttpErrorUtils.getStatusCode(e);
        LogUtils.logDebug(this, "status code is " + status);
        if(status == 408) {
            onTimeout();
            return true;
        }else if(status == 401) {
            onUnauthorized();
            return true;
        }else if(status == 406) {
            onNotAcceptable();
            return true;
        }
        return false;
    }

    protected abstract void onNotAcceptable();

    protected abstract void onUnauthorized();

    protected abstract void onTimeout();

    public static class PhoneSignupParams extends FormParams {
        public PhoneSignupParams(String phone, String pwd, String verification) {
            add("phone", phone);
            add("password", pwd);
            add("verification", verification);
        }
    }

    @Override
    protected String apiName() {
        return PhoneSignupApi.class.getSimpleName();
    }
}
