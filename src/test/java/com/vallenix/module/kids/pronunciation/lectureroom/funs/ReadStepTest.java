/*
 * Exercises lesson step 3, the read-aloud step, in LessonActivity and the scored readings it
 * leaves in LessonReportActivity, each test against a new StandInServer. setUp marks the read
 * guide as already seen in PrefStore so the step opens on its ReadFragment, whose ViewPager holds
 * one ReadPagerFragment per card; one test clears the flag to see the guide first. The page tests
 * fire each demo video's completion listener by hand and settle the main looper to move on. The
 * last two tests skip the pages: they upload a SpeechResult through ReadViewModel, wait until its
 * score is submitted, then open the lesson report that loads it back from the server.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import static com.vallenix.android.kids.AppDriver.assertOnScreen;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.hint;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.routeIntent;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.settle;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.texts;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.vallenix.kids.common.speech.SpeechResult;
import com.vallenix.module.kids.pronunciation.PronTestSupport;
import com.vallenix.module.kids.pronunciation.data.Card;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonActivity;
import com.vallenix.module.kids.pronunciation.lessonreport.LessonReportActivity;
import com.vallenix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PrefStore;
import unnamed.R;

/** The read-aloud step: a refused microphone, and a scored reading kept by the stand-in for the report. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReadStepTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = PronTestSupport.startServer();
        // The guide video was seen before: the step opens on its cards.
        PrefStore.putBoolean("com.kids.pref.pronunciation", "HAS_SHOW_READ_GUIDE", true);
    }

    @After
    public void tearDown() {
        PronTestSupport.stopServer(server);
    }

    /**
     * Looks in each ReadFragment that already has child fragments and returns the first
     * ReadPagerFragment whose view exists, or null while the pager is still loading; callers poll
     * it through waitFor.
     */
    private static ReadPagerFragment firstPage(LessonActivity step) {
        for (Fragment f : step.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadFragment && f.getChildFragmentManager().getFragments().size() > 0) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ReadPagerFragment && page.getView() != null) {
                        return (ReadPagerFragment) page;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void demoEndsInRecordingButARefusedMicrophoneLeavesTheMicToTap() {
        LessonActivity step = Robolectric.buildActivity(LessonActivity.class,
                routeIntent("/kids/pronunciation/lessonStep?lectureId=101&courseId=11&lessonId=1102&lessonStep=3")).setup().get();
        waitFor(() -> firstPage(step) != null);
        ReadPagerFragment page = firstPage(step);
        // Half a second lets the first card start its demo before its end is fired.
        settle(500);
        // The first card's demo plays by itself; when it ends the page asks for the microphone.
        VideoView demo = page.getView().findViewById(R.id.kids_video_view).findViewById(R.id.video_view);
        // Ending the demo with a ready player makes the page ask for the microphone; this test
        // grants nothing.
        shadowOf(demo).getOnCompletionListener().onCompletion(PronTestSupport.readyPlayer());
        settle(500);
        // Only checks that some permission was requested; with it not granted, the mic button
        // stays enabled for a later tap.
        assertTrue(shadowOf(step).getLastRequestedPermission() != null);
        assertTrue(page.getView().findViewById(R.id.kids_lesson_mic).isEnabled());
    }

    @Test
    public void theFirstTimeTheGuidePlaysOnTheScreenAndThenOpensTheCards() {
        // Overrides the flag setUp wrote so this step opens on the guide video.
        PrefStore.putBoolean("com.kids.pref.pronunciation", "HAS_SHOW_READ_GUIDE", false);
        LessonActivity step = Robolectric.buildActivity(LessonActivity.class,
                routeIntent("/kids/pronunciation/lessonStep?lectureId=101&courseId=11&lessonId=1102&lessonStep=3")).setup().get();
        waitFor(() -> step.findViewById(R.id.kids_read_guile_player) != null);
        View guide = step.findViewById(R.id.kids_read_guile_player);
        settle(500);
        assertOnScreen(guide);
        // Ending the guide finishes this activity and starts a new one for the same step, whose
        // lessonStep extra is the string "3".
        shadowOf((VideoView) guide.findViewById(R.id.video_view)).getOnCompletionListener()
                .onCompletion(PronTestSupport.readyPlayer());
        assertTrue(step.isFinishing());
        assertEquals("3", shadowOf(step).getNextStartedActivity().getStringExtra("lessonStep"));
    }

    @Test
    public void readingEveryCardEndsWithTheHintThatOpensTheListenStep() {
        // Both permissions are granted up front so each page can record after its demo without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LessonActivity step = Robolectric.buildActivity(LessonActivity.class,
                routeIntent("/kids/pronunciation/lessonStep?lectureId=101&courseId=11&lessonId=1102&lessonStep=3")).setup().get();
        waitFor(() -> firstPage(step) != null);
        ReadFragment read = (ReadFragment) firstPage(step).getParentFragment();
        ViewPager pager = read.getView().findViewById(R.id.kids_lesson_read_view_pager);
        assertOnScreen(pager);
        assertOnScreen(read.getView().findViewById(R.id.kids_lesson_indicator));
        // Each card: its demo ends, the reading is recorded and scored, the stars' sound plays, the next card comes.
        for (int card = 0; card < pager.getAdapter().getCount(); card++) {
            // Effectively final copy of the index for the lambda below.
            int current = card;
            waitFor(() -> pager.getCurrentItem() == current);
            // Gets this position's page through the pager adapter so the test reaches the fragment
            // now on screen.
            ReadPagerFragment page = (ReadPagerFragment) pager.getAdapter().instantiateItem(pager, card);
            settle(500);
            VideoView demo = page.getView().findViewById(R.id.kids_video_view).findViewById(R.id.video_view);
            shadowOf(demo).getOnCompletionListener().onCompletion(PronTestSupport.readyPlayer());
            // the recording circle times the reading in real time
            for (int i = 0; i < 400 && pager.getCurrentItem() == current && hint(read) == null; i++) {
                settle(100);
            }
        }
        // After the last card the hint's frame animation is running.
        assertTrue(((AnimationDrawable) hint(read).getDrawable()).isRunning());
        hint(read).performClick();
        settle(500);
        // Tapping the hint hides ReadFragment, which is how the test sees the step hand over to
        // listening.
        assertTrue(read.isHidden());
    }

    @Test
    public void scoredReadingGetsItsStarsAndShowsInTheReport() {
        // Builds a card for the word cow straight from JSON and ties it to lecture 101, course 11
        // and lesson 1102, the same ids the report route uses, so the report finds this reading.
        Card card = new Gson().fromJson("{\"idx\":0,\"content\":\"cow\",\"contentType\":0}", Card.class);
        card.setParentInfo(101, 11, 1102);
        // The factory binds the view model to this card without any activity or fragment.
        ReadViewModel model = new ReadViewModel.CardViewModelFactory(card).create(ReadViewModel.class);
        // The audio URL sits under the server's base URL; overall 85 is the raw score of the
        // reading.
        SpeechResult result = new Gson().fromJson("{\"audioUrl\":\"" + server.baseUrl()
                + "/static/uploads/cow.wav\",\"result\":{\"overall\":85}}", SpeechResult.class);
        model.uploadRecord(result);
        // The upload finishes asynchronously, so the test waits for the submitted flag on the live
        // score.
        waitFor(() -> model.getScoreLive().getValue().isSubmitted());
        // An overall of 85 is expected to come back as three stars.
        assertEquals(3, model.getScoreLive().getValue().getScore());

        LessonReportActivity report = Robolectric.buildActivity(LessonReportActivity.class,
                routeIntent("/kids/pronunciation/lessonReport?lectureId=101&courseId=11&lessonId=1102")).setup().get();
        // The report is taken as loaded once some TextView in its view tree shows cow.
        waitFor(() -> texts(report.getWindow().getDecorView()).contains("cow"));
        // The page scrolls to the rows of words and sentences and to the reading.
        for (int id : new int[] {R.id.word_container, R.id.sentence_container}) {
            ViewGroup rows = report.findViewById(id);
            for (int i = 0; i < rows.getChildCount(); i++) {
                assertOnScreen(rows.getChildAt(i));
            }
        }
        assertOnScreen(report.findViewById(R.id.voice_button));
        assertOnScreen(report.findViewById(R.id.star_score_view));
    }

    @Test
    public void aReadingThatFailsToPlayLeavesItsButtonNotPlaying() {
        // Same card and upload as the previous test, so the report has a reading with an audio URL
        // to play.
        Card card = new Gson().fromJson("{\"idx\":0,\"content\":\"cow\",\"contentType\":0}", Card.class);
        card.setParentInfo(101, 11, 1102);
        ReadViewModel model = new ReadViewModel.CardViewModelFactory(card).create(ReadViewModel.class);
        model.uploadRecord(new Gson().fromJson("{\"audioUrl\":\"" + server.baseUrl()
                + "/static/uploads/cow.wav\",\"result\":{\"overall\":85}}", SpeechResult.class));
        waitFor(() -> model.getScoreLive().getValue().isSubmitted());

        LessonReportActivity report = Robolectric.buildActivity(LessonReportActivity.class,
                routeIntent("/kids/pronunciation/lessonReport?lectureId=101&courseId=11&lessonId=1102")).setup().get();
        waitFor(() -> texts(report.getWindow().getDecorView()).contains("cow"));
        View voice = report.findViewById(R.id.voice_button);
        ImageView icon = voice.findViewById(R.id.icon_view);
        // Taps play on a reading whose playback is expected not to succeed here, then idles the
        // main looper so the player's callbacks run.
        voice.findViewById(R.id.play_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drawables cannot be compared by value, so the resource the icon was created from is
        // checked by entry name.
        assertEquals("kids_voice_play",
                report.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
    }
}
