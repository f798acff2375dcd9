/*
 * Checks the feedback screen against a StandInServer started for each test. pickPicture taps an
 * upload slot, checks the gallery pick Intent and answers it with a temporary file. The slot then
 * uploads the bytes and stores the address they can be read back from. The tests follow the second
 * slot's visibility, the preview's delete, the text checks and the success dialog, using
 * ProfileTest's dialog, settle and waitFor to let background work and the main looper run.
 */
package com.vallenix.android.kids.module.profile;

import static com.vallenix.android.kids.module.profile.ProfileTest.dialog;
import static com.vallenix.android.kids.module.profile.ProfileTest.settle;
import static com.vallenix.android.kids.module.profile.ProfileTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.profile.image.ImageActivity;
import com.vallenix.android.kids.module.profile.image.UploadImageView;
import com.vallenix.standin.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServerOverride;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeedbackTest {
    /**
     * Bytes written to every picked file; the upload address must serve exactly these back.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private FeedbackActivity feedback;

    @Before
    public void open() {
        com.vallenix.android.kids.AppDriver.enableClicks();
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Clears Intents started during setup, so the first started-for-result Intent a test reads
        // comes from its own tap.
        shadowOf(feedback).clearNextStartedActivities();
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void textAndPictureAreSentAndTheSuccessDialogClosesTheScreen() throws Exception {
        UploadImageView slot1 = feedback.findViewById(R.id.uploadImageView1);
        // The second slot stays hidden until the first one holds a picture.
        assertEquals(View.GONE, feedback.findViewById(R.id.uploadImageView2).getVisibility());
        pickPicture(slot1);
        waitFor(() -> slot1.getData().getImageId() != null);

        // getImageId holds the address the upload answered; reading it back proves the bytes
        // arrived unchanged.
        String address = slot1.getData().getImageId();
        try (InputStream in = new URL(address).openStream()) {
            assertArrayEquals(PICTURE, in.readAllBytes());
        }
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.uploadImageView2).getVisibility());

        // the preview's delete empties the slot again
        shadowMainLooper().idle();
        slot1.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview receives the slot's local URI as imagePath.
        assertEquals(slot1.getData().getUriString(), preview.intent.getStringExtra("imagePath"));
        // After result code 1000 with no data, the slot's add view must show again and the second
        // slot must hide again.
        shadowOf(feedback).receiveResult(preview.intent, 1000, null);
        assertEquals(View.VISIBLE, slot1.findViewById(R.id.add_image).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.uploadImageView2).getVisibility());

        pickPicture(slot1);
        // A second pick must upload again and yield an address different from the first.
        waitFor(() -> !address.equals(slot1.getData().getImageId()));
        ((EditText) feedback.findViewById(R.id.feedbackContentView)).setText("绘本的声音太小了");
        feedback.findViewById(R.id.btnFeedbackConfirm).performClick();
        waitFor(() -> feedback.getSupportFragmentManager()
                .findFragmentByTag(FeedbackActivity.SubmitSuccessTipsDialogs.class.getName()) != null);
        // settle lets the dialog show before its ok button is looked up; dialog also asserts that
        // it is showing.
        settle();
        dialog(feedback, FeedbackActivity.SubmitSuccessTipsDialogs.class).getDialog().findViewById(R.id.ok).performClick();
        settle();
        // The ok button must close the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyTextIsNotSentEvenWithAPicture() throws Exception {
        UploadImageView slot1 = feedback.findViewById(R.id.uploadImageView1);
        pickPicture(slot1);
        waitFor(() -> slot1.getData().getImageId() != null);
        // Confirming with no text must give the empty-content toast and no success dialog, even
        // with a picture ready.
        feedback.findViewById(R.id.btnFeedbackConfirm).performClick();
        settle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(feedback.getSupportFragmentManager()
                .findFragmentByTag(FeedbackActivity.SubmitSuccessTipsDialogs.class.getName()));
    }

    @Test
    public void textOverFiveHundredCharactersIsCut() {
        EditText content = feedback.findViewById(R.id.feedbackContentView);
        // 501 characters, one over the limit; the field must keep 500 and show the limit toast.
        char[] text = new char[501];
        Arrays.fill(text, '好');
        content.setText(new String(text));
        assertEquals(500, content.getText().length());
        assertEquals("反馈内容最多500字", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the slot and answers the gallery with a picture file. */
    private void pickPicture(UploadImageView slot) throws Exception {
        File picture = folder.newFile();
        Files.write(picture.toPath(), PICTURE);
        shadowMainLooper().idle();   // lets the bound click listeners take taps again
        // The tap must start a pick for any image type. receiveResult then delivers the file URI
        // as a gallery choice would.
        slot.findViewById(R.id.add_image_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
