package com.vallenix.android.common.util;

import java.util.regex.Pattern;

/**
 * Checks of what users type as an account: a mainland mobile number or an e-mail address.
 */
public class RegUtils {

    public enum AccountType {
        MOBILE, EMAIL, INVALID
    }

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Eleven digits starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static AccountType getAccountType(String account) {
        if (isPhoneNumber(account)) {
            return AccountType.MOBILE;
        }
        if (account != null && EMAIL.matcher(account.trim()).matches()) {
            return AccountType.EMAIL;
        }
        return AccountType.INVALID;
    }
}
