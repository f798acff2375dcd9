/*
 * Runs the letter-course screens against a StandInServer, logged in through the real login screen.
 * setUp clears a shared view model, enables clicks, copies System.out into an in-memory log,
 * points ServerOverride at the server, logs out and then in by reading the SMS code the server
 * prints, and saves a child; tearDown undoes these. Screens are reached through Router via
 * route(), built with launch() and awaited with waitFor and settle, which step the main looper in
 * 100 ms slices. The tests cover the sale page and its trial, the identify step and its report,
 * the lecture's lesson list and step unlocking.
 */
package com.vallenix.module.kids.pronunciation.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.kids.common.data.ChildBean;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailActivity;
import com.vallenix.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.ChildManager;
import unnamed.JsonUtils;
import unnamed.NetworkUtils2;
import unnamed.R;
import unnamed.Router;
import unnamed.ServerOverride;
import unnamed.SharedViewModels;

/**
 * Letter courses against the stand-in: the sale page, the identify step whose study record shows
 * in the lesson report, and the lesson steps that unlock as segments are learned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LetterCourseTest {
    /**
     * Matches the line the server prints with a login code; group 1 is the phone number and group
     * 2 the code.
     */
    private static final Pattern SMS = Pattern.compile("\\[stand-in] SMS code for (\\d+): (\\d+)");
    private final PrintStream originalOut = System.out;
    /**
     * Everything printed since setUp; code() reads it while printing may go on, so both sides lock
     * on it.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void setUp() {
        SharedViewModels.getInstance().remove("");
        AppDriver.enableClicks();
        // Each byte goes to the log and to the original stream, so the output still appears;
        // autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (log) {
                    log.write(b);
                }
                originalOut.write(b);
            }
        }, true));
        // Started with 0 as its port; the base URL it reports is what the app is pointed at.
        server = StandInServer.start(0);
        // Set before any request, including the login below, so every call reaches this server.
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // Logs out any user left from an earlier test before logging in again.
        NetworkUtils2.getInstance().logout();
        logIn("13800001515");
        // The child named 豆豆 is what the identify report later shows in name_tv.
        ChildManager.getInstance().saveChild(JsonUtils.fromJson("{\"nickName\":\"豆豆\"}", ChildBean.class));
    }

    @After
    public void tearDown() {
        SharedViewModels.getInstance().remove("");
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
        System.setOut(originalOut);
    }

    @Test
    public void salePageShowsTheLectureAndItsFreeTrialOpensTheLectureWithItsUnits() {
        LetterCourseBuyActivity page = launch(LetterCourseBuyActivity.class, route("/kids/browser/course/letter/9001"));
        // Waits on the buyer-count label as the sign that the sale page has loaded.
        waitFor(() -> "1286人已购买".equals(text(page, R.id.person_num)));
        assertEquals("49", text(page, R.id.cur_price));
        assertEquals("原价:99元", text(page, R.id.old_price));

        // Drops the shared LECTURE_DETAIL view model so the lecture screen opened next does not
        // reuse one.
        SharedViewModels.getInstance().remove("LECTURE_DETAIL");
        page.findViewById(R.id.lecture_try_btn).performClick();
        // The trial button only records a started intent; the test builds LectureDetailActivity
        // from it.
        LectureDetailActivity lecture = launch(LectureDetailActivity.class, shadowOf(page).getNextStartedActivity());
        waitFor(() -> hasText(lecture.getWindow().getDecorView(), "字母 Aa Bb"));
    }

    @Test
    public void identifyRecordShowsInTheReport() {
        Intent identify = route("/kids/course/letter/identify?lectureId=9001&courseId=901&lessonId=90011");
        ActivityController<LetterIdentifyActivity> controller =
                Robolectric.buildActivity(LetterIdentifyActivity.class, identify).setup();
        LetterIdentifyActivity activity = controller.get();
        // the pictures page shows the lesson's first letter
        waitFor(() -> hasText(activity.getWindow().getDecorView(), "A"));
        // The identify activity is run through pause, stop and destroy, then a second is settled
        // so whatever it does on leaving reaches the server before the report loads.
        controller.pause().stop().destroy();
        settle(1000);

        // as the lesson's report step opens it (its route sits in the pronunciation table)
        Intent report = new Intent(RuntimeEnvironment.getApplication(), LetterLessonReportActivity.class)
                .putExtra("lectureId", "9001").putExtra("courseId", "901").putExtra("lessonId", "90011");
        LetterLessonReportActivity page = launch(LetterLessonReportActivity.class, report);
        // analyse_data2_num reaching 2 is the sign the report has loaded the record.
        waitFor(() -> "2".equals(text(page, R.id.analyse_data2_num)));
        assertEquals("完成第1课 Aa", text(page, R.id.finish_title));
        assertEquals("豆豆", text(page, R.id.name_tv));
        assertEquals("2", text(page, R.id.analyse_data3_num));
    }

    @Test
    public void lectureListsItsLessonsWithTheirState() {
        // The fragment is hosted in the sale page's activity and added over android.R.id.content
        // with commitNow, so its view exists right after the transaction.
        LetterLectureFragment fragment = new LetterLectureFragment();
        Bundle args = new Bundle();
        args.putInt("lectureId", 9001);
        args.putInt("courseId", 901);
        fragment.setArguments(args);
        LetterCourseBuyActivity host = launch(LetterCourseBuyActivity.class, route("/kids/browser/course/letter/9001"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View list = fragment.getView();
        waitFor(() -> hasText(list, "第1课 Aa"));
        // a lesson not yet open shows when it opens
        assertTrue(hasText(list, "3天后开课"));
        assertTrue(hasText(list, "第3课 Cc"));
    }

    @Test
    public void stepsUnlockAsSegmentsAreLearned() {
        LetterLessonFragment fragment = new LetterLessonFragment();
        Bundle args = new Bundle();
        args.putInt("lectureId", 9001);
        args.putInt("courseId", 901);
        args.putInt("lessonId", 90011);
        fragment.setArguments(args);
        LetterCourseBuyActivity host = launch(LetterCourseBuyActivity.class, route("/kids/browser/course/letter/9001"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until all five step views exist, from 认一认 to the report step 课程报告.
        waitFor(() -> fragment.getStepViews().size() == 5);
        List<LetterLessonStepView> steps = fragment.getStepViews();
        assertEquals("认一认", steps.get(0).getName());
        assertEquals("课程报告", steps.get(4).getName());
        assertTrue(steps.get(0).isEnabled());
        assertFalse(steps.get(1).isEnabled());

        // learning the first step unlocks the second one only
        steps.get(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LetterIdentifyActivity.class.getName(), opened.getComponent().getClassName());
        LetterIdentifyActivity identify = launch(LetterIdentifyActivity.class, opened);
        // Once the identify activity reports a segment trail, the lesson fragment is expected to
        // enable the second step while the third stays locked.
        waitFor(identify::hasSegmentTrail);
        waitFor(() -> steps.get(1).isEnabled());
        assertFalse(steps.get(2).isEnabled());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; a partial match does not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Casts without a check, so an id that is missing or not a TextView fails with an exception.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs in as a user would: enter the phone, request a code, wait until the server has printed
     * it, type it and tap login; it returns once the login screen finishes.
     */
    private void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(phone);
        login.findViewById(R.id.triggerVerifyCodeBtn).performClick();
        waitFor(() -> code(phone) != null);
        ((EditText) login.findViewById(R.id.verifyCodeEt)).setText(code(phone));
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Scans the whole log and keeps the last match for this phone, so a resent code wins; returns
     * null until one appears. A printed line ending in "for 13800001515: 1234" would give 1234.
     */
    private String code(String phone) {
        String text;
        synchronized (log) {
            text = new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
        String code = null;
        Matcher m = SMS.matcher(text);
        while (m.find()) {
            if (m.group(1).equals(phone)) {
                code = m.group(2);
            }
        }
        return code;
    }

    private static Intent route(String url) {
        // Earlier started intents are cleared first so the one read back belongs to this route.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Router.getInstance().open(RuntimeEnvironment.getApplication(), url);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails naming the url when the router starts no activity for it.
        assertTrue("no screen for " + url, next != null);
        return next;
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Advances the main looper in 100 ms slices with a 30 ms real sleep between them, so work on
     * other threads such as server calls can finish; 250 runs three slices, 300 ms. On interrupt
     * it restores the flag and returns early.
     */
    private static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Checks the condition after each 100 ms settle, up to 200 times, about 20 seconds of looper
     * time, then throws; the condition is never tried before the first slice.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            settle(100);
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
