/*
 * Runs a live lecture screen on top of VideoActivity. It first makes sure the user has a nickname.
 * Then handler message 11 binds the episode, starts a repeating clock refresh and fetches the
 * server list, and message 36, posted when that list arrives, creates the Live engine and enters
 * the room. Engine messages drive the microphone queue state, a per-speaker countdown, whiteboard
 * strokes cached per keynote page, and frame-rate samples behind a weak-network banner. The fields
 * roomInfo, engine and engineReleased are shared by all these paths: a phone call disposes the
 * engine and clears roomInfo, and onPhoneIdle rebuilds both through message 11.
 */
package com.vallenix.android.module.video.activity;

import unnamed.R;



import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.video.api.EpisodeLiveStrokeDataUrlApi;
import com.vallenix.android.module.video.api.LiveServerListApi;
import com.vallenix.android.module.video.data.KeynoteInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.ServerConfig;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.module.video.view.VideoMicTimeView;
import com.vallenix.android.router.annotation.Route;
import java.util.ArrayDeque;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Cookie;

import unnamed.AccountException;
import unnamed.ArrayUtils;
import unnamed.BroadcastConfig;
import unnamed.CollectionUtils;
import unnamed.AppCookieStore;
import unnamed.DialogEvent;
import unnamed.Analytics;
import unnamed.IoFailureException;
import unnamed.LogUtils;
import unnamed.NetworkException;
import unnamed.NetworkUtils2;
import unnamed.ProgressReportScheduler;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils2;
import unnamed.StrokeRequest;
import unnamed.UiUtils;

@Route({"/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/live"})
public class LiveActivity extends VideoActivity {
    private TextView liveTimeView;
    private CountDownTimer micCountDownTimer;
    @BindView(R.id.network_weak_tip)
    View networkWeakView;
    @BindView(R.id.chat_send_btn)
    View chatSendBtn;
    // Local fallback for whether the camera is sending. isVideoCaptureOn prefers the local speaker
    // record in roomInfo and uses this value only when there is no roomInfo or no matching
    // speaker. It starts as true from the instance initializer.
    private boolean videoCaptureOn;
    private ServerConfig serverConfig;
    // Full speaking time in seconds for each new speaker. It is taken from roomInfo in onRoomInfo
    // and replaced by engine message 46; a value of 0 means no countdown runs.
    private int micTime = 0;
    // User id of the speaker the running countdown belongs to. It is set in startMicCountdown and
    // reset to 0 by stopMicCountdown, so message 42 for this user ends the countdown.
    private int micUserId;
    // Keeps the one-minute-left toast to a single showing per countdown; startMicCountdown resets
    // it for each new timer.
    private boolean micTimeWarned = false;
    private Live engine = null;
    protected ImageView chatMicPortView;
    @BindView(R.id.play_mic_tip_container)
    protected ViewGroup micTipContainer;
    @BindView(R.id.play_mic_tip_text)
    protected TextView micTipTextView;
    @BindView(R.id.play_mic_tip_img)
    protected ImageView micTipImgView;
    @BindView(R.id.live_mic_land)
    protected ImageView micIconLand;
    @BindView(R.id.mic_student_land_time)
    VideoMicTimeView micLandTimeView;

    // Whiteboard strokes keyed by keynote page index. They are filled from live stroke messages
    // and from downloads in loadPageStrokes, and a page found here is redrawn without a network
    // call.
    private HashMap<Integer, List<Stroke>> strokesByPage = new HashMap<>();
    // Rate samples from engine message 980, kept in arrival order with their timestamps;
    // recordSample trims them to a 30 second window.
    private ArrayDeque<FrameSample> frameSamples = new ArrayDeque<>();
    private boolean networkWeak = false;
    // While this is true, the back key shows QuitRoomAlertDialog instead of leaving. The class-end
    // message clears it so the activity can close without asking.
    private boolean quitAlertPending = false;
    // Set when the class-end message arrives and passed to the progress report that onDestroy
    // schedules.
    private boolean classEnded = false;
    // Set by disposeEngine so that handleMessage refuses every message, including pending clock
    // ticks, until resumeEngine clears it.
    private boolean engineReleased = false;
    // Mic status for which the last tip was shown. It starts at 10, the idle-icon status, so a
    // first update that still reads 10 shows no tip.
    private int lastMicStatus = 10;

    // The single stroke download in flight. A new download or a screen-clear message cancels it.
    private AsyncTask strokeLoadTask;

    // Drawable for each mic status, one map per orientation. updateMicIcons unboxes the looked-up
    // value, so every status roomInfo reports must be a key in both maps.
    private static HashMap<Integer, Integer> micPortIcons =
            new HashMap<Integer, Integer>();

    private static HashMap<Integer, Integer> micLandIcons =
            new HashMap<Integer, Integer>();

    // 按麦克状态选择图标
    static {
        micPortIcons.put(10, R.drawable.mic_idle_port);
        micPortIcons.put(20, R.drawable.mic_apply_port);
        micPortIcons.put(25, R.drawable.mic_apply_port);
        micPortIcons.put(30, R.drawable.mic_approved_port);
        micPortIcons.put(60, R.drawable.mic_unavailable_port);
        micPortIcons.put(999, R.drawable.mic_unavailable_port);

        micLandIcons.put(10, R.drawable.mic_idle_land);
        micLandIcons.put(20, R.drawable.mic_apply_land);
        micLandIcons.put(25, R.drawable.mic_apply_land);
        micLandIcons.put(30, R.drawable.mic_approved_land);
        micLandIcons.put(60, R.drawable.mic_unavailable_land);
        micLandIcons.put(999, R.drawable.mic_unavailable_land);
    }

    {
        // Camera capture counts as on until roomInfo reports otherwise.
        videoCaptureOn = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logEvent(asBaseActivity(), "fb_live_lecture");
    }

    @Override
    protected void continueCreate() {
        // If the nickname page was opened, creation waits for onActivityResult with request 101;
        // otherwise the parent's creation goes on at once.
        if (!checkNickname()) {
            super.continueCreate();
        }
    }

    /**
     * 检查昵称是否为空，如果昵称为空则要求用户完善信息
     */
    protected boolean checkNickname() {
        String nickname = NetworkUtils2.getInstance().getNickname();
        if (StringUtils2.isEmpty(nickname)) {
            // The router's return value decides the outcome: true defers creation to
            // onActivityResult, and false lets continueCreate proceed without a nickname.
            return Router.getInstance().openForResult(asBaseActivity(), "/account/nick/edit?title=设置昵称", 101);
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The nickname is read again instead of relying on resultCode, so leaving the edit page
        // with nothing saved finishes the activity.
        if (101 == requestCode) {
            String nickname = NetworkUtils2.getInstance().getNickname();
            if (StringUtils2.isEmpty(nickname)) { // 如果用户没有输入，直接返回
                finish();
            } else { // 用户输入了昵称
                super.continueCreate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logEvent(asBaseActivity(), "live_resume");
    }

    @Override
    public void onDestroy() {
        // Teardown runs only after the parent has marked the screen initialized.
        if (initialized) {
            // The report needs roomInfo. After a phone call has cleared roomInfo through
            // pauseEngine, nothing is reported.
            reportStudyTime();
            cancelLiveTimeUpdate();
            if (micCountDownTimer != null) {
                micCountDownTimer.cancel();
            }
            disposeEngine();
        }

        super.onDestroy();
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Adds the dialog-click action to the parent's configuration so that onBroadcast receives
        // button clicks from the dialogs below.
        return super.getBroadcastConfig().addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only matched dialog clicks are consumed. Cancel events and every other action also reach
        // the parent.
        boolean handled = false;

        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogEvent receiver = new DialogEvent(intent);
            if (receiver.matches(this, AuthErrorAlertDialog.class)) {
                handled = true;
                finish();
            }
            else if (receiver.matches(this, ServerErrorAlertDialog.class)) {
                handled = true;
                finish();
            }
            else if (receiver.matches(this, NetworkErrorAlertDialog.class)) {
                handled = true;
                finish();
            }
            else if (receiver.matches(this, KickedErrorAlertDialog.class)) {
                handled = true;
                finish();
            }
            else if (receiver.matches(this, QuitRoomAlertDialog.class)) {
                handled = true;
                Analytics.getInstance().logEvent(asBaseActivity(), "fb_live_lecture_exit");
                finish();
            }
            else if (receiver.matches(this, ClassNotStartDialog.class)) {
                handled = true;
                finish();
            }
        }
        else if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogEvent receiver = new DialogEvent(intent);
            if (receiver.matches(this, QuitRoomAlertDialog.class)) {
                Analytics.getInstance().logEvent(asBaseActivity(), "fb_live_lecture_continue");
            }
        }

        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key either asks for confirmation first or falls through to the parent.
        if (quitAlertPending) { // 需要确认退出时弹出确认框
            activityHelper.showDialog(QuitRoomAlertDialog.class);
        }
        else { // 走父类流程
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        // Wires the live-only bottom bar, the mic icons and the chat controls, and leaves the rest
        // to super.initViews, which runs last.
        ViewGroup bottomBar = inflateBottomBar();
        liveTimeView = (TextView) bottomBar.findViewById(R.id.live_time);
        pageNumberView = (TextView) bottomBar.findViewById(R.id.live_page_index);
        fullscreenView = bottomBar.findViewById(R.id.live_to_land);
        chatMicPortView = (ImageView) chatInputArea.findViewById(R.id.chat_mic_port);

        // Both mic icons share this listener. toggleMic runs immediately only when microphone and
        // camera are already granted; otherwise the permission request with code 100 resumes it in
        // onRequestPermissionsResult.
        View.OnClickListener micClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> perms = new ArrayList<String>();
                perms.add(Manifest.permission.RECORD_AUDIO);
                perms.add(Manifest.permission.CAMERA);
                if (ensurePermissions(perms, 100)) {
                    LiveActivity.this.toggleMic();
                }
            }
        };

        micIconLand.setOnClickListener(micClickListener);
        chatMicPortView.setOnClickListener(micClickListener);

        chatInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible while the box holds at least one character of any
                // kind.
                String str = s.toString();
                if (str.length() > 0) {
                    chatSendBtn.setVisibility(View.VISIBLE);
                }
                else {
                    chatSendBtn.setVisibility(View.GONE);
                }
            }
        });

        chatSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent(asBaseActivity(), "fb_live_lecture_discuss");
                String content = chatInputView.getEditableText().toString();
                // Empty text gives a tip and puts focus back on the box. Non-empty text is cleared
                // only when an engine exists to send it, so text typed while the engine is down
                // stays in the box.
                if (StringUtils2.isEmpty(content)) {
                    Toast.makeText(asBaseActivity(), R.string.chat_input_empty_tip,
                            Toast.LENGTH_SHORT).show();
                    chatInputView.requestFocus();
                }
                else {
                    if (null != engine) {
                        engine.sendChatMessage(content);
                        chatInputView.setText("");
                    }
                }
                // The keyboard is hidden in both cases.
                hideSoftInput();
            }
        });

        super.initViews();
    }

    protected ViewGroup inflateBottomBar() {
        LayoutInflater inflater = getLayoutInflater();
        // Because attachToRoot is true, inflate returns the parent bottomBar container itself, so
        // the lookups in initViews search that whole container.
        ViewGroup bottomBar = (ViewGroup)
                inflater.inflate(R.layout.play_live_bottom_bar, this.bottomBar, true);
        return bottomBar;
    }

    // Returns true when nothing needs asking: always below Android M, or when every permission is
    // already granted. Otherwise it requests only the missing permissions and returns false, and
    // onRequestPermissionsResult takes over.
    private boolean ensurePermissions(List<String> permissions, int requestCode) {
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm : permissions) {
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perm);
                }
            }

            if (denied.size() > 0) {
                String[] array = new String[denied.size()];
                denied.toArray(array);
                requestPermissions(array, requestCode);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Android delivers an empty result array when the request is interrupted; such a result
        // goes to the parent unprocessed.
        if (ArrayUtils.isEmpty(grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        switch (requestCode) {
            case 100:
                // Every permission asked for (microphone and camera) must be granted.
                boolean granted = true;
                // grantResults covers only the permissions that ensurePermissions found missing;
                // ones already granted are not checked again here.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (!granted) {
                    Toast.makeText(asBaseActivity(), "请开启权限", Toast.LENGTH_SHORT).show();
                }
                else {
                    toggleMic();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void enterPortrait() {
        super.enterPortrait();
        Analytics.getInstance().logEvent(asBaseActivity(), "live_lecture_vertical");
        chatInputArea.setVisibility(View.VISIBLE);
        // Switches to the portrait icon set for the current mic status.
        updateMicIcons();
    }

    @Override
    protected void enterLandscape() {
        super.enterLandscape();
        Analytics.getInstance().logEvent(asBaseActivity(), "live_lecture_cross");
        // Chat input exists only in portrait. The keyboard is hidden before the input area goes
        // away.
        hideSoftInput();
        chatInputArea.setVisibility(View.GONE);
        updateMicIcons();
    }

    @Override
    protected void refreshMicFragment() {
        // Keeps the mic icons and the mic tip in step each time the mic list is refreshed.
        super.refreshMicFragment();
        updateMicIcons();
        updateMicTip();
    }

    @Override
    protected void initCaptureSwitches() {
        super.initCaptureSwitches();

        View.OnClickListener videoSwitchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current state from roomInfo, tells the engine to do the opposite, then
                // stores the flipped value locally as a fallback until roomInfo reflects the
                // change. With no engine, a tap does nothing.
                if (null != engine) {
                    videoCaptureOn = isVideoCaptureOn();

                    if (videoCaptureOn) {
                        engine.closeVideoCapture();
                    }
                    else {
                        engine.openVideoCapture();
                    }

                    videoCaptureOn = !videoCaptureOn;
                }
            }
        };

        videoCaptureSwitchPortView.setOnClickListener(videoSwitchListener);
        videoCaptureSwitchLandView.setOnClickListener(videoSwitchListener);
    }

    @Override
    protected void hideCaptureSwitches() {
        super.hideCaptureSwitches();

        // After the parent hides the switches, they come back only when roomInfo exists, the mic
        // queue is open and the room's video main switch is on.
        if (null == roomInfo) {
            return;
        }

        if (roomInfo.isMicQueueClosed() || !roomInfo.videoMainSwitchOn) {
            return;
        }

        // The icons show the state from isVideoCaptureOn, and each view's tag stores it as well.
        // toggleViews is given the orientation together with the portrait and landscape pair.
        videoCaptureOn = isVideoCaptureOn();
        videoCaptureSwitchPortView.setImageResource(videoCaptureOn ? R.drawable.video_capture_switch_on_port :
                R.drawable.video_capture_switch_off_port);
        videoCaptureSwitchLandView.setImageResource(videoCaptureOn ? R.drawable.video_capture_switch_on_land :
                R.drawable.video_capture_switch_off_land);

        videoCaptureSwitchPortView.setTag(videoCaptureOn);
        videoCaptureSwitchLandView.setTag(videoCaptureOn);

        toggleViews(isPortrait(), videoCaptureSwitchPortView, videoCaptureSwitchLandView);
    }

    // The logged-in user's speaker entry, through its isVideoOpen flag, decides the state. The
    // local flag is used when there is no roomInfo or the user is not among the speakers.
    protected boolean isVideoCaptureOn() {
        if (null == roomInfo) {
            return videoCaptureOn;
        }

        Speaker localSpeaker = roomInfo.getSpeakerByUid(NetworkUtils2.getInstance().getLoginUserId());
        return null != localSpeaker ? localSpeaker.isVideoOpen : videoCaptureOn;
    }

    // The mic timer appears in three places: the mic fragment when it exists, the landscape view
    // and the big video view. The show, hide and update methods keep all three in step.
    private void showMicTimer() {
        if (getMicFragment() != null) {
            getMicFragment().getMicTimeView().setVisibility(View.VISIBLE);
        }
        micLandTimeView.setVisibility(View.VISIBLE);
        videoBigView.setMicTime(true, 0);
    }

    private void hideMicTimer() {
        if (getMicFragment() != null) {
            getMicFragment().getMicTimeView().setVisibility(View.GONE);
        }
        micLandTimeView.setVisibility(View.GONE);
        videoBigView.setMicTime(false, 0);
    }

    private void updateMicTimer(int duration) {
        if (getMicFragment() != null) {
            getMicFragment().getMicTimeView().updateTime(duration);
        }
        micLandTimeView.updateTime(duration);
        videoBigView.setMicTime(true, duration);
    }

    @Override
    protected void onRoomInfo(RoomInfo info) {
        super.onRoomInfo(info);
        // A fresh room snapshot sets the full speaking time and resumes the countdown from the
        // seconds the snapshot says remain. startMicCountdown ignores this when nobody holds the
        // mic or no time remains.
        micTime = info.getMicTime();
        startMicCountdown(info.getMicTimeRemain());
    }

    private void toggleMic() {
        if (null == roomInfo) { // 服务器端状态没有准备好
            UiUtils.showToast("数据初始化中，请稍候");
            return;
        }
        else if (roomInfo.isMicQueueClosed()) { // 禁麦
            UiUtils.showToast("当前学生禁麦，无法发言");
            return;
        }

        // If the uid lookup fails, the error is logged and 0 is what revokeMic receives.
        int userId = 0;
        try {
            userId = NetworkUtils2.getInstance().getUid();
        } catch (AccountException e) {
            LogUtils.logException(e);
        }

        // 当前是否处于申请或发言状态
        int micStatus = roomInfo.getMyMicStatus();
        // Statuses 20, 25 and 30 are the ones with apply or approved icons. A tap while in any of
        // them revokes; any other status applies for the mic.
        boolean micOn = 30 == micStatus
                || 20 == micStatus
                || 25 == micStatus;
        if (micOn) { // 取消发言
            engine.revokeMic(userId);
        }
        else { // 先修改本地状态，再申请发言
            Analytics.getInstance().logEvent(asBaseActivity(), "fb_live_lecture_mirophone");
            // With status 20 set locally, updateMicIcons below shows the apply icon before the
            // server answers.
            roomInfo.setMyMicStatus(20);
            engine.applyMic();
        }
        updateMicIcons();
    }

    private void reportStudyTime() {
        if (roomInfo != null && roomInfo.isClassStart()) {
            // The report is sent 0 to 29 whole seconds from now (nextInt(30) times 1000 ms).
            // Duration is the number of whole seconds since the room started; for example, a start
            // time of 1,000,000 ms and a current time of 3,730,500 ms give 2730.
            long delayTime = System.currentTimeMillis() + 1000 * new Random().nextInt(30);
            int duration = (int) ((System.currentTimeMillis() - roomInfo.getStartTime()) / 1000);
            ProgressReportScheduler.getInstance().schedule(kePrefix, episodeId, delayTime, duration, 0, true, classEnded);
        }
    }

    protected void updateMicIcons() {
        if (null == roomInfo) {
            return;
        }
        // Icons follow both orientation and status. A status that is missing from the maps fails
        // at unboxing.
        toggleViews(isPortrait(), chatMicPortView, micIconLand);
        chatMicPortView.setImageResource(micPortIcons.get(roomInfo.getMyMicStatus()));
        micIconLand.setImageResource(micLandIcons.get(roomInfo.getMyMicStatus()));
        // hideCaptureSwitches is chained here so the video switches are re-evaluated whenever the
        // mic state or the orientation changes.
        hideCaptureSwitches();
    }

    // 显示发言提示
    protected void showMicTip() {
        // Any pending auto-hide is cancelled first, so an earlier timed tip cannot close this one
        // early.
        cancelMicTipHide();
        micTipContainer.setVisibility(View.VISIBLE);

        //hide input;
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(chatInputView.getWindowToken(), 0);
    }

    // 显示发言提示，3秒后自动隐藏
    protected void showMicTipTimed() {
        showMicTip();
        // Posts message 54 after 3000 ms, and handleMessage then hides the tip.
        scheduleMicTipHide(3 * 1000);
    }

    protected void hideMicTip() {
        micTipContainer.setVisibility(View.GONE);
    }

    //提示类型的取消
    protected void cancelMicTipHide() {
        // Message 54 is the hide-tip message; removing it drops any pending auto-hide.
        handler.removeMessages(54);
    }

    protected void scheduleMicTipHide(long delay) {
        // At most one hide is pending, because a new schedule replaces the old delay.
        cancelMicTipHide();
        handler.sendEmptyMessageDelayed(54, delay);
    }

    private void updateMicTip() {
        // Acts only when the status changes, so repeated refreshes with the same status neither
        // re-show the tip nor log again. For example, 20 to 25 shows the queued tip for 3 s, 25 to
        // 25 does nothing, and 25 to 10 hides the tip.
        if (roomInfo.getMyMicStatus() == lastMicStatus) {
            return;
        }

        switch (roomInfo.getMyMicStatus()) {
            case 25:
                micTipImgView.setImageResource(R.drawable.mic_queue_default);
                micTipTextView.setText(R.string.play_mic_apply);
                showMicTipTimed();
                break;
            case 30:
                Analytics.getInstance().logEvent(asBaseActivity(), "fb_live_lecture_speak");
                micTipImgView.setImageResource(R.drawable.mic_queue_alarm);
                micTipTextView.setText(R.string.play_mic_approved);
                showMicTipTimed();
                break;
            default:
                hideMicTip();
                break;
        }

        lastMicStatus = roomInfo.getMyMicStatus();
    }

    // Chooses one of three texts. While live, it counts up from the room's start; once the
    // episode's start time has passed, it counts up from that start; before the start, it counts
    // down to it.
    private void updateLiveTime() {
        if (null == episode || null == roomInfo) {
            return;
        }

        String timeText;
        long time = System.currentTimeMillis();
        if (1 == episode.getPlayStatus()) { // 正在直播中，已经播放了一段时间
            timeText = String.format(
                    getString(R.string.play_live_time_play),
                    formatDuration(time - roomInfo.getStartTime())
            );
        }
        else if (time > episode.getStartTime()) { // 学习结束，看回看
            timeText = String.format(
                    getString(R.string.play_live_time_expired),
                    formatDuration(time - episode.getStartTime())
            );
        }
        else { // 直播没有开始
            timeText = String.format(
                    getString(R.string.play_live_time_preplay),
                    formatDuration(episode.getStartTime() - time)
            );
        }
        liveTimeView.setText(timeText);
    }

    /**
     * 输入毫秒的时间间隔，输出字符串，如下：<br/>
     * <br/>
     * 01:30:30 表示：1小时30分30秒<br/>
     * 59:00 表示：59分0秒<br/>
     * 00:30 表示：30秒<br/>
     * <br/>
     * @param duration 毫秒格式的时间<br/>
     * @return 以上答案<br/>
     */
    private static String formatDuration(long duration) {
        // Hours are whole hours, minutes are what remains within the hour, and seconds are what
        // remains within the minute. For example, 3,725,000 ms gives 1, 2 and 5, so the text is
        // "01:02:05"; under one hour the hours field is left out.
        long hour = duration / (60 * 60 * 1000);
        long minute = (duration % (60 * 60 * 1000)) / (60 * 1000);
        long second = (duration / 1000) % 60;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }

        return String.format("%02d:%02d", minute, second);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the engine is released, every message is refused without reaching the parent. This
        // also stops the message-58 refresh loop until resumeEngine clears the flag.
        if (this.engineReleased) {
            return false;
        }

        boolean handled = false;
        switch (msg.what) {
            // Left unhandled, so the parent also receives message 54.
            case 54: { // 隐藏发言提示
                hideMicTip();
                break;
            }
            case 58: { // 刷新直播时间
                updateLiveTime();
                // Each tick schedules the next one 500 ms later, so the clock refreshes twice a
                // second until cancelLiveTimeUpdate removes the pending message 58.
                scheduleLiveTimeUpdate();
                handled = true;
                break;
            }
            case 11: { // 初始化后拉取服务器列表
                // Runs on first start and again after a phone call. A server-list answer posts 36,
                // which starts the engine; a failure posts 37, which falls to the parent.
                bindEpisode();
                initEngineCallback();
                scheduleLiveTimeUpdate();
                fetchServerList();
                handled = true;
                break;
            }
            case 36: { // 服务器列表已获取
                startEngine();
                handled = true;
                break;
            }
        }

        return handled ? true : super.handleMessage(msg);
    }

    @Override
    protected boolean handleEngineMessage(Message msg) {
        // Without an engine nothing is processed and false is returned, so engine messages that
        // arrive after dispose are not passed to the parent.
        if (null == engine) { // 必须具备该引擎
            return false;
        }

        boolean handled = false;
        switch (msg.what) {
            case 2: {
                engine.invokeAsync((Long) msg.obj);
                handled = true;
                break;
            }
            case 6: { // 直播结束，跳转评价页
                // When the class ends, no quit confirmation is asked, classEnded is recorded for
                // the report in onDestroy, and the clock stops. Then the comment page opens with
                // the episode and this activity finishes.
                quitAlertPending = false;
                classEnded = true;
                cancelLiveTimeUpdate();
                RouteRequest request = new RouteRequest.Builder()
                        .setUrl(String.format("/%s/episode/comment/edit/%s", kePrefix, episode.getId()))
                        .addParam("baseEpisode", episode)
                        .addParam("from", "live")
                        .build();
                Router.getInstance().navigate(asBaseActivity(), request);
                finish();
                handled = true;
                break;
            }
            case 10: {
                // The nickname is pushed to the engine, but the message is left unhandled so the
                // parent also receives it.
                engine.setNickname(NetworkUtils2.getInstance().getNickname());
                break;
            }
            case 980: {
                float rate = (Float) msg.obj;
                // Each rate value feeds the weak-network check.
                recordSample(rate);
                handled = true;
                break;
            }
            case 28: { // 清屏
                // A clear cancels any download in progress, because a finished download would put
                // its strokes back into the page. It also empties the cached strokes of the page
                // on screen.
                if (strokeLoadTask != null) {
                    strokeLoadTask.cancel(true);
                }
                if (keynoteInfo != null && strokesByPage.containsKey(keynoteInfo.getCurrentPageIndex())) {
                    strokesByPage.get(keynoteInfo.getCurrentPageIndex()).clear();
                }
                break;
            }
            case 27: { // 当前页的画笔
                // Only strokes for the page on screen are cached; a stroke for any other page is
                // dropped.
                if (keynoteInfo == null) {
                    break;
                }
                Stroke stroke = (Stroke) msg.obj;
                if (stroke.getPageIndex() != keynoteInfo.getCurrentPageIndex()) {
                    break;
                }
                if (strokesByPage.containsKey(stroke.getPageIndex())) {
                    strokesByPage.get(stroke.getPageIndex()).add(stroke);
                } else {
                    List<Stroke> strokes = new ArrayList<>();
                    strokes.add(stroke);
                    strokesByPage.put(stroke.getPageIndex(), strokes);
                }
                break;
            }
            case 25: {
                KeynoteInfo info = (KeynoteInfo) msg.obj;
                if (info != null) {
                    // Draws the strokes for the keynote's current page, from the cache or from a
                    // download.
                    loadPageStrokes(info.getCurrentPageIndex());
                }
                break;
            }
            case 26: {
                int page = (Integer) msg.obj;
                // Switches the keynote to the new page and redraws it, then draws that page's
                // strokes.
                if (keynoteInfo != null) {
                    keynoteInfo.setCurrentPageIndex(page);
                    refreshKeynotePage();
                }
                loadPageStrokes(page);
                handled = true;
                break;
            }

            case 41: {
                // On code 0, a speaker who is not user type 1 or 4 and is not the one already
                // timed gets a fresh countdown of the full micTime. startMicCountdown additionally
                // requires roomInfo to report the mic as busy.
                final int code = msg.arg1;
                final Speaker speaker = (Speaker) msg.obj;
                final int speakerUid = speaker.userInfo.getUid();
                final int userType = speaker.userInfo.getUserType();

                if (code == 0) {
                    if (1 != userType
                        && 4 != userType
                        && speakerUid != micUserId) {
                        startMicCountdown(this.micTime);
                    }
                }

                break;
            }
            case 43:
            case 45: {
                stopMicCountdown();
                break;
            }

            case 42: {
                // arg1 carries a user id; only the timed speaker's event stops the countdown.
                final int locusUserId = msg.arg1;
                if (locusUserId == micUserId) { // 关闭计时器
                    stopMicCountdown();
                }
                break;
            }
            case 46: {
                // obj holds the new speaking time as text. It is stored locally and in roomInfo;
                // then 0 stops the countdown and any positive value restarts it at full length, so
                // "120" restarts a 120-second countdown. A negative value leaves the current
                // countdown running.
                this.micTime = Integer.valueOf(msg.obj.toString());
                // micTime为0时停止计时
                roomInfo.setMicTime(this.micTime);
                if (this.micTime == 0) {
                    stopMicCountdown();
                    break;
                }

                startMicCountdown(this.micTime);
                break;
            }
        }

        return handled ? true : super.handleEngineMessage(msg);
    }

    private void fetchServerList() {
        // The config is stored before 36 is posted, so enterRoom finds it on the ticket path. A
        // null result posts nothing, and the engine does not start for that attempt.
        new LiveServerListApi(kePrefix, episodeId) {
            @Override
            public void onSuccess(LiveServerListApi.ApiResult result) {
                super.onSuccess(result);
                if (result == null) {
                    return;
                }

                serverConfig = result.getServerConfig();
                handler.sendEmptyMessage(36);
            }

            @Override
            public void onFailed(NetworkException e) {
                super.onFailed(e);
                handler.sendEmptyMessage(37);
            }
        }.call(this);
    }

    private void loadPageStrokes(int page) {
        // A cached page is drawn from a copy, so strokes added to the cache later do not change
        // the list handed to the fragment.
        if (strokesByPage.containsKey(page)) {
            List<Stroke> strokes = strokesByPage.get(page);
            List<Stroke> draw = new ArrayList<>(strokes);
            getStrokeFragment().drawStrokes(draw);
            return;
        }

        // Only one download runs at a time; an older one, even for another page, is cancelled.
        if (strokeLoadTask != null) {
            strokeLoadTask.cancel(true);
        }
        strokeLoadTask = new AsyncTask<Void, Void, Boolean>() {
            List<Stroke> strokes;
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Runs in two steps on a background thread: first ask for the page's stroke
                    // data URL, then fetch the strokes from it. False means failure and nothing is
                    // cached. True with an empty URL means the page has no strokes, and an empty
                    // list gets cached.
                    EpisodeLiveStrokeDataUrlApi.ApiResult result2 = new EpisodeLiveStrokeDataUrlApi(episodeId,
                            page).syncCall(null);
                    if (result2 == null) {
                        return false;
                    }

                    if (StringUtils2.isEmpty(result2.getUrl())) {
                        return true;
                    }

                    strokes = new StrokeRequest(result2.getUrl()).syncCall(null);
                    if (strokes == null) {
                        return false;
                    }
                    return true;
                } catch (IoFailureException e) {
                    LogUtils.logException(e);
                } catch (NetworkException e) {
                    LogUtils.logException(e);
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                // After a failure the page stays uncached, so a later visit tries again.
                if (!aBoolean) {
                    return;
                }

                if (!CollectionUtils.isEmpty(strokes)) {
                    List<Stroke> draw = new ArrayList<>(strokes);
                    getStrokeFragment().drawStrokes(draw);
                }
                else {
                    strokes = new ArrayList<>();
                }

                // Strokes that arrived live during the download are added after the downloaded
                // ones, so neither set is lost. For example, 5 downloaded strokes and 2 cached
                // meanwhile leave the page with 7.
                List<Stroke> cached = strokesByPage.get(page);
                if (cached != null) {
                    strokes = new ArrayList<>(strokes);
                    strokes.addAll(cached);
                }

                strokesByPage.put(page, strokes);
            }
        };
        strokeLoadTask.execute();
    }

    private void startMicCountdown(int seconds) {
        // Does nothing when nobody holds the mic or no time is given. Otherwise it replaces any
        // running timer, shows the timer views and records the current speaker in micUserId.
        if (!roomInfo.isMicBusy() || seconds <= 0) {
            return;
        }

        if (micCountDownTimer != null) {
            micCountDownTimer.cancel();
        }

        showMicTimer();
        micTimeWarned = false;
        micUserId = roomInfo.getMicCurrUserId();
        // Counts down in 1 s steps from seconds times 1000 ms, so 120 gives a 120,000 ms timer.
        // Each tick stores the seconds left in roomInfo and updates all timer views, and onFinish
        // stops the countdown and hides the timer.
        micCountDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (null == roomInfo) {
                    return;
                }
                // Warns the local user only while they are the approved speaker (status 30) and
                // under 60,000 ms remain, once per countdown.
                if (roomInfo.getMyMicStatus() == 30
                    && !micTimeWarned
                    && l < 60 * 1000L) {
                    micTimeWarned = true;
                    UiUtils.showToast(asBaseActivity(), "发言时间只剩1分钟");
                }

                // Integer division rounds down, so 59,800 ms shows as 59.
                int second = (int) (l / 1000);
                roomInfo.setMicTimeRemain(second);
                updateMicTimer(second);
            }

            @Override
            public void onFinish() {
                stopMicCountdown();
            }
        };
        micCountDownTimer.start();
    }

    private void stopMicCountdown() {
        if (micCountDownTimer != null) {
            micCountDownTimer.cancel();
        }

        hideMicTimer();
        // With micUserId back at 0, no speaker owns a countdown.
        micUserId = 0;
    }

    @Override
    protected void startEngine() {
        LogUtils.logDebug("LiveActivity", "initEngine");
        // Reached through message 36. If an engine already exists, a repeated 36 is ignored. A new
        // engine gets the core dispatcher and the callback before the network status is sent and
        // the room is entered.
        if (engine != null) {
            return;
        }

        engine = new Live(getBaseContext());
        engine.init(coreDispatcher);
        engine.registerCallback(engineCallback);

        sendNetworkStatus();

        // 然后进入房间
        enterRoom();
    }

    @Override
    protected void onPlaybackEvent(int networkType, int deviceType, String appVersion) {
        if (engine != null) {
            // Client info is forwarded only while an engine exists; otherwise it is dropped.
            engine.setClientInfo(networkType, deviceType, appVersion);
        }
    }

    @Override
    protected void onPhoneIdle() {
        LogUtils.logDebug("LiveActivity", "onPhoneIdle");
        // resumeEngine returns early if the engine still exists, so an idle event without an
        // earlier busy one rebuilds nothing.
        resumeEngine();
    }

    @Override
    protected void onPhoneBusy() {
        LogUtils.logDebug("LiveActivity", "onPhoneBusy");
        // A phone call tears the engine down completely. onPhoneIdle rebuilds it through message
        // 11 and startEngine.
        pauseEngine();
    }

    private void scheduleLiveTimeUpdate() {
        // Posts message 58 after 500 ms.
        this.handler.sendEmptyMessageDelayed(58, 500L);
    }

    private void cancelLiveTimeUpdate() {
        this.handler.removeMessages(58);
    }

    protected void resumeEngine() {
        // engineReleased is cleared first so handleMessage accepts the message 11 posted below.
        // roomInfo is cleared so mic actions wait for fresh room data, and the enter-room dialog
        // stays up until enterRoom dismisses it.
        this.engineReleased = false;
        if (engine != null) {
            return;
        }

        roomInfo = null;
        activityHelper.showDialog(EnterRoomDialog.class);
        this.handler.sendEmptyMessage(11);
    }

    protected void pauseEngine() {
        // Clearing roomInfo makes toggleMic and the icon updates wait for the rebuilt room.
        roomInfo = null;
        disposeEngine();
    }

    private void disposeEngine() {
        // The release flag is set before dispose, so handler messages already queued are ignored.
        // The samples and the weak-network banner are reset along with the engine.
        this.engineReleased = true;
        if (engine != null) {
            engine.dispose();
            engine = null;
        }
        resetNetworkState();
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(chatInputView.getWindowToken(), 0);
        }
    }

    private void enterRoom() {
        LogUtils.logDebug("LiveActivity", "real enterRoom");

        // The session id is the value of the first cookie named sess; if there is no such cookie,
        // the ticket gets null.
        List<Cookie> cookies = AppCookieStore.getInstance().getCookies();
        String sessId = null;
        for (Cookie cookie : cookies) {
            if (cookie.name().equals("sess")) {
                sessId = cookie.value();
                break;
            }
        }

        ticket.setCookie(sessId);
        ticket.setServerConfig(this.serverConfig);
        ticket.setNickname(NetworkUtils2.getInstance().getNickname());

        // A negative code is only logged, and the enter-room dialog is closed either way.
        int code = engine.enterRoom(ticket);
        if (code < 0) {
            LogUtils.logDebug("LiveActivity", String.format("Enter Room Failed: %d", code));
        } else {
            LogUtils.logDebug("LiveActivity", String.format("Enter Room Successed: %d", code));
        }

        // 关闭进房Dialog
        activityHelper.dismissDialog(EnterRoomDialog.class);
    }

    @Override
    protected int submitAnswer(long questionUid, int[] answers) {
        // Answers go straight to the engine, which must exist when this is called.
        return engine.answerQuestion(questionUid, answers);
    }

    // Samples are evaluated only once the oldest retained sample is at least 30 s old. Samples 30
    // s or older are then removed, and the rest with a value of 0.03 or more are counted. For
    // example, with samples at 0, 10, 20 and 31 s, each 0.05, the one at 0 s goes, three are
    // counted and the banner shows. Before that first 30 s, the banner does not change.
    private void recordSample(float rate) {
        long current = System.currentTimeMillis();
        frameSamples.add(new FrameSample(current, rate));

        // 最多30秒的样本数量
        FrameSample sample = frameSamples.peekFirst();
        if (null != sample) {
            long interval = current - sample.timestamp;
            if (interval >= 30 * 1000L) {
                int invalidCount = 0;
                // 移除超过30秒的样本，统计其余样本中不小于0.03的数量
                for (Iterator<FrameSample> it = frameSamples.iterator(); it.hasNext(); ) {
                    FrameSample s = it.next();
                    interval = current - s.timestamp;
                    if (interval >= 30 * 1000L) {
                        frameSamples.remove(s);
                    }
                    else if (s.value >= 0.03F) {
                        invalidCount++;
                    }
                }

                // 达到3个即认为网络较弱
                if (invalidCount >= 3) {
                    networkWeak = true;
                }
                else {
                    networkWeak = false;
                }

                refreshNetworkState();
            }
        }
    }

    private void resetNetworkState() {
        // Drops every sample and hides the banner.
        frameSamples.clear();
        networkWeak = false;
        refreshNetworkState();
    }

    private void refreshNetworkState() {
        if (networkWeak) {
            showNetworkWeak();
        }
        else {
            hideNetworkWeak();
        }
    }

    private void showNetworkWeak() {
        networkWeakView.setVisibility(View.VISIBLE);
    }

    private void hideNetworkWeak() {
        networkWeakView.setVisibility(View.GONE);
    }

    protected boolean isLive() {
        // Always true here.
        return true;
    }

    @Override
    protected int getPlayMode() {
        // Always mode 1 here.
        return 1;
    }

    // One rate reading, with its wall-clock arrival time in milliseconds.
    public static class FrameSample {
        public long timestamp;
        public float value;

        public FrameSample(long timestamp, float value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    // The error dialogs return null for their negative button text. A click on any of them
    // finishes the activity through onBroadcast.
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

    // Unlike the error dialogs, this one keeps the parent's negative button text. Its click logs
    // the exit and finishes, and its cancel logs a continue event.
    public static class QuitRoomAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.quit_starting_room_alert);
        }
    }

    // Its button click also finishes the activity through onBroadcast.
    public static class ClassNotStartDialog extends FbAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.live_class_not_start);
        }

        @Override
        protected String getNegativeButtonText() {
            return null;
        }
    }

}
