/*
 * Drives phone registration under Robolectric against a fresh test server for each test. It covers
 * a full registration through support.register, the route from the login-or-register page, the
 * form's error toasts, and a number that is already taken. Success is checked on the server, in
 * NetworkUtils2's user and token, and by the screen finishing.
 */
package com.vallenix.android.module.account.activity;

import static com.vallenix.android.module.account.activity.AccountTestSupport.awaitToast;
import static com.vallenix.android.module.account.activity.AccountTestSupport.click;
import static com.vallenix.android.module.account.activity.AccountTestSupport.string;
import static com.vallenix.android.module.account.activity.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vallenix.standin.AccountUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.NetworkUtils2;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegisterMobileActivityTest {
    private static final String PHONE = "13700002222";

    private final AccountTestSupport support = new AccountTestSupport();

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void newUserRegistersWithPhoneCodeAndPassword() {
        // support.register returns the register screen it used; the last toast, the server record,
        // the cached phone, a session token and the finishing screen together confirm success.
        RegisterMobileActivity screen = support.register(PHONE, "abc12345");

        assertEquals("验证通过", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNotNull(AccountUsers.user(support.server, PHONE));
        assertEquals(PHONE, NetworkUtils2.getInstance().getUser().getPhone());
        assertTrue(NetworkUtils2.getInstance().getToken().contains("sess="));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginOrRegisterPageLeadsToTheRegisterForm() {
        LoginRegisterActivity page = support.open("/login_register");
        click(page, R.id.btn_register);
        assertEquals(RegisterMobileActivity.class, support.next(page).getClass());
    }

    @Test
    public void mistakesShowTheirMessages() {
        RegisterMobileActivity screen = support.open("/register/mobile");
        // On a freshly opened form the code button starts out disabled.
        assertFalse(screen.findViewById(R.id.verify_code_btn).isEnabled());
        // Errors surface one at a time: a number starting with 2 fails the phone check, a
        // three-character password then fails the 6 to 20 length rule, and finally a code that was
        // never issued is refused.
        type(screen, R.id.input_mobile, "23800002222");
        type(screen, R.id.input_verify_code, "123456");
        type(screen, R.id.input_password, "abc12345");
        click(screen, R.id.register_btn);
        awaitToast(string(R.string.account_check_phone_invalid));

        type(screen, R.id.input_mobile, PHONE);
        type(screen, R.id.input_password, "abc");
        click(screen, R.id.register_btn);
        awaitToast(string(R.string.account_check_password_length, 6, 20));

        type(screen, R.id.input_password, "abc12345");
        click(screen, R.id.register_btn);
        awaitToast("验证码错误");
        // None of these failures finishes the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTakenPhoneGetsNoCode() {
        // Registers the number first and then logs out, so the number is taken but no session
        // remains; asking for a code then gives the conflict toast.
        support.register(PHONE, "abc12345");
        NetworkUtils2.getInstance().logout();

        RegisterMobileActivity screen = support.open("/register/mobile");
        type(screen, R.id.input_mobile, PHONE);
        click(screen, R.id.verify_code_btn);
        awaitToast(string(R.string.tip_mobile_conflict));
    }
}
