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
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.message.MessageListActivity;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.kids.module.post.detail.PostDetailActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
    public void tappingAMessageMarksItReadAndOpensItsLink() {
        support.logIn("13800000011");
        MessageListActivity messages = launch(MessageListActivity.class, route("/kids/msg/list"));
        View root = messages.getWindow().getDecorView();
        waitFor(() -> shows(root, "互动消息"));
        assertTrue(texts(root).containsAll(java.util.List.of("打卡通知", "系统消息")));
        assertTrue(support.get("/android/shaoer/v1/message/unread/count").contains("\"data\":3"));

        RecyclerView rows = findRecycler(root);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.msg_unread_flag).getVisibility());
        first.performClick();
        waitFor(() -> support.get("/android/shaoer/v1/message/unread/count").contains("\"data\":2"));
        assertEquals(View.GONE, rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.msg_unread_flag).getVisibility());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
    }

    @Test
    public void voiceCommentIsRecordedUploadedAndSent() {
        support.logIn("13800000012");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostDetailActivity detail = launch(PostDetailActivity.class, route("/kids/post/detail?articleId=301"));
        AtomicReference<String> clip = new AtomicReference<>();
        AudioRecorder.getInstance().start(detail, 300, (path, seconds) -> clip.set(path + "|" + seconds));
        AudioRecorder.getInstance().stop();
        assertNotNull(clip.get());
        String path = clip.get().split("\\|")[0];

        AtomicReference<CommentInfoVO> sent = new AtomicReference<>();
        new CommentOperator(detail).postComment(1, path, 3, 301, sent::set);
        waitFor(() -> sent.get() != null);
        assertEquals(1, sent.get().getContentType());
        assertTrue(sent.get().getContent(), sent.get().getContent().contains("/static/uploads/voice-"));
        assertTrue(support.get("/android/shaoer/v1/post/comment/list?targetType=3&targetId=301&lastCommentId=-1&size=10")
                .contains("\"duration\":3"));
    }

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
