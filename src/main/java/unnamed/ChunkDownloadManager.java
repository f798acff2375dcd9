/*
 * Deduplicates and queues chunk downloads. Each download call builds a ChunkDownloadTask keyed by
 * episode, type and chunk, stores it in tasks and hands it to one background thread, so tasks run
 * one at a time in submission order. The listener given to each task closes the loop: onFinished
 * removes the task's key, onNewVersion cancels and drops every other stored task, and errors and
 * version changes go to the caller's DownloadCallback. A key stays in tasks from submission until
 * the task reports finished or is cancelled, and that entry is what blocks duplicate requests.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChunkDownloadManager {

    private static ChunkDownloadManager instance;

    private Map<String, ChunkDownloadTask> tasks = new ConcurrentHashMap<String, ChunkDownloadTask>();
    /**
     * A single worker thread means a queued task does not start until the previous one returns, so
     * cancelOthers can still stop tasks that have not begun running.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ChunkDownloadManager getInstance() {
        if (instance == null) {
            instance = new ChunkDownloadManager();
        }
        return instance;
    }

    private ChunkDownloadManager() {

    }

    /**
     * Shortcut for the "cmd" type; cmdKey yields the same string as taskKey(episodeId, chunkId,
     * "cmd"), so it shares the duplicate check with the typed overload called with "cmd".
     */
    public void download(String coursePrefix, long lectureId, final long episodeId, int replayVersion,
                         final int chunkId, final DownloadCallback callback) {

        String key = cmdKey(episodeId, chunkId);
        // A task with the same key still in the map is queued or running, so the request is
        // dropped and this callback is never attached to it.
        if (tasks.get(key) != null) {
            return;
        }
        ChunkDownloadTask task = new ChunkDownloadTask(coursePrefix, lectureId, episodeId, replayVersion, chunkId,
                "cmd", new ChunkDownloadTask.ChunkDownloadListener() {
            @Override
            public void onNewVersion(long episodeId, int chunkId, String type) {
                cancelOthers(episodeId, chunkId, type);
            }

            @Override
            public void onFinished(long episodeId, int chunkId, String type) {
                tasks.remove(taskKey(episodeId, chunkId, type));
            }

            @Override
            public void onError(Exception ex) {
                callback.onFail(ex);
            }

            @Override
            public void onVersionUpdate(int version) {
                callback.onDownloadVersionUpdate(version);
            }
        });
        // The key is stored before execute, so the task's own onFinished, which removes it, cannot
        // run before the entry exists.
        tasks.put(key, task);
        executor.execute(task);
    }

    public void download(String coursePrefix, long lectureId, long episodeId, int replayVersion,
                         final int chunkId, final String type, final DownloadCallback callback) {

        String key = taskKey(episodeId, chunkId, type);
        if (tasks.get(key) != null) {
            return;
        }
        ChunkDownloadTask task = new ChunkDownloadTask(coursePrefix, lectureId, episodeId, replayVersion, chunkId,
                type, new ChunkDownloadTask.ChunkDownloadListener() {
            @Override
            public void onNewVersion(long episodeId, int chunkId, String type) {
                cancelOthers(episodeId, chunkId, type);
            }

            @Override
            public void onFinished(long episodeId, int chunkId, String type) {
                tasks.remove(taskKey(episodeId, chunkId, type));
            }

            @Override
            public void onError(Exception ex) {
                callback.onFail(ex);
            }

            @Override
            public void onVersionUpdate(int version) {
                callback.onDownloadVersionUpdate(version);
            }
        });
        tasks.put(key, task);
        executor.execute(task);
    }

    private static String cmdKey(long episodeId, int chunkId) {
        return taskKey(episodeId, chunkId, "cmd");
    }

    private static String taskKey(long episodeId, int chunkId, String type) {
        // Example: episode 42, type "cmd", chunk 3 gives "42_cmd_3"; %s formats the long and int
        // as their decimal text.
        return String.format("%s_%s_%s", episodeId, type, chunkId);
    }

    /**
     * Called when a task learns of a newer replay version. Every entry except the caller's key is
     * cancelled and removed, and the calling task itself keeps running.
     */
    public void cancelOthers(long episodeId, int chunkId, String type) {
        String current = taskKey(episodeId, chunkId, type);

        for (String key : tasks.keySet()) {
            if (!key.equals(current)) {
                // cancel sets the task's flag, so a queued task returns as soon as run starts, and
                // a running one also has its current downloader cancelled.
                tasks.get(key).cancel();
                tasks.remove(key);
            }
        }
    }

    public interface DownloadCallback {
        void onFail(Exception e);

        void onDownloadVersionUpdate(int version);
    }
}
