/*
 * Process-wide singleton wrapping a SingEngine for cloud scoring of spoken text. initEngine must
 * run first: it blocks until the engine reports ready, and until then, or after release, evaluate,
 * startRecord and retry do nothing. evaluate stores the request and either hands
 * requiredPermissions to a PermissionCallback, leaving retry to send the stored request, or starts
 * the engine directly. Results reach the listener given to setResultListener, which takes over
 * from the setup listener once the engine is ready.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.Manifest;

import com.constraint.CoreProvideTypeEnum;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEvaluator {

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile SpeechEvaluator instance;

    private SingEngine engine;
    private BaseSingEngine.ResultListener resultListener;
    private PermissionCallback permissionCallback;

    private String coreType, refText;

    /**
     * A mutable public list, also read by PermissionHelper to decide what to request.
     */
    public static List<String> requiredPermissions = new ArrayList<String>() {{
        add(Manifest.permission.RECORD_AUDIO);
        add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }};

    /**
     * volatile because evaluate, startRecord and startEngine read it without holding the lock.
     */
    private volatile boolean initialized = false;

    public static SpeechEvaluator getInstance() {
        if (instance == null) {
            synchronized (SpeechEvaluator.class) {
                if (instance == null) {
                    instance = new SpeechEvaluator();
                }
            }
        }
        return instance;
    }

    private SpeechEvaluator(){}

    /**
     * synchronized, so a second caller waits for the first and then returns at once once
     * initialized is true; the calling thread blocks until onReady arrives and never returns if it
     * does not.
     */
    public synchronized void initEngine(boolean openVad) {
        if (initialized) {
            return;
        }
        // 1.创建SingEngine实例
        if (engine != null) {
            // An engine left by an earlier attempt that failed before ready is deleted before a
            // new one is built.
            engine.delete();
        }
        try {
            // A one-element array serves as both the flag and the lock, since the anonymous
            // listener can only capture effectively final locals.
            final boolean[] ready = {false};
            final SingEngine newEngine = SingEngine.newInstance(AppContextHolder.getInstance().getContext());
            engine = newEngine;
            newEngine.setListener(new BaseSingEngine.ResultListener() {
                @Override
                public void onReady() {
                    // Wakes initEngine, which waits on the ready flag below.
                    synchronized (ready) {
                        ready[0] = true;
                        ready.notifyAll();
                    }
                    // If a result listener is already set, it receives onReady and replaces this
                    // setup listener; otherwise the setup listener stays and later events are
                    // dropped until setResultListener is called.
                    BaseSingEngine.ResultListener listener = resultListener;
                    if (listener != null) {
                        listener.onReady();
                        newEngine.setListener(listener);
                    }
                }

                @Override
                public void onBegin() {
                }

                @Override
                public void onRecordingBuffer(byte[] bytes, int i) {
                }

                @Override
                public void onUpdateVolume(int i) {
                }

                @Override
                public void onBackVadTimeOut() {
                }

                @Override
                public void onRecordStop() {
                }

                @Override
                public void onFrontVadTimeOut() {
                }

                @Override
                public void onResult(JSONObject result) {
                }

                @Override
                public void onRecordLengthOut() {
                }

                @Override
                public void onEnd(int errorCode, String message) {
                }

                @Override
                public void onPlayCompeleted() {
                }
            });
            // 2.设置接入类型：云
            newEngine.setServerType(CoreProvideTypeEnum.CLOUD);

            // 3.是否开启端点检测
            if (!openVad) {
                newEngine.setOpenVad(false, null);
            } else {
                newEngine.setOpenVad(true, "vad.0.1.bin");
                // 4.设置录音结束，静音检测时长
                // 4.1 设置前端点时长，即：无声音多久停止录音
                newEngine.setFrontVadTime(5 * 800);
                // 4.2 设置后端点时长，即：停顿多久结束录音
                newEngine.setBackVadTime(1 * 1000);
            }
            // 5.设置初始化参数
            newEngine.setNewCfg(newEngine.buildInitJson("YOUR_APP_KEY", "YOUR_SECRET_KEY"));
            // 6.生成engine的对象
            newEngine.createEngine();
            // 等待onReady回调
            synchronized (ready) {
                while (!ready[0]) {
                    ready.wait();
                }
            }

            // Reached only after onReady; a JSONException or an interrupted wait leaves
            // initialized false, so later calls keep returning early.
            initialized = true;
        } catch (JSONException e) {
            LogUtils.logException(e);
        } catch (InterruptedException e) {
            LogUtils.logException(e);
        }

    }

    public void evaluate(String coreType, String refText) {
        if (!initialized) {
            return;
        }
        this.coreType = coreType;
        this.refText = refText;
        // While a PermissionCallback is set, it is called on every request and the engine is never
        // started here.
        if (null != this.permissionCallback) {
            permissionCallback.onPermissionsRequired(requiredPermissions);
        } else {
            startEngine(coreType, refText);
        }
    }

    /**
     * Scores one sentence read aloud and keeps its recording at wavPath (a ".wav" file), so each
     * sentence keeps a recording of its own. An empty wavPath records into the engine's folder.
     */
    public void startRecord(String wavPath, String refText) {
        if (!initialized) {
            return;
        }
        // The path is set on the engine before evaluate, so it also applies when the request is
        // deferred until retry.
        engine.setWavPath(android.text.TextUtils.isEmpty(wavPath)
                ? SingEngine.getWavDefaultPath(AppContextHolder.getInstance().getContext()) : wavPath);
        evaluate("en.sent.score", refText);
    }

    public void retry() {
        // Re-sends the last coreType and refText stored by evaluate; before any evaluate both are
        // null.
        startEngine(coreType, refText);
    }

    /**
     * 开始评测请求，调用engine接口
     */
    private void startEngine(String coreType, String refText) {
        if (!initialized) {
            return;
        }
        try {
            // 1.构造请求json
            JSONObject inner = new JSONObject();
            // The inner object carries exactly two keys, coreType and refText, and is passed with
            // "test" to buildStartJson.
            inner.put("coreType", coreType);
            inner.put("refText", refText);
            JSONObject tmp = engine.buildStartJson(
                    "test",
                    inner
            );
            // 2.设置请求json
            engine.setStartCfg(tmp);
            // 3.开始评测
            engine.start();
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 结束录音
     */
    public void stopRecording() {
        // These engine helpers check only that an engine exists, not the initialized flag.
        if (engine == null) {
            return;
        }
        engine.stop();//结束录音
    }

    public void playback() {
        if (engine != null) {
            engine.playback();//重放录音
        }
    }

    /**
     * 录音文件存放路径
     */
    public String getWavPath() {
        if (engine == null) {
            return null;
        }
        return engine.getWavPath();
    }

    /**
     * 停止或取消回放声音
     */
    public void stopPlayback() {
        if (engine != null) {
            engine.stopPlayBack();
        }
    }

    /**
     * 设置评测结果回调接口
     */
    public void setResultListener(BaseSingEngine.ResultListener listener) {
        this.resultListener = listener;
        // Replaces the engine's current listener at once, including the setup listener while
        // initEngine is still waiting.
        if (engine != null) {
            engine.setListener(listener);
        }
    }

    /**
     * 设置获取权限的回调
     */
    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cleared first so calls that check the flag return early while the engine is torn down;
        // the next initEngine builds a new engine.
        initialized = false;
        if (engine != null) {
            engine.cancel();//取消语音评测
            engine.delete();
            engine = null;
        }

        permissionCallback = null;
        resultListener = null;
    }

    /**
     * 获取动态权限回调
     */
    public interface PermissionCallback {

        void onPermissionsRequired(List<String> requiredPermissions);
    }

}
