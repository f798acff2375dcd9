/*
 * Changes the account password. It first works out whether a current password exists, from the
 * cached password or through CheckPasswordApi, and shows the current-password field only then.
 * Submit validates the current password if there is one, then the new password and its
 * confirmation. Both are encrypted with RsaUtils and sent through EditPasswordApi. On success the
 * user is cleared and logged out, and the login screen opens as a fresh task; each error outcome
 * shows its own toast.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.CheckPasswordApi;
import com.vallenix.android.module.account.api.EditPasswordApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import unnamed.Analytics;
import unnamed.LogUtils;
import unnamed.InputValidator;
import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;

@Route("/account/password/reset")
public class PasswordResetActivity extends BaseActivity {
    /**
     * Route flag that controls whether the simple-password tip is visible.
     */
    @RequestParam
    private boolean isShowSimplePasswordTip;
    @BindView(R.id.simple_password_tip)
    ViewGroup simplePasswordTipView;
    @BindView(R.id.input_password)
    RichInputCell passwordInput;
    @BindView(R.id.input_password_new)
    RichInputCell passwordNewInput;
    @BindView(R.id.input_password_confirm)
    RichInputCell passwordConfirmInput;
    @BindView(R.id.text_submit)
    View submitView;
    /**
     * Set in the field initializer when the instance is built, before onCreate. A non-empty cached
     * password makes it true without a network call.
     */
    private boolean hasPassword = !StringUtils2.isEmpty(NetworkUtils2.getInstance().getPassword());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        simplePasswordTipView.setVisibility(isShowSimplePasswordTip ? View.VISIBLE : View.GONE);

        // When this is false, the field's visibility waits for the server check; until then the
        // layout's own visibility applies.
        if (hasPassword) {
            updatePasswordInputVisibility();
        } else {
            new CheckPasswordApi() {
                @Override
                protected void onChecked(boolean hasPassword) {
                    // Overwrites the field, so a later submit follows the server's answer.
                    PasswordResetActivity.this.hasPassword = hasPassword;
                    updatePasswordInputVisibility();
                }
            }.call(asBaseActivity());
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_my_submit_modify_password");
                submitPasswordChange();
            }
        });
    }

    private void updatePasswordInputVisibility() {
        passwordInput.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
        // Focus is requested only when the field is visible.
        if (hasPassword) {
            passwordInput.requestFocus();
        }
    }

    private void submitPasswordChange() {
        // Stays null when there is no current password, so rsaPassword is also null when it
        // reaches EditPasswordApi.
        String password = null;
        if (hasPassword) {
            password = passwordInput.getInputText();
            // The validator returns an error message, or an empty one when the input passes; the
            // prompts are passed in as literals.
            String oldPasswordError = InputValidator.validateCurrentPassword(password,
                    "请输入当前密码", "当前密码错误");
            if (!TextUtils.isEmpty(oldPasswordError)) {
                UiUtils.showToast(asBaseActivity(), oldPasswordError);
                return;
            }
        }

        String newPassword = passwordNewInput.getInputText();
        String confirm = passwordConfirmInput.getInputText();
        String inconsistentError = InputValidator.validateNewPassword(asBaseActivity(),
                newPassword, confirm, "请输入新密码", "请重复密码", "两次输入密码不一致");
        if (!TextUtils.isEmpty(inconsistentError)) {
            UiUtils.showToast(asBaseActivity(), inconsistentError);
            return;
        }

        String rsaPassword = null;
        String rsaNewPassword = null;
        // Any encryption failure is logged and the submission is dropped, with a failure message to
        // the user.
        try {
            // Only a current password that was read gets encrypted; the new password is always
            // encrypted.
            if (password != null) {
                rsaPassword = RsaUtils.encrypt(password);
            }
            rsaNewPassword = RsaUtils.encrypt(newPassword);

        } catch (Exception e) {
            LogUtils.logError(this, e);
            UiUtils.showToast(asBaseActivity(), "修改密码失败");
            return;
        }

        new EditPasswordApi(rsaPassword, rsaNewPassword) {
            @Override
            protected void onSuccess(Void data) {
                handleSuccess(data);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return EditPasswordDialog.class;
            }

            protected void handleSuccess(Void data) {
                super.onSuccess(data);
                UiUtils.showToast(asBaseActivity(), "密码修改成功");
                // The cached user is cleared before logout and navigation, so nothing later reads
                // the old account.
                NetworkUtils2.getInstance().clearUser();
                // This opens login in a fresh task before finish() is called here.
                logoutAndGoToLogin();
                finish();
            }

            @Override
            protected void onWrongPassword() {
                UiUtils.showToast(asBaseActivity(), "密码输入错误");
            }

            @Override
            protected void onEditFailed() {
                UiUtils.showToast(asBaseActivity(), "修改密码失败");
            }

            @Override
            protected void onSimplePassword() {
                UiUtils.showToast(getString(R.string.edit_password_simple_tip));
            }
        }.call(asBaseActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.profile_activity_edit_password;
    }

    protected void logoutAndGoToLogin() {
        NetworkUtils2.getInstance().logout();
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so login becomes
        // its only screen. The 0 is passed on to Router unchanged.
        Router.getInstance().openWithFlags(asBaseActivity(),
                "/login", 0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Progress dialog shown while EditPasswordApi runs, with a fixed message.
     */
    public static class EditPasswordDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return "正在修改密码";
        }

    }
}
