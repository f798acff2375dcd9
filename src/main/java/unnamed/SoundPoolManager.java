/*
 * Plays sounds from resource ids, local file paths or remote URLs through one SoundPool. The first
 * play of a key loads it and queues a PendingTask; when the pool reports that load complete, the
 * task measures the sound's length with MediaPlayer, registers the entry under its key and starts
 * it, while later plays of that key reuse the loaded entry. A Handler posts a completion callback
 * after the remaining duration, and pauseAll and resumeAll keep the played time so that callback
 * can be rescheduled. Remote URLs are downloaded first through FileDownloader, and resetPool and
 * releaseAll rebuild the pool and drop all state.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 声音管理
 */
public class SoundPoolManager {
    /**
     * Keyed by the resource id as a string or by the file path; an entry is added only once its
     * load has completed.
     */
    private ConcurrentHashMap<String, SoundEntry> entries;
    /**
     * One task per load in flight, matched to the pool's load-complete event by soundId.
     */
    private ArrayList<PendingTask> pendingTasks;
    /**
     * Created with no Looper argument, so it uses the constructing thread's Looper, and completion
     * callbacks run on that thread.
     */
    private Handler handler;
    private int maxStreams;
    private SoundPool soundPool;
    /**
     * Kept so each rebuilt pool gets the same listener.
     */
    private SoundPool.OnLoadCompleteListener loadCompleteListener;
    /**
     * Download listeners still waiting for a result, held so pauseAll and resets can unregister
     * them.
     */
    private ArrayList<FileDownloader.DownloadListener> listeners;

    abstract class PendingTask {
        int soundId;

        public PendingTask(int soundId) {
            this.soundId = soundId;
        }

        public abstract void playWhenLoaded();
    }

    class SoundEntry {
        String key;
        // 0: 资源id, 1: 文件路径
        int sourceType;
        /**
         * streamId is what play() returned and is checked with > 0 before pausing, resuming or
         * stopping.
         */
        int streamId, soundId;
        int resId;
        String path;
        /**
         * Set by releaseEntry; makes a pending reload or completion for this entry do nothing.
         */
        boolean released;
        /**
         * Length in milliseconds from MediaPlayer, or 0 when the file could not be opened.
         */
        long duration;
        boolean loop;
        boolean playing;
        PlayCallback callback;
        /**
         * startTime is the uptime when the current stretch of playback began; playedMillis is the
         * time played before the last pause.
         */
        long startTime;
        long playedMillis;

        private SoundEntry() {
        }
    }

    public SoundPoolManager() {
        // Defaults to at most three simultaneous streams.
        this(3);
    }

    public SoundPoolManager(int maxStreams) {
        this.entries = new ConcurrentHashMap();
        this.pendingTasks = new ArrayList();
        this.listeners = new ArrayList();
        this.handler = new Handler();
        this.maxStreams = maxStreams;
        this.soundPool = new SoundPool(this.maxStreams, 3, 0);
        this.soundPool.setOnLoadCompleteListener(loadCompleteListener = new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int soundId, int i1) {
                // Runs only the first task with this soundId; the return right after the removal
                // is needed, because continuing the for-each over the modified list would throw
                // ConcurrentModificationException.
                for (PendingTask task : pendingTasks) {
                    if (task.soundId == soundId) {
                        task.playWhenLoaded();
                        pendingTasks.remove(task);
                        return;
                    }
                }
            }
        });
    }

    public interface PlayCallback {
        void onFinish();
    }

    public void playResourceOnce(Context context, int resId, PlayCallback callback) {
        playResource(context, resId, false, callback);
    }

    /**
     * 播放一个资源声音
     */
    public void playResource(Context context, int resId, boolean isLoop, PlayCallback callback) {
        if (resId <= 0) {
            return;
        }

        // The resource id becomes the map key, e.g. 42 gives "42".
        String key = "" + resId;

        SoundEntry soundEntry = entries.get(key);
        // A miss, which includes a sound whose load has not finished yet, starts a fresh load; if
        // two loads of one key complete, the later one replaces and releases the earlier in
        // reloadAndPlay.
        if (soundEntry == null) {
            soundEntry = new SoundEntry();
            soundEntry.sourceType = 0;
            soundEntry.resId = resId;
            loadAndPlay(context, key, soundEntry, isLoop, callback);
        } else {
            playEntry(context, soundEntry, isLoop, callback);
        }

    }

    /**
     * 播放一个本地文件
     */
    public void playPath(Context context, String path, boolean isLoop, PlayCallback callback) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        SoundEntry soundEntry = entries.get(path);
        if (soundEntry == null) {
            soundEntry = new SoundEntry();
            soundEntry.sourceType = 1;
            soundEntry.path = path;
            loadAndPlay(context, path, soundEntry, isLoop, callback);
        } else {
            playEntry(context, soundEntry, isLoop, callback);
        }
    }

    /**
     * 预加载远程资源
     */
    public void preload(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //预加载
        FileDownloader.getInstance().download(context, url);
    }

    /**
     * 播放远程文件
     */
    public void playRemote(final Context context, String url, final boolean isLoop, final PlayCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadResult(boolean success, String remotePath, String localPath) {
                // The listener unregisters itself from both places before playing, so it runs
                // once; on failure nothing plays and the callback never fires.
                FileDownloader.getInstance().removeListener(this);
                listeners.remove(this);
                if (success) {
                    // Playing the downloaded file through playPath caches it under its local path,
                    // so a later call with the same path skips loading.
                    playPath(context, localPath, isLoop, callback);
                }
            }
        };
        listeners.add(listener);
        FileDownloader.getInstance().addListener(listener);
        FileDownloader.getInstance().download(context, url);
    }

    /**
     * 停止正在播放的声音并释放资源
     */
    @Deprecated
    public void resetLegacy(boolean forExit) {
        // forExit is ignored; this only delegates to resetPool.
        resetPool();
    }

    public synchronized void resetPool() {
        soundPool.release();
        soundPool = null;
        //需要重新创建SoundPool
        soundPool = new SoundPool(this.maxStreams, 3, 0);
        soundPool.setOnLoadCompleteListener(loadCompleteListener);
        // Dropping queued callbacks means no onFinish fires for sounds stopped by the reset.
        handler.removeCallbacksAndMessages(null);
        pendingTasks.clear();
        entries.clear();
        for (FileDownloader.DownloadListener listener : listeners) {
            FileDownloader.getInstance().removeListener(listener);
        }
        listeners.clear();
    }


    public void pauseAll() {
        // All scheduled completions are cancelled here and rebuilt by resumeAll from each entry's
        // remaining time.
        handler.removeCallbacksAndMessages(null);

        Iterator<Map.Entry<String, SoundEntry>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            SoundEntry soundEntry = it.next().getValue();
            if (soundEntry != null && soundEntry.streamId > 0 && soundEntry.playing) {
                this.soundPool.pause(soundEntry.streamId);
                // Adds this stretch to the total, e.g. startTime 10000 and now 11500 add 1500 ms;
                // playing stays true so resumeAll knows which streams to resume.
                soundEntry.playedMillis += SystemClock.uptimeMillis() - soundEntry.startTime;
            }
        }
        // Sounds still loading will not start after their load completes, and remote sounds still
        // downloading will not start either.
        pendingTasks.clear();
        //下载的监听器
        for (FileDownloader.DownloadListener listener : listeners) {
            FileDownloader.getInstance().removeListener(listener);
        }
        listeners.clear();
    }


    public void resumeAll() {
        Iterator<Map.Entry<String, SoundEntry>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            SoundEntry soundEntry = it.next().getValue();
            if (soundEntry != null && soundEntry.streamId > 0 && soundEntry.playing) {
                this.soundPool.resume(soundEntry.streamId);
                // Reschedules with the remaining time, e.g. duration 3000 and playedMillis 1500
                // fire onFinish after 1500 ms.
                scheduleCompletion(soundEntry);
            }
        }
    }

    private void removePendingTask(int soundId) {
        for (PendingTask task : pendingTasks) {
            if (task.soundId == soundId) {
                // Returns right after the removal so the for-each never continues over the
                // modified list.
                pendingTasks.remove(task);
                return;
            }
        }
    }

    private void loadAndPlay(final Context context, String key, final SoundEntry entry, final boolean loop, final PlayCallback callback) {
        entry.key = key;
        if (entry.sourceType == 0) {
            // load() returns a soundId at once; playing waits for the load-complete event carrying
            // that id.
            entry.soundId = soundPool.load(context, entry.resId, 1);
        } else {
            entry.soundId = soundPool.load(entry.path, 1);
        }
        LogUtils.logInfo("KidsSoundPool", "loadAndPlay() soundId=" + entry.soundId + ", key=" + key);

        //延迟至onLoadComplete调用
        pendingTasks.add(new PendingTask(entry.soundId) {
            @Override
            public void playWhenLoaded() {
                reloadAndPlay(context, entry, loop, callback);
            }
        });
    }

    private void reloadAndPlay(Context context, SoundEntry entry, boolean loop, PlayCallback callback) {
        if (entry.released) {
            return;
        }

        // Any entry already under this key is stopped, unloaded and removed before the new one is
        // stored; put must come after releaseEntry, which removes by key and would otherwise drop
        // the new entry.
        SoundEntry oldEntry = entries.remove(entry.key);
        if (oldEntry != null) {
            //释放
            releaseEntry(oldEntry);
        }

        if (entry.sourceType == 0) {
            // MediaPlayer is used only to read the length, which the completion timer needs.
            entry.duration = getResourceDuration(context, entry.resId);
        } else {
            entry.duration = getFileDuration(context, entry.path);
        }
        entries.put(entry.key, entry);

        playEntry(context, entry, loop, callback);
    }

    private synchronized void playEntry(Context context, final SoundEntry entry, final boolean loop, PlayCallback callback) {
        entry.callback = callback;
        entry.loop = loop;
        // Replaying an entry resets its progress and replaces its callback without calling the old
        // one; the earlier stream's timer then sees a different streamId and does nothing.
        entry.playedMillis = 0l;
        entry.playing = true;
        // A loop count of -1 repeats until stopped and 0 plays once.
        entry.streamId = this.soundPool.play(entry.soundId, 1.0F, 1.0F, 1, loop ? -1 : 0, 1.0F);
        LogUtils.logInfo("KidsSoundPool", "playImpl() streamID=" + entry.streamId + ", soundId=" + entry.soundId);
        scheduleCompletion(entry);
    }

    // 按剩余时长延迟回调播放完成（循环播放时不回调）
    private void scheduleCompletion(SoundEntry entry) {
        final int streamId = entry.streamId;
        // startTime is set even for looping sounds so pauseAll can still add up played time.
        entry.startTime = SystemClock.uptimeMillis();
        if (!entry.loop) {
            handler.postDelayed(() -> {
                // Skips entries released since scheduling and entries restarted on another stream,
                // so only the newest play reports completion.
                if (entry.released || entry.streamId != streamId) {
                    return;
                }
                LogUtils.logInfo("KidsSoundPool", "onComplete() streamID=" + entry.streamId + ", soundId=" + entry.soundId);
                entry.playing = false;
                if (entry.callback != null) {
                    entry.callback.onFinish();
                    entry.callback = null;
                }
            }, entry.duration - entry.playedMillis);
        }
    }

    private void releaseEntry(SoundEntry entry) {
        LogUtils.logInfo("KidsSoundPool", "releaseSoundId() soundId=" + entry.soundId);
        entry.released = true;
        if (entry.streamId > 0) {
            soundPool.stop(entry.streamId);
        }
        soundPool.unload(entry.soundId);
        removePendingTask(entry.soundId);
        // The map entry and any pending load task are dropped along with the stream and the loaded
        // sample.
        entries.remove(entry.key);
    }

    /**
     * 回收所有声音资源
     */
    public void releaseAll() {
        //停止播放并清理资源
        resetLegacy(true);
        soundPool.release();
        soundPool = null;
        //需要重新创建SoundPool
        soundPool = new SoundPool(this.maxStreams, 3, 0);
        soundPool.setOnLoadCompleteListener(loadCompleteListener);
        entries.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private long getResourceDuration(Context context, int resId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer == null) {
            // Reported as 0 when MediaPlayer cannot open the resource.
            return 0;
        }
        int duration = mediaPlayer.getDuration();
        // The player is released as soon as its duration has been read.
        mediaPlayer.release();
        return duration;
    }

    private long getFileDuration(Context context, String path) {
        // The path is parsed as a Uri, so a plain file path with no scheme is passed as is.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(path));
        if (mediaPlayer == null) {
            return 0;
        }
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }
}
