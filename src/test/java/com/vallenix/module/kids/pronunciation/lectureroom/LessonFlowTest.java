/*
 * Robolectric tests of a lesson's flow from the lesson home through its steps to the report, plus
 * the game guide and the parent course page, against a local server that keeps learned segments.
 * The main test taps home items, builds each step activity from the intent the tap queued, and
 * ends videos by calling their completion listeners. It checks that each finished step unlocks the
 * next item on the home. Tapping always follows one order: clear queued activities, click, pause,
 * then read the next started activity, so a null result means the tap opened nothing.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import static com.vallenix.android.kids.AppDriver.assertOnScreen;
import static com.vallenix.android.kids.AppDriver.assertRowsApart;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.get;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.hint;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.routeIntent;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.settle;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.texts;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vallenix.module.kids.pronunciation.PronTestSupport;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.ClassFragment;
import com.vallenix.module.kids.pronunciation.lectureroom.funs.PreviewFragment;
import com.vallenix.module.kids.pronunciation.lessonreport.LessonReportActivity;
import com.vallenix.standin.StandInServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import unnamed.JsonUtils;
import unnamed.R;
import unnamed.RouteRequest;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LessonFlowTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = PronTestSupport.startServer();
    }

    @After
    public void tearDown() {
        PronTestSupport.stopServer(server);
    }

    /** The lesson home of lesson 1102 (no game) of course 11, lecture 101, as the unit screen opens it. */
    private ActivityController<LessonHomeActivity> openHome() {
        // Lesson 1102 has no game, which the listen step and report checks below rely on.
        return openHome(1102);
    }

    private ActivityController<LessonHomeActivity> openHome(int lessonId) {
        // Only lessonId changes; the name and status are fixed, so every home opened here shows
        // the same title.
        UserLessonSummary lesson = JsonUtils.fromJson("{\"lessonId\":" + lessonId + ",\"name\":\"谁在叫\",\"status\":3}",
                UserLessonSummary.class);
        Intent intent = routeIntent(new RouteRequest.Builder().setUrl("/kids/pronunciation/lessonDetail")
                .addParam("lectureId", 101).addParam("courseId", 11).addParam("lesson", lesson).build());
        // setup runs the home through resume, and the 1.5-second pause lets it load from the
        // server before callers tap.
        ActivityController<LessonHomeActivity> home = Robolectric.buildActivity(LessonHomeActivity.class, intent).setup();
        settle(1500);
        return home;
    }

    /** The step screen a tap on a lesson-home item starts, or null when the tap opened nothing. */
    private Intent tap(Activity home, int itemId) {
        // Clearing first stops an activity queued by an earlier tap from being taken as this tap's
        // result.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(itemId).performClick();
        // The pause lets anything the click posts to the main looper run before the queue is read.
        settle(200);
        return shadowOf(home).getNextStartedActivity();
    }

    private static Fragment shownStep(Activity step) {
        // The first fragment that is not hidden is the step on screen; the method returns null if
        // every fragment is hidden.
        for (Fragment f : ((LessonActivity) step).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void goingThroughAStepUnlocksTheNextAndAllStepsOpenTheReport() throws IOException {
        ActivityController<LessonHomeActivity> homeScreen = openHome();
        LessonHomeActivity home = homeScreen.get();
        // Nothing learned yet: only the preview opens; the class shows the "not open" toast.
        int toasts = ShadowToast.shownToastCount();
        assertNull(tap(home, R.id.kids_lesson_home_item_class));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // With nothing learned, the report button opens nothing either.
        assertNull(tap(home, R.id.kids_lesson_home_report_btn));

        Intent preview = tap(home, R.id.kids_lesson_home_item_preview);
        assertEquals(LessonActivity.class.getName(), preview.getComponent().getClassName());
        ActivityController<LessonActivity> step = Robolectric.buildActivity(LessonActivity.class, preview).setup();
        // The preview step loads its fragment asynchronously, so the test waits before ending its
        // video.
        waitFor(() -> shownStep(step.get()) instanceof PreviewFragment);
        // The step reported its segment; the stand-in keeps it and the home unlocks the class.
        waitFor(() -> learnedSegments() == 1);
        // The video ends: the hint comes up animating, and a tap on it opens the class.
        assertEquals("2", endingHint(step.get(), R.id.kids_lesson_preview_video_view).getStringExtra("lessonStep"));
        // The step is torn down in lifecycle order (pause, stop, destroy) before the home is
        // tapped again.
        step.pause().stop().destroy();
        settle(300);
        Intent classStep = tap(home, R.id.kids_lesson_home_item_class);
        // lessonStep is a string extra; 2 is the class step, the same target the preview's hint
        // opened.
        assertEquals(2, Integer.parseInt(classStep.getStringExtra("lessonStep")));
        // The speak item stays locked until the class has been gone through.
        assertNull(tap(home, R.id.kids_lesson_home_item_speak));

        ActivityController<LessonActivity> second = Robolectric.buildActivity(LessonActivity.class, classStep).setup();
        waitFor(() -> shownStep(second.get()) instanceof ClassFragment);
        // The class video's end goes straight on to the read-aloud step.
        video(second.get(), R.id.kids_lesson_preview_video_view).getOnCompletionListener().onCompletion(PronTestSupport.readyPlayer());
        // Here the video's end starts the next step at once, with no hint; step 3 is read-aloud.
        assertEquals("3", shadowOf(second.get()).getNextStartedActivity().getStringExtra("lessonStep"));
        second.pause().stop().destroy();
        settle(300);
        // After the class, the speak item now starts a screen.
        assertTrue(tap(home, R.id.kids_lesson_home_item_speak) != null);

        // The listen step (this lesson has no game) ends with the hint that leads to the report.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/static/pron/book-1102.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listen step is opened straight by route with lessonStep=4; its book audio was
        // registered just above as 1000 ms, so playback can finish and bring up the hint.
        LessonActivity listen = Robolectric.buildActivity(LessonActivity.class, routeIntent(
                "/kids/pronunciation/lessonStep?lectureId=101&courseId=11&lessonId=1102&lessonStep=4")).setup().get();
        waitFor(() -> hint(shownStep(listen)) != null);
        // The hint's drawable must be animating before it is tapped.
        assertTrue(((AnimationDrawable) hint(shownStep(listen)).getDrawable()).isRunning());
        hint(shownStep(listen)).performClick();
        assertEquals(LessonReportActivity.class.getName(), shadowOf(listen).getNextStartedActivity().getComponent().getClassName());

        // The read-aloud step reports its segment too (driven as the step does, by the API).
        com.google.gson.JsonObject post = new com.google.gson.JsonObject();
        // Builds the body the read-aloud step posts: the lesson's three ids plus a one-entry
        // segList with segment id 11023 at index 3.
        post.addProperty("courseId", 11);
        post.addProperty("lectureId", 101);
        post.addProperty("lessonId", 1102);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        com.google.gson.JsonObject trail = new com.google.gson.JsonObject();
        trail.addProperty("segmentId", 11023);
        trail.addProperty("segmentIdx", 3);
        list.add(trail);
        post.add("segList", list);
        // Posting straight to the trail endpoint records the read-aloud segment without running
        // the recording step.
        PronTestSupport.postJson(server.baseUrl() + "/android/shaoer/v1/lecture/lesson/segment/trail", post);
        // Back on a fresh lesson home, which reads the learned segments again.
        homeScreen.pause().stop().destroy();
        // The old home was destroyed, so a fresh one is opened; it loads the learned segments
        // again, and the report button now opens the report.
        home = openHome().get();
        Intent report = tap(home, R.id.kids_lesson_home_report_btn);
        assertEquals(LessonReportActivity.class.getName(), report.getComponent().getClassName());
        LessonReportActivity reportScreen = Robolectric.buildActivity(LessonReportActivity.class, report).setup().get();
        // The report's ranking text arrives from the server, hence the wait.
        waitFor(() -> texts(reportScreen.getWindow().getDecorView()).contains("超越了72%的宝贝们"));
    }

    @Test
    public void aLessonWithAGameLoopsItsGameGuideInAppTime() {
        // Lesson 1101 has a game, so its home shows the game guide.
        LessonHomeActivity home = openHome(1101).get();
        assertTrue(home.findViewById(R.id.kids_lesson_home_guide_game_layout).isShown());
        // Each pass slides the finger left and puts it back; in 6 s it goes round more than once.
        View finger = home.findViewById(R.id.kids_lesson_home_guide_fingle);
        // left records whether the finger was last seen at a negative translationX, and slides
        // counts only changes into the left. A pass that goes left and comes back adds one, so 60
        // samples 100 ms apart (6 s) with at least 2 slides means the guide started over at least
        // once.
        int slides = 0;
        boolean left = false;
        for (int i = 0; i < 60; i++) {
            settle(100);
            if (finger.getTranslationX() < 0 != left) {
                left = !left;
                slides += left ? 1 : 0;
            }
        }
        assertTrue(String.valueOf(slides), slides >= 2);
    }

    @Test
    public void parentCourseShowsItsSentencesAndAMissingCourseCloses() {
        LessonHomeActivity home = openHome().get();
        // The parent course button shows only after the home has its data.
        waitFor(() -> home.findViewById(R.id.kids_lesson_home_parent_course_btn).isShown());
        Intent parent = tap(home, R.id.kids_lesson_home_parent_course_btn);
        LessonParentCourseActivity course = Robolectric.buildActivity(LessonParentCourseActivity.class, parent).setup().get();
        settle(300);
        assertTrue(texts(course.getWindow().getDecorView()).containsAll(java.util.List.of(
                "谁在叫 家长小课堂", "What animal is it?", "这是什么动物？", "It is a cat.")));
        // The page scrolls to each of them below its video, one sentence under another; the title bar stays.
        for (int id : new int[] {R.id.course_video_view, R.id.title_view, R.id.detail_view}) {
            assertOnScreen(course.findViewById(id));
        }
        ViewGroup sentences = course.findViewById(R.id.sentence_container);
        // assertRowsApart checks that the sentence rows do not overlap.
        assertRowsApart(sentences);
        for (int i = 0; i < sentences.getChildCount(); i++) {
            assertOnScreen(sentences.getChildAt(i).findViewById(R.id.en_view));
            assertOnScreen(sentences.getChildAt(i).findViewById(R.id.voice_view));
        }
        assertOnScreen(course.findViewById(R.id.title_bar));

        // The route without any course parameter is the missing-course case: the screen toasts the
        // error and finishes itself.
        LessonParentCourseActivity none = Robolectric.buildActivity(LessonParentCourseActivity.class,
                routeIntent("/parent_course")).setup().get();
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    private static ShadowVideoView video(Activity step, int videoId) {
        // The video id names a container; the VideoView inside it is found by video_view, and its
        // shadow exposes the completion listener the tests fire.
        return shadowOf((VideoView) step.findViewById(videoId).findViewById(R.id.video_view));
    }

    /** Ends the step's video; the hint that comes up animates, and a tap on it starts the next screen. */
    private static Intent endingHint(Activity step, int videoId) {
        // readyPlayer supplies the MediaPlayer the listener is called with.
        video(step, videoId).getOnCompletionListener().onCompletion(PronTestSupport.readyPlayer());
        ImageView hint = hint(shownStep(step));
        assertTrue(((AnimationDrawable) hint.getDrawable()).isRunning());
        // The pause before the tap lets the hint's own work on the main looper run first.
        settle(1000);
        hint.performClick();
        return shadowOf(step).getNextStartedActivity();
    }

    /** The lesson's learned segments as the stand-in keeps them. */
    private int learnedSegments() {
        try {
            // The size of the JSON array the server returns for lesson 1102; the IOException is
            // rethrown unchecked so the method can run inside waitFor lambdas.
            return get(server.baseUrl() + "/android/shaoer/v1/lecture/lesson/segment/trail?courseId=11&lectureId=101&lessonId=1102")
                    .getAsJsonArray().size();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
