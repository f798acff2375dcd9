/*
 * Covers two post-module flows against the server behind PostTestSupport. The first test waits for
 * the home header's new-message marker, then opens the message centre and taps each row in turn.
 * After each tap it checks that the row's dot is hidden, that the server's unread count drops and
 * that some activity starts; it then checks that the marker disappears when home resumes. The
 * second test records a short clip with AudioRecorder and posts it as a comment through
 * CommentOperator. It then checks the sent comment and the server's comment list.
 */
package com.vallenix.android.kids.module.post;

import static com.vallenix.android.kids.module.post.PostTestSupport.launch;
import static com.vallenix.android.kids.module.post.PostTestSupport.route;
import static com.vallenix.android.kids.module.post.PostTestSupport.shows;
import static com.vallenix.android.kids.module.post.PostTestSupport.texts;
import static com.vallenix.android.kids.module.post.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.message.MessageListActivity;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.kids.module.post.detail.PostDetailActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AudioRecorder;
import unnamed.CommentOperator;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessagesAndVoiceTest {
    private final PostTestSupport support = new PostTestSupport();

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeMarksUnreadMessagesUntilEachIsReadInTheMessageCentre() {
        support.logIn("13800000011");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // the server holds 3 unread messages: the header shows its marker
        waitFor(() -> main.findViewById(R.id.new_msg_flag) != null && main.findViewById(R.id.new_msg_flag).isShown());
        main.findViewById(R.id.msg_iv).performClick();
        // The intent home started is handed to launch to obtain the running message centre.
        MessageListActivity messages = launch(MessageListActivity.class, shadowOf(main).getNextStartedActivity());
        View root = messages.getWindow().getDecorView();
        waitFor(() -> shows(root, "互动消息"));
        // Besides the first label, the other two labels must also be on screen.
        assertTrue(texts(root).containsAll(java.util.List.of("打卡通知", "系统消息")));

        // each unread message shows its red dot; a tap marks it read and opens its link
        RecyclerView rows = findRecycler(root);
        // Each pass checks one row's dot, taps it and waits for the server count to fall: 3
        // becomes 2, then 1, then 0.
        for (int i = 0; i < 3; i++) {
            View dot = rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.msg_unread_flag);
            assertEquals(View.VISIBLE, dot.getVisibility());
            // 0xFFFF4B4B is the opaque ARGB value expected at the centre of the dot's background.
            assertEquals(0xFFFF4B4B, color(dot));
            rows.getLayoutManager().findViewByPosition(i).performClick();
            int unread = 2 - i;
            // The read mark reaches the server asynchronously, so the unread-count endpoint is
            // polled until its JSON data field equals the expected number.
            waitFor(() -> support.get("/android/shaoer/v1/message/unread/count").contains("\"data\":" + unread));
            assertEquals(View.GONE, rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.msg_unread_flag).getVisibility());
            // The application shadow records activities started from any context, so the link
            // opened by the row is found there.
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }

        // back on the home screen, the marker is gone
        home.pause().resume();
        waitFor(() -> !main.findViewById(R.id.new_msg_flag).isShown());
    }

    /** The colour a view's background paints in its middle. */
    private static int color(View view) {
        // The background is drawn into an 8×8 bitmap, and pixel (4, 4) is its middle.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, 8, 8);
        view.getBackground().draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    public void voiceCommentIsRecordedUploadedAndSent() {
        support.logIn("13800000012");
        // Both permissions are granted before AudioRecorder starts, so recording and writing the
        // clip are not blocked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostDetailActivity detail = launch(PostDetailActivity.class, route("/kids/post/detail?articleId=301"));
        AtomicReference<String> clip = new AtomicReference<>();
        // The callback joins the clip path and its seconds with "|", so both fit in one
        // AtomicReference.
        AudioRecorder.getInstance().start(detail, 300, (path, seconds) -> clip.set(path + "|" + seconds));
        // Stopping at once must still deliver a clip through the callback, as the next assertion
        // requires.
        AudioRecorder.getInstance().stop();
        assertNotNull(clip.get());
        String path = clip.get().split("\\|")[0];

        AtomicReference<CommentInfoVO> sent = new AtomicReference<>();
        // postComment gets 1, the clip path, 3, the post id 301 and a callback. The checks below
        // expect content type 1, an uploaded voice URL as content and a duration of 3 in the
        // server's list.
        new CommentOperator(detail).postComment(1, path, 3, 301, sent::set);
        // The upload and post finish asynchronously and report through the callback, so the test
        // waits for it.
        waitFor(() -> sent.get() != null);
        assertEquals(1, sent.get().getContentType());
        assertTrue(sent.get().getContent(), sent.get().getContent().contains("/static/uploads/voice-"));
        // Reading the server's comment list for post 301 confirms that the duration was stored
        // there, not just returned to the callback.
        assertTrue(support.get("/android/shaoer/v1/post/comment/list?targetType=3&targetId=301&lastCommentId=-1&size=10")
                .contains("\"duration\":3"));
    }

    /**
     * Depth-first search of the view tree that returns the first RecyclerView found, or null when
     * there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
