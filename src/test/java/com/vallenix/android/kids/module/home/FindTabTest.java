/*
 * Drives the find screen's pages inside a real MainActivity under Robolectric, against a
 * StandInServer started anew for each test. Its baseUrl is published through the ServerOverride
 * system property before any activity is built. Each test builds the activity and attaches a
 * FindFragment with CourseTabTest.host. It then takes one child page out of the fragment's child
 * fragment manager with page, and polls with HomeTest.waitFor until rows appear before reading
 * texts or tapping. Taps are checked through the shadow activity's queue of started intents. Two
 * tests stop the server to force the failure path and start a new one before retrying.
 */
package com.vallenix.android.kids.module.home;

import static com.vallenix.android.kids.module.home.CourseTabTest.host;
import static com.vallenix.android.kids.module.home.HomeTest.row;
import static com.vallenix.android.kids.module.home.HomeTest.rowTexts;
import static com.vallenix.android.kids.module.home.HomeTest.texts;
import static com.vallenix.android.kids.module.home.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.kids.module.home.find.FindEnglishFragment;
import com.vallenix.android.kids.module.home.find.FindFragment;
import com.vallenix.android.kids.module.home.find.FindKnowledgeFragment;
import com.vallenix.android.kids.module.home.viewholder.FindHeadGroupViewHolder;
import com.vallenix.android.kids.module.post.detail.PostDetailActivity;
import com.vallenix.android.kids.module.post.list.PostsActivity;
import com.vallenix.module.kids.book.bookdetail.BookDetailActivity;
import com.vallenix.standin.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.JsonUtils;
import unnamed.ServerOverride;

/**
 * The find tab of the other MainActivity version (no tab host holds it): hosted in the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FindTabTest {
    private StandInServer server;

    @Before
    public void startServer() {
        // The server is started first, so the property below carries the address of this test's
        // own server.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        AppDriver.enableClicks();
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test inherits this test's
        // address.
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void knowledgePageShowsTheRecommendationRowsAndTheirTapsOpenTheirTargets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = host(main, new FindFragment());
        // Both page titles must be in the center tab view before any page is looked up.
        assertTrue(texts(find.getView().findViewById(R.id.centerTabView)).containsAll(List.of("英语启蒙", "育儿课堂")));
        // The knowledge page is found by type among the FindFragment's child fragments. rowTexts
        // rebinds every adapter position on each poll, so rows count even when they are not laid
        // out.
        RecyclerView list = page(find, FindKnowledgeFragment.class).getView().findViewById(R.id.recyclerView);
        // This text is the sign that the knowledge page's data has been bound.
        waitFor(() -> rowTexts(list).contains("每日单词"));

        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("正面管教", "情绪管理", "简笔画", "宝宝玩单词", "亲子阅读",
                "绘本推荐", "The Little Cat", "热门儿歌", "宝爸宝妈都在看", "和宝宝一起认识水果单词", "精选课程",
                "小讲堂", "资讯", "孩子几岁开始学英语合适？")));
        // The row's text only has to start with this title, so a longer text still passes.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("字母歌一起唱")));

        // getNextStartedActivity pops one intent per call. Clearing the queue here means each
        // check below reads the intent from the tap just before it.
        shadowOf(main).clearNextStartedActivities();
        row(list, "绘本推荐").findViewById(R.id.cover_1).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(list, "宝爸宝妈都在看").findViewById(R.id.posts_item_2).performClick();
        assertEquals(PostDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // row returns the first row holding the title. cell then picks the grid child whose own
        // texts contain it.
        ViewGroup grid = (ViewGroup) row(list, "宝宝玩单词");
        cell(grid, "宝宝玩单词").performClick();
        assertEquals(PostsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headGroupWithASpaceInItsNameOpensItsPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = host(main, new FindFragment());
        RecyclerView list = page(find, FindKnowledgeFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rowTexts(list).contains("宝宝玩单词"));
        // A head-group view holder is wrapped around an already bound row and rebound with one
        // entry whose name has a space. The name must reach the PostsActivity intent unchanged in
        // its typeName extra.
        FindHeadGroupViewHolder head = new FindHeadGroupViewHolder(row(list, "宝宝玩单词"));
        head.bindData(JsonUtils.fromJson(
                "{\"recommendDetailList\":[{\"id\":2,\"typeId\":2,\"name\":\"亲子 阅读\"}]}", RecommendInfo.class));

        shadowOf(main).clearNextStartedActivities();
        cell((ViewGroup) head.itemView, "亲子 阅读").performClick();
        Intent posts = shadowOf(main).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("亲子 阅读", posts.getStringExtra("typeName"));
    }

    @Test
    public void englishPageListsThePostTypesAndThePosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = host(main, new FindFragment());
        View english = page(find, FindEnglishFragment.class).getView();
        ListView posts = english.findViewById(R.id.listview);
        // The adapter count includes the list's header and footer views, so posts have arrived
        // only when it exceeds their sum. For example, with one header and one footer, a count of
        // 3 means one post row.
        waitFor(() -> posts.getAdapter().getCount() > posts.getHeaderViewsCount() + posts.getFooterViewsCount());
        waitFor(() -> texts(english.findViewById(R.id.type_gridLayout)).contains("亲子阅读"));
        assertEquals(View.VISIBLE, posts.getVisibility());
    }

    @Test
    public void knowledgePageShowsTheErrorWhenTheEpisodesFailAndRetryLoads() {
        // With the server stopped before the activity is built, the knowledge page's first request
        // fails and the refresh button shows.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = host(main, new FindFragment());
        View knowledge = page(find, FindKnowledgeFragment.class).getView();
        View retry = knowledge.findViewById(R.id.refresh_btn);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // The new server's address is published again before retry is tapped, so the reload
        // reaches it and stopServer stops this one.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        retry.performClick();
        RecyclerView list = knowledge.findViewById(R.id.recyclerView);
        waitFor(() -> rowTexts(list).contains("小讲堂"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * Returns the first child fragment of the given type. When none is attached, the test fails
     * with the type's simple name.
     */
    private static Fragment page(FindFragment find, Class<? extends Fragment> type) {
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Only the grid's direct children are checked, each by every visible text in its subtree, and
     * the first match wins.
     */
    private static View cell(ViewGroup grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + title);
    }
}
