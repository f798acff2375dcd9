/*
 * Tests LoginActivity's SMS-code login against the server that PortalTestSupport starts, reading
 * each code from that server's printed log. One test runs a full login for an account with no
 * child. It expects AddChildActivity to open and a user and session token to be stored. The other
 * tests cover the 60-second resend countdown, a wrong code that leaves the user logged out under
 * the server's error toast, and the client-side checks for an empty or malformed phone and an
 * empty code.
 */
package com.vallenix.android.kids.module.portal;

import static com.vallenix.android.kids.module.portal.PortalTestSupport.click;
import static com.vallenix.android.kids.module.portal.PortalTestSupport.settle;
import static com.vallenix.android.kids.module.portal.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChildManager;
import unnamed.NetworkUtils2;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginActivityTest {
    private static final String PHONE = "13800001111";

    private final PortalTestSupport support = new PortalTestSupport();
    private LoginActivity login;

    @Before
    public void setUp() {
        support.start();
        // The screen is built after support.start, so the server override and the logged-out state
        // are already in place.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void smsCodeLoginWithoutChildOpensTheChildForm() {
        TextView codeButton = login.findViewById(R.id.triggerVerifyCodeBtn);
        type(R.id.username_et, PHONE);
        click(codeButton);
        // The code appears in the log when the server handles the request, and the button disables
        // once the countdown begins.
        waitFor(() -> support.printedCode(PHONE) != null && !codeButton.isEnabled());
        // Only the label's prefix is checked because the remaining seconds shown in it vary.
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().startsWith("重新发送 ("));

        type(R.id.verifyCodeEt, support.printedCode(PHONE));
        click(login.findViewById(R.id.loginBtn));
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AddChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, NetworkUtils2.getInstance().getUser().getPhone());
        // The token must include the sess= pair from the server's session cookie, and the token is
        // used as the failure message if it does not.
        assertTrue(NetworkUtils2.getInstance().getToken(), NetworkUtils2.getInstance().getToken().contains("sess="));
        assertNull(ChildManager.getInstance().getChild());
    }

    @Test
    public void codeButtonCountsDownSixtySecondsThenOffersAResend() {
        TextView codeButton = login.findViewById(R.id.triggerVerifyCodeBtn);
        type(R.id.username_et, PHONE);
        click(codeButton);
        waitFor(() -> !codeButton.isEnabled());

        // idleFor advances the looper's clock. At 30 s the button is still disabled, and 31 more
        // seconds take it past the 60 s countdown, which re-enables it with the plain resend
        // label.
        shadowMainLooper().idleFor(Duration.ofSeconds(30));
        assertFalse(codeButton.isEnabled());
        shadowMainLooper().idleFor(Duration.ofSeconds(31));
        assertTrue(codeButton.isEnabled());
        assertEquals("重新发送", codeButton.getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        type(R.id.username_et, PHONE);
        click(login.findViewById(R.id.triggerVerifyCodeBtn));
        waitFor(() -> support.printedCode(PHONE) != null);

        // Picks a code sure to differ from the printed one: 000000, or 111111 if 000000 happened
        // to be the real code.
        String wrong = support.printedCode(PHONE).equals("000000") ? "111111" : "000000";
        type(R.id.verifyCodeEt, wrong);
        click(login.findViewById(R.id.loginBtn));
        // The toast text comes from the server's error answer, so the test waits for it instead of
        // checking right after the click.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        settle();

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No user was stored, so the failed login left the session empty.
        assertNull(NetworkUtils2.getInstance().getUser());
    }

    @Test
    public void emptyPhoneMalformedPhoneAndEmptyCodeShowTheirMessages() {
        EditText phone = login.findViewById(R.id.username_et);
        EditText code = login.findViewById(R.id.verifyCodeEt);

        click(login.findViewById(R.id.triggerVerifyCodeBtn));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Besides the toast, focus moves to the empty phone field.
        assertTrue(phone.isFocused());

        type(R.id.username_et, "123");
        click(login.findViewById(R.id.loginBtn));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The same format check guards the code button as well as the login button.
        click(login.findViewById(R.id.triggerVerifyCodeBtn));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.username_et, PHONE);
        click(login.findViewById(R.id.loginBtn));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isFocused());

        // settle gives any stray request time to print a code before the null check that follows.
        settle();
        // none of them reached the server
        assertNull(support.printedCode(PHONE));
        assertFalse(login.isFinishing());
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
