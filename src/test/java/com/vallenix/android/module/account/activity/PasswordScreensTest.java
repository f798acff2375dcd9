/*
 * Robolectric tests of the password screens, driven through AccountTestSupport. Before each test a
 * fresh StandInServer is started and PHONE is registered with the password first123. One test logs
 * out and walks retrieve, verify and reset using the SMS code read from the server's printed log,
 * and the other changes the password while logged in. Each test types into fields, clicks, waits
 * for toasts and opens the next screen, and each ends by proving the new password with
 * assertPasswordIs.
 */
package com.vallenix.android.module.account.activity;

import static com.vallenix.android.module.account.activity.AccountTestSupport.awaitToast;
import static com.vallenix.android.module.account.activity.AccountTestSupport.click;
import static com.vallenix.android.module.account.activity.AccountTestSupport.string;
import static com.vallenix.android.module.account.activity.AccountTestSupport.type;
import static com.vallenix.android.module.account.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.kids.module.portal.LoginActivity;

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
public class PasswordScreensTest {
    /**
     * This number is registered in setUp and is the account that every test works on.
     */
    private static final String PHONE = "13700003333";

    private final AccountTestSupport support = new AccountTestSupport();

    @Before
    public void setUp() {
        // start must come first, because register needs the server, the override property and the
        // captured log that the SMS code is read from.
        support.start();
        support.register(PHONE, "first123");
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** The password must be the account's: checked through the re-enter-password screen. */
    private void assertPasswordIs(String password) {
        // The href query names the screen to open once the password is accepted, and that screen
        // is checked below.
        PasswordVerificationActivity screen = support.open("/account/password/verification?href=/login_register");
        // A wrong password is tried first, and the refusal toast must appear before the right one
        // is typed.
        type(screen, R.id.password_confirm, "wrong123");
        click(screen, R.id.btn_next);
        awaitToast(string(R.string.user_center_tip_password_wrong));
        type(screen, R.id.password_confirm, password);
        click(screen, R.id.btn_next);
        // The screen finishes once the password is accepted, and it must have started
        // LoginRegisterActivity.
        waitFor(screen::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retrieveAndResetThePasswordWithAnSmsCode() {
        // The retrieve flow is run as a logged-out user.
        NetworkUtils2.getInstance().logout();
        PasswordRetrieveActivity retrieve = support.open("/account/password/retrieve");
        // This number was never registered, so the server refuses it with the account-not-exist
        // toast.
        type(retrieve, R.id.input_account, "13700009999");
        click(retrieve, R.id.text_confirm);
        awaitToast(string(R.string.tip_account_not_exist));
        type(retrieve, R.id.input_account, PHONE);
        click(retrieve, R.id.text_confirm);
        // Passing null as the earlier code accepts any code printed for the phone.
        String code = support.awaitNewCode(PHONE, null);
        // The server's answer starts the verify screen later, so the test waits until that start
        // is queued.
        waitFor(() -> shadowOf(retrieve).peekNextStartedActivity() != null);

        PasswordRetrieveVerifyActivity verify = (PasswordRetrieveVerifyActivity) support.next(retrieve);
        // The wrong code is chosen so that it can never equal the real one: 111111 when the real
        // code is 000000, otherwise 000000.
        type(verify, R.id.input_vericode, "000000".equals(code) ? "111111" : "000000");
        verify.titleBar.getRightView().performClick();
        awaitToast(string(R.string.tip_veri_code_error));
        type(verify, R.id.input_vericode, code);
        verify.titleBar.getRightView().performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);

        PasswordRetrieveResetActivity reset = (PasswordRetrieveResetActivity) support.next(verify);
        // the code sent a moment ago is still good, so none is sent again
        type(reset, R.id.input_mobile, PHONE);
        click(reset, R.id.verify_code_btn);
        type(reset, R.id.input_verify_code, code);
        type(reset, R.id.input_password, "second123");
        type(reset, R.id.input_password_confirm, "second124");
        click(reset, R.id.text_finish);
        // A repetition that differs is refused locally with the mismatch message.
        awaitToast(string(R.string.account_check_password_mismatch));
        type(reset, R.id.input_password_confirm, "second123");
        click(reset, R.id.text_finish);
        awaitToast(string(R.string.tip_reset_password_success));
        // A successful reset finishes the screen and starts LoginActivity.
        assertTrue(reset.isFinishing());
        Intent login = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        assertPasswordIs("second123");
    }

    @Test
    public void changeThePasswordWhenLoggedIn() {
        PasswordResetActivity screen = support.open("/account/password/reset");
        // The first submit pairs a current password that was never set with new passwords that
        // differ, so the mismatch toast comes first.
        type(screen, R.id.input_password, "nothing1");
        type(screen, R.id.input_password_new, "third123");
        type(screen, R.id.input_password_confirm, "third124");
        click(screen, R.id.text_submit);
        awaitToast("两次输入密码不一致");
        type(screen, R.id.input_password_confirm, "third123");
        click(screen, R.id.text_submit);
        // With matching new passwords, the wrong current password nothing1 is refused next.
        awaitToast("密码输入错误");
        type(screen, R.id.input_password, "first123");
        // A correct current password with the seven-digit 1111111 is refused with the
        // too-simple-password tip.
        type(screen, R.id.input_password_new, "1111111");
        type(screen, R.id.input_password_confirm, "1111111");
        click(screen, R.id.text_submit);
        awaitToast(string(R.string.edit_password_simple_tip));
        type(screen, R.id.input_password_new, "third123");
        type(screen, R.id.input_password_confirm, "third123");
        click(screen, R.id.text_submit);
        awaitToast("密码修改成功");
        // After the change the screen finishes, LoginActivity follows, and the saved user is
        // cleared.
        waitFor(screen::isFinishing);
        Activity login = support.next(screen);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(null, NetworkUtils2.getInstance().getUser());

        // logged in again (the password check needs the saved account only)
        assertPasswordIs("third123");
    }
}
