package com.vallenix.android.module.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.DownloadHelper;
import unnamed.EpisodeDownloadManager;
import unnamed.NetworkUtils2;
import unnamed.R;

/**
 * The recorded class screen (the course route's "video" screen): its favourite switch on the
 * stand-in, the download switch's states and the network checks before a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecordedClassTest {
    private final ClassTestSupport app = new ClassTestSupport();
    /**
     * Set by each open(); the favourite test uses it to take the latest screen through pause, stop
     * and destroy.
     */
    private ActivityController<OfflinePlayActivity> controller;

    @Before
    public void start() {
        app.start();
        app.logIn("13800000163");
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        // the download database outlives a test: no row of this episode to begin with
        EpisodeDownloadManager.getInstance().delete(3003, "shaoer");
    }

    @After
    public void stop() {
        EpisodeDownloadManager.getInstance().delete(3003, "shaoer");
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        app.stop();
    }

    @Test
    public void favouriteSwitchTogglesOnTheStandInAndClosingAnnouncesOnlyARemoval() {
        List<Intent> disfavors = new ArrayList<>();
        // Counts each disfavor intent sent through the local broadcast manager; system-wide
        // broadcasts do not reach this receiver.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                disfavors.add(intent);
            }
        }, new IntentFilter("disfavor"));
        // closed without a tap on the switch: no screen is told the favourite went
        open();
        // Settling after destroy gives any broadcast or answer posted during teardown time to
        // arrive before the count is read.
        controller.pause().stop().destroy();
        ClassTestSupport.settle();
        assertEquals(0, disfavors.size());

        OfflinePlayActivity play = open();
        play.portFavoriteSwitch.performClick();
        ClassTestSupport.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.get("/android/shaoer/v1/episodes/3003/extract/info").contains("\"inFavorites\":true"));

        play.portFavoriteSwitch.performClick();
        ClassTestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.get("/android/shaoer/v1/episodes/3003/extract/info").contains("\"inFavorites\":false"));
        controller.pause().stop().destroy();
        ClassTestSupport.settle();
        // The count is read only after the second close, so one tap on and one tap off must add up
        // to exactly one disfavor broadcast.
        assertEquals(1, disfavors.size());
    }

    @Test
    public void downloadOnMobileDataAsksFirstThenWritesTheRow() {
        OfflinePlayActivity play = open();
        // The network switches only after open(), so the screen loads on Wi-Fi and only the
        // download check sees mobile data.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        play.landDownloadSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog warns that the connection is not Wi-Fi and the download will use mobile data,
        // and asks whether to go on.
        assertEquals("当前不是Wi-Fi网络，下载将消耗流量，是否继续？", message(dialog));
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The row is written some time after the positive button is tapped, so the test polls for
        // it.
        ClassTestSupport.waitFor(() -> row() != null);
        EpisodeDownloadBean row = row();
        assertEquals(3003, row.getEpisodeId());
        assertEquals("颜色单词认一认", row.getEpisodeDetailObj().getTitle());
    }

    @Test
    public void withoutNetworkTheDownloadIsRefused() {
        OfflinePlayActivity play = open();
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        play.landDownloadSwitch.performClick();
        // With no connection, the dialog says the network is unavailable and asks the user to
        // check the settings.
        assertEquals("网络不可用，请检查网络设置", message(ShadowDialog.getLatestDialog()));
        assertNull(row());
    }

    @Test
    public void anExistingDownloadOnlySaysItsState() {
        OfflinePlayActivity play = open();
        // A row in the started state, owned by the logged-in user, stands for a download already
        // under way.
        EpisodeDownloadBean row = new EpisodeDownloadBean(3003, "shaoer", EpisodeDownloadBean.STATUS_START, "", "", new Date());
        row.setUid(NetworkUtils2.getInstance().getLoginUserId());
        DbHelper.createDao(EpisodeDownloadBean.class).create(row);
        play.landDownloadSwitch.performClick();
        play.landDownloadSwitch.performClick();
        // With a started row, the switch only toasts that the episode is downloading, instead of
        // running the network checks.
        ClassTestSupport.waitFor(() -> "正在下载".equals(ShadowToast.getTextOfLatestToast()));

        row.setStatus(EpisodeDownloadBean.STATUS_END);
        DbHelper.createDao(EpisodeDownloadBean.class).update(row);
        play.landDownloadSwitch.performClick();
        // Once the row is in the end state, the same tap toasts that the episode is downloaded.
        ClassTestSupport.waitFor(() -> "已下载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchingToMobileDataWhileWatchingShowsTheTip() {
        open();
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        // The screen is told of the change through this local broadcast, and answers with a tip to
        // mind mobile data while watching.
        AppContextHolder.getInstance().sendLocalBroadcast(new Intent("network.status.change"));
        ClassTestSupport.waitFor(() -> "正在使用移动网络观看，请注意流量".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keynoteSlideFromTheStartMovesTheBarOnce() {
        OfflinePlayActivity play = open();
        SeekBar bar = play.findViewById(R.id.replay_progress);
        // A max of 600 means the episode length has been set on the bar.
        ClassTestSupport.waitFor(() -> bar.getMax() == 600);
        assertEquals(0, bar.getProgress());
        // A full width is worth 300 s, so a 0.1 slide gives 0.1 × 300 = 30. The second identical
        // report leaves the bar at 30, not 60.
        play.onKeynoteScroll(0.1f);
        play.onKeynoteScroll(0.1f);
        // a full-width slide moves 300 s
        assertEquals(30, bar.getProgress());
        ClassTestSupport.settle();
    }

    private OfflinePlayActivity open() {
        Intent intent = ClassTestSupport.route("/shaoer/lecture/300/episode/3003/video");
        assertEquals(OfflinePlayActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(OfflinePlayActivity.class, intent).setup();
        OfflinePlayActivity play = controller.get();
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(play.getWindow().getDecorView()).contains("颜色单词认一认"));
        return play;
    }

    /** The download row of the episode, as the app reads it back. */
    private static EpisodeDownloadBean row() {
        // Finds the row for episode 3003 in course set shaoer; the no-network test expects null
        // when no row was written.
        return DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), 3003, "shaoer");
    }

    private static String message(Dialog dialog) {
        // Fails with a readable message when no dialog was shown, instead of a null dereference
        // below.
        assertNotNull("no dialog shown", dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // valueOf on the state's name works for CONNECTED and DISCONNECTED, whose names exist in
        // both enums. The network counts as available only when connected, and only mobile gets an
        // LTE subtype.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type,
                type == ConnectivityManager.TYPE_MOBILE ? TelephonyManager.NETWORK_TYPE_LTE : 0,
                state == NetworkInfo.State.CONNECTED, state);
        // Replaces the active network that the shadowed connectivity manager reports to callers.
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}
