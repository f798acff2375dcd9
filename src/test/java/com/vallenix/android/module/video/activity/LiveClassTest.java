package com.vallenix.android.module.video.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vallenix.android.module.video.ClassTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live class screen of the course route: the room is entered on the stand-ins and a chat
 * message goes out and comes back into the chat tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveClassTest {
    private final ClassTestSupport app = new ClassTestSupport();

    @Before
    public void start() {
        app.start();
        app.logIn("13800000168");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void chatMessageIsSentAndShownInTheChatTab() {
        Intent intent = ClassTestSupport.route("/shaoer/lecture/300/episode/3002/live");
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        LiveActivity live = ClassTestSupport.launch(LiveActivity.class, intent);
        // in the room once the user is counted online
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(live.chatPortTabs).contains("聊天（1人在线）"));

        live.chatInputView.setText("老师好");
        live.chatSendBtn.performClick();
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(live.chatPortContainer).stream()
                .anyMatch(t -> t.endsWith("：老师好")));
        assertEquals("", live.chatInputView.getText().toString());
    }
}
