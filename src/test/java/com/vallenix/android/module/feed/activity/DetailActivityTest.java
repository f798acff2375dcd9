/*
 * Tests the article page under Robolectric against one test server kept for the whole class. open
 * routes the article address through Router from a plain host activity and builds DetailActivity
 * from the started intent. It then completes the page load by calling onPageFinished itself and
 * waits for the article info and comments. The first test logs in, likes, favourites, comments and
 * deletes, reopening the page after each round to see what the server kept. The second test checks
 * another user's comment and an article that has no comments.
 */
package com.vallenix.android.module.feed.activity;

import static com.vallenix.android.module.feed.FeedTestSupport.settle;
import static com.vallenix.android.module.feed.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.module.feed.FeedTestSupport;
import com.vallenix.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.RouteRequest;
import unnamed.Router;

/**
 * The article page: opened by its address, it loads the stand-in's page, then its counts and
 * comments; likes, favourites and comments go to the stand-in, which answers them next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DetailActivityTest {
    /**
     * Shared by every test in the class: started once before all tests and stopped once after
     * them, so changes made by one test stay on the server.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = FeedTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        FeedTestSupport.stopServer();
    }

    /** Opens the article's address as the lists do and lets its page finish loading. */
    private ActivityController<DetailActivity> open(String id) {
        String url = server.baseUrl() + "/android/article/detail?id=" + id;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Router must accept the request; the intent it starts from the host is then used to build
        // and set up DetailActivity.
        assertTrue(Router.getInstance().navigate(host, new RouteRequest.Builder().setUrl(url).addParam("uri", url).build()));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // the page view joins the list (as its header) once its page has loaded
        WebView webView = controller.get().detailView.getWebView();
        // The page loads the article address with deviceType=2 appended; Robolectric's WebView
        // only records the load, so onPageFinished is called here to let the page view join the
        // list.
        assertEquals(url + "&deviceType=2", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        // articleInfo is set once the server's answer has run on the main thread; settle then lets
        // the count and comment requests finish.
        waitFor(() -> controller.get().articleInfo != null);
        settle();
        return controller;
    }

    /** Scrolls the list to its last row, as a finger would. */
    private static void scrollToEnd(ListView list) {
        // Scrolls at most 100 times by half the list height, idling the main looper after each
        // scroll so the list lays out, and stops once the last row is visible.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowMainLooper().idle();
        }
    }

    @Test
    public void readLikeFavouriteAndComment() {
        FeedTestSupport.logInAs("13700000001");
        DetailActivity detail = open("8001").get();
        ListView comments = detail.findViewById(R.id.comment_list);
        TextView count = detail.findViewById(R.id.comment_number);
        // Article 8001 starts with 23 comments; rows are counted without the list's headers and
        // footers, so the first page holds 20 and scrolling to the end brings all 23.
        assertEquals("23", count.getText().toString());
        // 20 comments a page; the rest come when the list is scrolled to its end
        assertEquals(20, detail.commentListView.getAdapter().getCount() - comments.getHeaderViewsCount()
                - comments.getFooterViewsCount());
        scrollToEnd(comments);
        waitFor(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount()
                - comments.getFooterViewsCount() == 23);

        // like and favourite
        TextView likeNum = detail.findViewById(R.id.feed_detail_like_num);
        int likes = Integer.parseInt(likeNum.getText().toString());
        detail.findViewById(R.id.feed_like_container).performClick();
        // The like count rises at once on tap, with no wait for the server; a favourite button tag
        // of TRUE marks the article as favoured.
        assertEquals(String.valueOf(likes + 1), likeNum.getText().toString());
        detail.findViewById(R.id.favorite_btn).performClick();
        assertEquals(Boolean.TRUE, detail.findViewById(R.id.favorite_btn).getTag());

        // the send button shows only with text
        EditText input = detail.findViewById(R.id.input);
        View send = detail.findViewById(R.id.add_comment_btn);
        // Typing text shows the send button and hides the action container. Sending raises the
        // count to 24 and clears the input, and settle lets the request finish before the page is
        // reopened.
        assertFalse(send.isShown());
        input.setText("写得真好，收藏了");
        assertTrue(send.isShown());
        assertFalse(detail.findViewById(R.id.action_container).isShown());
        send.performClick();
        waitFor(() -> "24".equals(count.getText().toString()));
        assertEquals("", input.getText().toString());
        settle();

        // opened again, the page shows what the stand-in keeps now
        DetailActivity again = open("8001").get();
        // A reopened page reads the like, the favourite and the 24 comments back from the server.
        assertEquals(Boolean.TRUE, again.findViewById(R.id.feed_detail_like_img).getTag());
        assertEquals(String.valueOf(likes + 1), ((TextView) again.findViewById(R.id.feed_detail_like_num)).getText().toString());
        assertEquals(Boolean.TRUE, again.findViewById(R.id.favorite_btn).getTag());
        assertEquals("24", ((TextView) again.findViewById(R.id.comment_number)).getText().toString());

        // unlike and unfavourite; remove one's own comment (the last one)
        again.findViewById(R.id.feed_like_container).performClick();
        again.findViewById(R.id.favorite_btn).performClick();
        ListView list = again.findViewById(R.id.comment_list);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 24);
        // Header count plus 23 is the 24th comment, the one just added at the end; its delete
        // button brings the count back to 23.
        View own = list.getAdapter().getView(list.getHeaderViewsCount() + 23, null, list);
        own.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> "23".equals(((TextView) again.findViewById(R.id.comment_number)).getText().toString()));
        settle();

        DetailActivity third = open("8001").get();
        // The third opening shows everything back at its starting values: not liked, the original
        // like count, not favoured, and 23 comments.
        assertEquals(Boolean.FALSE, third.findViewById(R.id.feed_detail_like_img).getTag());
        assertEquals(String.valueOf(likes), ((TextView) third.findViewById(R.id.feed_detail_like_num)).getText().toString());
        assertEquals(Boolean.FALSE, third.findViewById(R.id.favorite_btn).getTag());
        assertEquals("23", ((TextView) third.findViewById(R.id.comment_number)).getText().toString());
    }

    @Test
    public void othersCommentsCannotBeDeletedAndNoCommentsShowTheTip() {
        // Another user sees no delete button on the first comment of 8002. Article 8003 has no
        // comments, so its count is hidden and the empty-comments tip appears somewhere in the
        // window.
        FeedTestSupport.logInAs("13700000002");
        DetailActivity detail = open("8002").get();
        ListView list = detail.findViewById(R.id.comment_list);
        View other = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.GONE, other.findViewById(R.id.delete_btn).getVisibility());

        DetailActivity empty = open("8003").get();
        assertFalse(empty.findViewById(R.id.comment_number).isShown());
        assertTrue(FeedTestSupport.showsText(empty.getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.feed_comment_empty)));
    }
}
