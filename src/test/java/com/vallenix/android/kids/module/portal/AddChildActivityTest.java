/*
 * Exercises the child-profile form. The first test logs in through LoginActivity and fills in
 * name, birthday, gender and an album avatar, then saves. It checks that MainActivity starts and
 * that ChildManager holds the child with an avatar URL on the server. After the in-memory session
 * stores are cleared, it checks that a fresh WelcomeActivity goes straight to MainActivity from
 * stored data. The second test submits missing fields and checks the validation toasts and that
 * nothing is started. PortalTestSupport supplies the server, the login helper and the looper waits
 * that both tests depend on.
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

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.data.ChildBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiServiceProvider;
import unnamed.ChildManager;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AddChildActivityTest {
    private static final String PHONE = "13900002222";

    private final PortalTestSupport support = new PortalTestSupport();

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void savedChildOpensMainAndASecondStartGoesStraightThere() throws Exception {
        // The returned intent is the one LoginActivity started next, so the form opens as it would
        // after a login for an account with no child.
        Intent form = support.logInThroughTheForm(PHONE);
        AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class, form).setup().get();

        ((EditText) add.findViewById(R.id.name_et)).setText("豆豆");
        click(add.findViewById(R.id.birthday_et));
        // Clicking the birthday field opens a DatePickerDialog, so the latest shown dialog is that
        // picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month 4 is May, which is why the field then reads
        // 2020-05-01.
        picker.updateDate(2020, 4, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2020-05-01", ((EditText) add.findViewById(R.id.birthday_et)).getText().toString());
        ((RadioButton) add.findViewById(R.id.girl_btn)).setChecked(true);
        pickAvatarFromGallery(add);

        // The save action is the title bar's right-hand view rather than a button in the form
        // layout.
        click(((BackAndFinishBar) add.findViewById(R.id.scan_title_bar)).getRightView());
        // Saving talks to the server, so the activity finishes only after those answers reach the
        // main thread; waitFor keeps running the looper until then.
        waitFor(add::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        ChildBean child = ChildManager.getInstance().getChild();
        assertEquals("豆豆", child.getNickName());
        // The girl button was checked above, and the stored child is expected to carry gender 2
        // for it.
        assertEquals(2, child.getGender());
        // The avatar must start with the server's uploads path, which shows the cropped picture
        // went through an upload to the server started for this test.
        assertTrue(child.getAvatar(), child.getAvatar().startsWith(support.server.baseUrl() + "/static/uploads/"));

        // a second start of the app finds user, child and token cookie in storage
        PortalTestSupport.restartProcess();
        // WelcomeActivity is built without an intent, as on a cold start after restartProcess
        // nulled the store singletons.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor advances the main looper's clock by 1.1 s, so anything the welcome screen posted
        // with a delay up to that long runs before the check.
        shadowMainLooper().idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("豆豆", ChildManager.getInstance().getChild().getNickName());
        // A live request to the child API confirms that the restored session is accepted by the
        // server, not only that the child was read back from storage.
        assertEquals("豆豆", ApiServiceProvider.getChildApi().getChildInfo().blockingFirst().getData().getNickName());
    }

    @Test
    public void emptyNameAndMissingBirthdayShowTheirHints() {
        // No login precedes this test; the checks below fire on the form's own validation.
        AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        BackAndFinishBar bar = add.findViewById(R.id.scan_title_bar);

        // With every field empty, the name check is the one whose hint appears.
        click(bar.getRightView());
        assertEquals("请输入宝宝的名字", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.name_et)).setText("豆豆");
        click(bar.getRightView());
        // Once a name is filled in, the next failing check is the missing birthday, whose hint
        // replaces the first.
        assertEquals("请选择宝宝的生日", ShadowToast.getTextOfLatestToast());

        // settle gives any request the clicks might have started time to return before asserting
        // that the form neither finished nor opened another screen.
        settle();
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** The avatar menu's "from the album", a photo picked there, and the square crop handed back. */
    private static void pickAvatarFromGallery(AddChildActivity add) throws Exception {
        // Storage permission is granted before the menu is opened, so the album action can go
        // ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add.findViewById(R.id.pick_pic_iv));
        // The avatar menu is a PopupWindow, which the application shadow records as its latest
        // popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.choose_from_album));

        // The album choice starts an ACTION_PICK for a result, and the test answers it in place of
        // a gallery app.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 64×64 PNG is written to the cache directory so that whatever reads the picked URI
        // gets a decodable image.
        File photo = new File(add.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // After the pick result, the activity starts a crop for a result and names the file it
        // wants back in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop target's parent directory may not exist, so it is created before the photo is
        // copied there as the cropped output.
        new File(cropped.getPath()).getParentFile().mkdirs();
        java.nio.file.Files.copy(photo.toPath(), new File(cropped.getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // The menu must be closed by the time the crop result has been handled.
        assertFalse(menu.isShowing());
    }
}
