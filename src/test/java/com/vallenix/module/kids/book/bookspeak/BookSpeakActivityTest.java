/*
 * Runs the read-aloud flow on Robolectric. The tests fetch book JSON straight from the server and
 * pass it to each screen as the "book" extra string. The guide chooses the next screen, the speak
 * screen plays, records and uploads each line, and the end screen shows a rating image. Recording
 * and storage permissions are granted before each test. The server keeps uploads between requests,
 * so the report endpoint reflects them. After book 102 is fully recorded, the same guide sends the
 * child to a different screen.
 */
package com.vallenix.module.kids.book.bookspeak;

import static com.vallenix.module.kids.book.BookTestSupport.get;
import static com.vallenix.module.kids.book.BookTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallenix.module.kids.book.BookTestSupport;
import com.vallenix.standin.StandInServer;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BookSpeakActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // The server is kept in a field because its base URL builds the direct info and report
        // requests below.
        server = BookTestSupport.server();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The data object of the info envelope is the book JSON that the screens read from their
     * intent.
     */
    private JsonObject book(int bookId) throws IOException {
        return get(server.baseUrl() + "/android/shaoer/v1/material/book/info?bookId=" + bookId).getAsJsonObject("data");
    }

    private Intent intentWithBook(Class<? extends Activity> screen, JsonObject book) {
        Intent intent = new Intent(app, screen);
        // The book travels as a JSON string, so both the guide and the speak screen get it the
        // same way.
        intent.putExtra("book", book.toString());
        return intent;
    }

    @Test
    public void readAloudRunReachesTheReportBuiltFromUploads() throws IOException {
        // Not read yet: the guide plays its sound, then moves on to the read-aloud screen.
        Activity first = Robolectric.buildActivity(BookSpeakGuideActivity.class,
                intentWithBook(BookSpeakGuideActivity.class, book(102))).setup().get();
        settle(1500);
        assertTrue(first.isFinishing());
        // getNextStartedActivity removes the start it returns, so this consumes the guide's start,
        // and later checks see only newer starts.
        assertEquals(BookSpeakActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        BookSpeakActivity speak = Robolectric.buildActivity(BookSpeakActivity.class,
                intentWithBook(BookSpeakActivity.class, book(102))).setup().get();
        TextView showReport = speak.findViewById(R.id.kids_book_speak_show_report);
        // Each line: its voice, a 4 s recording scored by the stand-in engine, the upload, the stars.
        for (int i = 0; i < 400 && !showReport.isShown(); i++) {
            settle(100);
        }
        assertTrue(showReport.isShown());

        // The stand-in kept both readings: one star each for the engine's score of 0.
        JsonObject report = get(server.baseUrl() + "/android/shaoer/v1/material/book/report?bookId=102")
                .getAsJsonObject("data");
        // This level is what the end screen turns into its rating image, which is checked further
        // down.
        assertEquals("good", report.get("level").getAsString());
        for (JsonElement page : report.getAsJsonObject("bookInfo").getAsJsonArray("bookPageInfoList")) {
            JsonObject line = page.getAsJsonObject().getAsJsonArray("captionLines").get(0).getAsJsonObject();
            assertEquals(1, line.get("voiceStar").getAsInt());
            assertTrue(line.get("recordVoiceUrl").getAsString().endsWith(".wav"));
        }

        showReport.performClick();
        // The report button does not finish the run itself. It only starts the end screen, whose
        // intent is then built and set up by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BookSpeakEndActivity.class.getName(), next.getComponent().getClassName());
        Activity end = Robolectric.buildActivity(BookSpeakEndActivity.class, next).setup().get();
        // The end screen loads its rating after setup, so the test settles before checking the
        // image.
        settle(3000);
        ImageView rate = end.findViewById(R.id.kids_book_speak_end_rate);
        assertTrue(rate.isShown());
        // getCreatedFromResId gives the drawable resource the image was made from. This proves the
        // end screen chose the image for the "good" level.
        assertEquals(R.drawable.kids_book_speak_end_good, shadowOf(rate.getDrawable()).getCreatedFromResId());

        // Fully recorded now: the guide sends the child to the read book's home page.
        Activity guide = Robolectric.buildActivity(BookSpeakGuideActivity.class,
                intentWithBook(BookSpeakGuideActivity.class, book(102))).setup().get();
        // The guide finishes during setup() with no settle at all, because book 102 now counts as
        // fully recorded.
        assertTrue(guide.isFinishing());
        assertEquals(BookSpeakHomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksTheQuitDialog() throws IOException {
        BookSpeakActivity speak = Robolectric.buildActivity(BookSpeakActivity.class,
                intentWithBook(BookSpeakActivity.class, book(101))).setup().get();
        settle(300);
        // Back does not finish the screen; it brings up the quit dialog, which is checked next.
        speak.onBackPressed();
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("确定退出录音吗",
                ((TextView) dialog.findViewById(R.id.kids_common_quit_dialog_info_tv)).getText().toString());
        // Continuing dismisses only the dialog, and the activity keeps running, as the two asserts
        // after the settle show.
        dialog.findViewById(R.id.kids_common_quit_dialog_continue_btn).performClick();
        settle(300);
        assertFalse(dialog.isShowing());
        assertFalse(speak.isFinishing());
    }
}
