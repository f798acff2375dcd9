/*
 * Drives a speech-scoring engine through the SSound native calls, from configuration through
 * recording, feeding audio and teardown, and leaves each result to subclasses through
 * ssoundCallBack. Setters fill fields that buildInitJson, buildStartJson and the private JSON
 * builders turn into the init and start configurations. createEngine then either resolves a server
 * address through HttpDnsManager or builds a local engine at once. Nearly every native call runs
 * as a task on one single-thread executor, so engine creation, start, each audio chunk, stop,
 * cancel and delete happen in submission order, and recorder callbacks post their work back onto
 * it. delete() waits on the class monitor for a running recording to end before it releases the
 * engine and shuts the executor down, and errors reach callers as numeric codes through
 * buildEndResult.
 */
package com.xs;

import android.content.Context;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.QuestionTypeEnum;
import com.constraint.ResultBody;
import com.core.HttpDnsListener;
import com.core.HttpDnsManager;
import com.tt.SSound;
import com.xs.record.StreamAudioPlayer;
import com.xs.record.StreamAudioRecorder;
import com.xs.utils.FileUtils;
import com.xs.utils.NetworkStatus;
import com.xs.utils.PermissionUtils;
import com.xs.utils.SingLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;

/**
 * Implements HttpDnsListener so that the address lookup started in createEngine reports back
 * through httpNdsDataSuccess or httpNdsDataFail, and each of those builds the engine.
 */
public abstract class BaseSingEngine implements HttpDnsListener {

    /**
     * Minimum free space, compared directly with the value FileUtils.getAvailableSpace returns;
     * below it, native init reports 70013.
     */
    private static final long SD_AVAILABLE_SIZE = 30;
    protected ResultListener mResultListener;
    protected OnEndCallback mOnEndCallback;
    protected AudioErrorCallback mAudioErrorCallback;
    protected SEIpCallback mSEIpCallback;
    protected ExecutorService mExecutorService;
    protected StreamAudioRecorder mStreamAudioRecorder;
    protected HttpDnsManager mHttpDNS;
    protected ZipMD5Manager mZipMD5Manager;
    protected StreamAudioPlayer mStreamAudioPlayer;
    /**
     * Engine init configuration. It must be set through setNewCfg, usually with buildInitJson
     * output, before createEngine, because the engine task adds cloud, native and vad sections to
     * this same object and then serialises it.
     */
    protected JSONObject mNewCfg;
    /**
     * Start configuration passed to ssound_start. It must be set through setStartCfg before
     * start() or startWithPCM, which add vad and may overwrite coreProvideType in this same
     * object.
     */
    protected JSONObject mStartCfg;
    protected String mAppKey;
    protected String mSecretKey;
    protected String mServerAPI;
    protected String mAudioPath;
    protected String mLocalResourcePath;
    protected String mUserNativeZipPath;
    protected String mAvdLocalPath;
    protected CoreProvideTypeEnum mCoreProvideTypeEnum = CoreProvideTypeEnum.CLOUD;
    protected AudioTypeEnum mAudioType = AudioTypeEnum.WAV;
    protected OffLineSourceEnum mOffLineEnum = OffLineSourceEnum.SOURCE_EN;
    protected Context mContext;
    /**
     * Full path of the file the most recent start() records into; getWavPath and playback() read
     * it.
     */
    protected String mLastRecordPath;
    protected boolean mUseVad = false;
    protected boolean mNeedCheckResource = false;
    /**
     * Set true only when an HttpDNS lookup is started and cleared by newEngine(); updateWssUrl
     * acts only while it is true.
     */
    protected boolean mIsUseNewEngine = false;
    /**
     * Set true after a nonzero engine handle is created. start() refuses with 60002 while it is
     * false, and updateWssUrl clears it on connection error codes.
     */
    protected boolean mIsEngineInitSuccess = false;
    protected String mAccountId;
    /**
     * Mode the current session actually runs in, fixed by selectServerTypeWhenAuto; playR applies
     * record-length limits only when it equals the cloud value.
     */
    protected String mResultTag;
    protected String mZipResourceName;
    /**
     * Handle returned by ssound_new and passed to every later native call; zero means creation
     * failed.
     */
    protected long mEngineState;
    /**
     * VAD lead time in milliseconds; buildAvdInitJson divides it by 30, while the back time below
     * is divided by 50.
     */
    protected long mFrontVadTime = 2000;
    protected long mBackVadTime = 2000;
    protected long mStartRecordTimeStamp;
    protected long mStopRecordTimeStamp;
    protected long mLogEnable = 1;
    protected long mLogLevel = 3;
    protected long mDefaultServerTimeout = 60;
    protected static final String TAG = "BaseSingEngine";
    /**
     * True from the moment the recorder reports it has started until it reports stop or the error
     * callback clears it; start() rejects a new session with 70012 while it is set.
     */
    private boolean mIsRecordStop = false;
    /**
     * Stream the constructor opens on a file in the app files directory. Each fed audio chunk is
     * appended to it, stop() flushes it and delete() closes it.
     */
    private FileOutputStream fos;

    protected BaseSingEngine(Context context) {

        Log.w(TAG, "BaseSingEngine Structure");

        // Keeps the application context rather than the one passed in, so the engine holds no
        // reference to the caller's context.
        mContext    = context.getApplicationContext();

        // Default server, built from the first entry of HttpDnsManager.SERVER_ADDRESSES;
        // addCloudInitJson uses it whenever no resolved ip is given.
        mServerAPI      = "wss://" + HttpDnsManager.SERVER_ADDRESSES[0];


        mStreamAudioRecorder    = null;

        mStreamAudioPlayer      = null;

        mNewCfg     = null;

        mStartCfg   = null;

        mLocalResourcePath          = null;

        mUserNativeZipPath          = null;

        mAvdLocalPath               = null;

        // Sets up SingLog to write into the app's external directory before anything else logs.
        initLocalLog(context);

        /**
         * 录音路径
         */
        setWavPath(getWavDefaultPath(context));

        // Creates the crash.txt file that buildInitJson later names as the profiling output.
        FileUtils.prepareFile(
                FileUtils.getExternalDir(context.getApplicationContext()).getPath() + "/" + "crash.txt");

        mZipMD5Manager      = new ZipMD5Manager(mContext);
        // One worker thread. Every engine task below is queued here, which keeps the native calls
        // on a single thread and in submission order.
        mExecutorService    = Executors.newSingleThreadExecutor();

        // If opening the file fails, fos stays null and is not opened again later.
        try {
            fos = new FileOutputStream(new File(mContext.getFilesDir(), "11111.wav"));
        } catch (FileNotFoundException e) {
            LogUtils.printException(e);
        }
    }

    protected void initLocalLog(Context context) {
        Log.w(TAG, "initLocalLog");
        SingLog.setPrefix("singsound");

        SingLog.setFileName("SingSoundLog");

        SingLog.setOptions(false, true);

        SingLog.setDirectory(FileUtils.getExternalDir(context.getApplicationContext()).getPath());
    }

    public void setListener(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    public void setOnEndCallback(OnEndCallback endCallback) {
        mOnEndCallback = endCallback;
    }

    public void setAudioErrorCallback(AudioErrorCallback audioErrorCallback) {
        mAudioErrorCallback = audioErrorCallback;
    }

    public void setSEIpCallback(SEIpCallback SEIpCallback) {
        mSEIpCallback = SEIpCallback;
    }

    /**
     * @deprecated {@link #setServerType(com.constraint.CoreProvideTypeEnum)}
     */
    @Deprecated
    public void setServerType(String recMode) {

        // Any string other than the AUTO or NATIVE value, an unknown one included, selects CLOUD;
        // a null recMode throws NullPointerException at equals.
        if (recMode.equals(CoreProvideTypeEnum.AUTO.getValue())) {

            mCoreProvideTypeEnum    = CoreProvideTypeEnum.AUTO;

        } else if (recMode.equals(CoreProvideTypeEnum.NATIVE.getValue())) {

            mCoreProvideTypeEnum    = CoreProvideTypeEnum.NATIVE;

        } else {

            mCoreProvideTypeEnum    = CoreProvideTypeEnum.CLOUD;

        }
    }

    /**
     * createEngine and buildEngineJson read this at engine build, and selectServerTypeWhenAuto
     * reads it again at every start.
     */
    public void setServerType(CoreProvideTypeEnum coreProvideType) {
        Log.w(TAG, "setServerType: " + coreProvideType.getValue());

        mCoreProvideTypeEnum    = coreProvideType;
    }

    /**
     * VadConfig.resourceName is static, so the name is shared by every engine instance, and it
     * stays unchanged when VAD is switched off.
     */
    public void setOpenVad(boolean openVAD, String resourceName) {
        Log.w(TAG, "setOpenVad isOpenVAD: " + openVAD + "  resourceName: " + resourceName);

        mUseVad     = openVAD;
        if (mUseVad) {
            VadConfig.resourceName  = resourceName;
        }
    }

    public void setFrontVadTime(long frontTime) {
        Log.w(TAG, "setFrontVadTime: " + frontTime);

        mFrontVadTime   = frontTime;
    }

    public void setBackVadTime(long backTime) {
        Log.w(TAG, "setBackVadTime: " + backTime);

        mBackVadTime  = backTime;
    }

    public void setNativeZip(String localZipName) {
        Log.w(TAG, "setNativeZip: " + localZipName);

        mZipResourceName    = localZipName;
    }

    public void setUserNativeZipPath(String localZipPath) {
        mUserNativeZipPath      = localZipPath;
    }

    /**
     * When true, buildNativePath and buildAvdPath resolve their resources again at every engine
     * build instead of reusing the cached paths.
     */
    public void setOpenCheckResource(boolean openCheckAssets) {
        Log.w(TAG, "setOpenCheckResource: " + openCheckAssets);

        mNeedCheckResource  = openCheckAssets;
    }

    public void setLogEnable(long logEnable) {
        Log.w(TAG, "setLogEnable: " + logEnable);

        mLogEnable  = logEnable;
    }

    public void setLogLevel(long logLevel) {
        Log.w(TAG, "setLogLevel: " + logLevel);

        mLogLevel   = logLevel;
    }

    public void setServerTimeout(long serverTimeOut) {
        Log.w(TAG, "setServerTimeout: " + serverTimeOut);

        mDefaultServerTimeout   = serverTimeOut;
    }

    /**
     * Used only when the cloud section is built without a resolved ip, that is after a failed
     * lookup, a direct newEngine() or the native fallback.
     */
    public void setServerAPI(String server) {
        Log.w(TAG, "setServerAPI: " + server);

        mServerAPI  = server;
    }

    /**
     * @deprecated {@link #setAudioType(com.constraint.AudioTypeEnum)}
     */
    @Deprecated
    public void setAudioType(String audioType) {
        Log.w(TAG, "setAudioType: " + audioType);

        // Only lowercase "pcm" and "wav" are accepted; anything else, null included, throws
        // RuntimeException.
        if ("pcm".equals(audioType)) {

            mAudioType  = AudioTypeEnum.PCM;

        } else if ("wav".equals(audioType)) {

            mAudioType  = AudioTypeEnum.WAV;

        } else {

            throw  new RuntimeException("audioType is invalid");

        }
    }

    public void setAudioType(AudioTypeEnum coreAudioType) {
        Log.w(TAG, "setAudioType: " + coreAudioType.getValue());

        mAudioType  = coreAudioType;
    }

    public void setOffLineSource(OffLineSourceEnum offLineSource) {
        Log.w(TAG, "setShareType: " + offLineSource.getValue());

        mOffLineEnum    = offLineSource;

    }

    /**
     * May name a directory or a full file; start() decides which by the last path segment.
     */
    public void setWavPath(String path) {
        Log.w(TAG, "setWavPath: " + path);

        mAudioPath  = path;
    }

    /**
     * Returns the path of the last recording, not the value given to setWavPath; it is null until
     * start() has picked a file.
     */
    public String getWavPath() {
        return mLastRecordPath;
    }

    /**
     * Fixed SDK version, returned as the string "410".
     */
    public String getVersion() {
        return String.valueOf(410);
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        Log.w(TAG, "buildInitJson appKey: " + appKey);

        // Null keys report 60000 to the listeners, and the JSON is built either way with the
        // values passed.
        if (appKey == null || secretKey == null) {
            buildEndResult(60000, "please check your appKey,secretKey");
        }
        mAppKey     = appKey;
        mSecretKey  = secretKey;

        // Points native profiling at the same crash.txt the constructor prepared.
        String output   = FileUtils.getExternalDir(mContext.getApplicationContext()).getPath() + "/" + "crash.txt";
        JSONObject prof = new JSONObject();
        prof.put("enable", 1);
        prof.put("output", output);

        JSONObject initBuilder  = new JSONObject();
        initBuilder.put("appKey", mAppKey)
                .put("secretKey", mSecretKey)
                .put("logEnable", mLogEnable)
                .put("logLevel", mLogLevel)
                .put("prof", prof);

        return initBuilder;
    }

    /**
     * Keeps the reference itself, so the later engine build adds its sections to the caller's
     * object.
     */
    public void setNewCfg(JSONObject jsonObject) {
        Log.w(TAG, "setNewCfg: " + jsonObject);

        mNewCfg = jsonObject;
    }

    /**
     * HttpDNS 解析成功回调，使用解析到的地址创建引擎
     */
    @Override
    public void httpNdsDataSuccess(String ip) {
        Log.w(TAG, "httpNdsDataSuccess ip: " + ip);

        try {
            // The resolved ip gets the wss scheme prefixed and becomes the cloud server in
            // addCloudInitJson; mIsUseNewEngine stays true on this path.
            newEngine("wss://" + ip);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }

    }

    @Override
    public void httpNdsDataFail() {
        Log.w(TAG, "httpNdsDataFail");

        try {
            // Falls back to the fixed mServerAPI address and clears mIsUseNewEngine, so
            // updateWssUrl stops refreshing the lookup.
            newEngine();
        } catch (JSONException e) {
            /* unused */
        }
    }

    /**
     * 创建引擎
     */
    public void createEngine() {

        // A null or empty key becomes an empty string before it is passed to HttpDnsManager.
        if (TextUtils.isEmpty(mAppKey)) {

            mAppKey    = "";

        }

        // AUTO and CLOUD wait for the address lookup, and the engine is created from one of the
        // HttpDnsListener callbacks. NATIVE builds at once without any server address.
        if (mCoreProvideTypeEnum == CoreProvideTypeEnum.AUTO || mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) {

            mHttpDNS    = new HttpDnsManager(mContext, mAppKey, "YOUR_HTTPDNS_ACCOUNT_ID");
            mHttpDNS.setListener(this);

            // The flag is set before the lookup starts, so a callback sees it set whenever it
            // arrives; only httpNdsDataFail clears it again.
            if (mHttpDNS != null) {

                mIsUseNewEngine = true;

                mHttpDNS.start();
            }
        } else {

            try {
                newEngine();
            } catch (JSONException e) {
                /* unused */
            }
        }
    }

    /**
     * Public entry that skips the lookup. It marks the engine as not using it and builds with an
     * empty ip, which addCloudInitJson replaces with mServerAPI.
     */
    public void newEngine() throws JSONException {

        mIsUseNewEngine    = false;

        newEngine("");
    }

    /**
     * 单线程处理新建引擎
     */
    private void newEngine(final String ip) throws JSONException {

        // The callback receives the address actually used, which is an empty string when the
        // default server or a native-only engine is built.
        if (mSEIpCallback != null) {
            mSEIpCallback.onSEIp(ip);
        }

        Log.w(TAG, "newEngine");

        // After delete() has shut the executor down, creation is dropped without any callback.
        if (mExecutorService.isShutdown()) {
            return;
        }
        // Build steps run in order on the executor: the cloud and native sections, then vad, then
        // ssound_new on the finished config.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log("before buildEngine");
                    buildEngineJson(ip);

                    log("after buildEngine and before buildAvd");
                    buildAvdInitJson();

                    log("after buildAvd and before ssound_new");
                    log("NewCfg" + mNewCfg.toString());

                    // ssound_new reads the complete configuration string, so every section must be
                    // added before this call.
                    mEngineState    = SSound.ssound_new(mNewCfg.toString(), mContext);

                    log("after ssound_new");

                    // A zero handle reports 60001 and changes neither the player nor
                    // mIsEngineInitSuccess.
                    if (mEngineState == 0) {

                        SingLog.write("初始化失败");
                        buildEndResult(60001, " init fail, please check param");

                    } else {

                        // On success the player singleton is fetched, the ready flag is set and
                        // onReady is delivered from the executor thread.
                        mStreamAudioPlayer  = StreamAudioPlayer.getInstance();
                        mIsEngineInitSuccess    = true;

                        if (mResultListener != null) {

                            mResultListener.onReady();

                        }

                        SingLog.write("初始化成功");

                        log_thread("ssound_new", Thread.currentThread().getId());
                    }

                } catch (JSONException e) {
                    LogUtils.printException(e);
                }
            }
        });
    }

    /**
     * Builds a start configuration for setStartCfg. The audio section is fixed at wav, 16000 Hz, 2
     * bytes per sample and one channel, whatever mAudioType is.
     */
    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        Log.w(TAG, "buildStartJson UserId: " + userId + "  request: " + request);

        // A null id becomes "guest"; other ids are trimmed, so " u1 " is sent as "u1".
        if (userId == null) {
            userId      = "guest";
        }

        /* START CFG */

        JSONObject startBuilder     = new JSONObject();
        JSONObject audioBuilder     = new JSONObject();
        JSONObject app              = new JSONObject().put("userId", userId.trim());

        // Adds attachAudioUrl to the caller's own request object. With a null request, org.json
        // put removes the mapping, so no request key appears.
        if (request != null) {
            request.put("attachAudioUrl", 1);
        }

        audioBuilder.put("audioType", "wav")
                .put("sampleRate", 16000)
                .put("sampleBytes", 2)
                .put("channel", 1);

        // coreProvideType carries the configured mode; in AUTO mode selectServerTypeWhenAuto later
        // replaces it with cloud or native for each session.
        startBuilder.put("coreProvideType", mCoreProvideTypeEnum.getValue())
                .put("soundIntensityEnable", 1)
                .put("enableRetry", 1)
                .put("app", app)
                .put("audio", audioBuilder)
                .put("request", request);

        return startBuilder;
    }

    public void setStartCfg(JSONObject jsonObject) throws JSONException {
        Log.w(TAG, "setStartCfg: " + jsonObject);

        mStartCfg = jsonObject;
    }

    /**
     * 单线程操作开始录音
     */
    public void start() {
        Log.w(TAG, "start");

        // Guards run before any task is queued: an engine that is not ready gives 60002, a
        // recording still active gives 70012 and a missing RECORD_AUDIO permission gives 70006.
        if (!mIsEngineInitSuccess) {

            buildEndResult(60002, "Engine is reIniting.");
            return;

        }

        if (mIsRecordStop) {

            buildEndResult(70012, "Please try again later.");
            return;
        }

        if (!PermissionUtils.hasPermission(mContext, "android.permission.RECORD_AUDIO")) {

            // The permission error is reported only when a ResultListener is set, so without one
            // mOnEndCallback hears nothing either.
            if (mResultListener != null) {

                buildEndResult(70006, "no record authority");

            }
            return;
        }

        // Once delete() has shut the executor down, start is dropped without any callback.
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    log_thread("start", Thread.currentThread().getId());

                    // The recorder is a singleton, so its audio type is set again on every start.
                    mStreamAudioRecorder    = StreamAudioRecorder.getInstance();

                    mStreamAudioRecorder.setAudioType(mAudioType);

                    // VAD and mode selection must change mStartCfg before SSoundStart serialises
                    // it.
                    buildAvdStartJson();

                    selectServerTypeWhenAuto();

                    log("StartCfg" + mStartCfg.toString());

                    // ssound_start writes a session id into this 64-byte buffer. Unused zero bytes
                    // become NUL chars, which trim() removes below.
                    byte[] buffer   = new byte[64];
                    int startFlag   = SSoundStart(buffer);
                    // A failed start has already queued stop() inside SSoundStart, so the task
                    // just ends here.
                    if (startFlag != 0) {
                        return;
                    }

                    String realFilePath;
                    String audioName    = new File(mAudioPath).getName();
                    // A path whose last segment contains ".wav", ".pcm" or ".m" is used as the full
                    // file name. Any other path is treated as a directory, and the id that ssound_start
                    // wrote into buffer becomes the file name.
                    if (audioName.contains(".wav") || audioName.contains(".pcm") || audioName.contains(".m")) {

                        realFilePath    = mAudioPath;

                    } else {

                        realFilePath    = getRecordFilePath(new String(buffer).trim());

                    }

                    // Stored before the recorder starts, so getWavPath and playback() name this
                    // session's file even when the recorder start fails.
                    mLastRecordPath     = realFilePath;

                    // Each recorder callback posts its work back onto the executor, so the state
                    // flags and the feeding stay ordered with the other engine tasks.
                    int realFlag        = mStreamAudioRecorder.start(realFilePath, new StreamAudioRecorder.AudioStartListener() {
                        @Override
                        public void onAudioStartCompeleted() {

                            if (mExecutorService.isShutdown()) {
                                return;
                            }
                            mExecutorService.execute(new Runnable() {
                                @Override
                                public void run() {

                                    // Marks the session active and records the start time that
                                    // playR measures record length from.
                                    mIsRecordStop   = true;

                                    mStartRecordTimeStamp   = System.currentTimeMillis();

                                }
                            });
                        }
                    }, new StreamAudioRecorder.AudioStopListener() {
                        @Override
                        public void onAudioStopCompeleted() {
                            if (mExecutorService.isShutdown()) {
                                return;
                            }
                            mExecutorService.execute(new Runnable() {
                                @Override
                                public void run() {

                                    // Recording has finished: a new start() is accepted again and
                                    // onRecordStop is delivered.
                                    mIsRecordStop   = false;

                                    if (mResultListener != null) {
                                        mResultListener.onRecordStop();
                                    }
                                }
                            });
                        }
                    }, new StreamAudioRecorder.AudioDataListener() {

                        @Override
                        public void onAudioData(final byte[] buffer, final int samples, final AtomicBoolean isActive,
                                                final int end) {

                            if (mExecutorService.isShutdown()) {
                                return;
                            }
                            mExecutorService.execute(new Runnable() {
                                @Override
                                public void run() {

                                    // End code 103 stops the engine without feeding this chunk.
                                    // Every other code goes through playR, where 101 and 102 stop
                                    // or cancel after the chunk is fed.
                                    if (end == 103) {

                                        stopNative();

                                    } else {

                                        playR(buffer, samples, isActive, end);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onError(int errorId) {

                            Log.w(TAG, "onError 权限错误: " + errorId);

                            // Runs on the recorder's callback thread. Only the native cancel is
                            // queued; the flag reset and the error callback happen here directly,
                            // and only when an error callback is registered.
                            cancelNative();

                            if (mAudioErrorCallback != null) {

                                mIsRecordStop   = false;
                                mAudioErrorCallback.onAudioError(errorId);

                            }
                        }
                    });

                    // A failed recorder start reports 70004, and onBegin below is still sent in
                    // that case.
                    if (realFlag != 0) {
                        buildEndResult(70004, "StreamAudioRecorder start error");
                    }

                    if (mResultListener != null) {
                        mResultListener.onBegin();
                    }
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
            }
        });
    }

    /**
     * Forwards one recorded chunk to ssoundFeed after checking the record-length limits that apply
     * to cloud sessions.
     */
    private void playR(byte[] buffer, int samples, AtomicBoolean isActive, int end) {
        Log.w(TAG, "playR");

        // Without a recorder the chunk is dropped: the active flag is switched from true to false
        // and the engine is stopped.
        if (mStreamAudioRecorder == null) {

            if (isActive != null) {
                isActive.compareAndSet(true, false);
            }
            stopNative();

        } else {
            /* 检测超时 */
            if (mResultTag != null && mResultTag.equals(CoreProvideTypeEnum.CLOUD.getValue())) {

                // Reads coreType from the request section of the start config; the length limit
                // depends on it.
                String coreType = mStartCfg.optJSONObject("request").optString("coreType");
                mStopRecordTimeStamp    = System.currentTimeMillis();

                // Milliseconds since the recorder reported its start. For example, a word session
                // whose chunk arrives 18500 ms after the start gets withinTime 18500, which is
                // past 18000 and triggers onRecordLengthOut.
                long withinTime = mStopRecordTimeStamp - mStartRecordTimeStamp;

                if (coreType != null && coreType.equals(QuestionTypeEnum.EN_WORD_SCORE.getValue())) {

                    // Limits are 18000 ms for word, 38000 ms for sentence and 295000 ms for pred.
                    // The check repeats for every chunk, so once a limit has passed
                    // onRecordLengthOut fires on each later chunk, and the chunk is still fed.
                    if (withinTime >= 18000) {
                        log("record timeout : word");
                        if (mResultListener != null) {
                            mResultListener.onRecordLengthOut();
                        }
                    }
                    ssoundFeed(buffer, samples, end);

                } else if (coreType != null && coreType.equals(QuestionTypeEnum.EN_SENT_SCORE.getValue())) {

                    if (withinTime >= 38000) {
                        log("record timeout : sent");

                        if (mResultListener != null) {
                            mResultListener.onRecordLengthOut();
                        }
                    }
                    ssoundFeed(buffer, samples, end);

                } else if (coreType != null && coreType.equals(QuestionTypeEnum.EN_PRED_SCORE.getValue())) {

                    if (withinTime >= 295000) {
                        log("record timeout : pred");

                        if (mResultListener != null) {
                            mResultListener.onRecordLengthOut();
                        }
                    }
                    ssoundFeed(buffer, samples, end);

                } else {

                    // Other core types have no length limit here.
                    ssoundFeed(buffer, samples, end);

                }
            } else {

                ssoundFeed(buffer, samples, end);

            }

        }
    }

    /**
     * Stops only the recorder and flushes the copy file; ssound_stop is issued by stopNative,
     * which the data callback reaches for end codes 103 and 101.
     */
    public void stop() {

        Log.w(TAG, "stop");

        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Without a recorder, flag stays 0 and no error is reported.
                int flag    = 0;
                if (mStreamAudioRecorder != null) {
                    flag    = mStreamAudioRecorder.stop();
                }

                if (flag != 0) {
                    buildEndResult(70005, "StreamAudioRecorder stop error");
                }


                try {
                    fos.flush();
                } catch (IOException e) {
                    LogUtils.printException(e);
                }

            }
        });
    }

    private void stopNative() {
        Log.w(TAG, "stopNative");

        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                // Ends the native session. A nonzero result reports 70002, and the monitor is
                // notified either way.
                int flag    = SSound.ssound_stop(mEngineState);

                if (flag != 0) {
                    buildEndResult(70002, "engine stop error");
                }

                log_thread("ssound_stop", Thread.currentThread().getId());

                // A recording that ends by a stop also releases the wait() in delete().
                synchronized (BaseSingEngine.class) {

                    BaseSingEngine.class.notifyAll();

                }
            }
        });
    }

    /**
     * 取消录音
     */
    public void cancel() {

        Log.w(TAG, "cancel");
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                // Cancels only the recorder; the native cancel follows when a chunk carries end
                // code 102 or the recorder reports an error.
                int flag    = 0;

                if (mStreamAudioRecorder != null) {
                    flag = mStreamAudioRecorder.cancel();
                }

                if (flag != 0) {
                    buildEndResult(70005, "StreamAudioRecorder stop error");
                }

            }
        });
    }

    private void cancelNative() {

        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                Log.w(TAG, "cancelNative");

                // Native cancel; a nonzero result reports 70003.
                int flag    = SSound.ssound_cancel(mEngineState);
                if (flag != 0) {
                    buildEndResult(70003, "cancel error");
                }

                log_thread("ssound_cancel", Thread.currentThread().getId());

                // Wakes a delete() that is waiting for the recording to end, as stopNative does.
                synchronized (BaseSingEngine.class) {

                    BaseSingEngine.class.notifyAll();

                }
            }
        });
    }

    /**
     * 回收资源
     */
    public void delete() {

        Log.w(TAG, "delete");

        // Runs on a new thread because it may block in wait(). Blocking would stall the caller,
        // and on the executor it would keep the stop or cancel task that wakes it from ever
        // running.
        new Thread() {

            @Override
            public void run() {

                synchronized (BaseSingEngine.class) {

                    // A state of 100 from the recorder makes this thread block until
                    // cancelNative() or stopNative() calls notifyAll() on the same class monitor.
                    // Delete therefore waits for the recording to end while the recorder is in
                    // that state.
                    if (mStreamAudioRecorder != null && mStreamAudioRecorder.getState() == 100) {

                        try {
                            BaseSingEngine.class.wait();
                        } catch (InterruptedException e) {
                            LogUtils.printException(e);
                        }

                    }

                    // Queued behind any pending tasks, so the feeds, stops and cancels already
                    // submitted run before ssound_delete releases the handle.
                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            int flag    = SSound.ssound_delete(mEngineState);

                            if (flag != 0) {
                                buildEndResult(70010, "delete error");
                            }
                            log_thread("ssound_delete", Thread.currentThread().getId());

                            try {
                                fos.close();
                            } catch (IOException e) {
                                LogUtils.printException(e);
                            }

                            // After shutdownNow, every later call that checks isShutdown returns
                            // without doing anything, so this instance cannot build or record
                            // again.
                            mExecutorService.shutdownNow();
                        }
                    });
                }

                // The listener and callbacks are cleared right after the delete task is queued, so
                // an error from ssound_delete may find mResultListener already null;
                // mOnEndCallback is not cleared.
                if (mHttpDNS != null) {
                    mHttpDNS.setListener(null);
                }

                mResultListener         = null;
                mAudioErrorCallback     = null;
                mSEIpCallback           = null;
            }
        }.start();
    }

    /**
     * 播放录音
     */
    public void playback(String audioPath) {

        Log.w(TAG, "playback: " + audioPath);

        try {

            if (audioPath != null) {
                // Plays only paths that contain .wav, .pcm or .m; others are ignored without a
                // callback. mStreamAudioPlayer is set only once the engine is ready, and an
                // exception thrown before that is caught and logged.
                if (audioPath.contains(".wav") || audioPath.contains(".pcm") || audioPath.contains(".m")) {
                    mStreamAudioPlayer.play(audioPath, new StreamAudioPlayer.AudioPlayListener() {
                        @Override
                        public void onAudioPlayCompeleted() {
                            if (mResultListener != null) {
                                mResultListener.onPlayCompeleted();
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * 播放录音
     */
    public void playback() {

        Log.w(TAG, "playback");

        try {

            // Same rule as playback(String), applied to the file of the last start().
            if (mLastRecordPath != null) {
                if (mLastRecordPath.contains(".wav") || mLastRecordPath.contains(".pcm") || mLastRecordPath.contains(".m")) {
                    mStreamAudioPlayer.play(mLastRecordPath, new StreamAudioPlayer.AudioPlayListener() {
                        @Override
                        public void onAudioPlayCompeleted() {
                            if (mResultListener != null) {
                                mResultListener.onPlayCompeleted();
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {

            LogUtils.printException(e);

        }

    }

    /**
     * 停止播放录音
     */
    public void stopPlayBack() {

        Log.w(TAG, "stopPlayBack");

        // Does nothing until a successful engine build has fetched the player.
        if (mStreamAudioPlayer != null) {
            mStreamAudioPlayer.stop();
        }

    }

    /**
     * 单线程处理传输音频数据到引擎
     *
     * @param buffer  音频数据
     * @param samples 长度
     * @param flag    101 停止引擎，102 取消引擎
     */
    private void ssoundFeed(final byte[] buffer, final int samples, final int flag) {

        Log.w("ssoundFeed", "end flag: " + flag + "  data: " + Arrays.toString(buffer));

        // After delete() the chunk is dropped.
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Listeners see each chunk before it reaches the engine.
                if (mResultListener != null) {
                    mResultListener.onRecordingBuffer(buffer, samples);
                }

                try {
                    // Appends the whole buffer array to the file opened in the constructor.
                    fos.write(buffer);
                } catch (IOException e) {
                    LogUtils.printException(e);
                }

                // samples is the count handed to ssound_feed; a nonzero result queues stop(),
                // which stops the recorder.
                int error   = SSound.ssound_feed(mEngineState, buffer, samples);
                if (error != 0) {
                    stop();
                }

                log_thread("ssound_feed", Thread.currentThread().getId());
                // The end flag is handled after this chunk is fed, so the last audio reaches the
                // engine before ssound_stop or ssound_cancel is queued.
                switch (flag) {
                    case 101:
                        stopNative();
                        break;
                    case 102:
                        cancelNative();
                        break;
                    default:
                        break;
                }

            }
        });
    }


    /**
     * Starts a native session with mStartCfg and returns the result of ssound_start, or -1 when an
     * exception is thrown.
     */
    private int SSoundStart(byte[] buffer) {

        Log.w(TAG, "SSoundStart");

        try {
            log_thread("ssound_ssound_start_test", Thread.currentThread().getId());

            // Only messages of type SSOUND_MESSAGE_TYPE_JSON are forwarded: the first len bytes
            // are decoded with the default charset, trimmed and passed on. The callback always
            // returns 0.
            int error   = SSound.ssound_start(mEngineState, mStartCfg.toString(), buffer, new SSound.ssound_callback() {
                @Override
                public int run(final byte[] userdata, final int type, final byte[] msg, final int len) {

                    log_thread("ssound_ssound_start", Thread.currentThread().getId());

                    if (type == SSound.SSOUND_MESSAGE_TYPE_JSON) {

                        final String RESULT = new String(msg, 0, len).trim();

                        // An empty result is logged through the engine and is still passed on to
                        // ssoundCallBack.
                        if (RESULT.isEmpty()) {
                            SSound.ssound_log(mEngineState, " empty result：" + RESULT);
                        }

                        ssoundCallBack(RESULT);

                    }
                    return 0;

                }
            }, mContext);
            // On a start failure the recorder is told to stop before the code goes back to start()
            // or startWithPCM.
            if (error != 0) {
                stop();
            }

            return error;
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return -1;
    }

    /**
     * Subclasses receive each trimmed JSON string the engine sends for a session started by
     * SSoundStart.
     */
    protected abstract void ssoundCallBack(final String jsonResult);

    /**
     * Adds the init sections for the configured mode: AUTO gets both cloud and native, CLOUD only
     * cloud, NATIVE only native.
     */
    private void buildEngineJson(String ip) throws JSONException {
        Log.w(TAG, "buildEngineJson");

        if (mCoreProvideTypeEnum == CoreProvideTypeEnum.AUTO) {

            addCloudInitJson(ip);

            addNativeInitJson();

        } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) {

            addCloudInitJson(ip);

        } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE) {

            addNativeInitJson();

        }
    }

    private void addNativeInitJson() throws JSONException {
        Log.w(TAG, "addNativeInitJson");

        mNewCfg.put("native", buildNativePath());
    }

    private void addCloudInitJson(String ip) throws JSONException {
        Log.w(TAG, "addCloudInitJson");

        JSONObject cloud    = new JSONObject();

        // An empty ip means the default mServerAPI. connectTimeout is fixed at 20, and
        // serverTimeout comes from setServerTimeout, 60 by default.
        cloud.put("enable", 1)
                .put("server", TextUtils.isEmpty(ip) ? mServerAPI : ip)
                .put("connectTimeout", 20)
                .put("serverTimeout", mDefaultServerTimeout);

        mNewCfg.put("cloud", cloud);
    }

    private JSONObject buildNativePath() throws JSONException {

        Log.w(TAG, "buildNativePath");

        // Too little free space reports 70013 and returns an empty native section, which is still
        // added to the config.
        if (SD_AVAILABLE_SIZE > FileUtils.getAvailableSpace(mContext)) {
            buildEndResult(70013, "space is not enough");
            return new JSONObject();
        }

        // A zip supplied by the user takes priority, and its unpack falls back step by step on
        // decode errors.
        if (mUserNativeZipPath != null && !TextUtils.isEmpty(mUserNativeZipPath)) {

            Log.e("--user-local----", mUserNativeZipPath);

            mLocalResourcePath  = mZipMD5Manager.unzipResourceFile(getResourceName(), mUserNativeZipPath, mOffLineEnum, new ZipMD5Manager.DecErrorCallback() {
                @Override
                public void decErrorCallback() {
                    // First fallback: drop the user path and unpack the bundled resource named by
                    // getResourceName.
                    mUserNativeZipPath  = "";

                    mLocalResourcePath = mZipMD5Manager.unzipResourceFile(getResourceName(), mOffLineEnum, new ZipMD5Manager.DecErrorCallback() {
                        @Override
                        public void decErrorCallback() {
                            // Second fallback: release any existing engine handle on the executor,
                            // switch to CLOUD and build a new engine, which then gets only the
                            // cloud section.
                            if (mEngineState != 0 && !mExecutorService.isShutdown()) {

                                // The handle is copied, so the queued delete frees this engine
                                // even if the rebuild replaces mEngineState.
                                final long oldEngine = mEngineState;
                                mExecutorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        SSound.ssound_delete(oldEngine);
                                    }
                                });

                            }

                            setServerType(CoreProvideTypeEnum.CLOUD);

                            try {
                                newEngine();
                            } catch (JSONException e) {
                                LogUtils.printException(e);
                            }
                        }
                    }).toString();
                }
            }).toString();

            return getNativeZipResPath2(mLocalResourcePath);
        }

        try {

            /**
             * 开启检验时每次都重新解压资源
             */
            if (mNeedCheckResource) {

                // With checking on, the zip is unpacked again at every engine build; otherwise the
                // first unpacked path is cached in mLocalResourcePath.
                mLocalResourcePath = mZipMD5Manager.unzipResourceFile(getResourceName(), mOffLineEnum, null).toString();

            } else {

                if (mLocalResourcePath == null) {

                    mLocalResourcePath = mZipMD5Manager.unzipResourceFile(getResourceName(), mOffLineEnum, null).toString();

                }
            }
        } catch (Exception e) {
            // An unpack failure reports 70000, and the method still returns a section built from
            // the current mLocalResourcePath.
            buildEndResult(70000, "Failed to find resource.zip, please check your assets");
            Log.e(TAG, "Failed to find resource.zip, please check your assets", e);

        }

        return getNativeZipResPath2(mLocalResourcePath);
    }

    /**
     * Precedence: a name from setNativeZip, then resource_en.zip for SOURCE_EN, resource_cn.zip
     * for SOURCE_CH and resource.zip for any other source.
     */
    public String getResourceName() {
        String resourceName = "resource.zip";


        if (!TextUtils.isEmpty(mZipResourceName)) {

            resourceName    = mZipResourceName;

        } else if (mOffLineEnum == OffLineSourceEnum.SOURCE_EN) {

            resourceName    = "resource_en.zip";

        } else if (mOffLineEnum == OffLineSourceEnum.SOURCE_CH) {

            resourceName    = "resource_cn.zip";

        }
        return resourceName;
    }

    /**
     * Builds the native section as shareType plus one res entry per core. With SOURCE_CH and path
     * /r, for example, cn.word.score maps to {"res": "/r/eval/bin/chn.wrd.pydnn.16bit"}.
     */
    private JSONObject getNativeZipResPath2(String localResourcePath) {

        JSONObject jsonObject   = new JSONObject();

        try {

            jsonObject.put("shareType", mOffLineEnum.getValue());
            // SOURCE_BOTN registers both sets of cores, SOURCE_CH only the cn.* cores and any
            // other source the en.* cores.
            switch (mOffLineEnum) {
                case SOURCE_BOTN:

                    addResourcePathForCHN(jsonObject, localResourcePath);
                    addResourcePathForENG(jsonObject, localResourcePath);

                    break;
                case SOURCE_CH:

                    addResourcePathForCHN(jsonObject, localResourcePath);

                    break;
                default:

                    addResourcePathForENG(jsonObject, localResourcePath);

                    break;
            }
        } catch (JSONException e) {
            LogUtils.printException(e);
        }

        Log.w(TAG, "nativeZipJson: " + jsonObject);

        return jsonObject;

    }

    /**
     * Registers the word, sentence and pcha cores under cn.* keys, each pointing at a file below
     * eval/bin of the unpacked resource.
     */
    private void addResourcePathForCHN(JSONObject jsonObject, String localResourcePath) {

        try {
            jsonObject.put("cn.word.score",
                    buildJsonObject(localResourcePath + "/eval/bin/chn.wrd.pydnn.16bit"));
            jsonObject.put("cn.sent.score",
                    buildJsonObject(localResourcePath + "/eval/bin/chn.snt.pydnn.16bit"));
            jsonObject.put("cn.pcha.score",
                    buildJsonObject(localResourcePath + "/eval/bin/chn.pcha.pydnn.16bit"));
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Registers the sentence, word, pred and pcha cores under en.* keys, each pointing at a file
     * below eval/bin of the unpacked resource.
     */
    private void addResourcePathForENG(JSONObject jsonObject, String localResourcePath) {

        try {
            jsonObject.put("en.sent.score",
                    buildJsonObject(localResourcePath + "/eval/bin/eng.snt.pydnn.16bit"));
            jsonObject.put("en.word.score",
                    buildJsonObject(localResourcePath + "/eval/bin/eng.wrd.pydnn.16bit"));
            jsonObject.put("en.pred.score",
                    buildJsonObject(localResourcePath + "/eval/bin/eng.pred.pydnn.16bit"));
            jsonObject.put("en.pcha.score",
                    buildJsonObject(localResourcePath + "/eval/bin/eng.pcha.pydnn.16bit"));
        } catch (JSONException e) {
            LogUtils.printException(e);
        }


    }

    /**
     * build res json
     */
    private JSONObject buildJsonObject(String resPath) {

        // Wraps one path as {"res": path}; if put fails, the failure is logged and an empty object
        // is returned.
        JSONObject jsonObject   = new JSONObject();

        try {

            jsonObject.put("res", resPath);

        } catch (JSONException e) {
            LogUtils.printException(e);
        }

        return jsonObject;
    }

    /**
     * Adds the vad section only when VAD is on; without it the engine config has no vad key.
     */
    private void buildAvdInitJson() throws JSONException {

        Log.w(TAG, "buildAvdInitJson");

        if (mUseVad) {

            JSONObject jsonObject   = new JSONObject();

            jsonObject.put("enable", 1);
            String path = buildAvdPath();
            jsonObject.put("res", path);
            // Converts the times with integer division: the default 2000 gives maxBeginSil 66 and
            // rightMargin 40.
            jsonObject.put("maxBeginSil", mFrontVadTime / 30);
            jsonObject.put("rightMargin", mBackVadTime / 50);

            mNewCfg.put("vad", jsonObject);
        }

    }

    /**
     * Resolves the VAD resource through the static VadConfig.resourceName and caches it like the
     * native zip path unless checking is on.
     */
    private String buildAvdPath() throws JSONException {

        Log.w(TAG, "buildAvdPath");

        if (mNeedCheckResource) {

            mAvdLocalPath   = FileUtils.getResourcePath(mContext, VadConfig.resourceName);

        } else {

            if (mAvdLocalPath == null) {

                mAvdLocalPath = FileUtils.getResourcePath(mContext, VadConfig.resourceName);

            }
        }

        return mAvdLocalPath;
    }

    /**
     * Marks the session for VAD in mStartCfg; a null mStartCfg or a JSON error is caught and
     * logged.
     */
    private void buildAvdStartJson() {

        Log.w(TAG, "buildAvdStartJson");

        try {

            if (mUseVad) {

                JSONObject jsonObject   = new JSONObject();
                jsonObject.put("vadEnable", 1);
                mStartCfg.put("vad", jsonObject);

            }
        } catch (Exception e) {

            LogUtils.printException(e);

        }

    }

    /**
     * Auto模式下，选择执行模式
     */
    private void selectServerTypeWhenAuto() {

        Log.w(TAG, "selectServerTypeWhenAuto");

        try {
            // CLOUD and NATIVE only record their tag. AUTO checks cloud availability at every
            // start and also writes its choice into mStartCfg, so one engine can switch between
            // modes from session to session.
            if (mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) {

                mResultTag  = CoreProvideTypeEnum.CLOUD.getValue();

            } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE) {

                mResultTag  = CoreProvideTypeEnum.NATIVE.getValue();

            } else {

                if (!NetworkStatus.getInstance().isCloudAvailable(mContext)) {

                    mStartCfg.put("coreProvideType", CoreProvideTypeEnum.NATIVE.getValue());
                    mResultTag  = CoreProvideTypeEnum.NATIVE.getValue();

                } else {

                    mStartCfg.put("coreProvideType", CoreProvideTypeEnum.CLOUD.getValue());
                    mResultTag  = CoreProvideTypeEnum.CLOUD.getValue();
                }
            }
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    /**
     * @return Full path.
     */
    @NonNull
    private String getRecordFilePath(String recordId) {

        Log.w(TAG, "getRecordFilePath: " + recordId);

        // Appends a missing slash to mAudioPath itself, so the field keeps the slash from then on.
        if (!mAudioPath.endsWith("/")) {

            mAudioPath  = mAudioPath + "/";

        }
        // For example, mAudioPath /x/record/, id abc and a type whose value is v give
        // /x/record/abc.v.
        String realFilePath     = mAudioPath + recordId + "." + mAudioType.getValue();
        return realFilePath;
    }

    /**
     * 根据pcm文件评测
     */
    public void startWithPCM(final String pcmPath) {

        Log.w(TAG, "startWithPCM: " + pcmPath);

        // Runs the whole file evaluation as one executor task, so no other queued engine work
        // comes between its feeds.
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
        try {

            // An empty path returns before any session starts and without a callback.
            if (TextUtils.isEmpty(pcmPath)) {
                return;
            }

            // Unlike start(), this path checks neither engine readiness nor VAD and does not touch
            // the recorder.
            selectServerTypeWhenAuto();
            log("StartCfg" + mStartCfg.toString());
            if (SSoundStart(new byte[64]) != 0) {
                return;
            }
            byte[] buffer   = new byte[1024];

            try {

                FileInputStream fis = new FileInputStream(pcmPath);
                int len;
                // Feeds 1024-byte reads straight to the engine until read returns 0 or -1 or a
                // feed returns nonzero; a 2500-byte file, for example, is fed as 1024, 1024 and
                // 452.
                while ((len = fis.read(buffer, 0, 1024)) > 0 && SSound.ssound_feed(mEngineState, buffer, len) == 0) {
                    /* 逐块送入引擎，直到读完或送入失败 */
                }
                fis.close();
            } catch (IOException e) {
                // A read error reports 70011, and stopNative below still runs.
                buildEndResult(70011, "feed audio data fail");
            }

            stopNative();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
            }
        });
    }

    /**
     * Sends the code and text to both channels: onEnd of the listener, and a ResultBody that holds
     * only the code and message to mOnEndCallback.
     */
    protected void buildEndResult(int errCode, String errMsg) {
        if (mResultListener != null) {
            mResultListener.onEnd(errCode, errMsg);
        }

        if (mOnEndCallback != null) {
            ResultBody resultBody   = new ResultBody();
            resultBody.setCode(errCode);
            resultBody.setMessage(errMsg);
            mOnEndCallback.onEnd(resultBody);
        }
    }

    /**
     * Parses an engine JSON result and sends its errId and error text, together with the full
     * ResultBody, to the same two channels.
     */
    protected void buildEndResult(String jsonResult) {
        ResultBody resultBody   = preaseResultJson(jsonResult);
        if (mResultListener != null) {
            mResultListener.onEnd(resultBody.getCode(), resultBody.getMessage());
        }

        if (mOnEndCallback != null) {
            mOnEndCallback.onEnd(resultBody);
        }
    }

    protected ResultBody preaseResultJson(String jsonResult) {
        String tokenId          = "";
        String applicationId    = "";
        String recordId         = "";
        // The fields keep these defaults when the text is not valid JSON, so errId -1 marks an
        // unparsable result, while valid JSON without errId gives 0 from optInt.
        int errId               = -1;
        String message          = "";
        String requestId        = "";
        try {
            JSONObject jsonObject   = new JSONObject(jsonResult);
            tokenId                 = jsonObject.optString("tokenId");
            applicationId           = jsonObject.optString("applicationId");
            recordId                = jsonObject.optString("recordId");
            errId                   = jsonObject.optInt("errId");
            message                 = jsonObject.optString("error");

            JSONObject param        = jsonObject.optJSONObject("params");
            if (param != null) {
                JSONObject request  = param.optJSONObject("request");
                if (request != null) {
                    // request_id is read from params.request; if either level is missing it stays
                    // empty.
                    requestId       = request.optString("request_id");
                }
            }
        } catch (Exception e) {
            /* unused */
        }

        ResultBody resultBody   = new ResultBody();
        resultBody.setTokenId(tokenId);
        resultBody.setApplicationId(applicationId);
        resultBody.setRecordId(recordId);
        resultBody.setCode(errId);
        resultBody.setMessage(message);
        resultBody.setRequestId(requestId);
        resultBody.setJson(jsonResult);

        return resultBody;
    }

    private void log(String msg) {
        Log.e(TAG, msg);
    }

    private void log_thread(String tag, long threadid) {
        Log.e(tag, "线程ID：" + threadid);
    }

    /**
     * Default recording directory, the external directory plus /record/. It ends in a slash, so
     * start() treats it as a directory and names each file by its session id.
     */
    public static String getWavDefaultPath(Context context) {
        return FileUtils.getExternalDir(context.getApplicationContext()).getPath() + "/" + "record" + "/";
    }

    /**
     * Only engines built from an HttpDNS address react here.
     */
    protected void updateWssUrl(String jsonResult) {
        if (!mIsUseNewEngine) {
            return;
        }

        ResultBody mResultBody   = preaseResultJson(jsonResult);

        // errIds 16385 to 16389 refresh the lookup and mark the engine not ready, so start()
        // answers 60002 until a later ssound_new succeeds.
        if (mResultBody.getCode() == 16385 || mResultBody.getCode() == 16386 || mResultBody.getCode() == 16387
                || mResultBody.getCode() == 16388 || mResultBody.getCode() == 16389) {

            if (mHttpDNS != null) {
                mHttpDNS.refresh();
                mIsEngineInitSuccess    = false;
            }
        }
    }

    /**
     * This class calls these on whichever thread reaches them, mostly the executor thread; none is
     * posted to the main thread here.
     */
    public interface ResultListener {

        public void onReady();

        public void onBegin();

        public void onRecordingBuffer(byte[] buffer, int size);

        @Deprecated
        public void onEnd(int errId, String erro);

        public void onResult(JSONObject jsonResult);

        public void onUpdateVolume(int volue);

        public void onRecordStop();

        public void onPlayCompeleted();

        public void onFrontVadTimeOut();

        public void onBackVadTimeOut();

        public void onRecordLengthOut();

    }

    /**
     * String-valued modes with the same names as CoreProvideTypeEnum; setValue changes the value
     * for every user of the constant.
     */
    public enum coreProvideType {

        CLOUD("cloud"),

        NATIVE("native"),

        AUTO("auto");

        private String value;

        coreProvideType(String value) {
            setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Maps two English core names to the keys used in the native section.
     */
    public enum coreType {

        enWord("en.word.score"), enSent("en.sent.score");

        private String value;

        coreType(String value) {
            setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Receives the recorder's error id after the native cancel has been queued.
     */
    public interface AudioErrorCallback {
        public void onAudioError(int errorId);
    }

    /**
     * Receives the server address before each engine build, or an empty string when no resolved
     * address is used.
     */
    public interface SEIpCallback {
        public void onSEIp(String ip);
    }


}
