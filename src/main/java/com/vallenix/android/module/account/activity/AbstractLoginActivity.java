/*
 * Base login screen for sign-in with an account and password. onCreate prefills the saved account
 * and, when a saved encrypted password exists, puts a placeholder in the password field. Text
 * watchers copy the account, password and captcha inputs into fields and enable the login button
 * only when the required ones are filled. login validates the input, then either reuses the saved
 * password or RSA-encrypts the typed one, and sends it through LoginApi. The result code decides
 * between success, loading an image captcha, and opening the password reset screen. Subclasses
 * implement onLoginSuccess.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.ui.bar.BackBar;

import java.net.HttpURLConnection;

import unnamed.InputValidator;
import unnamed.Analytics;
import unnamed.LogUtils;
import unnamed.ErrorTolerantApi;
import unnamed.HttpErrorUtils;
import unnamed.HttpStatusException;
import unnamed.NetworkException;
import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;

public abstract class AbstractLoginActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    protected BackBar titleBar;
    @BindView(R.id.input_account)
    protected RichInputCell accountInputView;
    @BindView(R.id.input_password)
    protected LoginInputCell passwordInputView;
    @BindView(R.id.image_captcha_container)
    protected ViewGroup imageCaptchaContainer;
    @BindView(R.id.image_captcha)
    protected ImageView imageCaptchaView;
    @BindView(R.id.update_image_captcha)
    protected ImageView updateImageCaptchaView;
    @BindView(R.id.image_captcha_input)
    protected LoginInputCell imageCaptchaInputView;
    @BindView(R.id.text_login)
    protected TextView loginBtn;

    @RequestParam
    private String account;
    @RequestParam
    private String message;

    /**
     * Mirrors the password field. It is set to the placeholder when a saved password is shown, so
     * the login button can be enabled without typing.
     */
    private String password;
    /**
     * Captcha text as typed; it stays null until the captcha input changes, and LoginApi receives
     * it as is.
     */
    private String imageCaptcha;
    /**
     * The saved, already encrypted password. While it is non-blank, login sends it instead of
     * encrypting the field text. It is cleared on the first edit of the password field and on an
     * HTTP 401.
     */
    protected String cachedPassword = "";
    private boolean passwordVisible = false;
    /**
     * Set once the server returns code 13 or 15; after that the login button also needs captcha
     * text. Nothing in this class sets it back to false.
     */
    private boolean imageCaptchaRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!StringUtils2.isEmpty(account)) {
            accountInputView.getInputView().setText(account);
        }
        account = loadSavedAccount();
        UiUtils.setTextAndCursor(accountInputView.getInputView(), account);
        // A non-blank result here means a previous successful login stored its encrypted password.
        cachedPassword = NetworkUtils2.getInstance().getSavedPassword();
        if (StringUtils2.isNotBlank(cachedPassword)) {
            // Show a placeholder in place of the saved password
            passwordInputView.getInputView().setText("##sample#");
            password = "##sample#";
        }
        // initViews runs after the prefill, so its text watchers do not fire for the prefilled
        // account or placeholder, and the placeholder is not cleared. Its final updateLoginButton
        // call then reads the prefilled account and password fields.
        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so the account watcher is already attached
        // and this restored text also updates the account field and the button.
        String account = savedInstanceState.getString("account");
        UiUtils.setTextAndCursor(accountInputView.getInputView(), account);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("account", accountInputView.getInputText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is removed after the dialog is shown, so the message appears once for this
        // intent instead of on every resume.
        if (getIntent() != null && getIntent().getStringExtra("message") != null) {
            Bundle args = new Bundle();
            args.putString("message", getIntent().getStringExtra("message"));
            activityHelper.showDialog(MessageDialog.class, args);
            getIntent().removeExtra("message");
        }
    }


    @Override
    public void onBackPressed() {
        Analytics.getInstance().logEvent(asBaseActivity(), "fb_login_back");
        Router.getInstance().open(asBaseActivity(), "/login_register");
        super.onBackPressed();
    }

    protected void initViews() {
        titleBar.setTitleText(getString(R.string.login));
        accountInputView.getInputView().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                account = s.toString();
                updateLoginButton();
            }
        });

        // The show/hide toggle is hidden while a saved-password placeholder fills the field; the
        // password watcher makes it visible again on the first edit.
        passwordInputView.setInputSignVisible(!StringUtils2.isNotBlank(cachedPassword));
        passwordInputView.setDelegate(() -> {
            // passwordVisible still holds the state from before this tap. If the password was
            // visible, the field switches back to masked text with the matching icon, and the flag
            // flips only after that. The cursor is moved back to the end after the input type
            // change.
            passwordInputView.setInputSign(passwordVisible ? R.drawable.hide_password : R.drawable.show_password);
            passwordInputView.getInputView().setInputType(passwordVisible ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordInputView.getInputView().setSelection(passwordInputView.getInputView().length());
            passwordVisible = !passwordVisible;
        });
        passwordInputView.getInputView().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first edit while a saved password is in use clears the whole field,
                // placeholder and keystroke together. cachedPassword is then reset, so later edits
                // are kept and login will encrypt the typed text.
                if (StringUtils2.isNotBlank(cachedPassword)) {
                    s.clear();
                    cachedPassword = "";
                    passwordInputView.setInputSignVisible(true);
                }
                password = s.toString();
                updateLoginButton();
            }
        });

        imageCaptchaInputView.getInputView().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                imageCaptcha = s.toString();
                updateLoginButton();
            }
        });

        // The captcha row stays hidden until loadImageCaptcha succeeds.
        imageCaptchaContainer.setVisibility(View.GONE);

        loginBtn.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(asBaseActivity(), "fb_login_click_login_btn");
            login();
        });
        // The button starts disabled; the updateLoginButton call at the end of initViews re-checks
        // it against the prefilled values.
        loginBtn.setEnabled(false);

        findViewById(R.id.text_retrieve_password).setOnClickListener(view -> {
            Analytics.getInstance().logEvent(asBaseActivity(), "fb_retrieve_forget_keyword");
            retrievePassword();
        });

        updateLoginButton();
    }

    /**
     * The button is enabled only when the account and password are non-empty and, once a captcha
     * has been demanded, the captcha text is too. For example, after code 13 with account and
     * password filled but no captcha typed, the button stays disabled.
     */
    private void updateLoginButton() {
        if (StringUtils2.isEmpty(account)
                || StringUtils2.isEmpty(password)
                || (imageCaptchaRequired && StringUtils2.isEmpty(imageCaptcha))) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }

    protected void loadImageCaptcha() {
        // Fetches the captcha for the current account value while a progress dialog is shown. On
        // success it reveals the captcha row and wires the refresh icon to fetch again. It then
        // re-checks the button, which by now also needs captcha text.
        new ErrorTolerantApi<String, Bitmap>(account) {

            @Override
            protected void onSuccess(Bitmap image) {
                super.onSuccess(image);
                imageCaptchaContainer.setVisibility(View.VISIBLE);
                imageCaptchaView.setImageBitmap(image);
                updateImageCaptchaView.setOnClickListener(view -> loadImageCaptcha());
                updateLoginButton();
            }

            @Override
            protected void onStart() {
                super.onStart();
                activityHelper.showDialog(ProgressDialogFragment.class);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(ProgressDialogFragment.class);
            }

        }.call(asBaseActivity());
    }

    protected void login() {
        // Reads the input views directly instead of the watched fields. With a saved password, the
        // text here is the placeholder, and it still goes through validatePassword.
        final String account = accountInputView.getInputText();
        final String password = passwordInputView.getInputText();

        RegUtils.AccountType accountType = RegUtils.getAccountType(account);

        // Validation stops at the first failing field: a toast shows the message, focus moves to
        // that field, and no request is sent.
        String errorMsg = InputValidator.validateAccount(asBaseActivity(), accountType, account);
        if (!StringUtils2.isEmpty(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            accountInputView.getInputView().requestFocus();
            return;
        }

        errorMsg = InputValidator.validatePassword(asBaseActivity(), password);
        if (!StringUtils2.isEmpty(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            passwordInputView.getInputView().requestFocus();
            return;
        }

        // A non-blank cachedPassword is sent unchanged because it is already the stored encrypted
        // value; otherwise the typed text is RSA-encrypted. An encryption failure leaves login as
        // an unchecked RuntimeException before any request starts.
        String finalPassword = cachedPassword;
        try {
            if (StringUtils2.isBlank(finalPassword)) {
                finalPassword = RsaUtils.encrypt(password);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Captures exactly the value that was sent, so a successful login stores that encrypted
        // form for the next visit.
        final String savedPassword = finalPassword;

        // imageCaptcha is null when no captcha was ever typed.
        new LoginApi(accountType, account, finalPassword, imageCaptcha) {

            @Override
            protected void onStart() {
                super.onStart();
                activityHelper.showDialog(LoginingDialog.class);
            }

            @Override
            protected void onSuccess(ApiResult result) {
                super.onSuccess(result);
                // Every code other than 1 shows the server message, including 22 and any code not
                // listed below; unlisted codes do nothing further.
                if (result.getCode() != 1) {
                    UiUtils.showToast(result.getMsg());
                }
                User user = result.getData();
                switch (result.getCode()) {
                    case 1:
                        if (user != null) {
                            NetworkUtils2.getInstance().saveUser(account, user);
                        }
                        NetworkUtils2.getInstance().savePassword(savedPassword);
                        onLoginSuccess();
                        break;
                    // Codes 13 and 15 turn on the captcha requirement and fetch an image; the user
                    // has to log in again with the captcha filled in.
                    case 13:
                    case 15:
                        imageCaptchaRequired = true;
                        loadImageCaptcha();
                        break;
                    // Code 22 stores the user and password as a success does, but opens the
                    // password reset route with isShowSimplePasswordTip=true instead of calling
                    // onLoginSuccess.
                    case 22:
                        if (user != null) {
                            NetworkUtils2.getInstance().saveUser(account, user);
                        }
                        NetworkUtils2.getInstance().savePassword(savedPassword);
                        Router.getInstance().open(asBaseActivity(), String.format("/account/password/reset?isShowSimplePasswordTip=%s",
                                true));
                        break;
                }
            }

            @Override
            public void onFailed(NetworkException ex) {
                super.onFailed(ex);
                LogUtils.logError(asBaseActivity(), ex);
                // HTTP status failures are left out of this event; onHttpStatusException logs them
                // under its own event name.
                if (!(ex instanceof HttpStatusException)) {
                    Analytics.getInstance().logEvent(getBaseContext(), "fb_login_fail", ex);
                }
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException e) {
                // Returns true only for 401. In that case it shows the wrong-credentials toast,
                // empties the password field and drops any saved password, both in storage and in
                // memory.
                int statusCode = HttpErrorUtils.getStatusCode(e);
                Analytics.getInstance().logEvent(getBaseContext(), "login_fail", e);
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    UiUtils.showToast(R.string.tip_account_password_wrong);
                    // This must be read before setText, because clearing the field fires the
                    // password watcher, and that watcher already resets cachedPassword when it is
                    // non-blank.
                    boolean hadCachedPassword = !StringUtils2.isBlank(cachedPassword);
                    passwordInputView.getInputView().setText("");
                    if (hadCachedPassword) {
                        NetworkUtils2.getInstance().clearSavedPassword();
                        cachedPassword = "";
                    }
                    return true;
                }
                return false;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(LoginingDialog.class);
            }
        }.call(asBaseActivity());
    }

    protected void retrievePassword() {
        Router.getInstance().open(asBaseActivity(), "/account/password/retrieve/reset");
    }

    private String loadSavedAccount() {
        return NetworkUtils2.getInstance().getSavedAccount();
    }

    /**
     * Called only for result code 1, after the user and password have been saved.
     */
    protected abstract void onLoginSuccess();

    public static class LoginingDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.progress_login);
        }
    }

    /**
     * Alert whose text is the message argument that onResume places in the dialog's Bundle.
     */
    public static class MessageDialog extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getArguments().getString("message");
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }
}
