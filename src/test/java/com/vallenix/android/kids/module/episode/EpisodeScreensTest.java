/*
 * Checks the episode screens against a server run by ClassTestSupport. The waiting screen's
 * countdown must turn into an entry that opens the live class. The detail screen must pick the
 * live, recorded or waiting screen by the episode's play status. The detail screen's error view
 * must retry. Each test gets ClassTestSupport started before it and stopped after it. Screens are
 * launched with ClassTestSupport.launch, asynchronous results are awaited with waitFor, and
 * started intents are read with nextStarted.
 */
package com.vallenix.android.kids.module.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.module.video.ClassTestSupport;
import com.vallenix.android.moudle.kids.livevideo.LiveActivity;
import com.vallenix.android.moudle.kids.livevideo.OfflineActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.JsonUtils;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EpisodeScreensTest {
    /**
     * A new instance per test. Its server field is reassigned when a test restarts the server, so
     * stop() shuts down the current one.
     */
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
    public void waitingScreenCountsDownThenEntersTheLiveRoute() {
        // Epoch milliseconds 2.5 seconds ahead, so the screen first shows a countdown and reaches
        // the start after a few ticks.
        long start = System.currentTimeMillis() + 2500;
        // playStatus 0 is the not-started case. startTime is spliced in as a bare JSON number, not
        // a string.
        Episode episode = JsonUtils.fromJson("{\"lectureId\":300,\"episodeId\":3001,\"descPicUrl\":\"\","
                + "\"keEpisode\":{\"id\":3001,\"title\":\"字母歌一起唱\",\"playStatus\":0,\"startTime\":" + start + "}}",
                Episode.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitEpisodeActivity.class);
        // Keyed by the Episode class name, the same key the detail test reads the episode back
        // from.
        intent.putExtra(Episode.class.getName(), episode);
        WaitEpisodeActivity wait = ClassTestSupport.launch(WaitEpisodeActivity.class, intent);
        TextView entry = wait.findViewById(R.id.episode_play_text_view);
        assertTrue(entry.getText().toString(), entry.getText().toString().startsWith("距离开课时间："));
        // not clickable before the start
        assertFalse(entry.hasOnClickListeners());

        // the text is checked once a second: let the seconds pass
        for (int i = 0; i < 20 && !"进入教室".contentEquals(entry.getText()); i++) {
            // Each round moves the looper clock one second for the once-a-second check and sleeps
            // 250 ms of real time. Since start came from System.currentTimeMillis, 20 rounds give
            // 5 s of real time against a 2.5 s lead.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it. The loop then goes on to
                // its next round.
                Thread.currentThread().interrupt();
            }
        }
        assertEquals("进入教室", entry.getText().toString());
        // The entry is clickable only now. The click starts LiveActivity with the ids as strings.
        entry.performClick();
        Intent live = ClassTestSupport.nextStarted();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The prefix is expected although the episode JSON holds none, so the waiting screen
        // supplies it.
        assertEquals("shaoer", live.getStringExtra("kePrefix"));
        assertEquals("300", live.getStringExtra("lectureId"));
        assertEquals("3001", live.getStringExtra("episodeId"));
    }

    @Test
    public void detailResolvesTheEpisodeAndOpensItByItsStatus() {
        // live (status 1): the live class screen, and the detail screen closes
        EpisodeDetailActivity detail = ClassTestSupport.launch(EpisodeDetailActivity.class, detail("3002"));
        // The detail screen resolves the episode from the server asynchronously. The test waits
        // for it to finish before reading what it started.
        ClassTestSupport.waitFor(detail::isFinishing);
        assertEquals(LiveActivity.class.getName(), ClassTestSupport.nextStarted().getComponent().getClassName());

        // recorded (status 3): the recorded class screen
        detail = ClassTestSupport.launch(EpisodeDetailActivity.class, detail("3003"));
        ClassTestSupport.waitFor(detail::isFinishing);
        assertEquals(OfflineActivity.class.getName(), ClassTestSupport.nextStarted().getComponent().getClassName());

        // not started (status 0): the waiting screen with the episode
        detail = ClassTestSupport.launch(EpisodeDetailActivity.class, detail("3001"));
        ClassTestSupport.waitFor(detail::isFinishing);
        Intent wait = ClassTestSupport.nextStarted();
        assertEquals(WaitEpisodeActivity.class.getName(), wait.getComponent().getClassName());
        // The waiting screen gets the resolved episode as a parcelable under the Episode class
        // name, title included.
        Episode episode = wait.getParcelableExtra(Episode.class.getName());
        assertEquals("字母歌一起唱", episode.getTitle());
    }

    @Test
    public void failedLoadShowsTheErrorViewAndItsRetryLoadsAgain() {
        // Stopping the server before launch makes the first load fail.
        app.server.stop();
        EpisodeDetailActivity detail = ClassTestSupport.launch(EpisodeDetailActivity.class, detail("3002"));
        View retry = detail.findViewById(R.id.refresh_btn);
        // isShown also requires every ancestor to be visible, not just the button itself.
        ClassTestSupport.waitFor(retry::isShown);
        // A failed load leaves the screen open, so its retry can still be used.
        assertFalse(detail.isFinishing());

        // The new server gets a new port. The property must be republished before the retry, or
        // the retry would go to the stopped address.
        app.server = com.vallenix.standin.StandInServer.start(0);
        System.setProperty(unnamed.ServerOverride.PROPERTY, app.server.baseUrl());
        retry.performClick();
        ClassTestSupport.waitFor(detail::isFinishing);
        assertEquals(LiveActivity.class.getName(), ClassTestSupport.nextStarted().getComponent().getClassName());
    }

    /** The intent the router makes for the detail screen's route (its path variables as text). */
    private static Intent detail(String episodeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class);
        // lectureId stays 300 for every case. Only episodeId picks the status: 3001 not started,
        // 3002 live, 3003 recorded, as the detail test uses them.
        intent.putExtra("kePrefix", "shaoer");
        intent.putExtra("lectureId", "300");
        intent.putExtra("episodeId", episodeId);
        return intent;
    }
}
