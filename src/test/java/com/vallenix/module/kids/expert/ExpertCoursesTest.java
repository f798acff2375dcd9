/*
 * Exercises the expert-course screens and their course-list model against a fresh StandInServer in
 * every test, with ServerOverride set before each test and cleared after. Screens are reached from
 * MainActivity's home list or through the Router. The tests then follow the intents Robolectric
 * records and build the next activity from each one. List rows are found by creating and binding a
 * view holder for each adapter position, so a row does not need to be laid out on screen. Any
 * course held in SharedViewModels under the expert course key is removed before each test.
 */
package com.vallenix.module.kids.expert;

import com.vallenix.android.kids.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bithuoche.paging.LoadState;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.kids.common.data.ChildBean;
import com.vallenix.kids.common.player.LessonVideoView;
import com.vallenix.module.kids.expert.courses.ExpertCourseDetailActivity;
import com.vallenix.module.kids.expert.courses.ExpertCoursesViewModel;
import com.vallenix.module.kids.expert.data.ExpertCourse;
import com.vallenix.module.kids.expert.data.ExpertCourseLesson;
import com.vallenix.module.kids.expert.introduction.ExpertCourseIntroActivity;
import com.vallenix.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChildManager;
import unnamed.ExpertCourseConstants;
import unnamed.JsonUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ServerOverride;
import unnamed.SharedViewModels;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExpertCoursesTest {
    private StandInServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port. Unlike the book tests, each test here gets
        // its own server, stopped again in stopServer().
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    /** Each test starts without a course held for the expert screens. */
    @Before
    public void forgetSharedCourse() {
        SharedViewModels.getInstance().remove(ExpertCourseConstants.expertCourseType);
    }

    @After
    public void stopServer() {
        // The property is cleared first, so nothing later still points the app at the address of
        // the stopped server.
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void homeRowOpensTheCourseWhoseLockedLessonToastsAndAuditionLessonPlays() {
        ChildManager.getInstance().saveChild(JsonUtils.fromJson("{\"nickName\":\"豆豆\"}", ChildBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.home_fragment_40c);
        // The home rows arrive from a background request, so the test waits until the course row
        // can be bound.
        waitFor(() -> row(home, "幼儿英语启蒙 12 讲") != null);
        // This drops starts recorded while MainActivity was set up, so the next
        // getNextStartedActivity returns the start caused by the click.
        shadowOf(main).clearNextStartedActivities();
        row(home, "幼儿英语启蒙 12 讲").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpertCourseIntroActivity.class.getName(), next.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(ExpertCourseIntroActivity.class, next).setup().get();
        // The intro list may appear only after setup, so the test waits for the view first and
        // then for its lesson rows.
        waitFor(() -> intro.findViewById(R.id.kids_course_intro_recyclerview) != null);
        RecyclerView lessons = intro.findViewById(R.id.kids_course_intro_recyclerview);
        waitFor(() -> row(lessons, "03 亲子游戏学单词") != null);
        TabLayout tabs = intro.findViewById(R.id.kids_expert_course_tab_layout);
        assertEquals("课程介绍", tabs.getTabAt(0).getText().toString());
        assertEquals("课程", tabs.getTabAt(1).getText().toString());
        assertEquals("专家介绍", tabs.getTabAt(2).getText().toString());
        assertNotNull(row(lessons, "共12节，每周持续更新，敬请期待"));
        // The try icon is visible on lesson 01, which the tap below opens, and gone on lesson 03,
        // which only toasts.
        assertEquals(View.VISIBLE, row(lessons, "01 为什么要早启蒙").findViewById(R.id.kids_expert_lesson_item_try_iv).getVisibility());
        assertEquals(View.GONE, row(lessons, "03 亲子游戏学单词").findViewById(R.id.kids_expert_lesson_item_try_iv).getVisibility());
        TextView buy = intro.findViewById(R.id.kids_expert_course_buy_expert_lessons);
        assertEquals("¥99.0  单独购买", buy.getText().toString());
        assertTrue(buy.isEnabled());

        // not bought, not open for audition: only the toast
        row(lessons, "03 亲子游戏学单词").performClick();
        // The settle gives the toast time to be posted before it is read.
        settle();
        assertEquals("您还未购买该课程哦", ShadowToast.getTextOfLatestToast());
        // A null start shows that the locked lesson opened nothing.
        assertNull(shadowOf(intro).getNextStartedActivity());

        // open for audition: the lesson page, whose video plays
        row(lessons, "01 为什么要早启蒙").performClick();
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ExpertCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ExpertCourseDetailActivity.class, next).setup().get();
        settle();
        assertFalse(detail.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_container).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.audio_container).getVisibility());
        LessonVideoView video = detail.findViewById(R.id.video_view);
        // Playback begins on this click, with no settle needed before the check.
        video.findViewById(R.id.play_view).performClick();
        assertTrue(video.isPlaying());
    }

    @Test
    public void offSaleCourseCannotBeBought() {
        // The route goes through the Router, and open() checks that the Router asks for
        // ExpertCourseIntroActivity.
        Activity intro = open("/kids/expert/intro?lectureId=404&courseId=44", ExpertCourseIntroActivity.class);
        TextView buy = intro.findViewById(R.id.kids_expert_course_buy_expert_lessons);
        // The button text changes only after the course loads, so the test waits for the off-sale
        // text. contentEquals compares it with the CharSequence the button holds.
        waitFor(() -> "已下架".contentEquals(buy.getText()));
        assertFalse(buy.isEnabled());
        // A click on the disabled button must start nothing, as the null check after it shows.
        buy.performClick();
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void lessonPageWithoutALoadedCourseOrALessonToastsAndCloses() {
        // The lesson allows audition and has a video, so it is not the lesson that makes the page
        // fail.
        ExpertCourseLesson lesson = JsonUtils.fromJson("{\"index\":1,\"lessonName\":\"为什么要早启蒙\",\"lessonType\":5,"
                + "\"allowAudition\":true,\"videoDetail\":{\"lessonVideoUrl\":\"/static/v.mp4\"}}", ExpertCourseLesson.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.getInstance().navigate(from, new RouteRequest.Builder().setUrl("/kids/expert/detail")
                .addParam("lectureId", 401).addParam("courseId", 41).addParam("expertCourseLesson", lesson).build()));
        // No course is held in SharedViewModels, because forgetSharedCourse removed it. The page
        // therefore finishes during setup with the load-failure toast, even though it was given a
        // lesson.
        Activity detail = Robolectric.buildActivity(ExpertCourseDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // a link carries no lesson: the page closes the same way (a device starts no page that
        // finished in onCreate)
        ShadowToast.reset();
        assertTrue(Router.getInstance().open(from, "/kids/expert/detail?lectureId=401&courseId=41"));
        // Only create() runs here, because a page that finished in onCreate goes no further on a
        // device.
        detail = Robolectric.buildActivity(ExpertCourseDetailActivity.class, shadowOf(from).getNextStartedActivity()).create().get();
        assertTrue(detail.isFinishing());
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseListPagesByItemOffsetUntilAShortPage() {
        ExpertCoursesViewModel model = new ExpertCoursesViewModel();
        List<LoadState> states = new ArrayList<>();
        model.getLoadState().observeForever(states::add);
        // refresh(false) loads the first page, and LOADED in the recorded states marks that it has
        // arrived.
        model.refresh(false);
        waitFor(() -> states.contains(LoadState.LOADED));
        List<ExpertCourse> first = model.getPagedData().getValue().data;
        assertEquals(20, first.size());
        assertEquals("幼儿英语启蒙 12 讲", first.get(0).getCourseTitle());

        // The second page brings 4 more courses (24 − 20). A page shorter than the first page's 20
        // items leads to NO_MORE.
        model.loadMore(false);
        waitFor(() -> states.contains(LoadState.NO_MORE));
        List<ExpertCourse> all = model.getPagedData().getValue().data;
        assertEquals(24, all.size());
        // The 21st course's id is the 20th course's id plus one, so the second page continues
        // right after the first, with nothing skipped or repeated.
        assertEquals(first.get(19).getCourseId() + 1, all.get(20).getCourseId());
        assertFalse(all.get(23).isPurchased());
    }

    // region helpers

    /** Opens a route from a plain activity and launches the screen it asked for. */
    private static <T extends Activity> T open(String url, Class<T> type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.getInstance().open(from, url));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The first row the list's adapter makes and binds that shows this text, or null. */
    private static View row(RecyclerView list, String text) {
        // A new holder is created and bound for each position, so the returned view is not one of
        // the list's own children.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Only the TextView's own visibility is checked, not its parents', unlike
        // BookTestSupport.showsText, which uses isShown().
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 15 s). */
    private static void waitFor(BooleanSupplier condition) {
        // This delegates to AppDriver, which decides how long to wait and what happens on a
        // timeout.
        AppDriver.waitFor(condition);
    }

    private static void settle() {
        // This runs the shared AppDriver settle with a fixed count of 10.
        AppDriver.settle(10);
    }
}
