/*
 * Tests the login dialog shown over MainActivity. The helper shows the dialog, types the phone and
 * requests a code. It then reads the code the server printed to standard output, enters it and
 * waits for the dialog to close. The first test logs in twice. Without a child the app opens
 * AddChildActivity. After a child is added through the API and the user logs out, the same login
 * stays on the home screen, loads the child and sets the login state to 1. The second test checks
 * the input-validation toasts and that the close icon dismisses the dialog.
 */
package com.vallenix.android.kids.module.portal;

import static com.vallenix.android.kids.module.portal.PortalTestSupport.click;
import static com.vallenix.android.kids.module.portal.PortalTestSupport.settle;
import static com.vallenix.android.kids.module.portal.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.kids.common.tourist.LoginStateViewModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiServiceProvider;
import unnamed.ChildManager;
import unnamed.NetworkUtils2;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KidsLoginDialogTest {
    private static final String PHONE = "13700003333";

    private final PortalTestSupport support = new PortalTestSupport();
    private FbActivity host;

    @Before
    public void setUp() {
        support.start();
        // MainActivity hosts the dialog through its activity helper, and settle lets its start-up
        // requests return.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Activities MainActivity launched while starting are cleared, so later next-started
        // checks see only what a login caused.
        shadowOf(host).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void guestLogsInWithoutChildToTheChildFormAndWithChildToTheLoginState() {
        KidsLoginDialog dialog = logInThroughTheDialog();
        assertEquals(AddChildActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, NetworkUtils2.getInstance().getUser().getPhone());
        assertNull(ChildManager.getInstance().getChild());

        // the account gets a child; the next login through the dialog stays on the screen
        RequestBody text = RequestBody.create(MediaType.parse("multipart/form-data"), "豆豆");
        RequestBody none = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody gender = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody birthday = RequestBody.create(MediaType.parse("multipart/form-data"), "1577836800");
        // The child is added with the session from the first login, so the account has a child
        // before the second login through the dialog.
        assertTrue(ApiServiceProvider.getChildApi().addChild(text, none, gender, birthday, null).blockingFirst().isSuccess());
        // Logging out drops the session so the second dialog login starts again as a guest.
        NetworkUtils2.getInstance().logout();

        logInThroughTheDialog();
        // A null next activity shows that the second login did not open the child form again.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("豆豆", ChildManager.getInstance().getChild().getNickName());
        assertEquals(Integer.valueOf(1), LoginStateViewModel.getInstance().getLoginState().getValue());
    }

    @Test
    public void emptyPhoneMalformedPhoneAndEmptyCodeShowTheirMessagesAndCloseDismisses() {
        KidsLoginDialog dialog = host.getActivityHelper().showDialog(KidsLoginDialog.class);
        settle();
        Dialog window = dialog.getDialog();

        // Asking for a code with the phone field empty gives the empty-phone toast.
        click(window.findViewById(R.id.login_verify_send_btn));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the phone format check when login is pressed.
        type(window, R.id.login_phone_et, "1380000");
        click(window.findViewById(R.id.login_btn));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(window, R.id.login_phone_et, PHONE);
        click(window.findViewById(R.id.login_btn));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        settle();
        // printedCode returns null when no code line was printed for this phone, so none of these
        // attempts reached the server's code sender.
        assertNull(support.printedCode(PHONE));
        assertTrue(dialog.isAdded());

        click(window.findViewById(R.id.login_close_iv));
        // Removing the fragment completes on the main looper, so the test waits until the dialog
        // is no longer added.
        waitFor(() -> !dialog.isAdded());
    }

    private KidsLoginDialog logInThroughTheDialog() {
        KidsLoginDialog dialog = host.getActivityHelper().showDialog(KidsLoginDialog.class);
        settle();
        Dialog window = dialog.getDialog();
        type(window, R.id.login_phone_et, PHONE);
        // The code already in the log is remembered because the second login in a test would
        // otherwise match the first login's code.
        String before = support.printedCode(PHONE);
        click(window.findViewById(R.id.login_verify_send_btn));
        // The wait needs both a fresh code and a disabled send button, which together show the
        // request was answered and the countdown started.
        waitFor(() -> support.printedCode(PHONE) != null && !support.printedCode(PHONE).equals(before)
                && !window.findViewById(R.id.login_verify_send_btn).isEnabled());
        type(window, R.id.login_verify_et, support.printedCode(PHONE));
        click(window.findViewById(R.id.login_btn));
        // The dialog closing marks a successful login; settle then lets requests still in flight
        // finish before the caller checks where the app went.
        waitFor(() -> !dialog.isAdded());
        settle();
        return dialog;
    }

    private static void type(Dialog window, int id, String text) {
        ((EditText) window.findViewById(id)).setText(text);
    }
}
