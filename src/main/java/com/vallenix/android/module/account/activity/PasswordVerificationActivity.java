/*
 * Asks the signed-in user to re-enter their password before opening another route. The account
 * that is shown and checked comes from NetworkUtils2's current account, and the password comes
 * from the input field. Next stays disabled while that field is empty. On tap, verifyPassword
 * validates both values, RSA-encrypts the password and sends it with the account through LoginApi.
 * A result code of 1 opens the route in href and closes this screen, other outcomes show a toast,
 * and LoginingDialog is the progress dialog shown while the request runs.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.Analytics;
import unnamed.InputValidator;
import unnamed.HttpStatusException;
import unnamed.NetworkException;
import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.HttpErrorUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;

@Route("/account/password/verification")
public class PasswordVerificationActivity extends BaseActivity {

    @BindView(R.id.current_account)
    TextView currentAccountView;

    @BindView(R.id.password_confirm)
    EditText passwordConfirmView;

    @BindView(R.id.btn_next)
    Button nextBtn;

    /**
     * Route opened once the password is accepted; it is filled from the request parameter of the
     * same name and passed unchanged to Router in navigateToHref.
     */
    @RequestParam
    String href;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety_verification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        currentAccountView.setText(NetworkUtils2.getInstance().getCurrentAccount());
        passwordConfirmView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing todo
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only while the field holds at least one character, so an empty
                // password can't be submitted by tapping.
                if (s.length() == 0) {
                    nextBtn.setEnabled(false);
                } else {
                    nextBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing todo
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().track(getBaseContext(), "fb_my_security_verification_next");
                verifyPassword();
            }
        });
        // Starts disabled because no text change has fired yet for the initially empty field.
        nextBtn.setEnabled(false);
    }

    private void verifyPassword() {
        // The account is read again from NetworkUtils2 rather than from the label, and the type
        // RegUtils derives from it is passed to both the validator and LoginApi.
        String accountValue = NetworkUtils2.getInstance().getCurrentAccount();
        String passwordValue = passwordConfirmView.getEditableText().toString();
        RegUtils.AccountType type = RegUtils.getAccountType(accountValue);

        // An account error ends the check here with no toast; only the password error below is
        // shown to the user, and it also refocuses the field.
        final String err1 = InputValidator.validateAccount(asBaseActivity(), type, accountValue);
        if (!StringUtils2.isEmpty(err1)) {
            return;
        }
        final String err2 = InputValidator.validatePassword(asBaseActivity(), passwordValue);
        if (!StringUtils2.isEmpty(err2)) {
            Toast.makeText(this, err2, Toast.LENGTH_SHORT).show();
            passwordConfirmView.requestFocus();
            return;
        }
        try {
            // The encrypted text replaces the plain password before the request is built; any
            // exception is wrapped in a RuntimeException and rethrown, so no request is sent.
            passwordValue = RsaUtils.encrypt(passwordValue);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        new LoginApi(type, accountValue, passwordValue) {

            @Override
            protected void onStart() {
                super.onStart();
                // The progress dialog is shown when the request starts, and onFinish below
                // dismisses it by passing the same class.
                activityHelper.showDialog(LoginingDialog.class);
            }

            @Override
            protected void onSuccess(ApiResult result) {
                super.onSuccess(result);
                // Code 1 is the only value treated as success; any other code shows the server's
                // message and keeps the user on this screen.
                if (result.getCode() == 1) {
                    navigateToHref();
                } else {
                    UiUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(NetworkException e) {
                super.onFailed(e);
                UiUtils.showToast(R.string.user_center_tip_verify_fail);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(LoginingDialog.class);
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException e) {
                // A 401 is treated as a wrong password: it is tracked, the dialog is dismissed
                // here, and true is returned; any other status shows the generic failure toast and
                // returns false.
                if (HttpErrorUtils.getStatusCode(e) == 401) {
                    Analytics.getInstance().track(getBaseContext(), "fb_my_security_verification_password_wrong");
                    activityHelper.dismissDialog(LoginingDialog.class);
                    UiUtils.showToast(R.string.user_center_tip_password_wrong);
                    return true;
                } else {
                    UiUtils.showToast(R.string.user_center_tip_verify_fail);
                }
                return false;
            }
        }.call(asBaseActivity());
    }

    protected void navigateToHref() {
        // Opens href and then finishes, so pressing Back on the next screen does not return to the
        // password prompt.
        Router.getInstance().open(asBaseActivity(), href);
        finish();
    }

    /**
     * Progress dialog whose message is the progress_verify string; verifyPassword passes its class
     * to both showDialog and dismissDialog.
     */
    public static class LoginingDialog extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.progress_verify);
        }
    }
}
