/*
 * Plays a recorded episode in an activity-wide video player, using a downloaded file when one
 * exists and a network stream otherwise. Startup runs onCreate, then loadData: the episode comes
 * from the API or, offline, from the download table, then the media metadata list, then
 * prepareMedia and startPlayback, which build and start the player. Player events come back
 * through playListener into ReplayPresenter. The presenter's public fields hold the shared
 * playback state, and each newly built control view is seeded from them. Orientation changes
 * rebuild the control view for portrait or landscape, and drag gestures drive brightness and
 * volume through two inner controllers. Leaving returns the watched fraction to the caller, and
 * destruction stores and reports the progress.
 */
package com.vallenix.android.module.video.module.replay;

import unnamed.R;



import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.api.GetEpisodeApi;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.exception.NoSdcardException;
import com.vallenix.android.module.video.data.EpisodeExtractInfo;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.module.video.table.PlayProgressBean;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountException;
import unnamed.NetworkUtils2;
import unnamed.AppStorage;
import unnamed.ScreenBrightness;
import unnamed.DownloadHelper;
import unnamed.Analytics;
import unnamed.FavorEpisodeApi;
import unnamed.GetEpisodeExtractInfoApi;
import unnamed.GetMediaMetaApi;
import unnamed.ReplayFileUtils;
import unnamed.ReportProgressApi;
import unnamed.StatusBarUtils;
import unnamed.UiUtils;
import unnamed.UnfavorEpisodeApi;
import unnamed.VideoGestureListener;

/**
 * Acts as its own Handler callback; the only message it handles is the delayed re-enable of
 * orientation tracking.
 */
@Route("/{kePrefix}/video/replay/{episodeId}")
public class ReplaysActivity extends BaseActivity implements Handler.Callback {
    /**
     * Fallback height for the portrait video area, used while videoHeight is still 0, that is,
     * before any media size is known.
     */
    private static final int defaultVideoHeight = UiUtils.dpToPx(200);
    @RequestParam
    protected int bizType;
    @PathVariable
    protected String kePrefix;
    @RequestParam
    boolean favoriteEnable = true;
    @PathVariable
    protected long episodeId;
    @RequestParam
    protected Episode episode;
    /**
     * Fraction of the episode already watched. It is used only when progressTime is not positive
     * and is scaled by the first media entry's duration.
     */
    @RequestParam
    protected float progressPercent;
    @RequestParam
    protected long lectureId;
    /**
     * Start position in milliseconds. startPlayback copies it into presenter.progress, and
     * onFirstFrame divides that by 1000 before seeking.
     */
    @RequestParam
    protected long progressTime;
    @RequestParam
    protected int episodeType;
    @BindView(R.id.desc_container)
    protected RelativeLayout descContainer;
    @BindView(R.id.video_container)
    protected ViewGroup videoContainer;
    @BindView(R.id.video_view)
    protected TXCloudVideoView videoView;
    @BindView(R.id.control_container)
    View controlContainer;
    @BindView(R.id.controll_img)
    ImageView controllImgView;
    @BindView(R.id.controll_tip)
    TextView controllTipView;
    @BindView(R.id.controll_progress)
    ProgressBar controllProgressBar;
    protected TeacherView teacherView;
    protected VideoControlView controlView;
    protected int orientation;
    protected AudioManager audioManager;
    BrightnessController brightnessController;
    private TXVodPlayer player;
    private ReplayPresenter presenter;
    private TXVodPlayConfig playConfig;
    private List<MediaMeta> mediaMetas;
    private Handler handler;
    /**
     * Last sensor angle seen by the orientation listener; -1 means there is no reference yet, so
     * the next reading becomes the reference.
     */
    private int orientationLast;
    private OrientationEventListener orientationListener;
    /**
     * Portrait height scaled from the first media entry's aspect ratio; it stays 0 until
     * prepareMedia computes it.
     */
    private int videoHeight;
    /**
     * The same stream serves the hardware volume keys and the volume gesture, so both act on one
     * volume.
     */
    int audioStreamType = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.replays_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(128);
        this.initStatusBar();
        // The episode passed in, if any, must match the episode id of the route.
        boolean isUsable = (this.episode != null) ? (this.episode.getId() == this.episodeId) : (this.episodeId != 0L);
        if (!isUsable) {
            this.handleIllegalCall();
        } else {
            // The handler and presenter must exist before initViews, because setPortraitLayout
            // calls presenter.disableFullscreen and bindControlView reads presenter state.
            this.handler = new Handler(this);
            this.presenter = new ReplayPresenter();
            this.audioManager = (AudioManager)this.getSystemService("audio");
            this.brightnessController = new BrightnessController();
            this.setVolumeControlStream(this.audioStreamType);
            // Views are laid out in portrait before any data arrives, so the control view already
            // exists when startPlayback calls setFormats on it.
            this.initViews();
            this.loadData();
        }
    }

    protected void initStatusBar() {
        StatusBarUtils.setTranslucent(this.getWindow());
        StatusBarUtils.setColor(this.getWindow(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.applyOrientation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.brightnessController.applyWindowBrightness(hasFocus);
    }

    private void initViews() {
        // Rotates the screen once the device turns more than 30 degrees from the reference angle,
        // then disables itself. It is enabled only by the delayed message that
        // scheduleOrientationEnable posts, and that method also clears the reference.
        this.orientationListener = new OrientationEventListener(this.getBaseContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (-1 == ReplaysActivity.this.orientationLast) {
                    ReplaysActivity.this.orientationLast = orientation;
                }

                // Shortest distance on the circle: last 350 and current 10 give 340, folded to 20,
                // so no rotation; last 0 and current 90 give 90, which rotates unless the lock is
                // on.
                int diff = Math.abs(ReplaysActivity.this.orientationLast - orientation);
                if (diff > 180) {
                    diff = 360 - diff;
                }

                if (diff > 30) {
                    this.disable();
                    if (!ReplaysActivity.this.presenter.orientationLocked) {
                        ReplaysActivity.this.setRequestedOrientation(10);
                    }
                }

            }
        };
        this.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so it goes on to the next handler.
                return false;
            }
        });
        this.controlContainer.setVisibility(View.GONE);
        // The teacher panel can be filled here only when an episode was passed in; otherwise it is
        // filled after fetchEpisode succeeds.
        if (this.episode != null) {
            this.bindTeacher();
        }

        this.setPortraitLayout();
    }

    /**
     * When an episode was passed in, the episode request is skipped and loading goes straight to
     * the media metadata.
     */
    private void loadData() {
        if (this.episode == null) {
            this.fetchEpisode();
        } else {
            this.bindTeacher();
            this.loadMediaMeta();
        }

    }

    /**
     * Online, the episode comes from the API. Offline, it is read from the saved download record,
     * and a missing record ends the activity through onLoadFailed.
     */
    private void fetchEpisode() {
        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        if (NetworkUtils.isConnected()) {
            (new GetEpisodeApi(this.kePrefix, this.episodeId) {
                @Override
                protected void onSuccess(GetEpisodeApi.ApiResult data) {
                    super.onSuccess(data);
                    ReplaysActivity.this.episode = data.getEpisode();
                    ReplaysActivity.this.onEpisodeLoaded();
                }

                @Override
                protected void onFailed(ApiException error) {
                    super.onFailed(error);
                    ReplaysActivity.this.onLoadFailed();
                }
            }).call(this);
        } else {
            EpisodeDownloadBean downloadBean = DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), this.episodeId, this.kePrefix);
            if (downloadBean == null) {
                this.onLoadFailed();
            } else {
                this.episode = downloadBean.getEpisodeDetailObj();
                this.onEpisodeLoaded();
            }
        }

    }

    /**
     * Every loading failure ends here, so the activity does not stay open without an episode or a
     * media list.
     */
    private void onLoadFailed() {
        ToastUtils.showShort(R.string.load_data_fail);
        this.finish();
    }

    private void onEpisodeLoaded() {
        this.bindTeacher();
        this.loadMediaMeta();
    }

    /**
     * Online, the full metadata list comes from the API. Offline, playback is allowed only when a
     * download record exists and its directory holds a single file; the list is then that one
     * saved entry.
     */
    private void loadMediaMeta() {
        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        if (NetworkUtils.isConnected()) {
            (new GetMediaMetaApi(this.kePrefix, this.lectureId, this.episodeId, this.bizType) {
                @Override
                protected void onSuccess(List<MediaMeta> data) {
                    super.onSuccess(data);
                    ReplaysActivity.this.mediaMetas = data;
                    ReplaysActivity.this.prepareMedia();
                }

                @Override
                protected void onFailed(ApiException error) {
                    super.onFailed(error);
                    ReplaysActivity.this.onLoadFailed();
                }
            }).call(this);
        } else {
            EpisodeDownloadBean downloadEpisode = DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), this.episodeId, this.kePrefix);
            if (downloadEpisode != null) {
                File mediaFile = this.findLocalMediaFile();
                if (mediaFile != null) {
                    MediaMeta mediaMeta = downloadEpisode.getMediaEpisodeMetaObj();
                    this.mediaMetas = new ArrayList<MediaMeta>();
                    this.mediaMetas.add(mediaMeta);
                    this.prepareMedia();
                } else {
                    this.onLoadFailed();
                }
            } else {
                this.onLoadFailed();
            }
        }

    }

    private void prepareMedia() {
        // A zero or missing height leaves videoHeight at its previous value, so the portrait
        // layout keeps the default height.
        if (this.mediaMetas.size() > 0) {
            int firstVideoWidth = this.mediaMetas.get(0).getWidth();
            int firstVideoHeight = this.mediaMetas.get(0).getHeight();
            if (firstVideoHeight > 0) {
                // Example: a first entry 1280 wide and 720 high on a 1080-pixel screen gives 720 ×
                // 1080 / 1280 = 607.5, stored as 607. The value takes effect only when
                // setPortraitLayout runs again, because the first portrait layout was done in
                // initViews.
                this.videoHeight = (int)(1.0F * (float)firstVideoHeight * ((float)ScreenUtils.getScreenWidth() * 1.0F) / (float)firstVideoWidth);
            }
        }

        // Favourite status is requested after playback starts; loadFavoriteStatus does nothing
        // when favourites are disabled.
        this.startPlayback();
        this.presenter.loadFavoriteStatus();
    }

    /**
     * Returns the replay directory's file only when the directory holds exactly one entry. A
     * missing directory, an empty or multi-entry directory, or a NoSdcardException all give null.
     */
    private File findLocalMediaFile() {
        File targetFile = null;

        try {
            String path = ReplayFileUtils.getReplayDir(this.episode.getId(), this.episode.getReplayDataVersion(), this.kePrefix);
            File pathFile = new File(path);
            if (pathFile.exists()) {
                File[] files = pathFile.listFiles();
                if (files != null && files.length == 1) {
                    targetFile = files[0];
                }
            }
        } catch (NoSdcardException e) {
            e.printStackTrace();
        }

        return targetFile;
    }

    /**
     * Reads the configuration the system actually applied, not the requested one. Any value other
     * than portrait or landscape leaves the layout unchanged.
     */
    protected void applyOrientation() {
        this.orientation = this.getResources().getConfiguration().orientation;
        if (isLandscape(this.orientation)) {
            this.setLandscapeLayout();
        } else if (isPortrait(this.orientation)) {
            this.setPortraitLayout();
        }

    }

    /**
     * Each switch discards the previous control view and builds a new one, so bindControlView must
     * copy every shown value from the presenter into it.
     */
    protected void setPortraitLayout() {
        this.presenter.disableFullscreen();
        this.descContainer.setVisibility(View.VISIBLE);
        ReplaysActivity.this.setViewSize(ReplaysActivity.this.videoContainer, -1, ReplaysActivity.this.videoHeight == 0 ? defaultVideoHeight : ReplaysActivity.this.videoHeight);

        if (this.controlView != null) {
            this.videoContainer.removeView(this.controlView);
        }

        this.controlView = new VideoControlPortView(this);
        this.videoContainer.addView(this.controlView, -1, -1);
        this.bindControlView();
    }

    /**
     * Landscape makes the container fill both directions and hides the description panel.
     */
    protected void setLandscapeLayout() {
        this.presenter.enableFullscreen();
        this.descContainer.setVisibility(View.GONE);
        this.setViewSize(this.videoContainer, -1, -1);
        if (this.controlView != null) {
            this.videoContainer.removeView(this.controlView);
        }

        this.controlView = new VideoControlLandView(this);
        this.videoContainer.addView(this.controlView, -1, -1);
        this.bindControlView();
    }

    /**
     * When this is called from initViews, mediaMetas may still be null; startPlayback sets the
     * formats again once the list is loaded.
     */
    protected void bindControlView() {
        this.controlView.setPresenter(this.presenter);
        this.controlView.setGestureListener(this.presenter.gestureListener);
        this.controlView.setPlaying(this.presenter.playing);
        this.controlView.setFavorite(this.presenter.favoriteEnabled, this.presenter.inFavorites);
        this.controlView.setProgress(this.presenter.duration, this.presenter.progress, this.presenter.playableDuration);
        this.controlView.setRate(VideoControlView.RATES[this.presenter.rateIndex]);
        this.controlView.setFormats(this.mediaMetas, this.presenter.format);
        this.controlView.setOrientationLocked(this.presenter.orientationLocked);
        // Brightness is shown against a maximum of 255, the same range BrightnessController clamps
        // to.
        this.controlView.setBrightness(this.brightnessController.currentBrightness, 255);
    }

    /**
     * Changes the view's current layout params in place rather than assigning new ones.
     */
    private void setViewSize(View view, int width, int height) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
    }

    /**
     * The teacher view is created once and reused, so repeated calls only refresh the teacher
     * shown.
     */
    private void bindTeacher() {
        if (this.teacherView == null) {
            this.teacherView = new TeacherView(this);
            this.descContainer.addView(this.teacherView, -1, -1);
        }

        this.teacherView.setTeacher(this.episode.getTeacher());
    }

    protected static boolean isPortrait(int orientation) {
        return orientation == 1;
    }

    protected boolean isScreenLandscape() {
        return isLandscape(this.orientation);
    }

    protected static boolean isLandscape(int orientation) {
        return orientation == 2;
    }

    /**
     * Requests the matching fixed orientation, then schedules tracking to resume once the rotation
     * has settled.
     */
    protected void switchOrientation(int orientation) {
        if (isLandscape(orientation)) {
            this.setRequestedOrientation(0);
        } else {
            this.setRequestedOrientation(1);
        }

        this.scheduleOrientationEnable();
    }

    /**
     * Clearing the reference angle makes the listener take the post-rotation angle as its new
     * baseline. Removing pending messages first keeps only one re-enable queued, 500 ms after the
     * latest request.
     */
    private void scheduleOrientationEnable() {
        this.orientationLast = -1;
        this.handler.removeMessages(56);
        this.handler.sendEmptyMessageDelayed(56, 500L);
    }

    /**
     * A local download wins over the network when its file is present, and its saved format
     * becomes the current format.
     */
    private void startPlayback() {
        if (this.mediaMetas != null && this.mediaMetas.size() != 0) {
            String mediaUrl = null;
            EpisodeDownloadBean download = DownloadHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), this.episodeId, this.kePrefix);
            if (download != null) {
                File localMediaFile = this.findLocalMediaFile();
                if (localMediaFile != null) {
                    mediaUrl = localMediaFile.toURI().toString();
                    MediaMeta mediaMeta = download.getMediaEpisodeMetaObj();
                    this.presenter.format = mediaMeta.getFormat();
                }
            }

            HashMap formatMetas;
            // Entries are indexed by format, so a later entry with the same format replaces an
            // earlier one. Example: formats {0, 1} pick 1, only {0} picks 0, and none of 0 to 3
            // ends the activity.
            if (mediaUrl == null) {
                formatMetas = new HashMap();

                for (MediaMeta metaToPlay : this.mediaMetas) {
                    formatMetas.put(metaToPlay.getFormat(), metaToPlay);
                }

                // Preferred format order: 2, 3, 1, then 0.
                if (formatMetas.containsKey(2)) {
                    this.presenter.format = 2;
                } else if (formatMetas.containsKey(3)) {
                    this.presenter.format = 3;
                } else if (formatMetas.containsKey(1)) {
                    this.presenter.format = 1;
                } else {
                    if (!formatMetas.containsKey(0)) {
                        ToastUtils.showShort("视频不存在");
                        this.finish();
                        return;
                    }

                    this.presenter.format = 0;
                }

                mediaUrl = ((MediaMeta)formatMetas.get(this.presenter.format)).getUrl();
            }

            // progressTime takes priority over progressPercent. Example: a percent of 0.5 with a
            // duration of 600 gives 600 × 1000 × 0.5 = 300000 ms, which onFirstFrame later seeks
            // to as 300 s.
            if (this.progressTime > 0L) {
                this.presenter.progress = (int)this.progressTime;
            } else if (this.progressPercent > 0.0F) {
                int duration = this.mediaMetas.get(0).getDuration();
                this.presenter.progress = (int)(duration * 1000 * this.progressPercent);
            }

            // The control view was created during initViews, so the chosen format can be shown
            // here.
            this.controlView.setFormats(this.mediaMetas, this.presenter.format);
            this.playConfig = new TXVodPlayConfig();
            // The player's cache lives in a subfolder of the app cache directory.
            this.playConfig.setCacheFolderPath(AppStorage.getInstance().getCacheDir() + "/txcache");
            this.player = new TXVodPlayer(this);
            this.player.setConfig(this.playConfig);
            this.player.setPlayerView(this.videoView);
            this.player.setRenderMode(1);
            // Events from this player come back through playListener; play() then marks the
            // presenter as playing and resumes the player.
            this.player.setVodListener(this.playListener);
            this.player.startPlay(mediaUrl);
            this.presenter.play();
        } else {
            ToastUtils.showShort("视频不存在");
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if the user had not paused, so a paused replay stays paused after
        // returning.
        if (this.player != null && this.presenter.playing) {
            this.player.resume();
        }

        // Its body runs only on the first resume; later resumes leave brightness alone.
        this.brightnessController.restoreBrightness();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait and releases the lock instead of leaving.
        if (this.isScreenLandscape()) {
            this.presenter.orientationLocked = false;
            this.switchOrientation(1);
        } else {
            // Example: progress 30000 ms of 120000 ms returns 0.25 as the watched fraction.
            // Nothing is returned when either value is 0.
            if (this.presenter.duration > 0 && this.presenter.progress > 0) {
                Intent result = new Intent();
                result.putExtra("episode_id", this.episodeId);
                result.putExtra("watch.progress", (double)this.presenter.progress * 1.0D / (double)this.presenter.duration);
                this.setResult(RESULT_OK, result);
            }

            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.stopPlay(true);
        }

        // A null presenter means onCreate rejected the call; the handler and listener were then
        // never created, and nothing is reported.
        if (this.presenter != null) {
            this.handler.removeMessages(56);
            this.orientationListener.disable();
            this.presenter.reportProgress();
        }
    }

    private void hideLoadingDialog() {
        activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
    }

    /**
     * Clears seeking so progress events are accepted again, then jumps to the saved position in
     * seconds. This restores both the start position and the position kept across switchFormat.
     */
    private void onFirstFrame() {
        this.presenter.seeking = false;
        this.player.seek(this.presenter.progress / 1000);
    }

    /**
     * While seeking, progress events are dropped, so events from a freshly started stream cannot
     * overwrite the saved position before onFirstFrame seeks to it.
     */
    private void updateProgress(int progress, int duration, int playable) {
        if (!this.presenter.seeking) {
            this.presenter.duration = duration;
            this.presenter.progress = progress;
            this.presenter.playableDuration = playable;
            this.controlView.setProgress(this.presenter.duration, this.presenter.progress, this.presenter.playableDuration);
        }

    }

    private void onPlayFailed() {
    }

    private void onBufferingStart() {
    }

    private void onBufferingEnd() {
    }

    private void onPlayComplete() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        switch(msg.what) {
            case 56:
                // Resume orientation tracking after a requested rotation has settled.
                this.orientationListener.enable();
                break;
            default:
                handled = false;
        }

        return handled;
    }

    private ITXVodPlayListener playListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            // Each event code goes to one handler. Only the progress event reads values from the
            // bundle, and all three are in milliseconds.
            switch(event) {
                case -2303:
                case -2301:
                    ReplaysActivity.this.onPlayFailed();
                    break;
                case 2003:
                    ReplaysActivity.this.onFirstFrame();
                    break;
                case 2005:
                    int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
                    int duration = param.getInt("EVT_PLAY_DURATION_MS");
                    int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");
                    ReplaysActivity.this.updateProgress(progress, duration, playable);
                    return;
                case 2006:
                    ReplaysActivity.this.onPlayComplete();
                    return;
                case 2007:
                    ReplaysActivity.this.onBufferingStart();
                    break;
                case 2013:
                    ReplaysActivity.this.hideLoadingDialog();
                    break;
                case 2014:
                    ReplaysActivity.this.onBufferingEnd();
            }

        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle bundle) {
        }
    };
    /**
     * Tracks window brightness on a 0–255 scale. initialBrightness is the system value captured
     * when first needed, currentBrightness is the value last applied, and baseBrightness is the
     * level at the start of a drag, with 0 meaning not yet captured.
     */
    class BrightnessController {
        private int baseBrightness;
        private boolean started;
        private int initialBrightness;
        private int currentBrightness;

        private BrightnessController() {
            this.baseBrightness = 0;
            this.started = false;
            this.initialBrightness = -1;
            this.currentBrightness = -1;
        }

        /**
         * The system brightness is captured only once, and the started flag stops later resumes
         * from repeating this. The call is not forced, so it applies only when the target differs
         * from currentBrightness by more than 15.
         */
        public void restoreBrightness() {
            if (!this.started) {
                this.started = true;
                if (this.initialBrightness == -1) {
                    this.initialBrightness = ScreenBrightness.getBrightness(ReplaysActivity.this.getActivity());
                    this.currentBrightness = this.initialBrightness;
                }

                this.setBrightness(this.currentBrightness, false);
            }

        }

        /**
         * Losing focus passes -1 to ScreenBrightness. On regaining focus, an unchanged system
         * brightness means the user's level is reapplied, while a changed one is adopted as the
         * new initial value.
         */
        public void applyWindowBrightness(boolean hasFocus) {
            BaseActivity activity = ReplaysActivity.this.asBaseActivity();
            if (!hasFocus) {
                ScreenBrightness.setBrightness(activity, -1);
            } else if (this.initialBrightness == ScreenBrightness.getBrightness(activity)) {
                this.setBrightness(this.currentBrightness, true);
            } else {
                this.initialBrightness = ScreenBrightness.getBrightness(activity);
                this.setBrightness(this.initialBrightness, true);
            }
        }

        /**
         * Example: base 100 and delta 0.2 give 100 + 51 = 151; delta -0.5 gives -27.5, clamped to
         * 0. The overlay is set up only on the first step of a gesture, while it is still hidden.
         */
        public void adjustBrightness(float delta) {
            if (this.baseBrightness == 0) {
                this.baseBrightness = this.currentBrightness;
            }

            int target = (int)((float)this.baseBrightness + 255.0F * delta);
            if (target < 0) {
                target = 0;
            } else if (target > 255) {
                target = 255;
            }

            this.setBrightness(target, false);
            if (ReplaysActivity.this.controlContainer.getVisibility() == View.GONE) {
                ReplaysActivity.this.controllTipView.setText("亮度");
                ReplaysActivity.this.controllImgView.setImageResource(R.drawable.video_controller_brightness);
                ReplaysActivity.this.controllProgressBar.setMax(255);
                ReplaysActivity.this.controlContainer.setVisibility(View.VISIBLE);
            }

            ReplaysActivity.this.controllProgressBar.setProgress(target);
        }

        /**
         * Hides the overlay and clears the base, so the next drag starts from whatever level is
         * current then.
         */
        public void endBrightnessGesture() {
            ReplaysActivity.this.controlContainer.setVisibility(View.GONE);
            this.baseBrightness = 0;
        }

        /**
         * Example: with current 100, a request for 110 is skipped; a request for 120, or any
         * forced call, is applied and updates currentBrightness.
         */
        public void setBrightness(int brightness, boolean systemAccepted) {
            // Small changes are ignored unless the update is forced.
            if (Math.abs(brightness - this.currentBrightness) > 15 || systemAccepted) {
                ScreenBrightness.setBrightness(ReplaysActivity.this.getActivity(), brightness);
                this.currentBrightness = brightness;
            }

        }
    }

    /**
     * Adjusts the stream volume during a vertical drag, measuring each step from the volume
     * captured when the drag began.
     */
    class VolumeController {
        int baseVolume;

        private VolumeController() {
            this.baseVolume = 0;
        }

        /**
         * Example: base 5 of max 15 with delta 0.5 gives 5 + 15 × 0.5 × 0.8 = 11. A base of 0
         * counts as not yet captured, so at zero volume the base is read again on every step.
         */
        public void adjustVolume(float delta) {
            if (this.baseVolume == 0) {
                this.baseVolume = ReplaysActivity.this.audioManager.getStreamVolume(ReplaysActivity.this.audioStreamType);
            }

            int maxStreamVolume = ReplaysActivity.this.audioManager.getStreamMaxVolume(ReplaysActivity.this.audioStreamType);
            int targetVolume = (int)(this.baseVolume + maxStreamVolume * delta * 0.8);
            ReplaysActivity.this.audioManager.setStreamVolume(ReplaysActivity.this.audioStreamType, targetVolume, 0);
            if (ReplaysActivity.this.controlContainer.getVisibility() == View.GONE) {
                ReplaysActivity.this.controllTipView.setText("音量");
                ReplaysActivity.this.controllImgView.setImageResource(R.drawable.video_controller_sound);
                ReplaysActivity.this.controllProgressBar.setMax(maxStreamVolume);
                ReplaysActivity.this.controlContainer.setVisibility(View.VISIBLE);
            }

            ReplaysActivity.this.controllProgressBar.setProgress(targetVolume);
        }

        public void endVolumeGesture() {
            ReplaysActivity.this.controlContainer.setVisibility(View.GONE);
            this.baseVolume = 0;
        }
    }

    /**
     * Holds the playback state shared by the activity, the listener and each control view, and
     * provides the actions the control views call. progress, duration and playableDuration are in
     * milliseconds, format is the code of the stream being played, and rateIndex indexes
     * VideoControlView.RATES.
     */
    public class ReplayPresenter {
        public boolean playing;
        public boolean inFavorites;
        public boolean orientationLocked;
        public boolean favoriteEnabled;
        public int rateIndex;
        public int duration;
        public int progress;
        public int playableDuration;
        public int format;
        public boolean seeking;
        private VolumeController volumeController;
        VideoGestureListener gestureListener;

        /**
         * seeking starts true, so progress events are ignored until the first frame; format
         * defaults to 2 until startPlayback picks one.
         */
        private ReplayPresenter() {
            this.favoriteEnabled = ReplaysActivity.this.favoriteEnable;
            this.format = 2;
            this.seeking = true;
            this.volumeController = new VolumeController();
            // A single tap toggles the controls and a double tap toggles play and pause. Vertical
            // drags adjust volume or brightness, ending a drag hides the overlay and resets both
            // bases, and a horizontal scroll does nothing.
            this.gestureListener = new VideoGestureListener() {
                @Override
                public boolean onSingleTap() {
                    ReplaysActivity.this.controlView.toggleControls();
                    return true;
                }

                @Override
                public boolean onDoubleTap() {
                    if (ReplaysActivity.this.presenter.playing) {
                        ReplaysActivity.this.presenter.pause();
                    } else {
                        ReplaysActivity.this.presenter.play();
                    }

                    return true;
                }

                @Override
                public void onHorizontalScroll(float distX) {
                }

                @Override
                public void onVolumeScroll(float distY) {
                    ReplayPresenter.this.volumeController.adjustVolume(distY);
                }

                @Override
                public void onBrightnessScroll(float distY) {
                    ReplaysActivity.this.brightnessController.adjustBrightness(distY);
                    ReplaysActivity.this.controlView.setBrightness(ReplaysActivity.this.brightnessController.currentBrightness, 255);
                }

                @Override
                public void onScrollEnd() {
                    ReplayPresenter.this.volumeController.endVolumeGesture();
                    ReplaysActivity.this.brightnessController.endBrightnessGesture();
                    ReplaysActivity.this.controlView.setBrightness(ReplaysActivity.this.brightnessController.currentBrightness, 255);
                }
            };
        }

        /**
         * Skips everything when no duration has been received. Progress is stored in seconds per
         * user and episode, updating the existing row when there is one. A database or account
         * error is printed, and the log and API report still run. The episode counts as finished
         * once progress reaches duration, for example 120000 of 120000 ms.
         */
        public void reportProgress() {
            if (this.duration <= 0) {
                return;
            }

            int replayProgress = this.progress / 1000;
            RuntimeExceptionDao dao = DbHelper.createDao(PlayProgressBean.class);

            try {
                int uid = NetworkUtils2.getInstance().getUid();
                PlayProgressBean bean = (PlayProgressBean) dao.queryBuilder().where().eq("uid", uid).and().eq("episodeId", ReplaysActivity.this.episodeId).queryForFirst();
                if (bean != null) {
                    bean.setProgress(replayProgress);
                } else {
                    bean = new PlayProgressBean(uid, ReplaysActivity.this.episodeId, replayProgress);
                }

                dao.createOrUpdate(bean);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (AccountException e) {
                e.printStackTrace();
            }

            Analytics.getInstance().log("ReportWatchProgress", null, "media replay episodeId:" + ReplaysActivity.this.episodeId + " progress:" + replayProgress + " isClassFinished:" + (this.progress >= this.duration));
            (new ReportProgressApi(ReplaysActivity.this.kePrefix, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType, replayProgress, this.duration / 1000, false, this.progress >= this.duration, ReplaysActivity.this.episodeType, ReplaysActivity.this.lectureId)).call(null);
        }

        public void onMoreClick() {
            // Intentionally empty.
        }

        /**
         * Locking fixes the requested orientation and shows a toast. Unlocking schedules the
         * listener to resume after 500 ms with a fresh reference angle.
         */
        public void setOrientationLock(boolean lock) {
            ReplaysActivity.this.presenter.orientationLocked = lock;
            if (lock) {
                ReplaysActivity.this.setRequestedOrientation(14);
                ToastUtils.showShort(R.string.play_orientation_lock_on);
            } else {
                ReplaysActivity.this.scheduleOrientationEnable();
                Toast.makeText(ReplaysActivity.this.getBaseContext(), R.string.play_orientation_lock_off, Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Only a successful, non-null reply updates the favourite flag and button; otherwise the
         * flag keeps its current value.
         */
        public void loadFavoriteStatus() {
            if (this.favoriteEnabled) {
                (new GetEpisodeExtractInfoApi(ReplaysActivity.this.kePrefix, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType) {
                    @Override
                    protected void onSuccess(EpisodeExtractInfo data) {
                        if (data != null) {
                            ReplayPresenter.this.inFavorites = data.isInFavorites();
                            ReplaysActivity.this.controlView.setFavorite(ReplayPresenter.this.favoriteEnabled, ReplayPresenter.this.inFavorites);
                        }

                    }
                }).call(ReplaysActivity.this.getActivity());
            }

        }

        /**
         * Calls the unfavour or favour API depending on the current flag; the flag and button
         * change only on success.
         */
        public void toggleFavorite() {
            if (this.inFavorites) {
                (new UnfavorEpisodeApi(ReplaysActivity.this.kePrefix, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType) {
                    @Override
                    protected void onSuccess(Boolean data) {
                        super.onSuccess(data);
                        ReplayPresenter.this.inFavorites = false;
                        UiUtils.showToast(R.string.episode_disfavor_ok);
                        ReplaysActivity.this.controlView.setFavorite(ReplayPresenter.this.favoriteEnabled, ReplayPresenter.this.inFavorites);
                    }
                }).call(ReplaysActivity.this.getActivity());
            } else {
                (new FavorEpisodeApi(ReplaysActivity.this.kePrefix, ReplaysActivity.this.lectureId, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType) {
                    @Override
                    protected void onSuccess(Boolean data) {
                        super.onSuccess(data);
                        ReplayPresenter.this.inFavorites = true;
                        UiUtils.showToast(R.string.episode_favor_ok);
                        ReplaysActivity.this.controlView.setFavorite(ReplayPresenter.this.favoriteEnabled, ReplayPresenter.this.inFavorites);
                    }
                }).call(ReplaysActivity.this.getActivity());
            }

        }

        /**
         * Dereferences the player, which startPlayback creates before its first call to play.
         */
        public void play() {
            this.playing = true;
            ReplaysActivity.this.player.resume();
            ReplaysActivity.this.controlView.setPlaying(this.playing);
        }

        public void pause() {
            this.playing = false;
            ReplaysActivity.this.player.pause();
            ReplaysActivity.this.controlView.setPlaying(this.playing);
        }

        /**
         * The player seeks in whole seconds, so the millisecond position is truncated; for
         * example, 65999 becomes 65.
         */
        public void seekTo(int progress) {
            ReplaysActivity.this.player.seek(progress / 1000);
        }

        /**
         * Sets seeking so progress events stop until the new stream's first frame, where
         * onFirstFrame seeks back to the stored progress. An unknown format still updates the
         * selection but leaves the current stream playing.
         */
        public void switchFormat(int format) {
            this.seeking = true;
            ReplaysActivity.this.presenter.format = format;
            ReplaysActivity.this.controlView.setFormats(ReplaysActivity.this.mediaMetas, ReplaysActivity.this.presenter.format);
            MediaMeta target = this.findMediaMetaByFormat(format);
            if (target != null) {
                ReplaysActivity.this.player.pause();
                ReplaysActivity.this.player.startPlay(target.getUrl());
            }

        }

        public void setPlaybackRate(float rate) {
            ReplaysActivity.this.player.setRate(rate);
        }

        public void setBrightnessLevel(int brightness, boolean systemAccepted) {
            ReplaysActivity.this.brightnessController.setBrightness(brightness, systemAccepted);
        }

        /**
         * Takes the same path as the back button, including the landscape-to-portrait step.
         */
        public void exit() {
            ReplaysActivity.this.onBackPressed();
        }

        public void switchToLandscape() {
            ReplaysActivity.this.switchOrientation(2);
        }

        private void enableFullscreen() {
            ReplaysActivity.this.getWindow().setFlags(1024, 1024);
        }

        private void disableFullscreen() {
            ReplaysActivity.this.getWindow().clearFlags(1024);
        }

        /**
         * Returns the first entry with the given format, or null when none matches.
         */
        private MediaMeta findMediaMetaByFormat(int format) {
            Iterator iterator = ReplaysActivity.this.mediaMetas.iterator();

            MediaMeta target;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                target = (MediaMeta)iterator.next();
            } while(target.getFormat() != format);

            return target;
        }
    }
}
