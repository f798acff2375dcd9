package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.vallenix.android.common.util.RegUtils;

/**
 * The checks of what users type on the account screens: phone, e-mail account, SMS code,
 * password and nickname. The isValid and check methods show their message as a toast and answer
 * false; the validate methods that answer a String give the message (null when the input passes).
 */
public class InputValidator {
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 20;
    public static final int NICKNAME_MAX_LENGTH = 12;

    public static boolean isValidPhone(Context context, String phone) {
        if (StringUtils2.isEmpty(phone)) {
            return fail(context, R.string.account_check_phone_empty);
        }
        if (!RegUtils.isPhoneNumber(phone)) {
            return fail(context, R.string.account_check_phone_invalid);
        }
        return true;
    }

    /**
     * The password and its repetition: both must be the same and 6 to 20 characters long.
     */
    public static boolean isValidPassword(Context context, String password, String confirm) {
        String error = validatePassword(context, password);
        if (error == null && !password.equals(confirm)) {
            error = context.getString(R.string.account_check_password_mismatch);
        }
        return error == null || fail(context, error);
    }

    /**
     * SMS codes are 4 to 6 digits.
     */
    public static boolean isValidVerifyCode(Context context, String code) {
        if (StringUtils2.isEmpty(code)) {
            return fail(context, R.string.account_check_code_empty);
        }
        if (!code.matches("\\d{4,6}")) {
            return fail(context, R.string.account_check_code_invalid);
        }
        return true;
    }

    public static boolean validateNickname(Context context, String nickname) {
        if (StringUtils2.isBlank(nickname)) {
            return fail(context, R.string.account_check_nickname_empty);
        }
        if (nickname.length() > NICKNAME_MAX_LENGTH) {
            return fail(context, R.string.account_check_nickname_too_long);
        }
        return true;
    }

    /**
     * An account is a phone number or an e-mail address.
     */
    public static boolean checkAccount(Context context, RegUtils.AccountType type, String account) {
        String error = validateAccount(context, type, account);
        return error == null || fail(context, error);
    }

    public static String validateAccount(Context context, RegUtils.AccountType type, String account) {
        if (StringUtils2.isEmpty(account)) {
            return context.getString(R.string.account_check_account_empty);
        }
        if (type == null || type == RegUtils.AccountType.INVALID) {
            return context.getString(R.string.account_check_account_invalid);
        }
        return null;
    }

    public static String validatePassword(Context context, String password) {
        if (StringUtils2.isEmpty(password)) {
            return context.getString(R.string.account_check_password_empty);
        }
        if (!hasPasswordLength(password)) {
            return context.getString(R.string.account_check_password_length, PASSWORD_MIN_LENGTH,
                    PASSWORD_MAX_LENGTH);
        }
        return null;
    }

    /**
     * The current password can't be compared here (only its encrypted form is kept), so one of a
     * length no password can have is the wrong one.
     */
    public static String validateCurrentPassword(String password, String emptyMessage, String wrongMessage) {
        if (StringUtils2.isEmpty(password)) {
            return emptyMessage;
        }
        return hasPasswordLength(password) ? null : wrongMessage;
    }

    public static String validateNewPassword(Context context, String password, String confirm,
                                             String emptyMessage, String emptyConfirmMessage,
                                             String mismatchMessage) {
        if (StringUtils2.isEmpty(password)) {
            return emptyMessage;
        }
        String error = validatePassword(context, password);
        if (error != null) {
            return error;
        }
        if (StringUtils2.isEmpty(confirm)) {
            return emptyConfirmMessage;
        }
        return password.equals(confirm) ? null : mismatchMessage;
    }

    private static boolean hasPasswordLength(String password) {
        return password.length() >= PASSWORD_MIN_LENGTH && password.length() <= PASSWORD_MAX_LENGTH;
    }

    private static boolean fail(Context context, int messageId) {
        return fail(context, context.getString(messageId));
    }

    private static boolean fail(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }
}
