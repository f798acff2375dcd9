/*
 * Robolectric tests that walk the course-map screens in the order a user reaches them, against a
 * local server started before each test. A route intent opens the lecture detail; a tap on an open
 * unit yields the unit-detail intent; a tap on an open lesson yields the lesson-home intent. Each
 * screen is built from the intent the previous one started. Locked units and lessons that are not
 * yet open are checked by asserting that their click started no activity. The last two tests check
 * the opening-video screen without a video address and the unit description page on their own.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import static com.vallenix.android.kids.AppDriver.assertOnScreen;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.routeIntent;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.row;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.rows;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.settle;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.texts;
import static com.vallenix.module.kids.pronunciation.PronTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.vallenix.module.kids.pronunciation.PronTestSupport;
import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonHomeActivity;
import com.vallenix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.JsonUtils;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CourseMapTest {
    /**
     * Held between setUp and tearDown so that the instance started for a test is the one stopped
     * after it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = PronTestSupport.startServer();
    }

    @After
    public void tearDown() {
        PronTestSupport.stopServer(server);
    }

    @Test
    public void lectureCardLeadsThroughTheUnitsToALesson() {
        // The route the main screen's lecture card opens (course 11, lecture 101, a regular course).
        Intent next = routeIntent("/kids/pronunciation/lectureDetail/11/101/2");
        // The routed intent must name the lecture-detail screen, because the next step builds that
        // activity from this same intent.
        assertEquals(LectureDetailActivity.class.getName(), next.getComponent().getClassName());

        // The course map: the opening video, then the units with their lock and start time.
        LectureDetailActivity map = Robolectric.buildActivity(LectureDetailActivity.class, next).setup().get();
        RecyclerView units = map.findViewById(R.id.lecture_detail_recyclerview);
        // The list fills only after the server answers, so the wait checks that the adapter exists
        // before counting items; without the null check the condition would throw while loading.
        waitFor(() -> units.getAdapter() != null && units.getAdapter().getItemCount() == 3);
        // row finds the list row whose texts include the given label, so the checks below do not
        // depend on row order.
        View locked = row(units, "我的家");
        assertTrue(texts(locked).contains("9月10日 19:00 开课"));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lecture_detail_unit_lock).getVisibility());
        // The click goes to the unit's background view, which is the part that handles taps.
        locked.findViewById(R.id.lecture_detail_unit_bg).performClick();
        // getNextStartedActivity returns null when nothing was queued, so this proves the locked
        // unit opened nothing.
        assertNull(shadowOf(map).getNextStartedActivity());

        // The other unit is open, so the same click must queue the unit-detail screen.
        row(units, "农场动物").findViewById(R.id.lecture_detail_unit_bg).performClick();
        next = shadowOf(map).getNextStartedActivity();
        assertEquals(LectureUnitDetailActivity.class.getName(), next.getComponent().getClassName());

        // The unit: its lessons; a lesson not yet open does nothing, an open one leads to its home.
        LectureUnitDetailActivity unit = Robolectric.buildActivity(LectureUnitDetailActivity.class, next).setup().get();
        RecyclerView lessons = unit.findViewById(R.id.lecture_unit_detail_recyclerview);
        // The unit screen lists three lessons once its data has loaded.
        waitFor(() -> lessons.getAdapter().getItemCount() == 3);
        View notOpen = row(lessons, "鸡和鸭");
        assertTrue(texts(notOpen).contains("9月3日 19:00 开课"));
        notOpen.performClick();
        // A lesson that is not yet open shows its start time and ignores the tap.
        assertNull(shadowOf(unit).getNextStartedActivity());
        row(lessons, "小猫和小狗").performClick();
        next = shadowOf(unit).getNextStartedActivity();
        assertEquals(LessonHomeActivity.class.getName(), next.getComponent().getClassName());
        // The lesson extra is JSON; parsing it back shows that the tapped row passed its own
        // lesson id, 1101, and not another row's.
        assertEquals(1101, JsonUtils.fromJson(next.getStringExtra("lesson"), UserLessonSummary.class).getLessonId());
    }

    @Test
    public void experienceLectureListsItsLessonsByRoute() {
        // The last route segment is 1 here instead of 2, and the same map screen then lists
        // lessons directly; an open lesson leads straight to the lesson home.
        Intent next = routeIntent("/kids/pronunciation/lectureDetail/12/102/1");
        LectureDetailActivity map = Robolectric.buildActivity(LectureDetailActivity.class, next).setup().get();
        RecyclerView lessons = map.findViewById(R.id.lecture_detail_recyclerview);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 3);
        row(lessons, "字母歌").findViewById(R.id.lecture_detail_unit_bg).performClick();
        // The pause gives a click on a lesson that is not open time to start anything before the
        // null check, so a late start would not go unseen.
        settle(100);
        assertNull(shadowOf(map).getNextStartedActivity());
        row(lessons, "你好，字母").findViewById(R.id.lecture_detail_unit_bg).performClick();
        // The open lesson skips the unit screen and goes to the lesson home.
        assertEquals(LessonHomeActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingVideoWithoutAddressOnlySaysSo() {
        // Only the video URL field matters to this test; the ids fill out the lecture that is
        // passed as a route parameter.
        UserLecture lecture = JsonUtils.fromJson("{\"courseId\":11,\"lectureId\":101,\"classStartVodUrl\":\"\"}", UserLecture.class);
        Intent intent = routeIntent(new unnamed.RouteRequest.Builder().setUrl("/kids/pronunciation/openingCeremony")
                .addParam("lectureDetail", lecture).build());
        Robolectric.buildActivity(LectureOpeningVodActivity.class, intent).setup();
        // The toast is read after the pause because the screen may post it after setup returns.
        settle(200);
        assertEquals("视频地址为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitDescriptionFromItsLinkShowsBelowTheTitleBar() {
        // The description, lecture name and unit name go in as route parameters, the same way a
        // link into the page supplies them.
        Intent intent = routeIntent(new unnamed.RouteRequest.Builder().setUrl("/kids/pronunciation/unitDesc")
                .addParam("description", "<p>认识农场里的动物</p>").addParam("lectureName", "自然拼读")
                .addParam("unitName", "农场动物").build());
        LectureUnitDescActivity desc = Robolectric.buildActivity(LectureUnitDescActivity.class, intent).setup().get();
        WebView page = desc.findViewById(R.id.web_view);
        // getLastLoadData records what the WebView was given, so the HTML must arrive unchanged.
        assertEquals("<p>认识农场里的动物</p>", shadowOf(page).getLastLoadData().data);
        View bar = desc.findViewById(R.id.title_bar);
        assertOnScreen(bar);
        // A top of 0 puts the title bar at the very top of the screen.
        assertEquals(0, bar.getTop());
        // Robolectric does not lay out a WebView: the page is the one below the bar and takes the height left.
        ViewGroup screen = (ViewGroup) page.getParent();
        assertEquals(screen.indexOfChild(bar) + 1, screen.indexOfChild(page));
        // A weight of 1 in the parent LinearLayout lets the WebView take all the height the bar
        // leaves.
        assertEquals(1f, ((LinearLayout.LayoutParams) page.getLayoutParams()).weight, 0f);
    }
}
