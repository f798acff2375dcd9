/*
 * Lets the user enter a new phone number and starts the SMS check for it. Next is enabled only
 * while the field is non-empty. On tap the number is validated, stored in newPhoneNumber and
 * checked through PhoneUpdateRequest. A not-found answer opens ConfirmDialog, and a no-content
 * answer shows a conflict toast. The dialog's button click comes back as a DIALOG_BUTTON_CLICKED
 * broadcast, which encrypts the number with a timestamp and requests a REGISTER code with
 * PhoneVerificationApi. On success it routes to the verification screen with
 * from=page.phonenumber.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.Route;

import unnamed.Analytics;
import unnamed.InputValidator;
import unnamed.DialogEvent;
import unnamed.LogUtils;
import unnamed.NetworkException;
import unnamed.PhoneUpdateRequest;
import unnamed.BroadcastConfig;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;

@Route("/account/phone/change")
public class PhoneChangeActivity extends BaseActivity {

    @BindView(R.id.new_phone_number)
    EditText newPhoneNumberView;

    @BindView(R.id.btn_next)
    Button nextBtn;

    /**
     * Number accepted on the last Next tap. It is set before the availability check and read later
     * in onBroadcast, which gets the number only from this field.
     */
    private String newPhoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_phone_number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Subscribes to dialog-button broadcasts so that the confirm step reaches onBroadcast
        // below.
        return super.getBroadcastConfig().addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        String action = intent.getAction();
        if (action.equals("DIALOG_BUTTON_CLICKED")) {
            DialogEvent event = new DialogEvent(intent);
            // Only events for which matches(this, ConfirmDialog.class) is true send a code; all
            // other dialog clicks are ignored.
            if (event.matches(this, ConfirmDialog.class)) {
                // The plain text is the number, a colon and the current time in milliseconds, so
                // number 12345 at 1000 ms gives "12345:1000". The encrypted form goes to the
                // server, and the plain number is kept for routing.
                String originNumber = newPhoneNumber + ":" + Long.toString(System.currentTimeMillis());
                try {
                    sendVerificationCode(RsaUtils.encrypt(originNumber), newPhoneNumber);
                } catch (Exception e) {
                    // If encryption fails, no request is sent and the user is told it failed.
                    LogUtils.logException(e);
                    UiUtils.showToast(R.string.load_data_fail);
                }
            }
        }
    }

    private void initView() {
        newPhoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing todo
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                Analytics.getInstance().track(getBaseContext(), "fb_my_change_phone_next");
                String phoneNumber = newPhoneNumberView.getEditableText().toString();
                // A number rejected by isValidPhone ends the tap here, before anything is stored
                // or requested.
                if (!InputValidator.isValidPhone(asBaseActivity(), phoneNumber)) {
                    return;
                }
                // Re-reads the field and stores it, so newPhoneNumber holds the number that was
                // last validated and sent to the availability check.
                newPhoneNumber = newPhoneNumberView.getEditableText().toString();
                checkPhoneAvailable(newPhoneNumber);
            }
        });
        nextBtn.setEnabled(false);
    }

    private void checkPhoneAvailable(final String phone) {
        new PhoneUpdateRequest(phone) {
            @Override
            protected void onStart() {
                super.onStart();
                activityHelper.showDialog(ProgressDialogFragment.class);
            }

            @Override
            protected void onNoContent() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onNotFound() {
                showConfirmDialog(phone);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(asBaseActivity());
    }

    private void showConfirmDialog(String phone) {
        Bundle args = new Bundle();
        // The number travels to the dialog in its arguments under this key, and
        // ConfirmDialog.onCreate reads it back.
        args.putString("new.phone.number", phone);
        activityHelper.showDialog(ConfirmDialog.class, args);
    }

    private void sendVerificationCode(final String encryptedPhone, final String phone) {
        // The dialog is shown before the request is built, and onFinish below dismisses it.
        activityHelper.showDialog(ProgressDialogFragment.class);
        new PhoneVerificationApi(encryptedPhone, PhoneVerificationApi.Type.REGISTER) {

            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                // Only a successful send moves on to the verification screen; each error callback
                // shows its own toast and keeps the user here.
                navigateToPhoneVerification(phone);
                Analytics.getInstance().track(getBaseContext(), "fb_my_confirm_phone_send_verify_succ");
            }

            @Override
            protected void onTooFrequent() {
                // 发送过于频繁
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                // 该手机号已经绑定了其他账号
                UiUtils.showToast(getString(R.string.tip_mobile_conflict));
            }

            @Override
            protected void onAccountNotExist() {
                // 该手机号未绑定任何账号
                UiUtils.showToast(getString(R.string.user_center_phone_number_not_exist));
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                UiUtils.showToast(getString(R.string.load_data_fail));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(asBaseActivity());
    }

    protected void navigateToPhoneVerification(String phone) {
        // For number 12345 this opens
        // "/account/phone/verification?phone=12345&from=page.phonenumber". That from value makes
        // PhoneVerificationActivity skip requesting a code on open, because one was just sent.
        Router.getInstance().open(asBaseActivity(), String.format("/account/phone/verification?phone=%s&from=%s", phone, "page.phonenumber"));
    }

    /**
     * Confirmation dialog that shows the new number, formatted by StringUtils2. Its confirm,
     * cancel and dismiss handlers only add tracking on top of the base dialog's behaviour.
     */
    public static class ConfirmDialog extends DefaultAlertDialogFragment {
        private String phoneNumber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            phoneNumber = getArguments().getString("new.phone.number");
        }

        @Override
        protected String getMessage() {
            return "我们将发送验证码短信到这个号码\n" + StringUtils2.formatPhone(phoneNumber);
        }

        @Override
        protected void onConfirm() {
            super.onConfirm();
            Analytics.getInstance().track(asBaseActivity(), "fb_my_confirm_phone_confirm");
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            Analytics.getInstance().track(asBaseActivity(), "fb_my_confirm_phone_cancel");
        }

        @Override
        protected void onDismiss() {
            super.onDismiss();
            Analytics.getInstance().track(asBaseActivity(), "fb_my_confirm_phone_cancel");
        }

        @Override
        protected String getTitle() {
            return "确认手机号码";
        }
    }

}
