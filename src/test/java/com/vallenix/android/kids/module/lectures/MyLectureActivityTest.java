/*
 * Tests the my-lectures screen, reached through the Router path /kids/my/lectures, against a
 * StandInServer started anew for each test. Each test opens the screen with open and waits until
 * the theme tabs are built. It then reads rows bound straight from the adapter with row and text.
 * Themes are switched by clicking a tab view; the same RecyclerView's adapter then holds that
 * theme's lectures, with an empty view when it has none. A failed load hides the list and shows a
 * retry button.
 */
package com.vallenix.android.kids.module.lectures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.module.kids.expert.introduction.ExpertCourseIntroActivity;
import com.vallenix.standin.StandInServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.Router;
import unnamed.ServerOverride;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyLectureActivityTest {
    private StandInServer server;

    @Before
    public void startServer() {
        // Clicks are enabled and the server's address is published before any test builds a
        // screen.
        AppDriver.enableClicks();
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void lecturesShowByThemeWithProgressAndAnExpertCardOpensItsCourse() {
        MyLectureActivity activity = open();
        ViewGroup tabs = activity.findViewById(R.id.kids_ui_tablayout_items_layout);
        // Three tab views mean the lecture data has arrived. The count is polled because the tabs
        // are filled only after the load.
        waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("专家课", ((TextView) tabs.getChildAt(0)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first theme holds two lectures.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is fully released, 12 of 12 lessons, so its lesson_layout badge stays gone.
        View all = row(list, 0);
        assertEquals("更新进度：", text(all, R.id.progress_txt1));
        assertEquals("12", text(all, R.id.progress_cur_tv));
        assertEquals("/12节", text(all, R.id.progress_total_tv));
        assertEquals(View.GONE, all.findViewById(R.id.lesson_layout).getVisibility());
        // 5 of 8 lessons out: the update badge
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.lesson_layout).getVisibility());

        all.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpertCourseIntroActivity.class.getName(), next.getComponent().getClassName());
        // Both ids are passed as strings, the lecture's and its course's.
        assertTrue(next.getStringExtra("lectureId").equals("401") && next.getStringExtra("courseId").equals("41"));

        // another theme: lessons studied and the next lesson with its "new" tag
        tabs.getChildAt(1).performClick();
        // The count is read right after the click with no wait, so switching themes must refill
        // the adapter at once.
        assertEquals(2, list.getAdapter().getItemCount());
        View phonics = row(list, 0);
        // A theme being studied shows completed lessons, 3 of 24, and the next lesson's name and
        // time.
        assertEquals("完成进度：", text(phonics, R.id.progress_txt1));
        assertEquals("3", text(phonics, R.id.progress_cur_tv));
        assertEquals("/24节", text(phonics, R.id.progress_total_tv));
        assertEquals("Unit 2 Lesson 1", text(phonics, R.id.lesson_name_tv));
        assertTrue(text(phonics, R.id.lesson_time_tv).startsWith("上课时间："));
    }

    @Test
    public void aThemeWithoutLecturesShowsTheEmptyViewWhoseButtonGoesToTheCourses() {
        MyLectureActivity activity = open();
        ViewGroup tabs = activity.findViewById(R.id.kids_ui_tablayout_items_layout);
        waitFor(() -> tabs.getChildCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        tabs.getChildAt(2).performClick();
        // The third theme has no lectures: an empty adapter and a visible empty view.
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        activity.findViewById(R.id.btn_goto_shop).performClick();
        // the courses are on the main screen in this version
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // The server is stopped before the screen opens, so the load fails, refresh_btn shows and
        // the list is gone.
        server.stop();
        MyLectureActivity activity = open();
        View retry = activity.findViewById(R.id.refresh_btn);
        waitFor(retry::isShown);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        // A new server is started so stopServer in the After method has one to stop.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    // region helpers

    private static MyLectureActivity open() {
        // Opens the route from a plain Activity, takes the intent the Router started and builds
        // MyLectureActivity from it. The screen gets exactly the extras the route sets, and the
        // test fails if the Router does not handle the path.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.getInstance().open(from, "/kids/my/lectures"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MyLectureActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Every position is bound into a holder of view type 0, so this fits only an adapter with
        // a single row type.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 15 s). */
    private static void waitFor(BooleanSupplier condition) {
        AppDriver.waitFor(condition);
    }
}
