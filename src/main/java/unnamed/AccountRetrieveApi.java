/*
 * Requests a password-retrieval action at LoginUrls.passwordRetrieveUrl(), either by email or by
 * phone with a verification code, and routes HTTP error statuses to abstract hooks that subclasses
 * implement. The base class turns a 404 into onNotFound, and the phone variant adds 408 and 401
 * hooks and records an analytics failure event before it looks at the status. A status that no
 * branch matches falls through to the parent handler, so FormApi's default error handling still
 * applies.
 */
package unnamed;

public abstract class AccountRetrieveApi extends FormApi<AccountRetrieveApi.AccountRetrieveParams, Void> {

    protected AccountRetrieveApi(String url, AccountRetrieveParams params) {
        super(url, params);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (404 == HttpErrorUtils.getStatusCode(e)) {
            onNotFound();
            return true;
        }
        return super.onHttpStatusException(e);
    }

    protected abstract void onNotFound();

    public static abstract class EmailRetrieveApi extends AccountRetrieveApi {
        protected EmailRetrieveApi(String email) {
            super(LoginUrls.passwordRetrieveUrl(), new AccountRetrieveParams(email));
        }
    }

    public static abstract class PhoneRetrieveApi extends AccountRetrieveApi {
        protected PhoneRetrieveApi(String phone, String verifyCode) {
            super(LoginUrls.passwordRetrieveUrl(), new AccountRetrieveParams(phone, verifyCode));
        }

        @Override
        protected boolean onHttpStatusException(HttpStatusException e) {
            // The failure is tracked for every status, before the 408 and 401 checks, so a 404
            // that reaches the parent's onNotFound branch is recorded too.
            int status = HttpErrorUtils.getStatusCode(e);
            Analytics.getInstance().trackFailure(AppContextHolder.getInstance().getContext(), "fb_retrieve_mail_fail", e);
            if(status == 408) {
                onTimeout();
                return true;
            }else if(status == 401) {
                onUnauthorized();
                return true;
            }
            return super.onHttpStatusException(e);
        }

        @Override
        protected void onFailed(NetworkException e) {
            super.onFailed(e);
            Analytics.getInstance().trackFailure(AppContextHolder.getInstance().getContext(), "fb_retrieve_mail_fail", e);
        }

        protected abstract void onUnauthorized();

        protected abstract void onTimeout();
    }

    /**
     * Form body for the request: one field, email, or two fields, phone and verification,
     * depending on which constructor is used.
     */
    public static class AccountRetrieveParams extends FormParams {
        public AccountRetrieveParams(String email) {
            add("email", email);
        }
        public AccountRetrieveParams(String phone, String verification) {
            add("phone", phone);
            add("verification", verification);
        }
    }

    @Override
    protected String apiName() {
        return AccountRetrieveApi.class.getSimpleName();
    }
}
