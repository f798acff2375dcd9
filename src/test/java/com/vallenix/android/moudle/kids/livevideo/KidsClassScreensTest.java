package com.vallenix.android.moudle.kids.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.module.account.activity.NickEditActivity;
import com.vallenix.android.module.video.ClassTestSupport;
import com.vallenix.kids.common.data.ChildBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChildManager;
import unnamed.JsonUtils;
import unnamed.NetworkUtils2;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KidsClassScreensTest {
    private final ClassTestSupport app = new ClassTestSupport();

    @Before
    public void start() {
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void liveClassOpensWithChatAndDescriptionTabs() {
        app.logIn("13800000161");
        LiveActivity live = openLive();
        List<String> texts = ClassTestSupport.texts(live.getWindow().getDecorView());
        // The texts checked are the chat room tab, the course description tab, the class title and
        // the teacher.
        assertTrue(texts.toString(), texts.containsAll(List.of("聊天室", "课程介绍", "动物英语大冒险", "Tom 老师")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("人在线")));
    }

    @Test
    public void emptyChatMessageOnlyGetsItsTip() {
        app.logIn("13800000164");
        LiveActivity live = openLive();
        EditText input = live.findViewById(R.id.chat_input);
        live.findViewById(R.id.chat_send_btn).performClick();
        // An empty send only toasts a request to type something. The input is then filled, and a
        // real send clears it.
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());

        input.setText("老师好");
        live.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void withoutNicknameTheNicknameEditorOpensFirstAndBackWithoutOneCloses() {
        app.logIn("13800000165");
        // A child nickname is saved and the user's nickname is emptied, so the screen has a child
        // name to hand to the editor while the user has none.
        ChildManager.getInstance().saveChild(JsonUtils.fromJson("{\"nickName\":\"豆豆\"}", ChildBean.class));
        User user = NetworkUtils2.getInstance().getUser();
        user.setNickname("");
        NetworkUtils2.getInstance().setUser(user);
        LiveActivity live = ClassTestSupport.launch(LiveActivity.class,
                ClassTestSupport.route("/kids/shaoer/video/live/300/3002"));
        ShadowActivity.IntentForResult edit = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(NickEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(101, edit.requestCode);
        assertEquals("豆豆", edit.intent.getStringExtra("nickName"));

        // Handing back RESULT_CANCELED with no data stands for leaving the editor without a
        // nickname, and the screen must then finish.
        shadowOf(live).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(live.isFinishing());
    }

    @Test
    public void recordedClassOpensWithChatAndDescriptionTabs() {
        app.logIn("13800000162");
        Intent intent = ClassTestSupport.route("/kids/shaoer/video/offline/300/3003");
        assertEquals(OfflineActivity.class.getName(), intent.getComponent().getClassName());
        Activity offline = ClassTestSupport.launch(OfflineActivity.class, intent);
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(offline.getWindow().getDecorView()).contains("颜色单词认一认"));
        List<String> texts = ClassTestSupport.texts(offline.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("聊天室", "颜色单词认一认", "Lily 老师")));
    }

    private static LiveActivity openLive() {
        Intent intent = ClassTestSupport.route("/kids/shaoer/video/live/300/3002");
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        LiveActivity live = ClassTestSupport.launch(LiveActivity.class, intent);
        // in the room once the user is counted online
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(live.getWindow().getDecorView()).contains("1人在线"));
        return live;
    }
}
