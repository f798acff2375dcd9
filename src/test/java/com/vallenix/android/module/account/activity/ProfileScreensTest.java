/*
 * Drives the account profile screens under Robolectric against the test server held by
 * AccountTestSupport. Each test starts and stops that server, and setUp registers PHONE with a
 * password. One test walks the bound-phone change: it verifies the old number, checks the new
 * number, confirms, then verifies the new one. The other tests change a nickname, refuse a taken
 * one, and crop and upload an avatar. Each step types into a view, clicks, and waits for a toast,
 * a started activity or a finish before it checks the app's cached user and the server's record.
 */
package com.vallenix.android.module.account.activity;

import static com.vallenix.android.module.account.activity.AccountTestSupport.awaitToast;
import static com.vallenix.android.module.account.activity.AccountTestSupport.click;
import static com.vallenix.android.module.account.activity.AccountTestSupport.settle;
import static com.vallenix.android.module.account.activity.AccountTestSupport.string;
import static com.vallenix.android.module.account.activity.AccountTestSupport.type;
import static com.vallenix.android.module.account.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.vallenix.android.kids.module.portal.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.vallenix.standin.AccountUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.NetworkUtils2;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProfileScreensTest {
    /**
     * PHONE is the number registered in setUp; NEW_PHONE is not registered, so the change flow can
     * move the account to it.
     */
    private static final String PHONE = "13700004444";
    private static final String NEW_PHONE = "13700005555";

    private final AccountTestSupport support = new AccountTestSupport();

    @Before
    public void setUp() {
        support.start();
        support.register(PHONE, "abc12345");
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void changeTheBoundPhone() {
        // The verification screen is opened by route with the current number; the issued code is
        // then read back through support.
        PhoneVerificationActivity current = support.open("/account/phone/verification?phone=" + PHONE + "&from=page.account");
        String code = support.awaitNewCode(PHONE, null);
        // Types a code that cannot match: if the issued code is 000000 the test types 111111,
        // otherwise 000000, so the error toast is certain before the right code goes in.
        type(current, R.id.verify_code, "000000".equals(code) ? "111111" : "000000");
        click(current, R.id.btn_finish);
        awaitToast(string(R.string.tip_veri_code_error));
        type(current, R.id.verify_code, code);
        click(current, R.id.btn_finish);
        // The right code starts the next screen; waitFor blocks until Robolectric has recorded
        // that start, and support.next turns it into the activity.
        waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);

        PhoneChangeActivity change = (PhoneChangeActivity) support.next(current);
        // Three numbers in turn: seven digits fail the format check, the already bound number is a
        // conflict, and NEW_PHONE reaches the confirm dialog.
        type(change, R.id.new_phone_number, "1370000");
        click(change, R.id.btn_next);
        awaitToast(string(R.string.account_check_phone_invalid));
        type(change, R.id.new_phone_number, PHONE);
        click(change, R.id.btn_next);
        awaitToast(string(R.string.tip_mobile_conflict));
        type(change, R.id.new_phone_number, NEW_PHONE);
        click(change, R.id.btn_next);
        DialogFragment confirm = (DialogFragment) dialog(change, PhoneChangeActivity.ConfirmDialog.class);
        // The dialog's view exists only after dialog() has settled the looper; newCode is awaited
        // only after OK is pressed, so the code read is the one issued to NEW_PHONE in this flow.
        confirm.getDialog().findViewById(R.id.ok).performClick();
        String newCode = support.awaitNewCode(NEW_PHONE, null);
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);

        PhoneVerificationActivity verifyNew = (PhoneVerificationActivity) support.next(change);
        type(verifyNew, R.id.verify_code, newCode);
        click(verifyNew, R.id.btn_finish);
        awaitToast("绑定账号已更改成功");
        // A successful change starts the login screen, and the server's user record is found under
        // NEW_PHONE and no longer under PHONE.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(verifyNew).getNextStartedActivity().getComponent().getClassName());
        assertNull(AccountUsers.user(support.server, PHONE));
        assertNotNull(AccountUsers.user(support.server, NEW_PHONE));
    }

    @Test
    public void changeTheNickname() {
        NickEditActivity screen = support.open("/account/nick/edit?title=昵称");
        // An empty name, a refused name and then an accepted one are each answered by their own
        // toast; only the last is saved.
        type(screen, R.id.input_nick, "");
        click(screen, R.id.text_finish);
        awaitToast(string(R.string.account_check_nickname_empty));
        type(screen, R.id.input_nick, "系统管理员");
        click(screen, R.id.text_finish);
        awaitToast(string(R.string.tip_nick_forbidden));
        type(screen, R.id.input_nick, "小明妈妈");
        click(screen, R.id.text_finish);
        awaitToast(string(R.string.tip_user_info_save_success));
        // Saving finishes the screen with RESULT_OK, and the new nickname must appear both in
        // NetworkUtils2's user and in the server's record.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("小明妈妈", NetworkUtils2.getInstance().getUser().getNickname());
        assertEquals("小明妈妈", AccountUsers.user(support.server, PHONE).get("nickname").getAsString());
    }

    @Test
    public void aTakenNicknameIsRefused() {
        // Gives a second server user this nickname first, so typing it here meets the conflict
        // answer.
        AccountUsers.add(support.server, "13700006666").addProperty("nickname", "大熊");
        NickEditActivity screen = support.open("/account/nick/edit");
        type(screen, R.id.input_nick, "大熊");
        click(screen, R.id.text_finish);
        awaitToast(string(R.string.tip_nick_conflict));
    }

    @Test
    public void cropAndUploadAnAvatar() throws IOException {
        // Builds a solid 300 by 200 PNG in a temp file; its absolute path becomes the
        // originImagePath route parameter.
        File picture = File.createTempFile("avatar", ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipAvatarActivity screen = support.open("/account/avatar/clip?originImagePath=" + picture.getAbsolutePath());
        // The choose button is clicked only after clipImageLayout.clip() returns non-null.
        waitFor(() -> screen.clipImageLayout.clip() != null);
        click(screen, R.id.choose);
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The cropped image comes back under clip.avatar and the server stores an uploaded avatar
        // path; the assert message is the stored value, so a failure shows it.
        assertNotNull(shadowOf(screen).getResultIntent().getParcelableExtra("clip.avatar"));
        String avatar = AccountUsers.user(support.server, PHONE).get("avatar").getAsString();
        assertTrue(avatar, avatar.contains("/static/uploads/avatar-"));
    }

    /**
     * Waits until a fragment of that type is attached, settles the looper so its dialog gets
     * built, then looks it up again.
     */
    private static Fragment dialog(FragmentActivity activity, Class<?> type) {
        waitFor(() -> find(activity, type) != null);
        settle();
        return find(activity, type);
    }

    /**
     * Returns the first attached fragment that is an instance of type, subclasses included, or
     * null when there is none.
     */
    private static Fragment find(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
