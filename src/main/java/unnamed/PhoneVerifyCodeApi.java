/*
 * Sends a phone number and verification code to LoginUrls.phoneResetUrl() and dispatches 400, 401
 * and 409 responses to onBadRequest, onUnauthorized and onConflict.
 */
package unnamed;

public abstract class PhoneVerifyCodeApi extends FormApi<PhoneVerifyCodeApi.PhoneVerifyCodeParams, Void> {

    public PhoneVerifyCodeApi(String phoneNumber, String doubleCheckCode) {
        super(LoginUrls.phoneResetUrl(), new PhoneVerifyCodeParams(phoneNumber, doubleCheckCode));
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // Each matched status returns true as handled, and any other status goes to FormApi's
        // handler.
        if (400 == e.getStatusCode()) {
            onBadRequest();
            return true;
        }

        if (401 == e.getStatusCode()) {
            onUnauthorized();
            return true;
        }

        if (409 == e.getStatusCode()) {
            onConflict();
            return true;
        }

        return super.onHttpStatusException(e);
    }

    protected abstract void onBadRequest();

    protected abstract void onUnauthorized();

    protected abstract void onConflict();

    public static class PhoneVerifyCodeParams extends FormParams {
        public PhoneVerifyCodeParams(String phoneNumber, String verifyCode) {
            add("phone", phoneNumber);
            add("verification", verifyCode);
        }
    }
}
