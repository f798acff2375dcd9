/*
 * Drives a lecture video screen: it checks the episode id, fetches the episode and then a ticket,
 * and once both exist starts an engine whose events arrive on a main-looper handler and update
 * room state, keynote pages, strokes, chat, the mic queue, video views and in-class questions. Two
 * message paths run side by side: the activity's own Handler, with this class as its callback,
 * carries start-up, keynote-loading and UI-timer codes, while the handler inside the engine
 * Callback dispatches engine events. Keynote PDFs are downloaded by an AsyncTask, opened with
 * MuPDFCore and drawn into one reused bitmap. The inner controllers share the activity's bound
 * views and roomInfo, which stays null until the engine's first room message. Subclasses supply
 * startEngine, resumeEngine, getPlayMode and onPlaybackEvent and may override hooks such as
 * continueCreate, handleEngineMessage or submitAnswer.
 */
package com.vallenix.android.module.video.activity;

import unnamed.R;



import android.app.ActivityManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.api.GetEpisodeApi;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.question.data.OptionType;
import com.vallenix.android.business.question.view.OptionItemButton;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.video.api.GetTicketApi;
import com.vallenix.android.module.video.data.KeynoteInfo;
import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.data.VideoQuestion;
import com.vallenix.android.module.video.data.VideoQuestionAnswer;
import com.vallenix.android.module.video.data.VideoQuestionSummary;
import com.vallenix.android.module.video.engine.CoreDispatcher;
import com.vallenix.android.module.video.fragment.ChatFragment;
import com.vallenix.android.module.video.fragment.ChatFragmentLand;
import com.vallenix.android.module.video.fragment.MicFragment;
import com.vallenix.android.module.video.fragment.StrokeFragment;
import com.vallenix.android.module.video.view.KeynoteContainer;
import com.vallenix.android.module.video.view.VideoView;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.pdfrender.MuPDFCore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.MicQueueAdapter;
import unnamed.MicQueueLandAdapter;
import unnamed.EpisodeDeleteRequest;
import unnamed.LectureEpisodeFavoriteRequest;
import unnamed.LiveInfoLogRequest;
import unnamed.EpisodePaths;
import unnamed.EpisodeMetaFetcher;
import unnamed.NetworkException;
import unnamed.ScreenBrightness;
import unnamed.StringUtils2;
import unnamed.LogUtils;
import com.jaeger.library.StatusBarUtil;
import unnamed.TabPagerAdapter;
import unnamed.TabPagerBuilder;
import unnamed.AccountException;
import unnamed.NetworkUtils2;
import unnamed.ChunkDownloader;
import unnamed.AppContextHolder;
import unnamed.BroadcastConfig;
import unnamed.DialogEvent;
import unnamed.FileException;

/**
 * Implements Handler.Callback so the Handler built in onCreate routes every message to
 * handleMessage below; that handler is separate from the one inside engineCallback.
 */
public abstract class VideoActivity extends BaseActivity implements Handler.Callback {
    protected static final String TAG = VideoActivity.class.getName();

    /**
     * Router-injected path segment passed to every API, download and path helper, so all requests
     * and cached files are scoped by it.
     */
    @PathVariable
    protected String kePrefix;
    /**
     * Used only by the favorite request; deleting a favorite needs just kePrefix and episodeId.
     */
    @PathVariable
    protected long lectureId;
    /**
     * Must be greater than zero or onCreate finishes the activity before anything else is set up.
     */
    @PathVariable
    protected long episodeId;
    /**
     * Request parameter that defaults to true; initListeners shows both favorite switches when it
     * is true and hides them otherwise.
     */
    @RequestParam
    boolean favoriteEnable = true;

    // 其他参数
    private int keynoteMaxWidth;
    /**
     * Baseline sensor angle for the orientation listener; -1 means the next reading becomes the
     * baseline, which scheduleOrientationReset sets before each re-enable.
     */
    private int lastOrientation;
    /**
     * Holds a Configuration.ORIENTATION_* value, refreshed from the resources in initViews and in
     * every applyOrientation call, not the raw sensor angle.
     */
    protected int orientation;
    private int screenWidth;
    private int screenHeight;
    private int paddingNormal;
    private int expandedChatSwitchMargin;
    /**
     * Portrait height of the play area, worked out once in computePortHeight and reapplied each
     * time the screen returns to portrait.
     */
    private int portPlayAreaHeight;
    /**
     * Last pinned chat message; kept in portrait too so entering landscape can show it, and
     * cleared by handler message 60 after one minute.
     */
    private Message latestTopMessage;
    private final String brightnessKey = "brightness";

    /**
     * Created in onCreate only after the episode check passes, so it is null when the activity
     * finishes early; onDestroy checks initialized before touching it.
     */
    protected Handler handler;
    /**
     * Episode and ticket are both set by the request chain in loadEpisode; when both are already
     * present, loadEpisode skips the network and reports success at once.
     */
    protected Episode episode;
    protected Ticket ticket;
    // 课程详情拉取request
    private GetEpisodeApi episodeApi;
    private GetTicketApi ticketApi;

    // 竖屏全屏按钮和课件页码
    protected View fullscreenView;
    protected TextView pageNumberView;

    // 连接 engine 有关的变量
    protected com.vallenix.android.module.video.engine.Callback engineCallback;
    /**
     * Null until engine message 10 arrives; most engine cases and the inner controllers read it
     * without a check, so they depend on that message coming first.
     */
    protected RoomInfo roomInfo;
    protected CoreDispatcher coreDispatcher;
    /**
     * Frame queues keyed by video slot: initViews creates key 0 for the speaking student and key
     * 20 for the teacher, each holding at most 48 frames, and the same map is handed to the engine
     * callback and to the VideoView instances.
     */
    private ConcurrentHashMap<Integer, LinkedBlockingQueue<RotationBitmap>> videoBitmapQueues = new ConcurrentHashMap<Integer, LinkedBlockingQueue<RotationBitmap>>();
    // 聊天区 tab 有关变量
    protected TabPagerAdapter chatPagerAdapter = null;
    // 横向视频聊天 view
    protected ChatFragmentLand chatFragmentLand = null;
    // 举手队列
    protected MicQueueController micQueueController = null;
    // 小题有关 view
    protected QuestionController questionController;
    // 其他
    protected boolean destroyed = false;
    /**
     * Set when the engine reports error 409; after that, later engine errors only dismiss the init
     * dialog so the kicked alert stays the one on screen.
     */
    protected boolean kicked = false;
    /**
     * True only once the episode id has passed validation; onDestroy returns early when false
     * because no handler, receivers or listeners exist then.
     */
    protected boolean initialized = false;

    // 课件区 resources
    private MuPDFCore muPdfCore = null;
    private MuPDFCore.Cookie muPdfCookie = null;
    private Bitmap keynoteBitmap = null;
    /**
     * Non-null from the first loadKeynote on and never reset after the task ends, so further
     * loadKeynote calls do nothing until reloadKeynote clears it.
     */
    private KeynoteLoadTask keynoteLoadTask = null;
    protected KeynoteInfo keynoteInfo;

    // 右上角功能按钮相关状态
    private boolean orientationLocked = false;
    private boolean favorited = false;
    /**
     * Set when a favorite is removed and never cleared, so onDestroy combines it with favorited to
     * decide whether to broadcast the removal.
     */
    private boolean disfavored = false;
    private boolean brightnessInitialized = false;
    /**
     * Window brightness read from the screen; -1 means not read yet, which applyInitialBrightness
     * uses as its trigger.
     */
    private int savedWindowBrightness = -1;
    /**
     * Brightness this activity last applied, on the 0 to 255 scale of the bar; -1 until
     * applyInitialBrightness first reads the window value.
     */
    private int brightness = -1;
    protected VideoViewController videoViewController;
    protected OrientationEventListener orientationListener;
    // 声音
    protected AudioManager audioManager;
    /**
     * Stream used both for the hardware volume keys, through setVolumeControlStream, and for the
     * swipe volume control.
     */
    int streamType = AudioManager.STREAM_MUSIC;

    // 手势和手势控制的调音量/亮度功能
    protected GestureListener gestureListener;
    protected GestureDetector gestureDetector;
    protected VolumeController volumeController;
    protected BrightnessController brightnessController;

    /**
     * Compares a Configuration orientation constant; the instance overload without arguments
     * applies it to the stored orientation field.
     */
    protected static boolean isPortrait(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    protected static boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The episode check runs before any field is built, so an invalid id finishes the activity
     * with handler, receivers and gesture objects still null; the initialized flag is set right
     * after so onDestroy knows what to tear down.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(TAG, "onCreate");
        if (!isEpisodeValid()) {
            finish();
            return;
        }

        initialized = true;
        handler = new Handler(this);
        computeKeynoteMaxWidth();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeController = new VolumeController();
        this.setVolumeControlStream(streamType);
        brightnessController = new BrightnessController();
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(this, gestureListener);
        registerReceivers();
        // Called last so the handler, audio manager and controllers already exist when a subclass
        // view setup or a delayed continueCreate runs.
        continueCreate();
    }

    /**
     * The view setup and message 1. A subclass can hold it back, e.g. until a nickname is set.
     */
    protected void continueCreate() {
        // Requests portrait first, then builds the views, then posts handler message 1, which
        // shows InitDialog and starts loadEpisode; sendInitialized must follow initViews because
        // the load results update bound views.
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
        initViews();
        sendInitialized();
    }

    @Override
    public void applyStatusBarColor() {
        // Both StatusBarUtil calls pass a null view, which makes the status bar transparent over
        // the content instead of padding a specific view.
        StatusBarUtil.setTransparentForImageView(asBaseActivity(), null);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_play;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The keep-screen-on flag is added here and cleared in onStop, so it only holds while the
        // activity is visible.
        keepScreenOn();
    }

    /**
     * On focus loss the window brightness is set to -1 through ScreenBrightness; on regain, if the
     * screen value still equals savedWindowBrightness the activity's own brightness is reapplied,
     * otherwise the screen value changed elsewhere and is taken as both the saved and the applied
     * value. Example: saved 120, activity set 200, focus returns with the screen still reporting
     * 120, so 200 is forced back on.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseActivity activity = asBaseActivity();
        if (!hasFocus) {
            ScreenBrightness.setBrightness(activity, -1);
            return;
        }
        if (savedWindowBrightness == ScreenBrightness.getBrightness(activity)) {
            setBrightness(brightness, true);
        }
        else {
            savedWindowBrightness = ScreenBrightness.getBrightness(activity);
            setBrightness(savedWindowBrightness, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebug(TAG, "onConfigurationChanged");
        // Runs the portrait or landscape layout switch for the new configuration; the activity
        // handles the rotation itself rather than being recreated.
        applyOrientation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the applied brightness survives recreation; the restore side reads it back with
        // getInt, which yields 0 if the key is absent.
        outState.putInt(brightnessKey, brightness);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        brightness = savedInstanceState.getInt(brightnessKey);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only leaves the landscape lock and returns to portrait; the activity
        // closes only from portrait, after the onBackExtra hook.
        if (isLandscape()) {
            exitLandLock();
            return;
        }
        onBackExtra();
        super.onBackPressed();
    }

    protected void sendInitialized() {
        // Code 1 is handled in handleMessage by showing InitDialog and calling loadEpisode;
        // posting it rather than calling directly lets the current create pass finish first.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // applyInitialBrightness guards itself with a flag, so this call only has effect the first
        // time, whichever of onResume or initListeners comes first.
        applyInitialBrightness();
    }

    @Override
    public void onStop() {
        super.onStop();
        allowScreenOff();
    }

    /**
     * destroyed is set before anything is released so that handleMessage, the engine handler and
     * MicQueueController.refresh ignore messages that are still queued or arrive later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(TAG, "onDestroy");
        if (!initialized) {
            return;
        }
        destroyed = true;
        // Removes queued callbacks and messages whose token is this activity.
        handler.removeCallbacksAndMessages(this);
        if (episodeApi != null) {
            episodeApi.cancel();
        }
        if (keynoteLoadTask != null) {
            keynoteLoadTask.cancel(true);
        }
        unregisterReceivers();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // The PDF core is released and nulled, then the shared keynote bitmap is recycled unless
        // it already was.
        if (muPdfCore != null) {
            muPdfCore.onDestroy();
            muPdfCore = null;
        }
        if (keynoteBitmap != null && !keynoteBitmap.isRecycled()) {
            keynoteBitmap.recycle();
        }

        // Sent on close only when the favorite was removed during this session and not added back.
        if (!favorited && disfavored) {
            // Local broadcast carrying the episode id so other screens can drop this episode from
            // favorite lists.
            Intent intent = new Intent("disfavor");
            intent.putExtra("episode_id", episodeId);
            AppContextHolder.getInstance().sendLocalBroadcast(intent);
        }

        // Stops frame playback on both video views; they hold the shared frame queues.
        if (videoBigView != null) {
            videoBigView.stopPlay();
        }
        if (videoTeacherView != null) {
            videoTeacherView.stopPlay();
        }
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Adds two actions to the base broadcast configuration; onBroadcast closes the screen for
        // the first and refreshes network information for the second.
        return super.getBroadcastConfig()
                .addConfig("mkds.notify.exam", this)
                .addConfig("network.status.change", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // A button click on any of the five error dialogs finishes the activity and returns
        // without passing the intent to the base class; every other intent, matched or not, also
        // reaches super.onBroadcast.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogEvent event = new DialogEvent(intent);
            if (event.matches(this, InitFailDialog.class)
                    || event.matches(this, AuthErrorAlertDialog.class)
                    || event.matches(this, NetworkErrorAlertDialog.class)
                    || event.matches(this, KickedErrorAlertDialog.class)
                    || event.matches(this, ServerErrorAlertDialog.class)) {
                finish();
                return;
            }
        }
        else if (intent.getAction().equals("mkds.notify.exam")) {
            // This notification closes the video screen outright.
            finish();
        }
        else if ("network.status.change".equals(intent.getAction())) {
            // Shows the mobile-data tip only when NetworkUtils reports mobile data, then reports
            // the new network type through onPlaybackEvent.
            showMobileNetworkTip();
            sendNetworkStatus();
        }
        super.onBroadcast(intent);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Messages still queued after onDestroy are dropped and reported as unhandled.
        if (destroyed) {
            return false;
        }
        LogUtils.logDebug(TAG, "handleMessage: " + msg.what);
        switch (msg.what) {
            // Start-up step posted by sendInitialized: shows the progress dialog whose
            // cancellation finishes the activity, then fetches episode and ticket.
            case 1:
                LogUtils.logDebug(TAG, "MSG_INITIALIZED");
                activityHelper.showDialog(InitDialog.class);
                loadEpisode();
                break;

            // Three codes share the failure path: 12 comes from the episode or ticket requests, 2
            // from sendKeynoteLoadFailed; the init dialog is swapped for the fail dialog, whose
            // button click finishes the activity through onBroadcast.
            case 2:
            case 12:
            case 37:
                activityHelper.dismissDialog(InitDialog.class);
                activityHelper.showDialog(InitFailDialog.class);
                break;

            // Posted by the engine handler when the first room info arrives; dismisses the init
            // dialog and queues code 59 once, one minute later.
            case 5:
                activityHelper.dismissDialog(InitDialog.class);
                handler.sendEmptyMessageDelayed(59, 60000L);
                break;

            // Episode and ticket are both present: the cover texts are filled, then the engine
            // callback is built and the engine started.
            case 11:
                LogUtils.logDebug(TAG, "MSG_EPISODE_LOADED");
                bindEpisode();
                onEpisodeLoaded();
                break;

            // Posted by loadKeynote so the cover progress bar appears before the download task
            // begins.
            case 21:
                coverLoadProgressView.setVisibility(View.VISIBLE);
                break;

            // Posted after a successful download: opens the PDF and draws the current page.
            case 22:
                onKeynoteDataReady();
                break;

            // Posted when a download or opening fails: swaps the cover and keynote for the reload
            // view, whose button calls reloadKeynote.
            case 23:
                showRefreshKeynote();
                break;

            // Download percentage computed in DownloadProgress and carried in the message bundle
            // under this key.
            case 25: {
                int progress = msg.getData().getInt("keynote.download.progress");
                coverLoadProgressView.setProgress(progress);
                break;
            }

            case 26: {
                coverLoadProgressView.setProgress(100);
                break;
            }

            // Auto-hide of the title and bottom bars, queued by scheduleHideBars and removed by
            // cancelHideBars.
            case 51:
                setBarsVisible(false);
                break;

            // Sent one second after setOrientation or an unlock; re-enabling the listener lets a
            // real device turn of more than 30 degrees release the forced orientation.
            case 56:
                orientationListener.enable();
                break;

            // Fires once, one minute after the room first connected, as an app-wide action
            // broadcast.
            case 59:
                AppContextHolder.getInstance().sendActionBroadcast("video.count");
                break;

            // Scheduled by updateTopMessage; clearing latestTopMessage too keeps a later rotation
            // from showing the expired message again.
            case 60:
                topMessageLandView.setVisibility(View.GONE);
                latestTopMessage = null;
                break;

            // Codes not listed, such as 24 from sendPageDone, return false here; the return value
            // tells Handler whether this callback consumed the message.
            default:
                return false;
        }
        return true;
    }

    /**
     * Always stores the message, but draws it only in landscape; enterLandscape calls
     * updateTopMessage, so a message received in portrait appears once the screen rotates.
     */
    public void showTopMessage(Message message) {
        latestTopMessage = message;
        if (isLandscape(orientation)) {
            updateTopMessage();
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        // Phone-state changes drive onPhoneIdle and onPhoneBusy; the second action added here is
        // the constant for the idle state value.
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(TelephonyManager.EXTRA_STATE_IDLE);
        registerReceiver(phoneStateReceiver, filter);

        // Headset plug and Bluetooth A2DP connection changes feed headsetReceiver, which only
        // reacts to disconnections.
        filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetReceiver, filter);
    }

    private void unregisterReceivers() {
        // Both receivers are registered together in onCreate and removed together here, reached
        // only through onDestroy once initialized is true.
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(headsetReceiver);
    }

    protected boolean isEpisodeValid() {
        // Only a positive id counts as valid; zero, the default when the path gives no id,
        // finishes the activity in onCreate.
        return episodeId > 0;
    }

    protected void initViews() {
        // Reads the real configuration because the requested portrait orientation from
        // continueCreate may not have applied yet.
        this.orientation = getResources().getConfiguration().orientation;
        paddingNormal = getResources().getDimensionPixelOffset(R.dimen.padding_normal);
        int ivSize = getResources().getDimensionPixelOffset(R.dimen.image_btn_size);
        // Right margin used when the landscape chat panel is open, placing the switch over the
        // panel's left edge. Example: panel 300 px and button 40 px give 300 - 20 = 280 px.
        expandedChatSwitchMargin = getResources().getDimensionPixelOffset(R.dimen.play_right_container_w) - ivSize / 2;

        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // Must follow the two screen-size reads because the 4:3 height is derived from them.
        computePortHeight();

        showCoverOnly();
        setBarsVisible(true);
        // Bars start visible and are queued to hide after five seconds.
        scheduleHideBars();
        applyTopTipWidth();

        // 竖屏下点击全屏图标
        fullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logClick(asBaseActivity(), "video_fullscreen");
                setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }
        });
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBars();
            }
        });
        // 竖屏下点击返回
        backPortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 横屏下点击返回
        landBarBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLandLock();
            }
        });

        // 插入stroke fragment，初始时不带参数
        FragmentManager fm = getSupportFragmentManager();
        // The stroke fragment starts with -1 placeholders; the room id arrives later through
        // setRoomId in onRoomInfo, and the tag here is the one getStrokeFragment looks up.
        StrokeFragment strokeFragment = StrokeFragment.newInstance(episodeId, -1, -1, -1L);
        fm.beginTransaction().add(
                R.id.stroke_container, strokeFragment, "com.vallenix.android.uni.Replay.stroke"
        ).commitAllowingStateLoss();

        initChatPager();
        // The pager needs the adapter built by initChatPager, with chat at tab 0 and mic at tab 1,
        // before the tab strip is bound to it.
        chatPortContainer.setAdapter(chatPagerAdapter);
        chatPortTabs.setViewPager(chatPortContainer);
        chatPortTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // onPageScrolled also calls onChatPageSelected, so analytics for the page under the
            // finger are logged on every scroll frame of a swipe, not just on selection.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onChatPageSelected(position);
            }

            @Override
            public void onPageSelected(int position) {
                onChatPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sensor angles run 0 to 359, so the difference wraps: readings 350 and 10 give 340,
        // folded to 20. Once the device turns more than 30 degrees from the baseline, the listener
        // disables itself and, unless the landscape lock is on, hands rotation back to the full
        // sensor; message 56 enables it again after each setOrientation.
        orientationListener = new OrientationEventListener(getBaseContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (-1 == lastOrientation) {
                    lastOrientation = orientation;
                }
                int diff = Math.abs(lastOrientation - orientation);
                if (diff > 180) {
                    diff = 360 - diff;
                }
                if (diff > 30) {
                    disable();
                    if (!orientationLocked) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    }
                }
            }
        };

        // The mic queue controller and the landscape chat fragment are created here, before any
        // room info exists; their refresh paths check for a null roomInfo.
        micQueueController = new MicQueueController();
        micQueueController.bindSwitch();
        // 横屏状态下的右侧 chat 区域
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        chatFragmentLand = new ChatFragmentLand();
        trans.add(R.id.chat_container_land, chatFragmentLand);
        trans.commitAllowingStateLoss();

        // Collapsing the landscape chat also stops and hides the small teacher video because it
        // lives in that panel; expanding shows the panel, notifies the fragment and re-shows the
        // teacher video only if isTeacherVideoShown allows it. Play modes 1 and 2 each log their
        // own analytics label; other modes log none.
        chatSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (landRightContainer.getVisibility() == View.VISIBLE) {
                    landRightContainer.setVisibility(View.GONE);
                    chatSwitchView.setImageResource(R.drawable.video_chat_expand);
                    setChatSwitchMargin(paddingNormal);
                    videoViewController.hideVideoView(videoTeacherView);
                    Analytics.getInstance().logClick(asBaseActivity(), "fb_video_chat_land_collapse");

                    if (getPlayMode() == 1) {
                        Analytics.getInstance().logEvent("video", "fold_chat", "live");
                    } else if (getPlayMode() == 2) {
                        Analytics.getInstance().logEvent("video", "fold_chat", "playback");
                    }

                } else {
                    landRightContainer.setVisibility(View.VISIBLE);
                    chatFragmentLand.onExpand();
                    chatSwitchView.setImageResource(R.drawable.video_chat_collapse);
                    setChatSwitchMargin(expandedChatSwitchMargin);
                    videoViewController.showTeacherVideoIfNeeded();
                    Analytics.getInstance().logClick(asBaseActivity(), "fb_video_chat_land_expand");

                    if (getPlayMode() == 1) {
                        Analytics.getInstance().logEvent("video", "unfold_chat", "live");
                    } else if (getPlayMode() == 2) {
                        Analytics.getInstance().logEvent("video", "unfold_chat", "playback");
                    }
                }
            }
        });
        // Every touch on the keynote goes to the gesture detector; ACTION_UP is also routed to
        // onGestureEnd because GestureDetector has no callback for the end of a scroll, and that
        // is where the volume or brightness overlay closes.
        keynoteContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    gestureListener.onGestureEnd(event);
                }
                return true;
            }
        });
        keynoteReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadKeynote();
            }
        });
        // Both guide overlays vanish on first touch and return false so the touch is not consumed
        // here.
        landGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                landGuideView.setVisibility(View.GONE);
                return false;
            }
        });
        portGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                portGuideView.setVisibility(View.GONE);
                return false;
            }
        });
        // While a finger is down on the mask the pending auto-hide is removed, and lifting it
        // queues a fresh five-second hide; every event is then forwarded to playArea so the
        // controls under the mask still respond.
        playAreaMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelHideBars();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scheduleHideBars();
                }
                playArea.dispatchTouchEvent(event);
                return true;
            }
        });

        // Each video slot buffers at most 48 frames; key 20 is the teacher's stream and key 0 the
        // speaking student's, matching the indices showVideo uses.
        int queueCapacity = 48;
        videoBitmapQueues.put(0, new LinkedBlockingQueue<RotationBitmap>(queueCapacity));
        // 20 是老师视频的队列
        videoBitmapQueues.put(20, new LinkedBlockingQueue<RotationBitmap>(queueCapacity));
        // The video controller must exist before applyOrientation below, which calls
        // refreshSwitches on it.
        videoViewController = new VideoViewController();
        videoViewController.setup();

        questionController = new QuestionController();
        questionController.init();

        // Applies the current orientation once the controllers exist, then wires the favorite,
        // lock, menu and brightness controls.
        applyOrientation();
        initListeners();
    }

    protected void initChatPager() {
        // Tab order fixes the indices used elsewhere: getChatFragment reads position 0 and
        // getMicFragment position 1, and refreshRoomInfo writes the online count into tab 0.
        chatPagerAdapter = new TabPagerAdapter(
                asBaseActivity().getSupportFragmentManager(),
                TabPagerBuilder.with(asBaseActivity())
                        .add(R.string.play_tab_chat, ChatFragment.class)
                        .add(R.string.play_tab_mic, MicFragment.class)
                        .build()
        );
    }

    private void onChatPageSelected(int position) {
        if (position == 0) {
            Analytics.getInstance().logEvent("video", "open_chat", "");
        }
        else if (position == 1) {
            Analytics.getInstance().logEvent("video", "open_mic", "");
        }
    }

    /**
     * Clears the rotation lock and its icon, then requests portrait, which also schedules the
     * orientation listener reset.
     */
    protected void exitLandLock() {
        orientationLocked = false;
        landLockSwitch.setImageResource(R.drawable.video_rotate_unlock);
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
    }

    private void computePortHeight() {
        // The play area keeps a 4:3 shape, capped at half the screen height. Example: width 1080
        // gives 1080 / (4/3) = 810; with height 1500 the cap is 750, so 750 is used.
        float windowRatio = 4f / 3;
        portPlayAreaHeight = (int) (screenWidth / windowRatio);
        if (portPlayAreaHeight > screenHeight / 2) {
            portPlayAreaHeight = screenHeight / 2;
        }
        applyPortPlayAreaSize();
    }

    protected void setChatSwitchMargin(int rightMargin) {
        // Only the right margin is replaced; the other three are copied from the current layout
        // params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) chatSwitchView.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, rightMargin, params.bottomMargin);
    }

    protected void setOrientation(int orientation) {
        // Forces a fixed orientation, then scheduleOrientationReset re-enables the sensor listener
        // a second later so physical rotation can free it again.
        if (VideoActivity.isLandscape(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        scheduleOrientationReset();
    }

    private void scheduleOrientationReset() {
        // Resetting the baseline makes the listener measure from the device's position at
        // re-enable time; removing earlier code 56 messages keeps repeated calls from stacking.
        lastOrientation = -1;
        handler.removeMessages(56);
        handler.sendEmptyMessageDelayed(56, 1000);
    }

    protected void applyOrientation() {
        // Neither branch runs for a configuration that is neither portrait nor landscape, so the
        // previous layout stays in place.
        orientation = getResources().getConfiguration().orientation;
        if (isLandscape(orientation)) {
            enterLandscape();
            videoViewController.refreshSwitches(false);
        } else if (isPortrait(orientation)) {
            enterPortrait();
            videoViewController.refreshSwitches(true);
        }
    }

    protected void enterLandscape() {
        Analytics.getInstance().logClick(asBaseActivity(), "fb_video_cross");
        // Entering landscape hides the status bar, removes the portrait chat area, lets the play
        // area fill the screen and swaps in the landscape title bar; the chat panel starts
        // collapsed with the expand icon and normal margin.
        hideSystemUi();
        chatArea.setVisibility(View.GONE);
        setPlayAreaSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setViewSize(topTipContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showLandTitleBar();

        chatSwitchView.setImageResource(R.drawable.video_chat_expand);
        chatSwitchView.setVisibility(View.VISIBLE);
        setChatSwitchMargin(paddingNormal);
        topMessageLandView.setVisibility(View.VISIBLE);
        // Shows the stored pinned message, if any, now that the landscape view is visible.
        updateTopMessage();
    }

    private void applyTopTipWidth() {
        setViewSize(topTipContainer, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void enterPortrait() {
        Analytics.getInstance().logClick(asBaseActivity(), "fb_video_vertical");
        // Restores the status bar and the 4:3 play area, resets the top tip to screen width and
        // hides every landscape-only view, including the teacher small video.
        showSystemUi();
        applyPortPlayAreaSize();
        applyTopTipWidth();
        chatArea.setVisibility(View.VISIBLE);
        showPortTitleBar();
        chatSwitchView.setVisibility(View.GONE);
        landRightContainer.setVisibility(View.GONE);
        topMessageLandView.setVisibility(View.GONE);
        videoViewController.hideVideoView(videoTeacherView);
    }

    protected boolean isLandscapeChatShown() {
        // True only when both the screen is landscape and the right-hand chat panel is expanded;
        // gates the teacher small video.
        return isLandscape() && landRightContainer.getVisibility() == View.VISIBLE;
    }

    private void applyPortPlayAreaSize() {
        setPlayAreaSize(ViewGroup.LayoutParams.MATCH_PARENT, portPlayAreaHeight);
    }

    private void updateTopMessage() {
        // An absent, null-content or empty-content message hides the banner instead. The speaker
        // counts as teacher when the sender id equals the room's teacher id; the name falls back
        // to the numeric user id when empty. The text is the role label formatted into chat_role,
        // then name, a colon and the content; selecting the TextView lets its marquee scroll.
        if (latestTopMessage == null || latestTopMessage.getContent() == null || latestTopMessage.getContent().length() == 0) {
            topMessageLandView.setVisibility(View.GONE);
            return;
        }
        boolean isTeacher = latestTopMessage.getUserId() == roomInfo.getTeacherId();
        String label = getString(isTeacher ? R.string.user_role_teacher : R.string.user_role_assistant);
        String name;
        if (isTeacher) {
            name = roomInfo.getTeacherName();
        }
        else {
            name = latestTopMessage.getNickname();
        }
        if (StringUtils2.isEmpty(name)) {
            name = "" + latestTopMessage.getUserId();
        }
        name = String.format(getString(R.string.chat_role), label) + name + getString(R.string.colon_zh);
        String msg = name + latestTopMessage.getContent();
        topMessageLandView.setText(msg);
        topMessageLandView.setSelected(true);
        topMessageLandView.setVisibility(View.VISIBLE);
        // Every new message restarts the one-minute timer, so the banner hides a minute after the
        // latest message.
        handler.removeMessages(60);
        handler.sendEmptyMessageDelayed(60, 60 * 1000);
    }

    protected void showLandTitleBar() {
        titleBarLand.setVisibility(View.VISIBLE);
        titleBarPort.setVisibility(View.GONE);
        bottomBar.setBackgroundResource(R.color.video_bar_bg);
        fullscreenView.setVisibility(View.GONE);
        // Both title-bar switches also close the more menu, which logs a hide event each time.
        setMoreMenuVisible(false);
    }

    protected void showPortTitleBar() {
        titleBarLand.setVisibility(View.GONE);
        titleBarPort.setVisibility(View.VISIBLE);
        bottomBar.setBackgroundResource(android.R.color.transparent);
        fullscreenView.setVisibility(View.VISIBLE);
        setMoreMenuVisible(false);
    }

    private void setViewSize(View view, int width, int height) {
        // Changes the layout params in place; the new size applies on the next layout pass.
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
    }

    private void setPlayAreaSize(int width, int height) {
        ViewGroup.LayoutParams params = playAreaWrapper.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    /**
     * Called for every room info from the engine: chat and mic views refresh, the stroke fragment
     * learns the room id, video views and any open question are restored.
     */
    protected void onRoomInfo(RoomInfo roomInfo) {
        refreshMicFragment();
        refreshRoomInfo();
        StrokeFragment fragment = getStrokeFragment();
        if (fragment != null) {
            fragment.setRoomId(roomInfo.getRoomId());
        }
        videoViewController.refresh();
        questionController.restoreQuestion();
    }

    protected void refreshRoomInfo() {
        ChatFragment fragment = getChatFragment();
        // Tab 0 of the strip is cast to a TextView to show the online count next to the chat
        // title.
        TextView onlineTextView = (TextView) chatPortTabs.getTabAt(0);
        onlineTextView.setText(getString(R.string.play_tab_chat_number, roomInfo.getOnlineUserCount()));
        if (fragment != null) {
            fragment.setRoomInfo(roomInfo);
        }
        if (chatFragmentLand != null) {
            chatFragmentLand.setRoomInfo(roomInfo);
        }
    }

    protected void onChatMessage(Message message) {
        ChatFragment fragment = getChatFragment();
        if (fragment != null) {
            // The play mode is pushed to the portrait chat fragment with every message; the
            // landscape fragment gets the message alone.
            fragment.setPlayMode(getPlayMode());
            fragment.addMessage(message);
        }
        if (chatFragmentLand != null) {
            chatFragmentLand.addMessage(message);
        }
    }

    protected void refreshOnlineCount() {
        TextView onlineTextView = (TextView) chatPortTabs.getTabAt(0);
        // Unlike refreshRoomInfo this checks the tab view for null, since engine count updates can
        // arrive whenever.
        if (onlineTextView != null) {
            onlineTextView.setText(getString(R.string.play_tab_chat_number, roomInfo.getOnlineUserCount()));
        }
        if (chatFragmentLand != null) {
            chatFragmentLand.refreshOnlineCount();
        }
    }

    protected void refreshMicFragment() {
        // The mic fragment is refreshed with the room info, then the landscape mic queue view is
        // rebuilt.
        MicFragment fragment = getMicFragment();
        if (fragment != null) {
            fragment.setRoomInfo(roomInfo);
        }
        if (micQueueController != null) {
            micQueueController.refresh();
        }
    }

    protected MicFragment getMicFragment() {
        // Position 1 holds MicFragment in the adapter built by initChatPager; null before the
        // adapter exists.
        if (chatPagerAdapter != null) {
            return (MicFragment) chatPagerAdapter.getFragment(1);
        } else {
            return null;
        }
    }

    protected void bindEpisode() {
        // Fills the landscape title and cover texts and resets the play area to the cover while
        // the keynote is not loaded.
        landBarTitle.setText(episode.getTitle());
        long now = episode.getStartTime();
        showCoverOnly();
        coverEpisodeTitleView.setText(episode.getTitle());
        coverTeacherNameView.setText(episode.getTeacher().getName());
        String value = formatEpisodeTime(now, episode.getEndTime());
        coverEpisodeTimeView.setText(value);
    }

    private static String formatEpisodeTime(long timeStart, long timeEnd) {
        // Start shows full date and time, end only hours and minutes, both in the default time
        // zone; a session from 09:00 to 10:30 ends its text in 09:00 - 10:30.
        SimpleDateFormat dateSliceDf = new SimpleDateFormat("yyyy年M月d日 HH:mm");
        SimpleDateFormat timeDf = new SimpleDateFormat("HH:mm");
        return dateSliceDf.format(new Date(timeStart)) + " - " + timeDf.format(new Date(timeEnd));
    }

    protected void adjustVolume(float delta) {
        volumeController.adjust(delta);
    }

    protected void adjustBrightness(float delta) {
        brightnessController.adjust(delta);
    }

    protected void endGestureAdjust() {
        // Both controllers close the shared overlay and forget their start values; the volume one
        // also logs analytics.
        volumeController.reset();
        brightnessController.reset();
    }

    protected boolean isTitleBarVisible() {
        return titleBarContainer.getVisibility() == View.VISIBLE;
    }

    private void toggleBars() {
        // Bars are treated as shown when the title bar container is visible; the other two views
        // follow it.
        setBarsVisible(!isTitleBarVisible());
    }

    protected void setBarsVisible(boolean visible) {
        if (visible) {
            titleBarContainer.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            barMaskView.setVisibility(View.VISIBLE);
        } else {
            titleBarContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            barMaskView.setVisibility(View.GONE);
        }
        // Hiding the bars also closes the more menu so it does not float without its bar.
        if (!visible) {
            setMoreMenuVisible(false);
        }
    }

    protected void scheduleHideBars() {
        // Five seconds after a show or a touch release the bars hide.
        scheduleHideBarsAfter(5000);
    }

    protected void scheduleHideBarsAfter(long time) {
        // Earlier pending hides stay queued; cancelHideBars removes all of them at once.
        handler.sendEmptyMessageDelayed(51, time);
    }

    protected void cancelHideBars() {
        handler.removeMessages(51);
    }

    protected void showCoverOnly() {
        // Cover, keynote and reload views are mutually exclusive; each of the three show methods
        // makes one visible and hides the other two.
        coverContainer.setVisibility(View.VISIBLE);
        keynoteContainer.setVisibility(View.GONE);
        refreshKeynoteContainer.setVisibility(View.GONE);
    }

    private void showKeynoteOnly() {
        keynoteContainer.setVisibility(View.VISIBLE);
        refreshKeynoteContainer.setVisibility(View.GONE);
        coverContainer.setVisibility(View.GONE);
    }

    private void showRefreshKeynote() {
        refreshKeynoteContainer.setVisibility(View.VISIBLE);
        keynoteContainer.setVisibility(View.GONE);
        coverContainer.setVisibility(View.GONE);
    }

    private void setMoreMenuVisible(boolean visible) {
        // Every call logs a click event, including the hide calls made by the title-bar switches.
        if (visible) {
            Analytics.getInstance().logClick(asBaseActivity(), "fb_video_more_menu_show");
            moreMenu.setVisibility(View.VISIBLE);
        } else {
            Analytics.getInstance().logClick(asBaseActivity(), "fb_video_more_menu_hide");
            moreMenu.setVisibility(View.GONE);
        }
    }

    private void toggleMoreMenu() {
        setMoreMenuVisible(moreMenu.getVisibility() != View.VISIBLE);
    }

    protected boolean isPortrait() {
        return isPortrait(orientation);
    }

    protected boolean isLandscape() {
        return isLandscape(orientation);
    }

    // data related

    protected void loadEpisode() {
        // If both episode and ticket already exist, loading is skipped and code 11 is posted
        // straight away.
        if (episode != null && ticket != null) {
            sendEpisodeLoaded();
            return;
        }
        if (episodeApi != null) {
            episodeApi.cancel();
        }
        // Requests run in sequence: the ticket is asked for only after the episode succeeds. A
        // failure in either, or a ticket response that leaves episode or ticket null, posts code
        // 12, which shows InitFailDialog. A null response returns without posting anything,
        // leaving the init dialog up.
        episodeApi = new GetEpisodeApi(kePrefix, episodeId) {
            @Override
            public void onSuccess(GetEpisodeApi.ApiResult rsp) {
                super.onSuccess(rsp);
                if (null == rsp) {
                    return;
                }
                VideoActivity.this.episode = rsp.getEpisode();
                if (VideoActivity.this.ticketApi != null) {
                    VideoActivity.this.ticketApi.cancel();
                }
                // Any earlier ticket request is cancelled so only the latest response can set the
                // ticket.
                VideoActivity.this.ticketApi = new GetTicketApi(VideoActivity.this.kePrefix, VideoActivity.this.episodeId) {
                    @Override
                    public void onSuccess(GetTicketApi.ApiResult rsp) {
                        super.onSuccess(rsp);
                        if (null == rsp) {
                            return;
                        }
                        VideoActivity.this.ticket = rsp.getTicket();
                        if (isEpisodeAndTicketLoaded()) {
                            sendEpisodeLoaded();
                        } else {
                            VideoActivity.this.handler.sendEmptyMessage(12);
                        }
                    }

                    @Override
                    public void onFailed(NetworkException e) {
                        super.onFailed(e);
                        VideoActivity.this.handler.sendEmptyMessage(12);
                    }
                };
                VideoActivity.this.ticketApi.call(VideoActivity.this.asBaseActivity());
            }

            @Override
            public void onFailed(NetworkException e) {
                super.onFailed(e);
                VideoActivity.this.handler.sendEmptyMessage(12);
            }
        };
        episodeApi.call(VideoActivity.this.asBaseActivity());
    }

    private boolean isEpisodeAndTicketLoaded() {
        return episode != null && ticket != null;
    }

    /**
     * Subclasses start the engine after initEngineCallback has built coreDispatcher, and resume it
     * when a call ends.
     */
    protected abstract void startEngine();

    protected abstract void resumeEngine();

    protected void pauseEngine() { }

    /**
     * The phone receiver calls these: idle resumes the engine, any other call state pauses it;
     * pausing does nothing by default.
     */
    protected void onPhoneIdle() {
        resumeEngine();
    }

    protected void onPhoneBusy() {
        pauseEngine();
    }

    /**
     * Base default keeps questions hidden: showQuestion returns early unless a subclass enables
     * them.
     */
    protected boolean isQuestionEnabled() {
        return false;
    }

    protected abstract int getPlayMode();

    protected void sendEpisodeLoaded() {
        handler.sendEmptyMessage(11);
    }

    protected void sendKeynoteLoadFailed() {
        handler.sendEmptyMessage(2);
    }

    protected void loadKeynote() {
        // Only starts a task when none exists: code 21 shows the cover progress bar first, then
        // the download runs on a background thread.
        LogUtils.logDebug(TAG, "loadKeynote");
        if (keynoteLoadTask == null) {
            LogUtils.logDebug(TAG, "loadKeynote start");
            handler.sendEmptyMessage(21);
            keynoteLoadTask = new KeynoteLoadTask();
            keynoteLoadTask.execute();
        }
    }

    protected void reloadKeynote() {
        // Cancels and forgets the current task so loadKeynote will start a fresh download; used by
        // the reload button and by a keynote change from the engine.
        if (keynoteLoadTask != null) {
            keynoteLoadTask.cancel(true);
            keynoteLoadTask = null;
        }
        loadKeynote();
    }

    protected void onEpisodeLoaded() {
        // The callback and dispatcher are built first so startEngine in the subclass can use them.
        initEngineCallback();
        startEngine();
    }

    private void onKeynoteDataReady() {
        // Opens the downloaded PDF, then, if the engine has not yet sent keynote info, creates one
        // from the episode's keynote id, the page count and page 0.
        openReplayFile();
        if (keynoteInfo == null) {
            int keynoteId = episode.getKeynoteId();
            keynoteInfo = new KeynoteInfo(keynoteId, muPdfCore.countPages(), 0);
        }
        refreshKeynotePage();
    }

    protected void refreshKeynotePage() {
        // Draws the page, then, once a room exists, clears strokes if the stroke fragment shows a
        // different page and asks for strokes up to the room's latest stroke id when
        // shouldUpdateStroke allows.
        int pageIndex = keynoteInfo.getCurrentPageIndex();
        drawKeynotePage(keynoteInfo.getId(), pageIndex);
        if (roomInfo == null) {
            return;
        }

        StrokeFragment strokeFragment = getStrokeFragment();
        if (strokeFragment == null) {
            return;
        }

        if (strokeFragment.getPageIndex() != pageIndex) {
            clearStrokes();
        }

        if (shouldUpdateStroke()) {
            strokeFragment.loadStrokes(keynoteInfo.getId(), pageIndex, roomInfo.getLatestStrokeId());
        }

    }

    private void openReplayFile() {
        // Opens the PDF only when no core exists; a core replaced by a keynote change is nulled
        // first, so the new file is opened here. Any exception is logged and routed to
        // onKeynoteDownloadFailed, which shows the reload view.
        if (muPdfCore == null) {
            try {
                String replayPath = EpisodePaths.keynoteDir(
                        episodeId,
                        episode.getReplayDataVersion(),
                        kePrefix
                );
                muPdfCore = new MuPDFCore(asBaseActivity(), replayPath);
                muPdfCore.countPages();
                // The cookie is created from this core and passed to every drawPage call on it.
                muPdfCookie = muPdfCore.new Cookie();
                return;
            } catch (FileException e) {
                LogUtils.logException(e);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            onKeynoteDownloadFailed();
        }
    }

    protected void drawKeynotePage(int keynoteId, int pageIndex) {
        // Nothing is drawn until a PDF core is open.
        if (muPdfCore == null) {
            return;
        }

        PointF keynoteSize = muPdfCore.getPageSize(pageIndex);
        int w = (int) keynoteSize.x;
        int h = (int) keynoteSize.y;
        // The wrapper receives the page's own size before scaling.
        keynoteWrapperView.setKeynoteWH(w, h);
        // Pages wider than keynoteMaxWidth are scaled down keeping their aspect ratio. Example: a
        // 2000 x 1500 page with a 1080 limit becomes 1080 x (1080 * 1500 / 2000) = 1080 x 810.
        if (w > keynoteMaxWidth) {
            int temp = w;
            w = keynoteMaxWidth;
            h = keynoteMaxWidth * h / temp;
        }
        LogUtils.logDebug(TAG, String.format("w:%d h:%d", w, h));

        // The bitmap is allocated at the first page's size and reused for every later page.
        if (keynoteBitmap == null) {
            keynoteBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        LogUtils.logInfo(TAG, "loadKeynote pageIndex: " + pageIndex);
        muPdfCore.drawPage(keynoteBitmap, pageIndex, w, h, 0, 0, w, h, muPdfCookie);
        if (keynoteBitmap != null) {
            showKeynoteOnly();
            keynoteView.setImageBitmap(keynoteBitmap);
        } else {
            LogUtils.logError(
                    TAG,
                    String.format("Empty keynote %d page %d", keynoteId, pageIndex)
            );
        }

        // Page numbers are shown 1-based: index 0 of 12 pages shows 1/12.
        pageNumberView.setText((pageIndex + 1) + "/" + keynoteInfo.getTotalPageNumber());
    }

    private void computeKeynoteMaxWidth() {
        // The widest keynote bitmap starts at screen width; devices reporting under 1.5 GiB of RAM
        // (1,610,612,736 bytes) get four fifths of it, so 1080 px becomes 864. totalMem is read by
        // reflection, and if that field cannot be read the full width is kept.
        keynoteMaxWidth = ScreenUtils.getScreenWidth();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        try {
            long totalMem = mi.getClass().getField("totalMem").getLong(mi);
            if (totalMem < 1.5 * 1024 * 1024 * 1024) {
                keynoteMaxWidth = (int) (keynoteMaxWidth * 4.0f / 5);
            }
        } catch (NoSuchFieldException e) {
            LogUtils.logException(e);
        } catch (IllegalAccessException e) {
            LogUtils.logException(e);
        }
    }

    protected void initEngineCallback() {
        // Engine events arrive on a handler bound to the main looper, so every case below runs on
        // the UI thread and may touch views directly.
        engineCallback = new com.vallenix.android.module.video.engine.Callback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (destroyed) {
                    return;
                }
                // Code 2 is excluded from logging, which keeps it out of the debug log.
                if (msg.what != 2) {
                    LogUtils.logDebug(TAG, "playCallback:" + msg.what);
                }
                // Subclasses get first refusal: returning true from handleEngineMessage skips
                // every case below.
                if (handleEngineMessage(msg)) {
                    return;
                }

                LogUtils.logDebug(TAG, "Engine callback msg.what:" + msg.what);
                switch (msg.what) {
                    case 1:
                    case 5:
                        break;

                    case 10:
                        // Only the first room info posts code 5, which dismisses the init dialog
                        // and schedules the one-minute count broadcast; the teacher name comes
                        // from the episode and the current uid from the account, logged and left
                        // unset if the account throws.
                        if (roomInfo == null) {
                            handler.sendEmptyMessage(5);
                        }
                        roomInfo = (RoomInfo) msg.obj;
                        roomInfo.setTeacherName(episode.getTeacher().getName());
                        try {
                            roomInfo.setCurrUid(NetworkUtils2.getInstance().getUid());
                        } catch (AccountException e) {
                            LogUtils.logException(e);
                        }
                        onRoomInfo(roomInfo);
                        break;

                    case 11: {
                        // Enter and quit update the room's user list, then the mic views and
                        // online count; both assume room info has already arrived.
                        int userIdEnter = (Integer) msg.obj;
                        roomInfo.userEnter(userIdEnter);
                        refreshMicFragment();
                        refreshOnlineCount();
                        break;
                    }

                    case 12: {
                        int userIdQuit = (Integer) msg.obj;
                        roomInfo.userQuit(userIdQuit);
                        refreshOnlineCount();
                        refreshMicFragment();
                        break;
                    }

                    case 13: {
                        if (roomInfo == null) {
                            break;
                        }
                        // A non-zero count is flagged on the room before the count itself is
                        // stored; a zero count leaves that flag unchanged.
                        int count = (Integer) msg.obj;
                        if (count != 0) {
                            roomInfo.setUserCountContainByTruman(true);
                        }
                        roomInfo.setOnlineUserCount(count);
                        refreshOnlineCount();
                        break;
                    }

                    case 21:
                    case 22:
                        break;

                    case 25: {
                        // A keynote with a different id tears down the open PDF, deletes the
                        // cached keynote path and downloads afresh; otherwise the new info
                        // replaces the old and either starts the first download when no core is
                        // open or redraws the page.
                        KeynoteInfo newKeynoteInfo = (KeynoteInfo) msg.obj;
                        if (keynoteInfo != null && keynoteInfo.getId() != newKeynoteInfo.getId()) {
                            // Stop current keynote
                            if (muPdfCore != null) {
                                muPdfCore.onDestroy();
                                muPdfCore = null;
                            }
                            // Clear stored keynotes
                            try {
                                String replayPath = EpisodePaths.keynoteDir(episodeId, episode.getReplayDataVersion(), kePrefix);
                                File file = new File(replayPath);
                                // File.delete removes a file or an empty directory.
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (FileException f) {
                                LogUtils.logException(f);
                            }

                            // Start new keynotes
                            keynoteInfo = newKeynoteInfo;
                            reloadKeynote();
                            break;
                        }
                        keynoteInfo = newKeynoteInfo;
                        if (muPdfCore == null) {
                            loadKeynote();
                            break;
                        }
                        refreshKeynotePage();
                        break;
                    }

                    case 26: {
                        // Page changes are ignored until keynote info exists; then the index is
                        // stored and the page redrawn.
                        Integer pageIndex = (Integer) msg.obj;
                        if (keynoteInfo != null) {
                            keynoteInfo.setCurrentPageIndex(pageIndex);
                            refreshKeynotePage();
                        }
                        break;
                    }

                    case 27: {
                        if (keynoteInfo == null) {
                            break;
                        }
                        // Strokes for other pages are dropped, since the stroke fragment only
                        // shows the current page.
                        int currentPageIndex = keynoteInfo.getCurrentPageIndex();
                        Stroke stroke = (Stroke) msg.obj;
                        StrokeFragment fragment = getStrokeFragment();
                        if (fragment != null && stroke.getPageIndex() == currentPageIndex) {
                            fragment.addStroke(stroke);
                        }
                        break;
                    }

                    case 28:
                        clearStrokes();
                        break;

                    case 29: {
                        Message chatMessage = (Message) msg.obj;
                        onChatMessage(chatMessage);
                        break;
                    }

                    case 40: {
                        UserInfo userInfo = (UserInfo) msg.obj;
                        LogUtils.logDebug(TAG, "mic applied: " + userInfo.getUid());
                        // Mic events update room state first, then the mic views; approvals and
                        // cancels also adjust the big video.
                        roomInfo.micApplied(userInfo, isMicApplied());
                        refreshMicFragment();
                        break;
                    }

                    case 41: {
                        int index = msg.arg1;
                        Speaker speaker = (Speaker) msg.obj;
                        LogUtils.logDebug(TAG, "mic approved: " + 0);
                        roomInfo.micApproved(index, speaker);
                        videoViewController.onMicApproved(speaker.userInfo.getUid(), speaker.isVideoOpen);
                        refreshMicFragment();
                        break;
                    }

                    case 42: {
                        int uid0 = (Integer) msg.obj;
                        LogUtils.logDebug(TAG, "mic canceled: " + uid0);
                        roomInfo.micCanceled(uid0);
                        refreshMicFragment();
                        videoViewController.onMicCanceled(uid0);
                        break;
                    }

                    case 43:
                        roomInfo.closeMicQueue();
                        UiUtils.showToast("学生禁麦");
                        refreshMicFragment();
                        videoViewController.onMicQueueClosed();
                        break;

                    case 44:
                        roomInfo.openMicQueue();
                        UiUtils.showToast("学生禁麦关闭，可以发言了");
                        refreshMicFragment();
                        break;

                    case 45:
                        roomInfo.micCancelAll();
                        refreshMicFragment();
                        break;

                    case 51:
                        // Dismissing before showing keeps a single loading dialog even when this
                        // code repeats.
                        activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
                        break;

                    case 52:
                        activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                        break;

                    case 60:
                        // arg1 carries the uid now shown in the big video; 0 means nobody, which
                        // hides the big view.
                        roomInfo.videoBigUid = msg.arg1;
                        videoViewController.onVideoChanged(roomInfo.videoBigUid);
                        break;

                    case 61: {
                        int uid = msg.arg1;
                        boolean isOn = (Boolean) msg.obj;
                        roomInfo.videoSwitchChanged(uid, isOn);
                        videoViewController.onVideoSwitch(uid, isOn);
                        break;
                    }

                    case 62: {
                        boolean isOpen = (Boolean) msg.obj;
                        roomInfo.videoMainSwitchChanged(isOpen);
                        videoViewController.onMainSwitch(isOpen);
                        break;
                    }

                    case 70:
                        // A new question clears the previous answer and summary before the
                        // question bar is drawn.
                        roomInfo.currQuestion = (VideoQuestion) msg.obj;
                        roomInfo.myAnswer = null;
                        roomInfo.questionSummary = null;
                        questionController.showQuestion();
                        break;

                    case 71:
                        // Both carry the question id as a Long; stop switches to the summary, end
                        // clears everything.
                        questionController.onQuestionStopped(((Long) msg.obj).longValue());
                        break;

                    case 72:
                        questionController.onQuestionEnd(((Long) msg.obj).longValue());
                        break;

                    case 73:
                        questionController.onSummary((VideoQuestionSummary) msg.obj);
                        break;

                    case 74:
                        questionController.onAnswer((VideoQuestionAnswer) msg.obj);
                        break;

                    case 999: {
                        // The init dialog closes on any engine error. 401 also triggers the app's
                        // unauthorized handling before the auth dialog, 403 shows the auth dialog
                        // alone, 400 and 405 the network dialog, 409 marks the user kicked, and
                        // 500 or any other code the server dialog.
                        activityHelper.dismissDialog(InitDialog.class);
                        // 如果被踢了，正在弹出提醒，就不弹出其他任何提醒了
                        if (kicked) {
                            break;
                        }
                        Integer error = (Integer) msg.obj;
                        if (error.intValue() == 401) {
                            AppContextHolder.getInstance().handleUnauthorized();
                            activityHelper.showDialog(AuthErrorAlertDialog.class);
                        }
                        else if (error.intValue() == 403) {
                            activityHelper.showDialog(AuthErrorAlertDialog.class);
                        }
                        else if (error.intValue() == 400 || error.intValue() == 405) {
                            activityHelper.showDialog(NetworkErrorAlertDialog.class);
                        }
                        else if (error.intValue() == 409) {
                            kicked = true;
                            Analytics.getInstance().logClick(
                                    VideoActivity.this.asBaseActivity(),
                                    "fb_confirm_kicked_alert"
                            );
                            activityHelper.showDialog(KickedErrorAlertDialog.class);
                        }
                        else if (error.intValue() == 500) {
                            activityHelper.showDialog(ServerErrorAlertDialog.class);
                        }
                        else {
                            activityHelper.showDialog(ServerErrorAlertDialog.class);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        // The engine callback gets the same queue map that showVideo reads from, so frames it
        // enqueues are drawn by the VideoView bound to that key.
        engineCallback.setVideoBmpMap(videoBitmapQueues);
        coreDispatcher = new CoreDispatcher(engineCallback);
    }

    protected void initListeners() {
        portFavoriteSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        landFavoriteSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        if (favoriteEnable) {
            portFavoriteSwitch.setVisibility(View.VISIBLE);
            landFavoriteSwitch.setVisibility(View.VISIBLE);
        } else {
            portFavoriteSwitch.setVisibility(View.GONE);
            landFavoriteSwitch.setVisibility(View.GONE);
        }

        // Locking pins the current orientation; unlocking schedules the listener reset so a later
        // device turn of over 30 degrees restores sensor rotation.
        landLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!orientationLocked) {
                    orientationLocked = true;
                    landLockSwitch.setImageResource(R.drawable.video_rotate_lock);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    Toast.makeText(getBaseContext(), R.string.play_orientation_lock_on, Toast.LENGTH_SHORT).show();
                    Analytics.getInstance().logClick(getBaseContext(), "fb_video_screen_lock");
                } else {
                    orientationLocked = false;
                    landLockSwitch.setImageResource(R.drawable.video_rotate_unlock);
                    scheduleOrientationReset();
                    Toast.makeText(getBaseContext(), R.string.play_orientation_lock_off, Toast.LENGTH_SHORT).show();
                    Analytics.getInstance().logClick(getBaseContext(), "fb_video_screen_unlock");
                }
            }
        });
        landBarMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMoreMenu();
            }
        });

        // Brightness is initialized before the bar is set up so the progress set at the end
        // reflects the applied value.
        applyInitialBrightness();
        brightnessBar.setMax(255);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Zero outside a drag; programmatic setProgress calls, such as the one below or from
            // BrightnessController, then change nothing.
            private long startTime;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (0 == startTime) {
                    return;
                }
                // During a drag changes go through the 15-step threshold of setBrightness; the
                // value at release is forced through so the final position always applies.
                setBrightness(brightnessBar.getProgress(), false);
                Analytics.getInstance().logClick(asBaseActivity(), "fb_video_light_screen");
                Analytics.getInstance().logEvent("video_more", "drag_light_up", "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setBrightness(brightnessBar.getProgress(), true);
                startTime = 0;
            }
        });
        brightnessBar.setProgress(brightness);
    }

    private void setBrightness(int brightness, boolean force) {
        // Small changes are skipped unless forced, and this.brightness moves only when a change is
        // applied. Example: applied 100, requests of 110 are ignored, a request of 120 applies;
        // with force even 101 applies.
        int delta = Math.abs(brightness - this.brightness);
        if (delta > 15 || force) {
            ScreenBrightness.setBrightness(asBaseActivity(), brightness);
            this.brightness = brightness;
        }
    }

    private void updateFavoriteIcons() {
        if (!favorited) {
            portFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite_circle);
            landFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite);
        } else {
            portFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite_circle_ok);
            landFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite_ok);
        }
    }

    private void toggleFavorite() {
        // favorited starts false and is changed only by these success callbacks, so the first tap
        // always sends the add request; a removal also sets disfavored, which onDestroy reads.
        if (favorited) {
            new EpisodeDeleteRequest(kePrefix, episodeId) {
                @Override
                public void onSuccess(Boolean result) {
                    super.onSuccess(result);
                    favorited = false;
                    disfavored = true;
                    UiUtils.showToast(R.string.episode_disfavor_ok);
                    updateFavoriteIcons();
                    Analytics.getInstance().logClick(VideoActivity.this.asBaseActivity(), "fb_video_cancel_collect");
                }
            }.call(this);
        } else {
            new LectureEpisodeFavoriteRequest(kePrefix, lectureId, episodeId) {
                @Override
                public void onSuccess(Boolean result) {
                    super.onSuccess(result);
                    favorited = true;
                    UiUtils.showToast(R.string.episode_favor_ok);
                    updateFavoriteIcons();
                    Analytics.getInstance().logClick(VideoActivity.this.asBaseActivity(), "fb_video_collect");
                }
            }.call(this);
        }
    }

    private void showMobileNetworkTip() {
        // Shown only when NetworkUtils reports mobile data.
        if (NetworkUtils.isMobileData()) {
            Toast.makeText(
                    asBaseActivity(),
                    getString(R.string.play_with_mobile_network_remind),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void applyInitialBrightness() {
        // Runs once per activity instance; if no window value was saved yet, the current screen
        // brightness becomes both the saved and the applied value, and a value restored from
        // instance state is applied only when it differs by more than 15.
        if (brightnessInitialized) {
            return;
        }

        brightnessInitialized = true;
        if (savedWindowBrightness == -1) {
            savedWindowBrightness = ScreenBrightness.getBrightness(asBaseActivity());
            brightness = savedWindowBrightness;
        }
        setBrightness(brightness, false);
    }

    private void clearStrokes() {
        StrokeFragment fragment = getStrokeFragment();
        if (fragment != null) {
            fragment.clearStrokes();
        }
    }

    protected StrokeFragment getStrokeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag matches the one used when initViews added the fragment; null before that
        // transaction is committed.
        return (StrokeFragment) fm.findFragmentByTag("com.vallenix.android.uni.Replay.stroke");
    }

    protected ChatFragment getChatFragment() {
        if (chatPagerAdapter != null) {
            return (ChatFragment) chatPagerAdapter.getFragment(0);
        } else {
            return null;
        }
    }

    protected void onKeynoteDownloaded() {
        // Code 22 opens and draws the PDF; code 24 follows for the page-done step, which this
        // class's handleMessage does not handle.
        handler.sendEmptyMessage(22);
        sendPageDone();
    }

    protected void onKeynoteDownloadFailed() {
        // Used both when the download fails and when opening the downloaded file throws.
        handler.sendEmptyMessage(23);
        sendPageDone();
    }

    protected void sendPageDone() {
        handler.sendEmptyMessage(24);
    }

    protected abstract void onPlaybackEvent(int networkType, int deviceType, String appVersion);

    protected boolean handleEngineMessage(android.os.Message msg) {
        return false;
    }

    protected void initCaptureSwitches() {

    }

    protected boolean isMicApplied() {
        return false;
    }

    protected void onEngineConnected() {

    }

    protected void onAudioRouteChanged() {

    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    private void hideSystemUi() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    private void showSystemUi() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void sendNetworkStatus() {
        // Reports the current network type with the app version; the device type argument is
        // always 2 here.
        onPlaybackEvent(
                LiveInfoLogRequest.LogRequestFactory.networkTypeCode(),
                2,
                FbAppConfig.getInstance().getVersionName()
        );
    }

    protected void hideCaptureSwitches() {
        // Capture switches are hidden on every rotation and whenever the local user's own video
        // state changes.
        videoCaptureSwitchPortView.setVisibility(View.GONE);
        videoCaptureSwitchLandView.setVisibility(View.GONE);
    }

    protected void toggleViews(boolean isPortrait, View portView, View landscapeView) {
        // Shows exactly one of the pair: the portrait view for portrait, the landscape view
        // otherwise.
        if (isPortrait) {
            portView.setVisibility(View.VISIBLE);
            landscapeView.setVisibility(View.GONE);
        } else {
            portView.setVisibility(View.GONE);
            landscapeView.setVisibility(View.VISIBLE);
        }
    }

    protected void onBackExtra() { }

    protected int getGestureDirection() {
        return gestureListener.getDirection();
    }

    /**
     * Base default lets refreshKeynotePage always request strokes for the page.
     */
    protected boolean shouldUpdateStroke() {
        return true;
    }

    protected boolean onDoubleTapAction() {
        return false;
    }

    /**
     * Base default returns 0, which the submit button treats as failure; subclasses return a
     * positive value on success.
     */
    protected int submitAnswer(long id, int[] ids) {
        return 0;
    }

    protected void onKeynoteScroll(final float percent) { }

    /**
     * Cancelling this dialog finishes the activity; handleMessage dismisses it when start-up ends
     * or fails.
     */
    public static class InitDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.play_init);
        }

        @Override
        public void onCancelled2() {
            super.onCancelled2();
            getActivity().finish();
        }
    }

    public static class EnterRoomDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.progress_enter_room);
        }

        @Override
        public void onCancelled2() {
            super.onCancelled2();
            getActivity().finish();
        }
    }

    /**
     * Single-button alert, since a null negative text leaves only the positive button; its click
     * finishes the activity through onBroadcast and cancelling finishes it directly.
     */
    public static class InitFailDialog extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.play_offline_init_fail);
        }

        @Override
        public void onCancelled2() {
            super.onCancelled2();
            getActivity().finish();
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }

    /**
     * Cancelling this dialog also finishes the activity.
     */
    public static class LoadKeynoteDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.play_load_keynote);
        }

        @Override
        public void onCancelled2() {
            super.onCancelled2();
            getActivity().finish();
        }
    }

    /**
     * The four engine error alerts differ only in message; each has one button, and a click on it
     * finishes the activity through onBroadcast.
     */
    public static class AuthErrorAlertDialog extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.engine_auth_error);
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }

    public static class KickedErrorAlertDialog extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.engine_kicked_error);
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }

    public static class ServerErrorAlertDialog extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.engine_server_error);
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }

    public static class NetworkErrorAlertDialog extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.engine_network_error);
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }


    // 下载课件的进度的监听
    class DownloadProgress implements ChunkDownloader.ProgressListener {
        /**
         * Bytes counted so far by this listener, summed from the deltas; the total parameter of
         * onChunkProgress shadows it.
         */
        long total;

        public void reset() {
            total = 0;
        }

        @Override
        public void onChunkProgress(long downloadedDelta, long downloaded, long total) {
            // Negative deltas are ignored. The percentage divides the accumulated bytes by the
            // reported total: 512 KiB of 2048 KiB posts 25 under the keynote.download.progress key
            // for handleMessage.
            if (downloadedDelta < 0) {
                return;
            }
            this.total += downloadedDelta;
            android.os.Message msg = new android.os.Message();
            msg.what = 25;
            Bundle data = new Bundle();
            data.putInt("keynote.download.progress", (int)(this.total * 100 / total));
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    // 课件下载 task
    class KeynoteLoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Stays null in this class, so onCancelled has nothing to stop unless a download is
         * assigned to it.
         */
        private ChunkDownloader downloader = null;

        private KeynoteLoadTask() { }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isDownloaded = false;
            try {
                DownloadProgress progress = new DownloadProgress();
                progress.reset();
                int keynoteId = keynoteInfo.getId();
                isDownloaded = 1 == EpisodeMetaFetcher.downloadKeynote(
                        kePrefix, episodeId, episode.getReplayDataVersion(), keynoteId, progress);
            } catch (Exception ex) {
                LogUtils.logException(ex);
            }
            return isDownloaded == true;
        }

        @Override
        protected void onCancelled() {
            if (downloader != null) {
                downloader.cancel();
                downloader = null;
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Boolean isDownloaded) {
            super.onPostExecute(isDownloaded);
            if (isDownloaded) {
                onKeynoteDownloaded();
            } else {
                onKeynoteDownloadFailed();
            }
        }
    }

    // 左半边和右半边上下滑动分别调整音量和屏幕亮度
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 1 for a touch on the left half of videoContainer, 2 for the right half, set on each down
         * event.
         */
        int touchSide;
        /**
         * 0 until a scroll passes the threshold, then 1 for horizontal or 2 for vertical for the
         * rest of that gesture.
         */
        int direction = 0;
        boolean scrolling = false;

        protected GestureListener() { }

        public int getDirection() {
            return direction;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch clears the direction so the next scroll picks its axis afresh.
            direction = 0;
            int containerW = videoContainer.getWidth();
            if (e.getX() < containerW / 2) {
                touchSide = 1;
            } else {
                touchSide = 2;
            }
            return super.onDown(e);
        }

        public boolean onGestureEnd(MotionEvent e) {
            // Returns true only when a scroll actually ran, after closing the overlay and
            // resetting both controllers.
            if (scrolling) {
                scrolling = false;
                endGestureAdjust();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggleBars();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return onDoubleTapAction();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrolling = true;
            float incrementX = e2.getX() - e1.getX();
            float incrementY = e1.getY() - e2.getY();
            float maxIncrement = Math.max(Math.abs(incrementX), Math.abs(incrementY));
            int wrapperW = keynoteContainer.getWidth();
            int wrapperH = keynoteContainer.getHeight();
            int minDimen = Math.min(wrapperW, wrapperH);
            if (direction == 0) {
                // No axis is chosen until the finger moves a tenth of the smaller container side.
                // Example: a 1000 x 600 container needs 60 px; the larger offset then picks the
                // axis.
                if (maxIncrement < minDimen / 10) {
                    return false;
                }
                if (Math.abs(incrementX) > Math.abs(incrementY)) {
                    direction = 1;
                } else {
                    direction = 2;
                }
            }

            if (1 == direction) {
                // Horizontal drags map to a fraction of 80% of the width, clamped to -1..1: 400 px
                // on a 1000 px container gives 0.5, passed to onKeynoteScroll.
                final float delta = (float)(incrementX / (wrapperW * 0.8));
                float percentX = delta > 1.0f ? 1.0f : delta;
                percentX = percentX < -1.0f ? -1.0f : percentX;
                VideoActivity.this.onKeynoteScroll(percentX);
            } else {
                // Vertical drags map the same way against the height; left-half gestures change
                // volume, right-half gestures brightness.
                float percentY = (float)(incrementY / (wrapperH * 0.8));
                percentY = percentY > 1.0f ? 1.0f : percentY;
                percentY = percentY < -1.0f ? -1.0f : percentY;
                if (1 == touchSide) {
                    adjustVolume(percentY);
                } else {
                    adjustBrightness(percentY);
                }
            }

            return true;
        }
    }

    class BrightnessController {
        private int startBrightness = 0;

        private BrightnessController() { }

        public void adjust(float percent) {
            // The starting brightness is captured on the first call of a gesture, because percent
            // is total displacement and the result is computed from that fixed start.
            if (startBrightness == 0) {
                startBrightness = brightness;
            }

            // brightness strength
            int result = (int) (startBrightness + percent * 255);
            if (result < 0) {
                result = 0;
            } else if (result > 255) {
                result = 255;
            }

            // Change the brightness strength
            setBrightness(result, false);
            brightnessBar.setProgress(brightness);

            // Draw the controller
            if (controllerContainer.getVisibility() == View.GONE) {
                controllerTipTextView.setText("亮度");
                controllerImageView.setImageResource(R.drawable.video_controller_brightness);
                controllerProgressBar.setMax(255);
                controllerContainer.setVisibility(View.VISIBLE);
            }
            controllerProgressBar.setProgress(result);
        }

        public void reset() {
            controllerContainer.setVisibility(View.GONE);
            startBrightness = 0;
        }
    }

    class VolumeController {
        int startVolume = 0;

        private VolumeController() { }

        public void adjust(float percent) {
            // Get the original sound strength
            if (startVolume == 0) {
                // Volume start is captured once per gesture like brightness.
                startVolume = audioManager.getStreamVolume(streamType);
            }
            int maxVolume = audioManager.getStreamMaxVolume(streamType);

            // Compute strength increase/decrease and set volume.
            int result = (int) (startVolume + maxVolume * percent * 0.8);
            // Flags 0 changes the volume without the system volume UI; the overlay below stands in
            // for it.
            audioManager.setStreamVolume(streamType, result, 0);

            // Draw the controller
            if (controllerContainer.getVisibility() == View.GONE) {
                controllerTipTextView.setText("音量");
                controllerImageView.setImageResource(R.drawable.video_controller_sound);
                controllerProgressBar.setMax(maxVolume);
                controllerContainer.setVisibility(View.VISIBLE);
            }
            controllerProgressBar.setProgress(result);
        }

        public void reset() {
            controllerContainer.setVisibility(View.GONE);
            // reset the default value
            startVolume = 0;

            Analytics.getInstance().logClick(asBaseActivity(), "fb_video_volume_screen");
            // The slide event is logged only in play mode 2; the click event is logged for every
            // gesture end.
            if (getPlayMode() == 2) {
                Analytics.getInstance().logEvent("video", "slide_up&down", "playback");
            }
        }
    }

    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Idle resumes the engine; any other call state reported by this action pauses it.
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    onPhoneIdle();
                } else {
                    onPhoneBusy();
                }
            }else if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
                onPhoneBusy();
            }
        }
    };

    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only losing an audio route matters: an unplug, state 0, or an A2DP disconnection
            // calls onAudioRouteChanged, while connections are ignored.
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if(intent.getIntExtra("state", -1) == 0) {
                    onAudioRouteChanged();
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                if(intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED) {
                    onAudioRouteChanged();
                }
            }
        }
    };

    class VideoViewController {
        /**
         * User toggles for the big video and the teacher small video; both start on and are
         * flipped only by their switches.
         */
        private boolean bigVideoOn = true;
        private boolean teacherVideoOn = true;

        private VideoViewController() { }

        public void setup() {
            // The same listener serves the portrait and landscape big-video switches; when turned
            // on it plays the teacher slot 20 if the big uid is the teacher, otherwise slot 0.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bigVideoOn = !bigVideoOn;

                    if (bigVideoOn) {
                        videoBigView.setVisibility(View.VISIBLE);
                        if (roomInfo.isTeacher(roomInfo.videoBigUid)) {
                            showVideo(videoBigView, 20);
                        }
                        else {
                            showVideo(videoBigView, 0);
                        }
                    }
                    else {
                        hideVideoView(videoBigView);
                    }
                }
            };
            videoBigSwitchPortView.setOnClickListener(listener);
            videoBigSwitchLandView.setOnClickListener(listener);

            initCaptureSwitches();

            teacherStatusLandArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The teacher toggle is ignored while the teacher already fills the big view,
                    // so the same stream is never shown twice.
                    if (roomInfo.videoBigUid == roomInfo.getTeacherId()) {
                        return;
                    }
                    teacherVideoOn = !teacherVideoOn;
                    updateTeacherStatus();

                    if (teacherVideoOn) {
                        showVideo(videoTeacherView, 20);
                    }
                    else {
                        hideVideoView(videoTeacherView);
                    }
                }
            });

            videoTeacherView.setAsSmallView();
        }

        public void refresh() {
            // Nothing happens before room info; a non-zero big uid shows the right slot and the
            // switch for the current orientation, and the teacher status icon is updated either
            // way.
            if (roomInfo ==  null) {
                return;
            }
            if (0 != roomInfo.videoBigUid) {
                if (roomInfo.isTeacher(roomInfo.videoBigUid)) {
                    showVideo(videoBigView, 20);
                }
                else {
                    showVideo(videoBigView, 0);
                }
                videoBigView.setVisibility(View.VISIBLE);
                toggleViews(isPortrait(), videoBigSwitchPortView, videoBigSwitchLandView);
            }
            updateTeacherStatus();
        }

        private void refreshSwitches(boolean isPortrait) {
            // Called on each rotation: big-video switches follow the orientation only when someone
            // is on the big view, and capture switches and the teacher small video are always
            // hidden until shown again.
            if (roomInfo != null && 0 != roomInfo.videoBigUid) {
                toggleViews(isPortrait, videoBigSwitchPortView, videoBigSwitchLandView);
            }
            else {
                videoBigSwitchPortView.setVisibility(View.GONE);
                videoBigSwitchLandView.setVisibility(View.GONE);
            }

            hideCaptureSwitches();
            hideVideoView(videoTeacherView);
        }

        public void onVideoChanged(int currUid) {
            onUserVideo(currUid);
        }

        public void onVideoSwitch(int uid, boolean isOpen) {
            onUserVideo(uid);
        }

        public void onUserVideo(int uid) {
            // A teacher event first updates the small teacher view, then the big view is rebuilt
            // from videoBigUid: 0 hides it and its switch, otherwise it plays the right slot if
            // the user toggle is on. Capture switches hide when the event concerns the logged-in
            // user.
            boolean isTeacher = roomInfo.isTeacher(uid);
            if (isTeacher) {
                if (isTeacherVideoShown()) {
                    showVideo(videoTeacherView, 20);
                }
                else {
                    hideVideoView(videoTeacherView);
                }
                updateTeacherStatus();
            }

            if (0 == roomInfo.videoBigUid) {
                hideVideoView(videoBigView);
                setSwitchVisible(false);
            }
            else {
                if (bigVideoOn) {
                    int videoUid = roomInfo.isTeacher(roomInfo.videoBigUid) ? 20 : 0;
                    showVideo(videoBigView, videoUid);
                }
                else {
                    hideVideoView(videoBigView);
                }
                setSwitchVisible(true);
            }

            if (uid == NetworkUtils2.getInstance().getLoginUserId()) {
                hideCaptureSwitches();
            }
        }

        public void onMainSwitch(boolean isOpen) {
            // Closing the main switch stops a student's big video but keeps the view visible; a
            // teacher in the big view keeps playing.
            if (!isOpen && bigVideoOn && !roomInfo.isTeacher(roomInfo.videoBigUid)) {
                removeVideo(videoBigView);
            }

            hideCaptureSwitches();
        }

        public void setSwitchVisible(boolean visible) {
            if (visible) {
                if (isPortrait()) {
                    videoBigSwitchPortView.setVisibility(View.VISIBLE);
                    videoBigSwitchLandView.setVisibility(View.GONE);
                }
                else {
                    videoBigSwitchPortView.setVisibility(View.GONE);
                    videoBigSwitchLandView.setVisibility(View.VISIBLE);
                }
            }
            else {
                videoBigSwitchPortView.setVisibility(View.GONE);
                videoBigSwitchLandView.setVisibility(View.GONE);
            }
        }

        public void showTeacherVideoIfNeeded() {
            // Called when the landscape chat opens; only the teacher slot can be shown here.
            if (isTeacherVideoShown()) {
                showVideo(videoTeacherView, 20);
            }
        }

        public void onMicCanceled(int uid) {
            // After a cancel, the big view is hidden only if no one is assigned to it any more.
            if (0 == roomInfo.videoBigUid) {
                hideVideoView(videoBigView);
            }
        }

        public void onMicQueueClosed() {
            // Closing the queue hides the big view unless the teacher is in it.
            if (0 == roomInfo.videoBigUid || !roomInfo.isTeacher(roomInfo.videoBigUid)) {
                hideVideoView(videoBigView);
            }
        }

        public void onMicApproved(int uid, boolean isVideoOpen) {
            // Nothing starts while the user has turned the big video off; otherwise the approved
            // speaker plays in slot 0 when they are the big uid and their camera is open.
            if (!bigVideoOn) {
                return;
            }

            if (roomInfo.videoBigUid == uid && isVideoOpen) {
                showVideo(videoBigView, 0);
            }
        }

        // index 为 20 时显示老师视频，否则显示对应序号的发言学生视频
        private void showVideo(VideoView view, int index) {
            boolean isOpen;
            String name = null;
            if (20 == index) {
                isOpen = roomInfo.isTeacherVideoOpened;
                name = roomInfo.getTeacherName();
            }
            else if (roomInfo.getSpeakerByIndex(index) != null) {
                isOpen = roomInfo.getSpeakerByIndex(index).isVideoOpen;
                name = roomInfo.getSpeakerByIndex(index).userInfo.getName();
            }
            else {
                isOpen = false;
            }

            if (isOpen) {
                view.setDataQueue(videoBitmapQueues.get(index));
                if (!view.isPlaying()) {
                    view.setVideoOpened(true);
                    view.startPlay();
                }
                if (!StringUtils2.isEmpty(name)) {
                    view.setName(name);
                }
            }
            else {
                view.stopPlay();
                view.setVideoOpened(false);
            }
            view.setVisibility(View.VISIBLE);
        }


        /**
         * Stops playback but leaves visibility unchanged, unlike hideVideoView, which also hides
         * the view.
         */
        private void removeVideo(VideoView view) {
            view.stopPlay();
            view.setVideoOpened(false);
        }

        private void hideVideoView(VideoView view) {
            view.stopPlay();
            view.setVisibility(View.GONE);
        }

        private boolean isTeacherVideoShown() {
            // The teacher small video needs all of: the user toggle on, the landscape chat panel
            // open, the teacher camera open and the teacher not already in the big view.
            if (roomInfo ==  null)
                return false;
            return teacherVideoOn && isLandscapeChatShown()
                    && roomInfo.isTeacherVideoOpened && roomInfo.videoBigUid != roomInfo.getTeacherId();
        }

        private void updateTeacherStatus() {
            // The status icon appears only while the teacher camera is open and shows the user's
            // toggle state.
            if (roomInfo.isTeacherVideoOpened) {
                videoTeacherStatusView.setImageResource(
                        teacherVideoOn ? R.drawable.video_teacher_on : R.drawable.video_teacher_off
                );
                videoTeacherStatusView.setVisibility(View.VISIBLE);
            }
            else {
                videoTeacherStatusView.setVisibility(View.GONE);
            }
        }
    }

    // 横屏下的举手队列
    class MicQueueController {
        private MicQueueAdapter adapter;

        private MicQueueController() { }

        public void bindSwitch() {
            micQueueSwitchViewLand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (micQueueListLand.getVisibility() == View.VISIBLE) {
                        micQueueSwitchViewLand.setImageResource(R.drawable.video_arrow_right);
                        micQueueListLand.setVisibility(View.GONE);
                        micQueueDividerLand.setVisibility(View.GONE);
                    } else {
                        micQueueSwitchViewLand.setImageResource(R.drawable.video_arrow_bottom);
                        micQueueListLand.setVisibility(View.VISIBLE);
                        micQueueDividerLand.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        public void refresh() {
            // Skipped after destroy or before room info, since both refresh steps read the room.
            if (destroyed || roomInfo == null) {
                return;
            }

            refreshTeacher();
            refreshMicArea();
        }

        // 横向区域
        private void refreshMicArea() {
            // An empty queue hides the whole student area; otherwise the current speaker's name
            // shows only when a speaker is set.
            if (roomInfo.getMicQueueSize() == 0) {
                studentMicAreaLand.setVisibility(View.GONE);
                return;
            } else {
                studentMicAreaLand.setVisibility(View.VISIBLE);
            }
            int currUid = roomInfo.getMicCurrUserId();
            if (currUid == 0) {
                studentNameViewLand.setVisibility(View.GONE);
            } else {
                studentNameViewLand.setVisibility(View.VISIBLE);
                String nickname = roomInfo.getMicNickname(currUid);
                studentNameViewLand.setText(nickname);
            }

            // Lists at most three waiting users, skipping the current speaker. Example: queue
            // A(current), B, C, D, E shows B, C, D; i always equals the list size, so add(i, ...)
            // appends.
            ArrayList<UserInfo> onMic = new ArrayList<>();
            int i = 0;
            for (Speaker speaker : roomInfo.getMicQueue()) {
                if (speaker.userInfo.getUid() == roomInfo.getMicCurrUserId()) {
                    continue;
                }
                if (onMic.size() >= 3) {
                    break;
                }
                onMic.add(i, speaker.userInfo);
                i++;
            }

            // With no one waiting, the arrow, list and divider hide; otherwise they reappear
            // expanded with the down arrow.
            if (onMic.size() == 0) {
                micQueueSwitchViewLand.setVisibility(View.GONE);
                micQueueListLand.setVisibility(View.GONE);
                micQueueDividerLand.setVisibility(View.GONE);
            }
            else {
                micQueueSwitchViewLand.setImageResource(R.drawable.video_arrow_bottom);
                micQueueSwitchViewLand.setVisibility(View.VISIBLE);
                micQueueListLand.setVisibility(View.VISIBLE);
                micQueueDividerLand.setVisibility(View.VISIBLE);
                updateQueue(onMic);
            }
        }

        private void updateQueue(ArrayList<UserInfo> speakers) {
            // The adapter is created on first use and reused afterwards.
            if (adapter == null) {
                adapter = new MicQueueLandAdapter(asBaseActivity());
                micQueueListLand.setAdapter(adapter);
            }
            adapter.setItems(speakers);
            adapter.notifyDataSetChanged();
        }

        private void refreshTeacher() {
            teacherNameViewLand.setText(roomInfo.getTeacherName());
            // Online and offline are shown only by text color.
            if (roomInfo.isTeacherOnline()) {
                teacherOnlineViewLand.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                teacherOnlineViewLand.setTextColor(getResources().getColor(R.color.text_black_light));
            }
        }
    }

    public class QuestionController {

        protected QuestionController() { }

        /**
         * Both question panels start hidden. On submit, the indices of checked children become the
         * answer, since renderQuestion adds buttons in option order. A positive status records the
         * answer locally through onAnswer; zero or less shows a failure toast, which the base
         * submitAnswer always triggers because it returns 0.
         */
        public void init() {
            questionBar.setVisibility(View.GONE);
            questionSummaryContainer.setVisibility(View.GONE);
            questionSubmitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Integer> selectedIds = new ArrayList<>();
                    for (int i = 0, count = questionOptionsContainer.getChildCount(); i < count; i++) {
                        OptionItemButton button = (OptionItemButton) questionOptionsContainer.
                                getChildAt(i);
                        if (button.isChecked()) {
                            selectedIds.add(i);
                        }
                    }
                    if (selectedIds.size() > 0) {
                        int[] selectedIds2 = new int[selectedIds.size()];
                        List<Integer> selectedIds3 = new ArrayList<Integer>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            selectedIds2[i] = selectedIds.get(i);
                            selectedIds3.add(selectedIds.get(i));
                        }
                        int status = submitAnswer(roomInfo.currQuestion.questionId, selectedIds2);

                        if (status > 0) {
                            VideoQuestionAnswer answer = new VideoQuestionAnswer();
                            answer.questionId = roomInfo.currQuestion.questionId;
                            answer.selectedOptions = selectedIds3;
                            onAnswer(answer);
                        } else {
                            UiUtils.showToast(R.string.submit_failed);
                        }
                    }
                }
            });

        }

        public void endCurrentQuestion() {
            // Safe to call with no room or no question; otherwise it runs the normal end path for
            // the current question id.
            if (roomInfo == null || roomInfo.currQuestion == null) {
                return;
            }

            onQuestionEnd(roomInfo.currQuestion.questionId);
        }

        public void restoreQuestion() {
            // Rebuilds the question UI after room info: none hides both panels, status 1 shows the
            // options, any other status shows the summary only if one is stored.
            if (roomInfo.currQuestion == null) {
                questionBar.setVisibility(View.GONE);
                questionSummaryContainer.setVisibility(View.GONE);
            }
            else if (1 == roomInfo.currQuestion.status) {
                showQuestion();
            }
            else if (roomInfo.questionSummary != null) {
                renderSummary();
            }
        }

        public void showQuestion() {
            // Returns without drawing anything while isQuestionEnabled is false, as it is in this
            // base class.
            if (!isQuestionEnabled()) {
                return;
            }
            renderQuestion(roomInfo.currQuestion);
        }

        private void renderQuestion(final VideoQuestion question) {
            // Multiple correct options make the question multi-choice; renderSummary instead takes
            // the type from question.type.
            final OptionType type = question.correctOptions.length > 1 ? OptionType.MULTI : OptionType.SINGLE;

            // Submit starts disabled even when earlier answers are pre-checked; buttons are 30 dp
            // with a 15 dp gap before each one after the first.
            questionSubmitView.setEnabled(false);
            final int marginRight = UiUtils.dpToPx(15);
            final int optionSize = UiUtils.dpToPx(30);
            questionOptionsContainer.removeAllViews();
            for (int i = 0; i < question.optionNum; i++) {
                final OptionItemButton optionButton = new OptionItemButton(getBaseContext());
                optionButton.setNormalOption(type, i, isSelected(i), false);
                questionOptionsContainer.addView(optionButton);
                optionButton.getLayoutParams().width = optionSize;
                optionButton.getLayoutParams().height = optionSize;
                if (i != 0) {
                    ((ViewGroup.MarginLayoutParams) optionButton.getLayoutParams()).leftMargin = marginRight;
                }
                final OptionType localType = type;
                optionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionItemButton button = (OptionItemButton) v;
                        boolean checked = false;
                        // Single choice: checked is the button's new state; all buttons are
                        // cleared, and tapping the selected one leaves nothing chosen with submit
                        // off; otherwise submit turns on and the tapped button, now unchecked
                        // after clearing, is set checked.
                        if (type == OptionType.SINGLE) {
                            checked = !button.isChecked();
                            clearSelection();
                            if (!checked) {
                                questionSubmitView.setEnabled(false);
                                return;
                            } else {
                                questionSubmitView.setEnabled(true);
                            }
                        }
                        optionButton.setNormalOption(
                                localType, button.optionIndex, !button.isChecked(), false);
                        // Multi choice toggles the button, then enables submit only while at least
                        // one option stays checked.
                        if (localType == OptionType.MULTI) {
                            for (int j = 0; j < questionOptionsContainer.getChildCount(); j++) {
                                OptionItemButton c = (OptionItemButton) questionOptionsContainer.getChildAt(j);
                                if (c.isChecked()) {
                                    checked = true;
                                    break;
                                }
                            }
                            questionSubmitView.setEnabled(checked);
                        }
                    }
                });
            }
            questionBar.setVisibility(View.VISIBLE);
        }

        private boolean isSelected(int option) {
            // Options are matched against the stored answer; with no answer nothing is
            // pre-selected.
            if (roomInfo.myAnswer == null) {
                return false;
            }
            for (Integer selectedOption : roomInfo.myAnswer) {
                if (option == selectedOption) {
                    return true;
                }
            }
            return false;
        }

        private void clearSelection() {
            for (int i = 0; i < questionOptionsContainer.getChildCount(); i++) {
                OptionItemButton b = (OptionItemButton) questionOptionsContainer.getChildAt(i);
                if (b.isChecked()) {
                    // Only checked buttons are redrawn, keeping each one's own type and index.
                    b.setNormalOption(b.optionType, b.optionIndex, false, false);
                }
            }
        }

        public void onQuestionStopped(final long questionId) {
            // Events for any question other than the current one are ignored; stopping moves the
            // question to status 2 and draws the summary, which expects a summary to be stored
            // already.
            if (!isCurrent(questionId)) {
                return;
            }
            roomInfo.currQuestion.status = 2;
            renderSummary();
        }

        public void onQuestionEnd(long questionId) {
            // Ending clears the question, answer and summary and hides both panels.
            if (!isCurrent(questionId)) {
                return;
            }
            roomInfo.currQuestion = null;
            roomInfo.myAnswer = null;
            roomInfo.questionSummary = null;
            questionBar.setVisibility(View.GONE);
            questionSummaryContainer.setVisibility(View.GONE);
        }

        public void onSummary(VideoQuestionSummary summary) {
            if (!isCurrent(summary.questionId)) {
                return;
            }
            roomInfo.questionSummary = summary;
            // While the question is still open and unanswered, the summary is stored but not drawn
            // so the options stay on screen.
            if (1 == roomInfo.currQuestion.status &&
                    roomInfo.myAnswer == null) {
                return;
            }
            renderSummary();
        }

        public void onAnswer(VideoQuestionAnswer answer) {
            if (!isCurrent(answer.questionId)) {
                return;
            }
            // Without a server summary yet, one is built from this user's answer alone: one
            // attendee and a count of 1 for each chosen option. Example: 4 options, answer [1, 3]
            // gives counts 0, 1, 0, 1 and bars of 0%, 100%, 0%, 100%.
            roomInfo.myAnswer = answer.selectedOptions;
            if (roomInfo.questionSummary == null) {
                VideoQuestionSummary summary = new VideoQuestionSummary();
                summary.questionId = roomInfo.currQuestion.questionId;
                summary.answerSummary = new VideoQuestionSummary.AnswerSummary();
                summary.answerSummary.attendStudents = 1;
                for (int i = 0; i < roomInfo.currQuestion.optionNum; i++) {
                    summary.answerSummary.optionStats.add(new VideoQuestionSummary.AnswerItem(
                            i, answer.selectedOptions.contains(Integer.valueOf(i)) ? 1 : 0
                    ));
                }
                roomInfo.questionSummary = summary;
            }
            renderSummary();
        }

        public void renderSummary() {
            questionBar.setVisibility(View.GONE);
            VideoQuestion question = roomInfo.currQuestion;
            VideoQuestionSummary.AnswerSummary summary = roomInfo.questionSummary.answerSummary;
            // Status 1 shows the answering label; otherwise attendance and correct rate are shown,
            // the rate truncated: 12 correct of 40 gives 30%.
            if (1 == roomInfo.currQuestion.status) {
                questionAnsweringView.setVisibility(View.VISIBLE);
                questionUsersContainer.setVisibility(View.GONE);
            } else {
                questionAnsweringView.setVisibility(View.GONE);
                questionUsersView.setText(String.format("%s人", summary.attendStudents));
                questionRateView.setText(String.format("%s%%", (int) (summary.scorekeepers * 100.0f / summary.attendStudents)));
                questionUsersContainer.setVisibility(View.VISIBLE);
            }
            LayoutInflater inflater = getLayoutInflater();
            questionAnswerContainer.removeAllViews();
            int heightMargin = UiUtils.dpToPx(8);
            OptionType type = 1 == question.type ? OptionType.SINGLE : OptionType.MULTI;
            for (int i = 0; i < question.optionNum; i++) {
                // Items are inflated without a parent and get layout params from addView; the top
                // margin is set after that, on every row but the first.
                View questionSummaryItem = inflater.inflate(R.layout.video_question_summary_item, null);
                OptionItemButton optionButton = (OptionItemButton) questionSummaryItem.findViewById(R.id.video_question_item_option);
                ProgressBar progressBar = (ProgressBar) questionSummaryItem.findViewById(R.id.video_question_item_progress);
                TextView percentView = (TextView) questionSummaryItem.findViewById(R.id.video_question_item_percent);
                boolean selected = isSelected(i);
                boolean correct = contains(question.correctOptions, i);
                if (1 == question.status) {
                    optionButton.setNormalOption(type, i, selected, false);
                } else {
                    optionButton.setEnabled(false);
                    optionButton.setResultOption(type, i, selected, correct);
                }
                // Per-option share is rounded and stays 0 with no attendees. Example: 7 of 40
                // gives 17.5, rounded to 18.
                int percent = 0;
                if (summary.attendStudents != 0) {
                    percent = Math.round(summary.optionStats.get(i).num * 100.0f / summary.attendStudents);
                }

                // red for wrong, green for correct, blue for showing rates
                if (1 == question.status) {
                    // Open questions show blue bars; closed ones show green for correct options
                    // and red for the rest, with option buttons disabled and showing results.
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_question_progress_bar_blue));
                } else {
                    progressBar.setProgressDrawable(correct ?
                            getResources().getDrawable(R.drawable.video_question_progress_bar_green) :
                            getResources().getDrawable(R.drawable.video_question_progress_bar_red));
                }
                progressBar.setProgress(percent);
                percentView.setText(percent + "%");
                questionAnswerContainer.addView(questionSummaryItem);
                if (i != 0) {
                    ((ViewGroup.MarginLayoutParams) questionSummaryItem.getLayoutParams()).topMargin = heightMargin;
                }
            }
            questionSummaryContainer.setVisibility(View.VISIBLE);
        }

        private boolean contains(int[] array, int val) {
            for (int value : array) {
                if (value == val) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A question is current only when one is stored and its id matches.
         */
        private boolean isCurrent(long qid) {
            return roomInfo.currQuestion != null && roomInfo.currQuestion.questionId == qid;
        }

    }

    /**
     * ButterKnife fills these fields from the ids shown; videoContainer is bound to
     * keynote_container and keynoteContainer to keynote_inner_container, so gesture code measures
     * halves on one view and distances on the other.
     */
    @BindView(R.id.back_port) protected View backPortView;
    @BindView(R.id.land_bar_back) protected View landBarBackView;
    @BindView(R.id.land_bar_title) protected TextView landBarTitle;
    @BindView(R.id.play_area) protected ViewGroup playArea;
    @BindView(R.id.video_big_view) protected VideoView videoBigView;
    @BindView(R.id.video_big_switch_port) ImageView videoBigSwitchPortView;
    @BindView(R.id.video_big_switch_land) ImageView videoBigSwitchLandView;
    @BindView(R.id.live_mic_video_port) protected ImageView videoCaptureSwitchPortView;
    @BindView(R.id.live_mic_video_land) protected ImageView videoCaptureSwitchLandView;
    @BindView(R.id.controller_container) ViewGroup controllerContainer;
    @BindView(R.id.controller_img) protected ImageView controllerImageView;
    @BindView(R.id.controller_seekbar) protected ProgressBar controllerProgressBar;
    @BindView(R.id.controller_tip) protected TextView controllerTipTextView;
    @BindView(R.id.play_area_wrapper) protected ViewGroup playAreaWrapper;
    @BindView(R.id.title_bar) protected View titleBarContainer;
    @BindView(R.id.title_bar_port) protected RelativeLayout titleBarPort;
    @BindView(R.id.keynote_container) protected ViewGroup videoContainer;
    @BindView(R.id.video_top_tip) protected View topTipContainer;
    @BindView(R.id.chat_top_message_land) protected TextView topMessageLandView;

    @BindView(R.id.title_bar_land) protected RelativeLayout titleBarLand;
    @BindView(R.id.bottom_bar) protected ViewGroup bottomBar;
    @BindView(R.id.video_bar_mask) protected View barMaskView;
    @BindView(R.id.port_favorite_switch) protected ImageView portFavoriteSwitch;
    @BindView(R.id.land_favorite_switch) protected ImageView landFavoriteSwitch;
    @BindView(R.id.land_lock_switch) protected ImageView landLockSwitch;
    @BindView(R.id.land_bar_more) protected View landBarMoreView;
    @BindView(R.id.more_menu) protected ViewGroup moreMenu;
    /**
     * Brightness slider inside the more menu, scaled 0 to 255 by initListeners to match the values
     * passed to ScreenBrightness.
     */
    @BindView(R.id.more_menu_brightness_bar) SeekBar brightnessBar;
    @BindView(R.id.play_area_mask) View playAreaMask;
    @BindView(R.id.keynote_inner_container) protected ViewGroup keynoteContainer;
    @BindView(R.id.keynote_view) protected ImageView keynoteView;
    @BindView(R.id.keynote_wrapper) KeynoteContainer keynoteWrapperView;
    @BindView(R.id.keynote_reload) protected View keynoteReloadView;
    @BindView(R.id.cover_page) protected ViewGroup coverContainer;
    @BindView(R.id.cover_load_progress) protected ProgressBar coverLoadProgressView;
    @BindView(R.id.cover_episode_title) protected TextView coverEpisodeTitleView;
    @BindView(R.id.cover_episode_time) protected TextView coverEpisodeTimeView;
    @BindView(R.id.cover_teacher_name) protected TextView coverTeacherNameView;
    @BindView(R.id.refresh_keynote_container) protected ViewGroup refreshKeynoteContainer;

    @BindView(R.id.chat_port_main_container) protected ViewPager chatPortContainer;

    @BindView(R.id.chat_port_tabs) protected SmartTabLayout chatPortTabs;
    @BindView(R.id.video_question_answers) protected LinearLayout questionAnswerContainer;
    @BindView(R.id.video_question_options) protected LinearLayout questionOptionsContainer;
    @BindView(R.id.video_question_bar) protected ViewGroup questionBar;
    @BindView(R.id.video_question_summary_wrapper) protected ViewGroup questionSummaryWrapper;
    @BindView(R.id.video_question_summary_container) protected ViewGroup questionSummaryContainer;
    @BindView(R.id.video_question_users_container) protected ViewGroup questionUsersContainer;
    @BindView(R.id.video_question_answering) protected TextView questionAnsweringView;
    @BindView(R.id.video_question_summary_users) protected TextView questionUsersView;
    @BindView(R.id.video_question_summary_rate) protected TextView questionRateView;
    @BindView(R.id.video_question_submit) protected View questionSubmitView;
    @BindView(R.id.play_chat_switch) protected ImageView chatSwitchView;
    @BindView(R.id.chat_area) protected ViewGroup chatArea;
    @BindView(R.id.right_container_land) protected ViewGroup landRightContainer;
    @BindView(R.id.chat_input_area) protected ViewGroup chatInputArea;
    @BindView(R.id.chat_input) protected EditText chatInputView;
    @BindView(R.id.land_play_guide) protected View landGuideView;
    @BindView(R.id.port_play_guide) protected View portGuideView;

    @BindView(R.id.mic_teacher_name_land) protected TextView teacherNameViewLand;
    @BindView(R.id.mic_teacher_name_online_land) protected TextView teacherOnlineViewLand;
    @BindView(R.id.mic_queue_switch_land) protected ImageView micQueueSwitchViewLand;
    @BindView(R.id.mic_queue_land) protected ListView micQueueListLand;
    @BindView(R.id.mic_queue_land_divider) protected View micQueueDividerLand;
    @BindView(R.id.mic_student_area_land) protected ViewGroup studentMicAreaLand;
    @BindView(R.id.mic_student_name_land) protected TextView studentNameViewLand;

    @BindView(R.id.mic_teacher_area_land) ViewGroup teacherStatusLandArea;
    @BindView(R.id.mic_teacher_video_little_switch) ImageView videoTeacherStatusView;
    /**
     * Small teacher view in the landscape panel, set to small-view mode in
     * VideoViewController.setup and fed from frame slot 20.
     */
    @BindView(R.id.video_teacher) VideoView videoTeacherView;
}
