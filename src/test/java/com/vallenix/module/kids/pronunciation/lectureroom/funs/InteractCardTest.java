/*
 * Drives the two-choice interactive card in a Robolectric LessonActivity opened at lesson step 1
 * against a StandInServer. setUp starts the server, builds the activity from a routed intent and
 * waits until a PreviewFragment has loaded its lesson detail. showCard then opens
 * InteractCardFragment with the lesson's first interact card and settles past the opening
 * animation. Each test taps an option or fires the question video's prepared callback, then
 * advances the main looper with settle to check grey text, fireworks, the covering top view and
 * the dialog closing. tearDown stops the server after each test.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import static com.vallenix.module.kids.pronunciation.PronTestSupport.routeIntent;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.settle;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallenix.module.kids.pronunciation.PronTestSupport;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonActivity;
import com.vallenix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.R;

/** The two-choice card of the preview video: a wrong option, the right one, and no answer in time. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InteractCardTest {
    /**
     * Text colour a wrongly chosen option is expected to take; the correct option is checked to
     * differ from it.
     */
    private static final int GREY = 0xff848484;
    private StandInServer server;
    private LessonActivity host;
    /**
     * Lesson detail read from the loaded preview fragment; showCard passes it, with its first
     * interact card, to the dialog.
     */
    private LessonDetail lesson;

    @Before
    public void setUp() {
        server = PronTestSupport.startServer();
        host = Robolectric.buildActivity(LessonActivity.class,
                routeIntent("/kids/pronunciation/lessonStep?lectureId=101&courseId=11&lessonId=1102&lessonStep=1")).setup().get();
        // The preview fragment gets its lesson from the server, so setUp polls until preview()
        // finds one whose detail is set; reading it earlier would give null.
        waitFor(() -> preview() != null);
        lesson = preview().getLessonDetail();
    }

    @After
    public void tearDown() {
        PronTestSupport.stopServer(server);
    }

    /**
     * Returns the first PreviewFragment in the activity's fragment manager that already has a
     * lesson detail, or null while none has loaded; a fragment that is present but still empty is
     * skipped.
     */
    private PreviewFragment preview() {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreviewFragment && ((PreviewFragment) f).getLessonDetail() != null) {
                return (PreviewFragment) f;
            }
        }
        return null;
    }

    /** The card dialog, after its opening animation (the options take taps from then on). */
    private Dialog showCard() {
        Bundle args = new Bundle();
        args.putSerializable("KEY_INTERACT_CARD", lesson.getLessonPrepare().getInteractCard().get(0));
        args.putSerializable("KEY_LESSON_DETAIL", lesson);
        args.putSerializable("KEY_LESSON_STEP", 1);
        InteractCardFragment card = host.getActivityHelper().showDialog(InteractCardFragment.class, args);
        // Three seconds of looper time let the opening animation run out before the dialog is
        // read.
        settle(3000);
        Dialog dialog = card.getDialog();
        // Fails early if the covering top view is still up, since it would take the taps the tests
        // make on the options.
        assertEquals(View.GONE, dialog.findViewById(R.id.kids_interact_top_view).getVisibility());
        return dialog;
    }

    /**
     * Both sides reuse the same child ids, so the side's layout is found first and the id is
     * looked up inside it.
     */
    private static View option(Dialog dialog, int side, int id) {
        return dialog.findViewById(side).findViewById(id);
    }

    @Test
    public void wrongOptionGreysItsWordAndTheRightOneDoesNot() {
        Dialog dialog = showCard();
        // The first word ("cow") is the answer, on the left: the right option is wrong.
        TextView right = (TextView) option(dialog, R.id.kids_lesson_interact_right_layout, R.id.kids_interact_option_card_tv);
        assertEquals("pig", right.getText().toString());
        // The tap goes to the option's image, while the colour is read from the word of the same
        // side.
        option(dialog, R.id.kids_lesson_interact_right_layout, R.id.kids_interact_option_card_iv).performClick();
        assertEquals(GREY, right.getCurrentTextColor());
        // Only the first tap counts; the mask now takes taps until the card closes.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.kids_interact_top_view).getVisibility());
        // 7.5 seconds of looper time cover the wrong-answer feedback and the card's closing.
        settle(7500);
        assertTrue(!dialog.isShowing());

        // A new card is opened for the correct choice, since the first one has closed.
        dialog = showCard();
        TextView left = (TextView) option(dialog, R.id.kids_lesson_interact_left_layout, R.id.kids_interact_option_card_tv);
        option(dialog, R.id.kids_lesson_interact_left_layout, R.id.kids_interact_option_card_iv).performClick();
        assertNotEquals(GREY, left.getCurrentTextColor());
        // The correct side shows its fireworks view and its word keeps a colour other than GREY.
        assertEquals(View.VISIBLE, option(dialog, R.id.kids_lesson_interact_left_layout, R.id.kids_interact_fireworks).getVisibility());
    }

    @Test
    public void noAnswerBeforeTheCountdownEndsShowsTheAnswerAndCloses() {
        Dialog dialog = showCard();
        // The question video is ready: the ten-second countdown starts.
        VideoView video = (VideoView) dialog.findViewById(R.id.kids_interact_videoview).findViewById(R.id.video_view);
        // Media never really loads under Robolectric, so the test calls the registered prepared
        // listener itself with PronTestSupport.readyPlayer().
        shadowOf(video).getOnPreparedListener().onPrepared(PronTestSupport.readyPlayer());
        settle(5000);
        String left = ((TextView) dialog.findViewById(R.id.kids_interact_video_duration)).getText().toString();
        // Five of the ten seconds have passed, so depending on how the ticks round the label may
        // read 4秒 or 5秒; both are accepted, and the label is the failure message.
        assertTrue(left, left.equals("4秒") || left.equals("5秒"));
        // At 10.5 seconds the countdown has run out: the top view covers the options and the left
        // option, the answer, shows its yes mark.
        settle(5500);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.kids_interact_top_view).getVisibility());
        assertEquals(View.VISIBLE, option(dialog, R.id.kids_lesson_interact_left_layout, R.id.kids_interact_yes).getVisibility());
        // Six more seconds let the shown answer play out before the dialog is expected to be gone.
        settle(6000);
        assertTrue(!dialog.isShowing());
    }
}
