/*
 * Hosts CourseFragment directly in MainActivity's content view and checks it for a logged-out user
 * against a StandInServer started for each test. The bought page asks the user to log in. The
 * featured page shows one group's theme as a tab with its lectures. A failed first load offers a
 * retry. Before each test the user is logged out, the VIEW_MODEL_LECTURE shared model is removed
 * and clicks are enabled. Pages are found among the fragment's child fragments by their "index"
 * argument, and views are read with HomeTest's helpers.
 */
package com.vallenix.android.kids.module.home;

import static com.vallenix.android.kids.module.home.HomeTest.isShown;
import static com.vallenix.android.kids.module.home.HomeTest.rowTexts;
import static com.vallenix.android.kids.module.home.HomeTest.settle;
import static com.vallenix.android.kids.module.home.HomeTest.texts;
import static com.vallenix.android.kids.module.home.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.home.course.CourseFragment;
import com.vallenix.android.kids.module.home.course.CourseSubFragment;
import com.vallenix.android.kids.module.portal.KidsLoginDialog;
import com.vallenix.standin.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.NetworkUtils2;
import unnamed.ServerOverride;
import unnamed.SharedViewModels;

/**
 * The course tab of the other MainActivity version (no tab host holds it): hosted in the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CourseTabTest {
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // Logged out so the bought page shows its login guide.
        NetworkUtils2.getInstance().logout();
        // Removed so lecture data held from an earlier test is not reused instead of this server's
        // answer.
        SharedViewModels.getInstance().remove("VIEW_MODEL_LECTURE");
        AppDriver.enableClicks();
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void touristsSeeTheLoginGuideAndTheFeaturedLecturesByTheme() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CourseFragment course = host(main, new CourseFragment());
        // The content layout turns visible only after a successful load, so this waits for the
        // server's answer.
        waitFor(() -> course.getView().findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts(course.getView().findViewById(R.id.center_tab_view)).containsAll(List.of("已购课程", "精选课程")));

        // page 0 (bought) asks a tourist to log in first
        View page0 = page(course, 0).getView();
        // The click opens KidsLoginDialog, and settle lets it show before isShown looks for it.
        page0.findViewById(R.id.go_login).performClick();
        settle();
        assertTrue(isShown(main, KidsLoginDialog.class));

        // page 1 (featured): group 1's theme as a tab, its lectures under it
        ((ViewPager) course.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Switching pages posts work, so settle runs before page 1 is looked up.
        settle();
        View page1 = page(course, 1).getView();
        assertTrue(texts(page1.findViewById(R.id.tab_layout)).contains("绘本儿歌"));
        List<String> lectures = rowTexts(page1.findViewById(R.id.recycler_view));
        assertTrue(lectures.toString(), lectures.containsAll(List.of("英文绘本精读", "儿歌唱跳英语")));
        // A lecture outside group 1 is absent, so only that group's lectures are listed.
        assertFalse(lectures.contains("自然拼读 第一级"));
        // The empty view stays GONE while the list has rows.
        assertEquals(View.GONE, page1.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void failedFirstLoadShowsTheErrorAndRetryLoads() {
        // With no server during the first load, the fragment shows its refresh button.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CourseFragment course = host(main, new CourseFragment());
        View retry = course.getView().findViewById(R.id.refresh_btn);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // The new server gets a new port, which must be republished before the retry is clicked.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        retry.performClick();
        waitFor(() -> course.getView().findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // page() throws an AssertionError unless the pager has already created page 1, even though
        // the test never switched to it.
        RecyclerView lectures = page(course, 1).getView().findViewById(R.id.recycler_view);
        assertTrue(rowTexts(lectures).contains("儿歌唱跳英语"));
    }

    /**
     * An empty Bundle gives the fragment non-null arguments. commitNow adds it synchronously, and
     * settle runs the work it posts.
     */
    static <F extends Fragment> F host(MainActivity main, F fragment) {
        fragment.setArguments(new Bundle());
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /**
     * Matches a CourseSubFragment by its "index" argument. No match fails the test with an
     * AssertionError naming the index.
     */
    private static CourseSubFragment page(CourseFragment course, int index) {
        for (Fragment f : course.getChildFragmentManager().getFragments()) {
            if (f instanceof CourseSubFragment && f.getArguments().getInt("index") == index) {
                return (CourseSubFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }
}
