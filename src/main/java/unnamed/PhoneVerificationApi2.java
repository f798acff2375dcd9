/*
 * Sends a phone number and verification code as a HeadApi request to
 * LoginUrls.phoneVerificationUrl(), passing 401 to onUnauthorized and 408 to onTimeout.
 */
package unnamed;

public abstract class PhoneVerificationApi2 extends HeadApi<PhoneVerificationApi2.PhoneVerificationParams> {

    public PhoneVerificationApi2(String phone, String doubleCheckCode) {
        super(LoginUrls.phoneVerificationUrl(),
                new PhoneVerificationParams(phone, doubleCheckCode));
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // Each status is logged before dispatch. Statuses other than 401 and 408 go to HeadApi's
        // handler, and its result is returned.
        LogUtils.logDebug(this, "error code is " + e.getStatusCode());
        if (401 == e.getStatusCode()) {
            onUnauthorized();
            return true;
        } else if (408 == e.getStatusCode()) {
            onTimeout();
            return true;
        } else {
            return super.onHttpStatusException(e);
        }
    }

    protected abstract void onUnauthorized();

    protected abstract void onTimeout();

    public static class PhoneVerificationParams extends FormParams {
        public PhoneVerificationParams(String phone, String verification) {
            add("phone", phone);
            add("verification", verification);
        }
    }

    @Override
    protected String apiName() {
        return PhoneVerificationApi2.class.getSimpleName();
    }
}
