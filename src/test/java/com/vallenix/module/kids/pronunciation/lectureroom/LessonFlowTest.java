package com.vallenix.module.kids.pronunciation.lectureroom;

import static com.vallenix.module.kids.pronunciation.PronTestSupport.get;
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
import android.support.v4.app.Fragment;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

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
        return openHome(1102);
    }

    private ActivityController<LessonHomeActivity> openHome(int lessonId) {
        UserLessonSummary lesson = JsonUtils.fromJson("{\"lessonId\":" + lessonId + ",\"name\":\"谁在叫\",\"status\":3}",
                UserLessonSummary.class);
        Intent intent = routeIntent(new RouteRequest.Builder().setUrl("/kids/pronunciation/lessonDetail")
                .addParam("lectureId", 101).addParam("courseId", 11).addParam("lesson", lesson).build());
        ActivityController<LessonHomeActivity> home = Robolectric.buildActivity(LessonHomeActivity.class, intent).setup();
        settle(1500);
        return home;
    }

    /** The step screen a tap on a lesson-home item starts, or null when the tap opened nothing. */
    private Intent tap(Activity home, int itemId) {
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(itemId).performClick();
        settle(200);
        return shadowOf(home).getNextStartedActivity();
    }

    private static Fragment shownStep(Activity step) {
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
        assertNull(tap(home, R.id.kids_lesson_home_report_btn));

        Intent preview = tap(home, R.id.kids_lesson_home_item_preview);
        assertEquals(LessonActivity.class.getName(), preview.getComponent().getClassName());
        ActivityController<LessonActivity> step = Robolectric.buildActivity(LessonActivity.class, preview).setup();
        waitFor(() -> shownStep(step.get()) instanceof PreviewFragment);
        // The step reported its segment; the stand-in keeps it and the home unlocks the class.
        waitFor(() -> learnedSegments() == 1);
        step.pause().stop().destroy();
        settle(300);
        Intent classStep = tap(home, R.id.kids_lesson_home_item_class);
        assertEquals(2, Integer.parseInt(classStep.getStringExtra("lessonStep")));
        assertNull(tap(home, R.id.kids_lesson_home_item_speak));

        ActivityController<LessonActivity> second = Robolectric.buildActivity(LessonActivity.class, classStep).setup();
        waitFor(() -> shownStep(second.get()) instanceof ClassFragment);
        second.pause().stop().destroy();
        settle(300);
        assertTrue(tap(home, R.id.kids_lesson_home_item_speak) != null);

        // The read-aloud and listen steps report theirs too (driven as the steps do, by the API).
        for (int segment : new int[]{11023, 11024}) {
            com.google.gson.JsonObject post = new com.google.gson.JsonObject();
            post.addProperty("courseId", 11);
            post.addProperty("lectureId", 101);
            post.addProperty("lessonId", 1102);
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            com.google.gson.JsonObject trail = new com.google.gson.JsonObject();
            trail.addProperty("segmentId", segment);
            trail.addProperty("segmentIdx", segment % 10);
            list.add(trail);
            post.add("segList", list);
            PronTestSupport.postJson(server.baseUrl() + "/android/shaoer/v1/lecture/lesson/segment/trail", post);
        }
        // Back on a fresh lesson home, which reads the learned segments again.
        homeScreen.pause().stop().destroy();
        home = openHome().get();
        Intent report = tap(home, R.id.kids_lesson_home_report_btn);
        assertEquals(LessonReportActivity.class.getName(), report.getComponent().getClassName());
        LessonReportActivity reportScreen = Robolectric.buildActivity(LessonReportActivity.class, report).setup().get();
        waitFor(() -> texts(reportScreen.getWindow().getDecorView()).contains("超越了72%的宝贝们"));
    }

    @Test
    public void parentCourseShowsItsSentencesAndAMissingCourseCloses() {
        LessonHomeActivity home = openHome().get();
        waitFor(() -> home.findViewById(R.id.kids_lesson_home_parent_course_btn).isShown());
        Intent parent = tap(home, R.id.kids_lesson_home_parent_course_btn);
        LessonParentCourseActivity course = Robolectric.buildActivity(LessonParentCourseActivity.class, parent).setup().get();
        settle(300);
        assertTrue(texts(course.getWindow().getDecorView()).containsAll(java.util.List.of(
                "谁在叫 家长小课堂", "What animal is it?", "这是什么动物？", "It is a cat.")));

        LessonParentCourseActivity none = Robolectric.buildActivity(LessonParentCourseActivity.class,
                routeIntent("/parent_course")).setup().get();
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /** The lesson's learned segments as the stand-in keeps them. */
    private int learnedSegments() {
        try {
            return get(server.baseUrl() + "/android/shaoer/v1/lecture/lesson/segment/trail?courseId=11&lectureId=101&lessonId=1102")
                    .getAsJsonArray().size();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
