package com.vallenix.android.module.video.module.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vallenix.android.module.video.ClassTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReplaysActivityTest {
    private final ClassTestSupport app = new ClassTestSupport();

    @Before
    public void start() {
        app.start();
        app.logIn("13800000166");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void replayPlaysTheEpisodeAndItsFavouriteToggles() {
        ReplaysActivity replay = open("/shaoer/video/replay/3003?lectureId=300");
        // The play button reading 暂停, pause, means playback has started.
        ClassTestSupport.waitFor(() -> "暂停".contentEquals(replay.controlView.playView.getText()));
        // the favourite state asked for after the play starts
        ClassTestSupport.settle();
        List<String> texts = ClassTestSupport.texts(replay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Lily 老师", "收藏")));

        replay.controlView.favoriteView.performClick();
        ClassTestSupport.waitFor(() -> "已收藏".contentEquals(replay.controlView.favoriteView.getText()));
        // Read through toastText, because this toast may carry its text in a view of its own
        // rather than as plain toast text.
        assertEquals("已收藏", ClassTestSupport.toastText());
        assertTrue(app.get("/android/shaoer/v1/episodes/3003/extract/info").contains("\"inFavorites\":true"));

        replay.controlView.favoriteView.performClick();
        ClassTestSupport.waitFor(() -> "收藏".contentEquals(replay.controlView.favoriteView.getText()));
        assertTrue(app.get("/android/shaoer/v1/episodes/3003/extract/info").contains("\"inFavorites\":false"));

        // a favourite kept on the stand-in shows when the replay opens again
        replay.controlView.favoriteView.performClick();
        ClassTestSupport.waitFor(() -> "已收藏".contentEquals(replay.controlView.favoriteView.getText()));
        ReplaysActivity again = open("/shaoer/video/replay/3003?lectureId=300");
        ClassTestSupport.settle();
        ClassTestSupport.waitFor(() -> "已收藏".contentEquals(again.controlView.favoriteView.getText()));
    }

    @Test
    public void anEpisodeWithoutVideoSaysSoAndCloses() {
        ReplaysActivity replay = open("/shaoer/video/replay/3004?lectureId=300");
        ClassTestSupport.waitFor(() -> "视频不存在".equals(ClassTestSupport.toastText()));
        assertTrue(replay.isFinishing());
    }

    private static ReplaysActivity open(String url) {
        Intent intent = ClassTestSupport.route(url);
        assertEquals(ReplaysActivity.class.getName(), intent.getComponent().getClassName());
        return ClassTestSupport.launch(ReplaysActivity.class, intent);
    }
}
