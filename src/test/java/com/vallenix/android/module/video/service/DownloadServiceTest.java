/*
 * Drives the download service directly: the service is created but never started through the
 * system. It receives download, pause and delete commands for episode 3003 of course set shaoer
 * through onStartCommand, with start ids 1 to 3. Each assertion follows its call at once, so each
 * row change must be finished when onStartCommand returns. The row is cleared before and after
 * each test.
 */
package com.vallenix.android.module.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.ClassTestSupport;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import unnamed.DownloadHelper;
import unnamed.EpisodeDownloadManager;
import unnamed.JsonUtils;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadServiceTest {
    private final ClassTestSupport app = new ClassTestSupport();

    @Before
    public void start() {
        app.start();
        app.logIn("13800000167");
        EpisodeDownloadManager.getInstance().delete(3003, "shaoer");
    }

    @After
    public void stop() {
        EpisodeDownloadManager.getInstance().delete(3003, "shaoer");
        app.stop();
    }

    @Test
    public void downloadCommandWritesTheRowAndPauseAndDeleteChangeIt() {
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // The episode is built from JSON and travels in the download intent as the episode_detail
        // extra; the pause and delete commands carry only its id.
        Episode episode = JsonUtils.fromJson("{\"id\":3003,\"title\":\"颜色单词认一认\",\"playStatus\":3,"
                + "\"replayDataVersion\":1}", Episode.class);
        Intent download = command("download");
        download.putExtra("episode_detail", episode);
        service.get().onStartCommand(download, 0, 1);

        EpisodeDownloadBean row = row();
        assertNotNull(row);
        assertEquals("颜色单词认一认", row.getEpisodeDetailObj().getTitle());

        service.get().onStartCommand(command("pause"), 0, 2);
        // Pause keeps the row and moves it to STATUS_PAUSE; delete then leaves no row for the
        // query to find.
        assertEquals(EpisodeDownloadBean.STATUS_PAUSE, row().getStatus());

        service.get().onStartCommand(command("delete"), 0, 3);
        assertNull(row());
    }

    private static Intent command(String command) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra("command", command);
        // The id is put as a long, 3003L, while row() looks it up with 3003 and shaoer.
        intent.putExtra("episode_id", 3003L);
        intent.putExtra("course_set", "shaoer");
        return intent;
    }

    private static EpisodeDownloadBean row() {
        return DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), 3003, "shaoer");
    }
}
