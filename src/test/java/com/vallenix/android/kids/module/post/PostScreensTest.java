/*
 * Drives the post screens end to end under Robolectric against the StandInServer that
 * PostTestSupport starts before each test and stops after it. Most tests log in through the real
 * login form, open a screen through the app router with route and launch, then pump the main
 * looper with waitFor until the expected text or state appears. Views are read through texts,
 * shows and rowWith. Server state is read back with support.get, which sends the session cookie
 * set in logIn, so a change made on screen is checked both in the views and in what the server now
 * answers. The tall screen qualifier gives lists room to bind many rows.
 */
package com.vallenix.android.kids.module.post;

import static com.vallenix.android.kids.module.post.PostTestSupport.launch;
import static com.vallenix.android.kids.module.post.PostTestSupport.route;
import static com.vallenix.android.kids.module.post.PostTestSupport.shows;
import static com.vallenix.android.kids.module.post.PostTestSupport.texts;
import static com.vallenix.android.kids.module.post.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.home.viewholder.PostItemViewHolder;
import com.vallenix.android.kids.module.post.detail.PostCommentDetailActivity;
import com.vallenix.android.kids.module.post.detail.PostDetailActivity;
import com.vallenix.android.kids.module.post.list.PostSelectTopicsActivity;
import com.vallenix.android.kids.module.post.list.PostsActivity;
import com.vallenix.android.kids.module.post.work.PostWorkBenchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h4000dp")
public class PostScreensTest {
    /**
     * One support instance per test holds the server, the captured output and the session cookie,
     * so setUp and tearDown must pair start and stop. Otherwise a later test would see a leftover
     * server property and a redirected System.out.
     */
    private final PostTestSupport support = new PostTestSupport();

    @Before
    public void setUp() {
        // start redirects System.out before anything runs, so the SMS codes printed during logIn
        // are captured.
        support.start();
    }

    @After
    public void tearDown() {
        // Runs even when the test failed, restoring System.out and clearing the server property.
        support.stop();
    }

    @Test
    public void categoryListsPinnedFirstAndPagesOn() {
        // Logging in first sets the app session for the screens and the cookie that support.get
        // sends.
        support.logIn("13800000001");
        // route passes the URL through the app router and returns the Intent it started. launch
        // then builds that screen from it, so the query parameters reach the activity as a link
        // would deliver them.
        PostsActivity posts = launch(PostsActivity.class, route("/kids/post/list/1?typeName=宝宝玩单词"));
        RecyclerView list = posts.findViewById(R.id.recyclerview);
        // At least 20 rows means the first page arrived. The first row must hold the pinned post,
        // and texts(list).get(0) is the failure message, showing what came first instead.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        assertTrue(texts(list).get(0), shows(list, "和宝宝一起认识水果单词"));

        // the end of the first page asks for the next one: 24 posts in this category
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() < 24; i++) {
            // Scroll to the last row, idle the looper once (waitFor with a true condition returns
            // after one idle) and lay the list out again, so the newly bound last row can trigger
            // the next page. The loop stops once 24 rows are there or after 30 rounds.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> true);
            // Measuring and laying out at 1080 by 100000 gives every row a view, so the end of the
            // list is actually bound.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
        }
        // If 30 rounds did not reach 24 rows, this still waits up to 10 s and then fails.
        waitFor(() -> list.getAdapter().getItemCount() >= 24);
    }

    @Test
    public void lockedPostShowsItsLockAndStaysLocked() {
        support.logIn("13800000002");
        PostsActivity posts = launch(PostsActivity.class, route("/kids/post/list/1?typeName=宝宝玩单词"));
        RecyclerView list = posts.findViewById(R.id.recyclerview);
        waitFor(() -> shows(list, "会员专享：动物儿歌跟唱"));
        // Layout binds the rows so that findViewByPosition(1) returns a view; the row at position
        // 1 is taken to be the locked post.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        View locked = list.getLayoutManager().findViewByPosition(1);
        locked.performClick();
        // The lock dialog is found by a fragment tag equal to PostLockedDialog's class name.
        waitFor(() -> posts.getSupportFragmentManager()
                .findFragmentByTag(PostItemViewHolder.PostLockedDialog.class.getName()) != null);

        // opened anyway by its link: only the lock overlay, as the stand-in keeps it locked
        PostDetailActivity detail = launch(PostDetailActivity.class, route("/kids/post/detail?articleId=102"));
        // The lock layout must become shown and carry the lock text.
        View lock = detail.findViewById(R.id.lock_layout);
        waitFor(lock::isShown);
        assertTrue(shows(lock, "这篇帖子是会员专享内容，开通会员后即可查看"));
        // The server's own detail answer for article 102 is read too: it must flag lock true and
        // carry no infoItems, so the screen has no body to show.
        assertTrue(support.get("/android/shaoer/v1/post/article/detail?articleId=102").contains("\"lock\":true"));
        assertFalse(support.get("/android/shaoer/v1/post/article/detail?articleId=102").contains("infoItems"));
    }

    @Test
    public void detailShowsTheArticleCommentsAndAcceptsAComment() {
        support.logIn("13800000003");
        // The article's title and its existing comments share one ListView, together with the link
        // to all replies.
        PostDetailActivity detail = launch(PostDetailActivity.class, route("/kids/post/detail?articleId=101&typeName=宝宝玩单词"));
        ListView list = detail.findViewById(R.id.lv_comments);
        waitFor(() -> shows(list, "我家宝宝最喜欢banana！"));
        assertTrue(shows(list, "和宝宝一起认识水果单词"));
        assertTrue(shows(list, "查看全部回复"));

        // an empty text is not sent
        EditText input = detail.findViewById(R.id.post_input_view_49c);
        // This first click happens while the field is still empty; the count check below proves
        // that it added nothing.
        detail.findViewById(R.id.post_input_view_4a1).performClick();
        input.setText("宝宝今天学会了orange");
        detail.findViewById(R.id.post_input_view_4a1).performClick();
        waitFor(() -> shows(list, "宝宝今天学会了orange"));
        // lastCommentId=-1 with size=10 asks for the first page, where the new comment is
        // expected.
        String comments = support.get("/android/shaoer/v1/post/comment/list?targetType=1&targetId=101&lastCommentId=-1&size=10");
        assertTrue(comments, comments.contains("宝宝今天学会了orange"));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences. One occurrence gives two pieces, 2 - 1 = 1; a duplicate send
        // would give 2.
        assertEquals(1, comments.split("宝宝今天学会了orange", -1).length - 1);
        // A sent comment leaves the input empty.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void likeAndDeleteOwnCommentChangeWhatTheStandInReturns() {
        support.logIn("13800000004");
        // Article 201 starts with no comments, so the list first shows the empty hint.
        PostDetailActivity detail = launch(PostDetailActivity.class, route("/kids/post/detail?articleId=201"));
        ListView list = detail.findViewById(R.id.lv_comments);
        waitFor(() -> shows(list, "还没有评论，快来抢沙发吧"));
        ((EditText) detail.findViewById(R.id.post_input_view_49c)).setText("第一条评论");
        detail.findViewById(R.id.post_input_view_4a1).performClick();
        waitFor(() -> shows(list, "第一条评论"));

        // rowWith returns the ListView child currently showing the text. The reference is reused
        // for the like and the long-click, which holds only while the list keeps that child.
        View row = PostTestSupport.rowWith(list, "第一条评论");
        row.findViewById(R.id.comment_praise).performClick();
        // The like is checked on the server's comment listing for article 201 with targetType=2,
        // which must then report likeCount 1.
        waitFor(() -> support.get("/android/shaoer/v1/post/comment/list?targetType=2&targetId=201&lastCommentId=-1&size=10")
                .contains("\"likeCount\":1"));

        // delete: only one's own comment offers it; the dialog's confirm reaches the screen
        row.performLongClick();
        View deleteLayer = detail.findViewById(R.id.comment_delete_view);
        // The long-click on one's own comment must make the delete layer visible; its first child
        // is the action tapped next.
        assertTrue(deleteLayer.getVisibility() == View.VISIBLE);
        ((android.view.ViewGroup) deleteLayer).getChildAt(0).performClick();
        // getDialog is only usable once the looper has shown the fragment, hence the wait before
        // it is read.
        waitFor(() -> dialog(detail, PostDetailActivity.DeleteCommentDialog.class) != null);
        android.app.Dialog dialog = ((android.support.v4.app.DialogFragment)
                dialog(detail, PostDetailActivity.DeleteCommentDialog.class)).getDialog();
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !support.get("/android/shaoer/v1/post/comment/list?targetType=2&targetId=201&lastCommentId=-1&size=10")
                .contains("第一条评论"));
        waitFor(() -> !shows(list, "第一条评论"));
    }

    @Test
    public void aReplyUnderACommentShowsItsTextAsTyped() {
        support.logIn("13800000008");
        PostDetailActivity detail = launch(PostDetailActivity.class, route("/kids/post/detail?articleId=201"));
        ListView list = detail.findViewById(R.id.lv_comments);
        // Article 201 starts empty here too, so this test's own comment is the only row to reply
        // to.
        waitFor(() -> shows(list, "还没有评论，快来抢沙发吧"));
        EditText input = detail.findViewById(R.id.post_input_view_49c);
        input.setText("第一条评论");
        detail.findViewById(R.id.post_input_view_4a1).performClick();
        waitFor(() -> shows(list, "第一条评论"));

        // The row tap is what turns the next send into a reply under that comment.
        PostTestSupport.rowWith(list, "第一条评论").performClick();
        // Text with <, & and > checks that the reply is shown literally, not read as markup and
        // not escaped.
        input.setText("1<2 & 3>1");
        detail.findViewById(R.id.post_input_view_4a1).performClick();
        // Waiting for the colon catches the reply row appearing. The next check then requires the
        // exact text right after it, with texts(list) as the failure message.
        waitFor(() -> shows(list, "："));
        assertTrue(texts(list).toString(), shows(list, "：1<2 & 3>1"));
    }

    @Test
    public void othersCommentsOfferNoDelete() {
        support.logIn("13800000005");
        PostDetailActivity detail = launch(PostDetailActivity.class, route("/kids/post/detail?articleId=101"));
        ListView list = detail.findViewById(R.id.lv_comments);
        waitFor(() -> shows(list, "我家宝宝最喜欢banana！"));
        PostTestSupport.rowWith(list, "我家宝宝最喜欢banana！").performLongClick();
        // Long-clicking another user's comment must leave the delete layer hidden.
        assertFalse(detail.findViewById(R.id.comment_delete_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void repliesScreenShowsAllRepliesAndTakesAReply() {
        support.logIn("13800000006");
        PostCommentDetailActivity replies = launch(PostCommentDetailActivity.class, route("/kids/post/replies?commentId=9001"));
        ListView list = replies.findViewById(R.id.comment_list_view);
        // Comment 9001 already has replies on the server; the screen lists them under the comment
        // itself.
        waitFor(() -> shows(list, "学到了"));
        assertTrue(shows(list, "我家宝宝最喜欢banana！"));
        ((EditText) replies.findViewById(R.id.post_input_view_49c)).setText("谢谢分享");
        replies.findViewById(R.id.post_input_view_4a1).performClick();
        // lastReplyId=-1 asks for the first page of replies. The new reply must reach the server
        // before the list is checked.
        waitFor(() -> support.get("/android/shaoer/v1/post/comment/reply/list?commentId=9001&lastReplyId=-1&size=10")
                .contains("谢谢分享"));
        waitFor(() -> shows(list, "谢谢分享"));

        // the result for the post screen: the comment with its first replies
        replies.finish();
        // finish sets RESULT_OK and puts 9001 in the commentId extra; the 0 passed here is only
        // the default for a missing extra.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(replies).getResultCode());
        assertEquals(9001, shadowOf(replies).getResultIntent().getIntExtra("commentId", 0));
    }

    @Test
    public void deletedCommentShowsItsToastAndCloses() {
        // No login here. The screen finishes itself for comment 424242 and shows the
        // deleted-comment toast.
        PostCommentDetailActivity replies = launch(PostCommentDetailActivity.class, route("/kids/post/replies?commentId=424242"));
        waitFor(replies::isFinishing);
        assertEquals("评论已删除，暂时无法查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workBenchListsCorrectionsAndOpensReplies() {
        support.logIn("13800000007");
        PostWorkBenchActivity bench = launch(PostWorkBenchActivity.class, route("/kids/workbench"));
        // The whole window is searched, because the count and the entry text may sit outside the
        // list.
        waitFor(() -> shows(bench.getWindow().getDecorView(), "共2条"));
        assertTrue(shows(bench.getWindow().getDecorView(), "乐乐妈妈的水果单词语音"));
        RecyclerView list = bench.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Tapping the first entry starts the replies screen. getNextStartedActivity reads that
        // Intent without running it.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(bench).getNextStartedActivity();
        assertEquals(PostCommentDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void topicsOpenTheirCategory() {
        PostSelectTopicsActivity topics = launch(PostSelectTopicsActivity.class, route("/kids/post/topics"));
        RecyclerView list = topics.findViewById(R.id.recyclerview);
        // No login is needed; exactly three topics are expected, and a tap on the cover of the
        // second one must open the category list.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.cover_iv).performClick();
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Unlike ProfileTest.dialog, this returns null when no such fragment exists, so it can be
     * polled inside waitFor.
     */
    private static Fragment dialog(FbActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }
}
