/*
 * Plays a recorded lecture episode through the OfflinePlay engine, using downloaded episode data,
 * metadata and keynote files when they exist on the device and falling back to the base
 * VideoActivity loaders otherwise. When offline, loadEpisode reads the episode from the download
 * table; onEpisodeLoaded then checks the replay data version in the background. startEngine runs
 * MetaLoadTask, which posts handler message 100 so that openMedia builds the ticket and opens the
 * engine. Engine messages set the duration and start a 200 ms progress loop. The seek bar, screen
 * slides and speed button all go through seekToProgress and play/pause. On exit, progress is
 * reported, stored per user and episode, and returned as the activity result.
 */
package com.vallenix.android.module.video.activity;

import unnamed.R;


import unnamed.ReplayWatchRequest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.data.MediaInfo;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.engine.OfflinePlay;
import com.vallenix.android.module.video.engine.StorageCallback;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.module.video.table.PlayProgressBean;
import com.vallenix.android.module.video.util.DialogUtil;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.sql.SQLException;

import okhttp3.Cookie;

import unnamed.Analytics;
import unnamed.FileUtils;
import unnamed.UiUtils;
import unnamed.EpisodePaths;
import unnamed.DownloadHelper;
import unnamed.EpisodeDownloadManager;
import unnamed.EpisodeMetaFetcher;
import unnamed.NetworkException;
import unnamed.IoFailureException;
import unnamed.LogUtils;
import unnamed.AccountException;
import unnamed.AppCookieStore;
import unnamed.NetworkUtils2;
import unnamed.NetworkState;
import unnamed.AppContextHolder;
import unnamed.BroadcastConfig;
import unnamed.DialogEvent;
import unnamed.FileException;

/**
 * Extends VideoActivity and overrides its engine, episode-loading, gesture and broadcast hooks.
 * kePrefix, lectureId, episodeId, episode, ticket, handler and the dialog helper are inherited and
 * are not declared here.
 */
@Route("/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/video")
public class OfflinePlayActivity extends VideoActivity {
    /**
     * Playback rates cycled by the speed button. speedIndex points into this array and wraps to 0
     * after the fifth entry, so 2.0 is followed by 1.0.
     */
    private static float[] SPEEDS = new float[]{1.0f, 1.2f, 1.5f, 1.7f, 2.0f};
    /**
     * Media length in whole seconds, set in onMediaInfo and also used as the seek bar maximum, so
     * bar progress is measured in seconds. It stays 0 until media info arrives, and
     * hasPlayableProgress treats that as not playable.
     */
    private int durationSeconds;
    @RequestParam
    private double watchedPercent = -1.0d;
    private ImageView playButton;
    private SeekBar progressBar;
    private TextView timeView;
    @BindView(2131493452)
    protected ImageView landDownloadSwitch;
    @RequestParam
    boolean downloadEnable = true;
    /**
     * Set to true by a download status of 2 or by a matching download-success broadcast. It drives
     * the download icon, and isReplayDataValid rejects outdated data when it is set.
     */
    private boolean downloaded = false;
    private OfflinePlay offlinePlay = null;
    private EpisodeMeta episodeMeta;
    @RequestParam
    private int contentType;
    /**
     * A non-null value keeps startEngine from launching a second metadata load. onDestroy cancels
     * it and clears it.
     */
    private MetaLoadTask initTask = null;
    private boolean playing = false;
    /**
     * Set only through the play button, so resumeEngine does not undo a pause the user chose.
     * Pauses from audio route changes or double taps leave it unchanged.
     */
    private boolean pausedByUser = false;
    /**
     * True while a horizontal screen slide is moving the bar, and reset in onSlideEnd.
     */
    private boolean slidingScreen = false;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. Only then does
     * onProgressChanged show the seek tip.
     */
    private boolean draggingSeekBar = false;
    private int seekStartProgress = -1;
    private int speedIndex = 0;
    protected TextView landSpeedView;
    @BindView(2131493422)
    protected TextView speedPortTextView;
    @BindView(2131493033)
    protected ViewGroup progressTipContainer;
    /**
     * Both tasks are cancelled in onDestroy. downloadStatusTask is also replaced on each
     * queryDownloadStatus call.
     */
    private AsyncTask downloadStatusTask = null;
    private AsyncTask episodeTask = null;
    private GestureController gestureController;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Previous engine position sampled by checkLoading. Two equal samples in a row are taken to
     * mean playback has stalled. It is reset to 0 by engine message 22.
     */
    private int lastPlayProgress;
    /**
     * Bar position captured in pause(). shouldUpdateStroke measures how far the bar has moved
     * since then.
     */
    private int pausedProgress;
    @BindView(2131493400)
    protected ImageView progressDirectionView;
    @BindView(2131493037)
    protected TextView progressTipTimeView;

    /**
     * Fetches episode metadata in the background unless loadEpisode already took it from the
     * download table. On success it posts message 100, which handleMessage routes to openMedia. On
     * failure it calls sendKeynoteLoadFailed.
     */
    class MetaLoadTask extends AsyncTask<Void, Void, Boolean> {
        private MetaLoadTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            try {
                if (OfflinePlayActivity.this.episodeMeta == null) {
                    OfflinePlayActivity.this.episodeMeta = EpisodeMetaFetcher.fetchEpisodeMeta(OfflinePlayActivity.this.kePrefix, OfflinePlayActivity.this.lectureId, OfflinePlayActivity.this.episodeId);
                }
                return Boolean.valueOf(OfflinePlayActivity.this.episodeMeta != null);
            } catch (NetworkException e) {
                LogUtils.logError(e);
            } catch (IoFailureException e2) {
                LogUtils.logError(e2);
            }
            // Network and IO failures are logged and reported as false, which routes to
            // sendKeynoteLoadFailed.
            return Boolean.valueOf(false);
        }

        /**
         * Runs on the UI thread, so both the handler post and the failure callback happen there.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean.booleanValue()) {
                OfflinePlayActivity.this.handler.sendEmptyMessage(100);
            } else {
                OfflinePlayActivity.this.sendKeynoteLoadFailed();
            }
        }
    }

    /**
     * Turns a horizontal keynote slide into a seek. A slide fraction is scaled to 300 seconds and
     * added to the bar position captured when the slide started. The bar and time move while
     * sliding, and the engine seeks only in onSlideEnd.
     */
    class GestureController {
        int baseProgress = -1;

        private GestureController() {
        }

        public void onSlide(float percentage) {
            // A base of -1 means no slide is in progress. The bar position is captured on the first
            // event of a slide and reset in onSlideEnd.
            if (this.baseProgress < 0) {
                this.baseProgress = OfflinePlayActivity.this.progressBar.getProgress();
            }
            OfflinePlayActivity.this.stopSyncProgress();
            // Worked example: a base of 100 and a percentage of 0.5 give 100 + 150 = 250. A
            // percentage of -0.5 gives -50, which is clamped to 0. Results past durationSeconds
            // are clamped to it.
            int value = (int) (((float) this.baseProgress) + (300.0f * percentage));
            if (value < 0) {
                value = 0;
            }
            if (value > OfflinePlayActivity.this.durationSeconds) {
                value = OfflinePlayActivity.this.durationSeconds;
            }
            // The listener is called directly with seek disabled inside seekToProgress, so only
            // the bar and the time text change here. draggingSeekBar is false during a slide, so
            // the slide tip is shown instead of the seek tip.
            OfflinePlayActivity.this.seekBarListener.onProgressChanged(OfflinePlayActivity.this.progressBar, value, true);
            OfflinePlayActivity.this.slidingScreen = true;
            OfflinePlayActivity.this.showSlideTip(percentage);
        }

        /**
         * Commits the slide through onStopTrackingTouch. That seeks the engine to the bar
         * position, hides the tip, schedules bar hiding and starts playback if it was paused.
         */
        public void onSlideEnd() {
            OfflinePlayActivity.this.seekBarListener.onStopTrackingTouch(OfflinePlayActivity.this.progressBar);
            this.baseProgress = -1;
            OfflinePlayActivity.this.slidingScreen = false;
            OfflinePlayActivity.this.progressTipContainer.setVisibility(View.GONE);
            Analytics.getInstance().logEvent(OfflinePlayActivity.this.asBaseActivity(), "fb_replay_video_seek_screen");
            Analytics.getInstance().trackEvent("video", "slide_right&left", "playback");
        }
    }

    /**
     * A button click on this dialog, or on the server, network or kicked error dialogs below,
     * reaches onBroadcast and calls exitPlayer.
     */
    public static class AuthErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getNegativeButtonText() {
            return null;
        }

        @Override
        protected String getMessage() {
            return getString(R.string.engine_auth_error);
        }
    }

    public static class KickedErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getNegativeButtonText() {
            return null;
        }

        @Override
        protected String getMessage() {
            return getString(R.string.engine_kicked_error);
        }
    }

    public static class LoadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.play_load_data);
        }
    }

    public static class NetworkErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getNegativeButtonText() {
            return null;
        }

        @Override
        protected String getMessage() {
            return getString(R.string.engine_network_error);
        }
    }

    /**
     * Shown by engine message 21 when getSavedProgress is non-zero. A button-click event restores
     * the saved position, while a cancel event only logs an analytics event.
     */
    public static class RestoreProgressDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getMessage() {
            return super.getString(R.string.play_offline_restore_progress);
        }

        @Override
        protected String getNegativeButtonText() {
            return getString(R.string.cancel);
        }

        @Override
        protected String getPositiveButtonText() {
            return getString(R.string.play_offline_restore_ok);
        }
    }

    public static class ServerErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getNegativeButtonText() {
            return null;
        }

        @Override
        protected String getMessage() {
            return getString(R.string.engine_server_error);
        }
    }

    /**
     * Shown by engine message 6 with hardcoded button and message text. A button-click event seeks
     * the engine to 0 and plays, and a cancel event calls exitPlayer.
     */
    public static class EndClassAlertDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getNegativeButtonText() {
            return "关闭";
        }

        @Override
        protected String getMessage() {
            return "课程结束了";
        }

        @Override
        protected String getPositiveButtonText() {
            return "重播";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logEvent(asBaseActivity(), "fb_replay_lecture");
        // Must exist before any keynote scroll, because onKeynoteScroll forwards every slide to
        // it.
        this.gestureController = new GestureController();
    }

    @Override
    protected void initViews() {
        // The chat input is hidden and the replay bottom bar is inflated. Its controls are looked
        // up and wired before super.initViews runs.
        this.chatInputArea.setVisibility(View.GONE);
        ViewGroup replayBar = createReplayBottomBar();
        this.fullscreenView = replayBar.findViewById(R.id.replay_to_land);
        this.pageNumberView = (TextView) replayBar.findViewById(R.id.replay_page_index);
        this.playButton = (ImageView) replayBar.findViewById(R.id.replay_play_btn);
        this.progressBar = (SeekBar) replayBar.findViewById(R.id.replay_progress);
        this.timeView = (TextView) replayBar.findViewById(R.id.replay_time);
        this.landSpeedView = (TextView) replayBar.findViewById(R.id.speed_land);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflinePlayActivity.this.playButtonClicked(view);
            }
        });
        // Kept in a field because GestureController calls the same callbacks, so screen slides and
        // bar drags share one seek path.
        this.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The 200 ms sync loop is stopped first, otherwise it would keep moving the bar
                // back to the engine position while the user drags.
                OfflinePlayActivity.this.stopSyncProgress();
                OfflinePlayActivity.this.cancelHideBars();
                OfflinePlayActivity.this.draggingSeekBar = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only moves the bar and the time text, with no engine seek, so dragging does not
                // issue one seek per step.
                OfflinePlayActivity.this.seekToProgress(progress, false);
                if (OfflinePlayActivity.this.draggingSeekBar) {
                    OfflinePlayActivity.this.showSeekTip(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.debug("OfflinePlayActivity", "onStopTrackingTouch");
                // Commits the drag with a real seek, which also clears seekStartProgress. A paused
                // player starts playing after the seek.
                OfflinePlayActivity.this.seekToProgress(seekBar.getProgress(), true);
                OfflinePlayActivity.this.draggingSeekBar = false;
                OfflinePlayActivity.this.progressTipContainer.setVisibility(View.GONE);
                OfflinePlayActivity.this.scheduleHideBars();
                if (!OfflinePlayActivity.this.playing) {
                    OfflinePlayActivity.this.play();
                }
                Analytics.getInstance().logEvent(OfflinePlayActivity.this.asBaseActivity(), "fb_replay_video_seek_bar");
                Analytics.getInstance().trackEvent("video", "drag_progress_bar", "playback");
            }
        };
        this.progressBar.setOnSeekBarChangeListener(this.seekBarListener);
        View.OnClickListener spdListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles 1.0 to 2.0 and back to 1.0. Without an engine only the index and the
                // label change.
                OfflinePlayActivity.this.speedIndex++;
                if (OfflinePlayActivity.this.speedIndex >= OfflinePlayActivity.SPEEDS.length) {
                    OfflinePlayActivity.this.speedIndex = 0;
                }
                if (OfflinePlayActivity.this.offlinePlay != null) {
                    Analytics.getInstance().trackEvent("video", "click_speed_up", "playback");
                    OfflinePlayActivity.this.offlinePlay.setSpeed(OfflinePlayActivity.SPEEDS[OfflinePlayActivity.this.speedIndex]);
                }
                OfflinePlayActivity.this.updateSpeedText();
            }
        };
        this.landSpeedView.setOnClickListener(spdListner);
        this.speedPortTextView.setOnClickListener(spdListner);
        updateSpeedText();
        super.initViews();
    }

    protected ViewGroup createReplayBottomBar() {
        // With attachToRoot true, inflate returns bottomBar itself rather than the inflated
        // layout, so the lookups in initViews search the whole bottom bar.
        return (ViewGroup) getLayoutInflater().inflate(R.layout.play_replay_bottom_bar, this.bottomBar, true);
    }

    private void updateSpeedText() {
        // Float formatting with %s gives, for example, "1.5x" for 1.5 and "1.0x" for 1.0. Both the
        // portrait and landscape labels get the same text.
        String text = String.format("%sx", new Object[]{Float.valueOf(SPEEDS[this.speedIndex])});
        this.speedPortTextView.setText(text);
        this.landSpeedView.setText(text);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.landDownloadSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent(OfflinePlayActivity.this.asBaseActivity(), "fb_replay_download_episode");
                // An existing download row only produces a toast: status 1 shows the in-progress
                // text, status 2 the done text, and any other status shows nothing.
                EpisodeDownloadBean download = DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), OfflinePlayActivity.this.episodeId, OfflinePlayActivity.this.kePrefix);
                if (download != null) {
                    int status = download.getStatus();
                    if (status == 1) {
                        UiUtils.showToast(R.string.play_download_ing);
                    } else if (status == 2) {
                        UiUtils.showToast(R.string.play_download_ok);
                    }
                } else if (!NetworkState.getInstance().isAvailable()) {
                    DialogUtil.showDialog(OfflinePlayActivity.this.asBaseActivity(), "",
                            OfflinePlayActivity.this.getString(R.string.network_not_available),
                            OfflinePlayActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else if (!NetworkState.getInstance().isWifi()) {
                    DialogUtil.showDialog(OfflinePlayActivity.this.asBaseActivity(), "",
                            OfflinePlayActivity.this.getString(R.string.download_no_wifi),
                            OfflinePlayActivity.this.getString(R.string.download_no_wifi_download),
                            OfflinePlayActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                            // Every click path ends with a dismiss.
                            if (which == -1) {
                                OfflinePlayActivity.this.startDownload(true);
                            } else if (which == -2) {
                                dialog.dismiss();
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    // On wifi the download is queued without forcing.
                    OfflinePlayActivity.this.startDownload(false);
                }
            }
        });
        // The switch is shown and its icon state is queried only when downloading is enabled for
        // this route.
        if (this.downloadEnable) {
            this.landDownloadSwitch.setVisibility(View.VISIBLE);
            queryDownloadStatus(this.episodeId);
            return;
        }
        this.landDownloadSwitch.setVisibility(View.GONE);
    }

    /**
     * Replaces any running status query, then reads the download row off the UI thread. Status 2
     * sets downloaded and a missing row clears it. Any other status leaves the flag as it was. The
     * icon refresh is posted to the UI thread because doInBackground runs on a worker thread.
     */
    private void queryDownloadStatus(final long id) {
        cancelDownloadStatusTask();
        this.downloadStatusTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                EpisodeDownloadBean download = DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), id, OfflinePlayActivity.this.kePrefix);
                if (download != null) {
                    LogUtils.debug(getClass(), download.getStatus() + "");
                    switch (download.getStatus()) {
                        case 2:
                            OfflinePlayActivity.this.downloaded = true;
                            break;
                        default:
                            break;
                    }
                } else {
                    OfflinePlayActivity.this.downloaded = false;
                }
                AppContextHolder.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OfflinePlayActivity.this.refreshDownloadIcon();
                    }
                });
                return null;
            }
        };
        this.downloadStatusTask.execute(new Void[0]);
    }

    private void refreshDownloadIcon() {
        if (this.downloaded) {
            this.landDownloadSwitch.setImageResource(R.drawable.video_rotate_download_ok);
        } else {
            this.landDownloadSwitch.setImageResource(R.drawable.video_rotate_download);
        }
    }

    private void cancelDownloadStatusTask() {
        // cancel(true) may interrupt the worker. Clearing the field lets the next query start
        // cleanly.
        if (this.downloadStatusTask != null) {
            this.downloadStatusTask.cancel(true);
            this.downloadStatusTask = null;
        }
    }

    /**
     * Guards reportProgress and saveResult: both need an engine, a positive duration and a
     * non-negative position value.
     */
    private boolean hasPlayableProgress() {
        if (this.offlinePlay == null) {
            return false;
        }
        if (this.durationSeconds <= 0) {
            return false;
        }
        return this.offlinePlay.getPlayProgress() >= 0;
    }

    private void reportProgress() {
        if (hasPlayableProgress()) {
            // Sends the engine position and duration, with a finished flag that is true once the
            // position reaches the duration. For example, 600 of 600 seconds gives true and 599
            // gives false. Nothing is sent when hasPlayableProgress fails.
            new ReplayWatchRequest(this.kePrefix, this.episodeId, this.offlinePlay.getPlayProgress(), this.durationSeconds, false, this.offlinePlay.getPlayProgress() >= this.durationSeconds, this.contentType, this.lectureId).call(null);
        }
    }

    private void startDownload(boolean forcing) {
        // forcing is true only when the user confirmed a download on a non-wifi network.
        EpisodeDownloadManager.getInstance().addDownload(this.episode, this.kePrefix, forcing);
        UiUtils.showToast(R.string.play_download_add);
    }

    @Override
    protected void startEngine() {
        LogUtils.debug("OfflinePlayActivity", "initEngine");
        // Only the first call starts a load while initTask is held. The task is never restarted
        // from here after it finishes.
        if (this.initTask == null) {
            this.initTask = new MetaLoadTask();
            this.initTask.execute(new Void[0]);
        }
    }

    @Override
    protected void resumeEngine() {
        // Resumes playback unless the user paused it with the play button.
        if (!this.pausedByUser) {
            play();
        }
    }

    @Override
    protected void pauseEngine() {
        pause();
    }

    @Override
    protected void onAudioRouteChanged() {
        // Pauses without setting pausedByUser, so a later resumeEngine call plays again.
        pause();
    }

    @Override
    protected void onPlaybackEvent(int networkType, int deviceType, String appVersion) {
        // Client info is dropped when the engine does not exist yet.
        if (this.offlinePlay != null) {
            this.offlinePlay.setClientInfo(networkType, deviceType, appVersion);
        }
    }

    @Override
    public void onDestroy() {
        // The order matters. Progress is reported and saved while offlinePlay still exists,
        // because both read the engine; only then is the engine closed, disposed and dropped. When
        // initialization never finished, only the pending tasks are cancelled and the base
        // teardown runs.
        if (this.episodeTask != null) {
            this.episodeTask.cancel(true);
            this.episodeTask = null;
        }
        cancelDownloadStatusTask();
        if (this.initialized) {
            this.playing = false;
            reportProgress();
            removeLoadingMessage();
            stopSyncProgress();
            saveProgressToDb();
            if (this.initTask != null) {
                if (!this.initTask.isCancelled()) {
                    this.initTask.cancel(true);
                }
                this.initTask = null;
            }
            if (this.offlinePlay != null) {
                this.offlinePlay.closeMedia();
                this.offlinePlay.dispose();
                this.offlinePlay = null;
            }
            super.onDestroy();
            return;
        }
        super.onDestroy();
    }

    private void saveResult() {
        // Stores the watched fraction under "watch.progress" with the episode id, for example 300
        // of 600 seconds gives 0.5. It is called from back handling, exitPlayer and the
        // end-of-class message.
        if (hasPlayableProgress()) {
            Intent intent = new Intent();
            intent.putExtra("episode_id", this.episode.getId());
            intent.putExtra("watch.progress", ((double) this.offlinePlay.getPlayProgress()) / ((double) this.durationSeconds));
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void enterLandscape() {
        super.enterLandscape();
        Analytics.getInstance().logEvent(asBaseActivity(), "replay_lecture_cross");
        this.pageNumberView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLandTitleBar() {
        super.showLandTitleBar();
        this.speedPortTextView.setVisibility(View.GONE);
        this.landSpeedView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setBarsVisible(boolean visible) {
        super.setBarsVisible(visible);
        // Every time the bars are shown, automatic hiding is scheduled again.
        if (visible) {
            super.scheduleHideBars();
        }
    }

    @Override
    protected void enterPortrait() {
        super.enterPortrait();
        Analytics.getInstance().logEvent(asBaseActivity(), "replay_lecture_vertical");
        this.landGuideView.setVisibility(View.GONE);
    }

    @Override
    protected void showPortTitleBar() {
        super.showPortTitleBar();
        this.pageNumberView.setVisibility(View.GONE);
        this.speedPortTextView.setVisibility(View.VISIBLE);
        this.landSpeedView.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 57 is a self-reposting loop: it syncs the bar and then queues the next 57 after
        // 200 ms, until stopSyncProgress removes it. Message 52 checks for stalls and removes any
        // other pending 52. Message 100 comes from MetaLoadTask. Every message is also passed to
        // the base handler.
        switch (msg.what) {
            case 52:
                checkLoading();
                stopLoadingCheck();
                break;
            case 57:
                syncProgress();
                startSyncProgress();
                break;
            case 100:
                openMedia();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected boolean handleEngineMessage(Message msg) {
        // Engine messages are ignored until openMedia has created the engine.
        if (this.offlinePlay == null) {
            return false;
        }
        boolean handled = false;
        switch (msg.what) {
            case 2:
                // The payload must be a Long, and it is passed back to the engine to run
                // asynchronously.
                this.offlinePlay.invokeAsync(((Long) msg.obj).longValue());
                break;
            case 6:
                // Case 6 is the only case marked handled here. It saves the result and stops the
                // loading and sync loops before showing the end dialog. The other cases also reach
                // the base handler.
                saveResult();
                removeLoadingMessage();
                stopSyncProgress();
                this.activityHelper.showDialog(EndClassAlertDialog.class);
                handled = true;
                break;
            case 21:
                // Case 21 carries the MediaInfo. Playback starts and the duration and bar maximum
                // are set, then the restore dialog is offered when a non-zero saved position
                // exists.
                play();
                onMediaInfo((MediaInfo) msg.obj);
                if (getSavedProgress() != 0) {
                    this.activityHelper.showDialog(RestoreProgressDialog.class);
                    break;
                }
                break;
            case 22:
                // Case 22 resets the stall baseline and starts the progress sync loop.
                this.lastPlayProgress = 0;
                syncProgress();
                stopLoadingCheck();
                startSyncProgress();
                break;
        }
        return handled || super.handleEngineMessage(msg);
    }

    public void play() {
        // Does nothing if already playing. The button state and the flag change even without an
        // engine, so a later openMedia call alone does not start playback.
        if (!this.playing) {
            this.playing = true;
            this.playButton.setSelected(true);
            if (this.offlinePlay != null) {
                this.offlinePlay.play();
            }
        }
    }

    public void pause() {
        if (this.playing) {
            this.playing = false;
            // The position is stored for shouldUpdateStroke before the sync and loading loops are
            // stopped.
            this.pausedProgress = this.progressBar.getProgress();
            stopSyncProgress();
            removeLoadingMessage();
            this.playButton.setSelected(false);
            if (this.offlinePlay != null) {
                this.offlinePlay.pause();
            }
        }
    }

    @Override
    protected void loadEpisode() {
        boolean hitCache = false;
        // The download table is used only when there is no network. Online loads always take the
        // base path.
        if (!NetworkUtils.isConnected()) {
            EpisodeDownloadBean download = DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), this.episodeId, this.kePrefix);
            if (download != null) {
                this.episode = download.getEpisodeDetailObj();
                this.episodeMeta = download.getMetaObj();
                // A cached episode is required for a cache hit. The cached meta may be null, in
                // which case MetaLoadTask fetches it later.
                if (this.episode != null) {
                    hitCache = true;
                }
            }
        }
        if (hitCache) {
            sendEpisodeLoaded();
        } else {
            super.loadEpisode();
        }
    }

    @Override
    protected void onEpisodeLoaded() {
        // An earlier check is cancelled and replaced, so only the latest task calls back.
        if (this.episodeTask != null) {
            this.episodeTask.cancel(true);
        }
        this.episodeTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Offline data always counts as valid. The version check runs only when connected.
                if (NetworkUtils.isConnected()) {
                    return Boolean.valueOf(OfflinePlayActivity.this.isReplayDataValid());
                }
                return Boolean.valueOf(true);
            }

            @Override
            protected void onPostExecute(Boolean valid) {
                super.onPostExecute(valid);
                if (valid.booleanValue()) {
                    // Valid data continues the base loading sequence. Invalid data shows a toast
                    // and closes the activity.
                    OfflinePlayActivity.super.onEpisodeLoaded();
                    return;
                }
                UiUtils.showToast("回放数据已过期，请删除后重新下载");
                OfflinePlayActivity.this.finish();
            }
        };
        this.episodeTask.execute(new Void[0]);
    }

    // Outdated replay data is deleted unless it was fully downloaded, in which case it is rejected.
    private boolean isReplayDataValid() {
        // Example: a local version of 2 and a server replay data version of 3 count as outdated.
        // Non-downloaded data is then deleted and playback continues. A FileException while
        // deleting is logged and the data still counts as valid.
        int version = EpisodePaths.latestVersion(this.episodeId, this.kePrefix);
        try {
            if (version < this.episode.getReplayDataVersion()) {
                if (this.downloaded) {
                    return false;
                }
                FileUtils.delete(new File(EpisodePaths.episodeDir(this.episodeId, this.kePrefix)));
            }
        } catch (FileException e) {
            LogUtils.logError(e);
        }
        return true;
    }

    @Override
    protected void loadKeynote() {
        DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), this.episodeId, this.kePrefix);
        boolean hitCache = false;
        try {
            // The keynote directory is keyed by the episode and its replay data version. If it
            // exists, the base download is skipped and onKeynoteDownloaded runs at once. A
            // FileException leaves hitCache false and falls back to the base loader.
            hitCache = new File(EpisodePaths.keynoteDir(this.episodeId, this.episode.getReplayDataVersion(), this.kePrefix)).exists();
        } catch (FileException e) {
            LogUtils.logError(e);
        }
        if (hitCache) {
            onKeynoteDownloaded();
        } else {
            super.loadKeynote();
        }
    }

    @Override
    protected void onBackExtra() {
        // Returns the watched fraction to the caller before the base back handling completes.
        saveResult();
    }

    private void exitPlayer() {
        saveResult();
        finish();
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Adds the dialog click, dialog cancel and download-success actions to the base
        // registrations, all delivered to onBroadcast.
        return super.getBroadcastConfig().addConfig("DIALOG_BUTTON_CLICKED", this).addConfig("DIALOG_CANCELED", this).addConfig("action.download.success", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        boolean handled = false;
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            // Button-click events are matched by dialog class only, not by which button was
            // pressed. Unmatched dialogs fall through to the base handler.
            DialogEvent dialogEvent = new DialogEvent(intent);
            if (dialogEvent.matches(this, AuthErrorAlertDialog.class)) {
                exitPlayer();
                handled = true;
            } else if (dialogEvent.matches(this, ServerErrorAlertDialog.class)) {
                exitPlayer();
                handled = true;
            } else if (dialogEvent.matches(this, NetworkErrorAlertDialog.class)) {
                exitPlayer();
                handled = true;
            } else if (dialogEvent.matches(this, KickedErrorAlertDialog.class)) {
                exitPlayer();
                handled = true;
            } else if (dialogEvent.matches(this, RestoreProgressDialog.class)) {
                Analytics.getInstance().logEvent(asBaseActivity(), "fb_replay_continue_last_lecture");
                restoreLastProgress();
                handled = true;
            } else if (dialogEvent.matches(this, EndClassAlertDialog.class)) {
                if (this.offlinePlay != null) {
                    this.offlinePlay.seek(0);
                    this.offlinePlay.play();
                }
                handled = true;
            }
        } else if (intent.getAction().equals("DIALOG_CANCELED")) {
            // Every cancel event counts as handled, including events for dialogs that are not
            // matched below, so none reach the base handler.
            handled = true;
            DialogEvent dialogEvent2 = new DialogEvent(intent);
            if (dialogEvent2.matches(this, RestoreProgressDialog.class)) {
                Analytics.getInstance().logEvent(asBaseActivity(), "fb_replay_restart_last_lecture");
            }
            if (dialogEvent2.matches(this, EndClassAlertDialog.class)) {
                exitPlayer();
            }
        } else if (intent.getAction().equals("action.download.success")) {
            handled = true;
            // A missing episode id extra reads as 0. Only a matching episode flips the download
            // icon.
            if (intent.getLongExtra("key.episode.id", 0) == this.episodeId) {
                this.downloaded = true;
                refreshDownloadIcon();
            }
        }
        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    private void saveProgressToDb() {
        // Saves the seek bar position, not the engine position, in one row per user and episode.
        // An existing row is updated and a new one is created otherwise. Database and account
        // errors are logged and nothing is saved. Nothing happens when no engine exists.
        if (this.offlinePlay != null) {
            int progress = this.progressBar.getProgress();
            RuntimeExceptionDao dao = DbHelper.createDao(PlayProgressBean.class);
            try {
                int uid = NetworkUtils2.getInstance().getUid();
                PlayProgressBean playProgress = (PlayProgressBean) dao.queryBuilder().where().eq("uid", Integer.valueOf(uid)).and().eq("episodeId", Long.valueOf(this.episodeId)).queryForFirst();
                if (playProgress != null) {
                    playProgress.setProgress(progress);
                } else {
                    playProgress = new PlayProgressBean(uid, this.episodeId, progress);
                }
                dao.createOrUpdate(playProgress);
            } catch (SQLException e) {
                LogUtils.logError(e);
            } catch (AccountException e2) {
                LogUtils.logError(e2);
            }
        }
    }

    private void startSyncProgress() {
        LogUtils.debug("OfflinePlayActivity", "startSyncProgress");
        // Each sync schedules the next after 200 ms, so the bar updates about five times a second.
        this.handler.sendEmptyMessageDelayed(57, 200);
    }

    private void stopSyncProgress() {
        LogUtils.debug("OfflinePlayActivity", "stopSyncProgress");
        this.handler.removeMessages(57);
    }

    private void syncProgress() {
        LogUtils.debug("OfflinePlayActivity", "syncProgress");
        // The bar moves only while playing. Out-of-range positions such as -1, or values past
        // durationSeconds, are skipped.
        if (this.playing) {
            int progress = this.offlinePlay.getPlayProgress();
            if (progress >= 0 && progress <= this.durationSeconds) {
                this.progressBar.setProgress(progress);
                updateTimeText(progress, this.durationSeconds);
            }
        }
    }

    private int getSavedProgress() {
        int progress;
        // A route-supplied fraction takes priority over the database. With no stored row, or after
        // a database or account error, the result is 0, which callers treat as nothing to restore.
        if (this.watchedPercent >= 0.0d) {
            return (int) (this.watchedPercent * ((double) this.durationSeconds));
        }
        RuntimeExceptionDao dao = DbHelper.createDao(PlayProgressBean.class);
        try {
            int uid = NetworkUtils2.getInstance().getUid();
            PlayProgressBean playProgress = (PlayProgressBean) dao.queryBuilder().where().eq("uid", Integer.valueOf(uid)).and().eq("episodeId", Long.valueOf(this.episodeId)).queryForFirst();
            if (playProgress != null) {
                progress = playProgress.getProgress();
            } else {
                progress = 0;
            }
            LogUtils.debug("OfflinePlayActivity", "progress: " + progress);
            return progress;
        } catch (SQLException e) {
            LogUtils.logError(e);
            return 0;
        } catch (AccountException e2) {
            LogUtils.logError(e2);
            return 0;
        }
    }

    private void restoreLastProgress() {
        int progress = getSavedProgress();
        // Seeks the engine only for a non-zero saved position, using a real seek so the engine
        // moves too.
        if (progress != 0) {
            seekToProgress(progress, true);
        }
    }

    private void stopLoadingCheck() {
        removeLoadingMessage();
    }

    private void removeLoadingMessage() {
        this.handler.removeMessages(52);
    }

    private void checkLoading() {
        if (this.offlinePlay != null) {
            // Example: samples of 42 and then 42 show the loading dialog, while 42 and then 43
            // hide it. The new sample then becomes the baseline.
            int currProgress = this.offlinePlay.getPlayProgress();
            if (currProgress == this.lastPlayProgress) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
            LogUtils.debug("OfflinePlayActivity", String.format("checkLoading currProgress:%d, lastProgress:%d", new Object[]{Integer.valueOf(currProgress), Integer.valueOf(this.lastPlayProgress)}));
            this.lastPlayProgress = currProgress;
        }
    }

    @Override
    protected boolean shouldUpdateStroke() {
        // True once the bar is more than 10 seconds from the paused position: paused at 100, a
        // position of 111 gives true and 110 gives false.
        return Math.abs(this.progressBar.getProgress() - this.pausedProgress) > 10;
    }

    public void playButtonClicked(View view) {
        // Records whether the user chose the pause, which resumeEngine respects.
        if (this.playing) {
            this.pausedByUser = true;
            pause();
            Analytics.getInstance().logEvent(asBaseActivity(), "fb_replay_video_pause");
            return;
        }
        this.pausedByUser = false;
        play();
        Analytics.getInstance().logEvent(asBaseActivity(), "fb_replay_video_replay");
    }

    private void onMediaInfo(MediaInfo mediaInfo) {
        // Milliseconds are truncated to whole seconds, for example 125999 ms gives 125. The bar
        // maximum is set to match, so bar units are seconds.
        this.durationSeconds = (int) (mediaInfo.getDuration() / 1000);
        updateTimeText(0, this.durationSeconds);
        this.progressBar.setMax(this.durationSeconds);
    }

    protected void updateTimeText(int currSec, int totalSec) {
        this.timeView.setText(formatTime(currSec) + "/" + formatTime(totalSec));
    }

    protected static String formatTime(int seconds) {
        // Minutes are not folded into hours: 3725 seconds gives "62:05".
        int minute = seconds / 60;
        return String.format("%02d:%02d", new Object[]{Integer.valueOf(minute), Integer.valueOf(seconds % 60)});
    }

    public void seekToProgress(int progress, boolean seek) {
        // seekStartProgress records where the current drag began, with -1 meaning unset.
        // showSeekTip compares against it to pick the forward or back arrow. It is cleared after a
        // real seek.
        if (this.seekStartProgress < 0) {
            this.seekStartProgress = progress;
        }
        this.progressBar.setProgress(progress);
        updateTimeText(progress, this.durationSeconds);
        if (seek && this.offlinePlay != null) {
            // Progress is divided by the bar maximum, then reduced by 0.0001, so a seek never
            // lands exactly on the end. For example, 600 of 600 gives 0.9999, and 600 times that
            // truncates to 599. Fractions of 0.0001 or less become 0.
            float percentage = (float) ((((double) progress) * 1.0d) / ((double) this.progressBar.getMax()));
            if (((double) percentage) > 1.0E-4d) {
                percentage -= 1.0E-4f;
            } else {
                percentage = 0.0f;
            }
            this.offlinePlay.seek((int) (((float) this.durationSeconds) * percentage));
            // A real seek shows the bars, which schedules hiding, and clears the drag start
            // marker.
            setBarsVisible(true);
            this.seekStartProgress = -1;
        }
    }

    @Override
    protected boolean onDoubleTapAction() {
        // Toggles playback without touching pausedByUser, and always reports the tap as consumed.
        if (this.playing) {
            pause();
        } else {
            play();
        }
        return true;
    }

    @Override
    protected void onKeynoteScroll(float percentage) {
        super.onKeynoteScroll(percentage);
        this.gestureController.onSlide(percentage);
    }

    @Override
    protected void endGestureAdjust() {
        super.endGestureAdjust();
        // Only a gesture whose direction value is 1 commits a slide seek.
        if (getGestureDirection() == 1) {
            this.gestureController.onSlideEnd();
        }
    }

    private void showSeekTip(int progress) {
        this.progressTipContainer.setVisibility(View.VISIBLE);
        // The forward arrow is shown only when the drag moves past its start. Equal positions show
        // the back arrow.
        if (this.seekStartProgress < progress) {
            this.progressDirectionView.setImageResource(R.drawable.accelerate_next);
        } else {
            this.progressDirectionView.setImageResource(R.drawable.accelerate_prev);
        }
        this.progressTipTimeView.setText(formatDuration((long) progress) + " / " + formatDuration((long) this.durationSeconds));
    }

    private static String formatDuration(long durationSeconds) {
        // Hours are shown only for an hour or more: 3725 gives "01:02:05" and 125 gives "02:05".
        long hour = durationSeconds / 3600;
        long minute = (durationSeconds % 3600) / 60;
        long second = durationSeconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(hour), Long.valueOf(minute), Long.valueOf(second)});
        }
        return String.format("%02d:%02d", new Object[]{Long.valueOf(minute), Long.valueOf(second)});
    }

    private void showSlideTip(float percentage) {
        this.progressTipContainer.setVisibility(View.VISIBLE);
        // Shows the offset of the slide, not the target position. A percentage of -0.1 gives "-
        // 00:30", and 0 shows the minus sign.
        int secs = Math.abs((int) (300.0f * percentage));
        String directionStr;
        if (percentage > 0.0f) {
            directionStr = "+ ";
            this.progressDirectionView.setImageResource(R.drawable.accelerate_next);
        } else {
            directionStr = "- ";
            this.progressDirectionView.setImageResource(R.drawable.accelerate_prev);
        }
        this.progressTipTimeView.setText(directionStr + formatDuration((long) secs));
    }

    private void showLoadingDialog() {
        LogUtils.debug("OfflinePlayActivity", "showLoadingDialog");
        // The dialog is opened and closed by class through activityHelper, so repeated stall
        // checks reuse one dialog type.
        this.activityHelper.showDialog(LoadingDialog.class);
    }

    private void hideLoadingDialog() {
        LogUtils.debug("OfflinePlayActivity", "hideLoadingDialog");
        this.activityHelper.dismissDialog(LoadingDialog.class);
    }

    private void openMedia() {
        // The engine is created only once and reused if openMedia runs again.
        if (this.offlinePlay == null) {
            this.offlinePlay = new OfflinePlay(getBaseContext());
        }
        // The engine is initialized and the client info is sent before callbacks are registered and
        // the media is opened.
        this.offlinePlay.init(this.coreDispatcher);
        sendNetworkStatus();
        this.offlinePlay.registerCallback(this.engineCallback);
        // The storage callback receives the episode keys, the replay data version and the
        // metadata, so the engine can reach the local episode data.
        this.offlinePlay.registerStorageCallback(new StorageCallback(this.kePrefix, this.lectureId, this.episodeId, this.episode.getReplayDataVersion(), this.episodeMeta));
        // Without network the ticket is built locally from the cached episode
        if (!NetworkUtils.isConnected()) {
            this.ticket = new Ticket(FbAppConfig.getInstance().getVersionName());
            this.ticket.setId(this.episode.getId());
            this.ticket.setUserId(NetworkUtils2.getInstance().getUser().getId());
            this.ticket.setType(1);
            this.ticket.setUserType(2);
        }
        String cookie = null;
        // Takes the value of the cookie named "sess". If no such cookie exists the ticket gets a
        // null cookie. When connected, the ticket already set on this activity is used as is.
        for (Cookie c : AppCookieStore.getInstance().getCookies()) {
            if (c.name().equals("sess")) {
                cookie = c.value();
                break;
            }
        }
        this.ticket.setCookie(cookie);
        int ok = this.offlinePlay.openMedia(this.ticket);
        // A negative open result is logged and reported through the keynote load failure path.
        // Success is only logged, and playback continues through engine messages.
        if (ok < 0) {
            Log.e("OfflinePlayActivity", String.format("Open Media Failed: %d", new Object[]{Integer.valueOf(ok)}));
            sendKeynoteLoadFailed();
            return;
        }
        Log.d("OfflinePlayActivity", String.format("Open Media Successed: %d", new Object[]{Integer.valueOf(ok)}));
    }

    @Override
    protected int getPlayMode() {
        return 2;
    }
}
