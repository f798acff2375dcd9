/*
 * Robolectric tests of InputValidator's checks on phone numbers, passwords, SMS codes, nicknames
 * and accounts. The boolean methods must return false and leave the matching string resource,
 * formatted with any arguments, as the latest toast. validateAccount, validateCurrentPassword and
 * validateNewPassword return the message, or null when the input is accepted, and are compared
 * directly.
 */
package com.vallenix.android.module.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallenix.android.common.util.RegUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.InputValidator;
import unnamed.R;

/**
 * The checks the account screens make before they send anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InputValidatorTest {
    /**
     * The application context is used both to resolve the expected strings and to show the toasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The expected text is formatted with the same arguments as the resource, for example the
     * bounds 6 and 20 in the password length message.
     */
    private void assertRefused(boolean result, int message, Object... args) {
        assertFalse(result);
        assertEquals(context.getString(message, args), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phone() {
        assertRefused(InputValidator.isValidPhone(context, ""), R.string.account_check_phone_empty);
        // Ten digits is one too few.
        assertRefused(InputValidator.isValidPhone(context, "1380000111"), R.string.account_check_phone_invalid);
        // Eleven digits that start with 2 are still refused, while 13800001111 passes.
        assertRefused(InputValidator.isValidPhone(context, "23800001111"), R.string.account_check_phone_invalid);
        assertTrue(InputValidator.isValidPhone(context, "13800001111"));
    }

    @Test
    public void passwordAndItsRepetition() {
        assertRefused(InputValidator.isValidPassword(context, "", ""), R.string.account_check_password_empty);
        // "abc12" has five characters, one below the minimum of 6, and the 21-character password
        // below exceeds 20 by one.
        assertRefused(InputValidator.isValidPassword(context, "abc12", "abc12"), R.string.account_check_password_length, 6, 20);
        assertRefused(InputValidator.isValidPassword(context, "abcdefghij0123456789x", "abcdefghij0123456789x"),
                R.string.account_check_password_length, 6, 20);
        // With the length in range, a repetition that differs in its last character gives the
        // mismatch message.
        assertRefused(InputValidator.isValidPassword(context, "abc123", "abc124"), R.string.account_check_password_mismatch);
        assertTrue(InputValidator.isValidPassword(context, "abc123", "abc123"));
    }

    @Test
    public void smsCode() {
        assertRefused(InputValidator.isValidVerifyCode(context, ""), R.string.account_check_code_empty);
        // A letter inside the code is refused, and so is a code of only three digits. Six digits
        // pass.
        assertRefused(InputValidator.isValidVerifyCode(context, "12a456"), R.string.account_check_code_invalid);
        assertRefused(InputValidator.isValidVerifyCode(context, "123"), R.string.account_check_code_invalid);
        assertTrue(InputValidator.isValidVerifyCode(context, "123456"));
    }

    @Test
    public void nickname() {
        // A nickname made only of spaces counts as empty.
        assertRefused(InputValidator.validateNickname(context, "  "), R.string.account_check_nickname_empty);
        // Thirteen characters are refused and twelve are accepted, so the limit lies between them.
        assertRefused(InputValidator.validateNickname(context, "一二三四五六七八九十一二三"), R.string.account_check_nickname_too_long);
        assertTrue(InputValidator.validateNickname(context, "一二三四五六七八九十一二"));
    }

    @Test
    public void account() {
        // validateAccount returns the message for the empty account instead of toasting it.
        assertEquals(context.getString(R.string.account_check_account_empty),
                InputValidator.validateAccount(context, RegUtils.getAccountType(""), ""));
        // checkAccount refuses "abc" through a toast, whatever type RegUtils assigns to it.
        assertRefused(InputValidator.checkAccount(context, RegUtils.getAccountType("abc"), "abc"),
                R.string.account_check_account_invalid);
        assertNull(InputValidator.validateAccount(context, RegUtils.AccountType.EMAIL, "a@b.cn"));
        assertTrue(InputValidator.checkAccount(context, RegUtils.AccountType.MOBILE, "13800001111"));
    }

    @Test
    public void currentAndNewPassword() {
        // The caller's own strings come back: the empty message for "", the wrong message for
        // "abc", and null for "abc123".
        assertEquals("empty", InputValidator.validateCurrentPassword("", "empty", "wrong"));
        assertEquals("wrong", InputValidator.validateCurrentPassword("abc", "empty", "wrong"));
        assertNull(InputValidator.validateCurrentPassword("abc123", "empty", "wrong"));

        // The checks run in this order: new password empty, length, repetition empty, repetition
        // differs. null means the new password is accepted.
        assertEquals("new", InputValidator.validateNewPassword(context, "", "", "new", "again", "differ"));
        assertEquals(context.getString(R.string.account_check_password_length, 6, 20),
                InputValidator.validateNewPassword(context, "abc", "abc", "new", "again", "differ"));
        assertEquals("again", InputValidator.validateNewPassword(context, "abc123", "", "new", "again", "differ"));
        assertEquals("differ", InputValidator.validateNewPassword(context, "abc123", "abc124", "new", "again", "differ"));
        assertNull(InputValidator.validateNewPassword(context, "abc123", "abc123", "new", "again", "differ"));
    }
}
