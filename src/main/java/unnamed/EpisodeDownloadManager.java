/*
 * Keeps one process-wide registry of episode downloads, keyed by course set and episode id, backed
 * by rows in the EpisodeDownloadBean table and reported to the app through local broadcasts.
 * addDownload and resumeAll both lead into startDownload. startDownload marks the row with status
 * 1, registers an EpisodeDownloader and queues it on that course set's executor. Tasks report
 * through taskCallback, which forwards to the shared callback; that callback broadcasts start,
 * progress, error and success, writes status 2 on success and unregisters the task when it ends.
 * pauseDownload, cancelDownload and delete each unregister and cancel a task, and differ in
 * whether they write the row, broadcast, or remove files.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EpisodeDownloadManager {

    private static EpisodeDownloadManager instance;
    // Room CourseSet -> Executor
    private Map<String, ThreadPoolExecutor> executors;
    // Room CourseSet -> Episode Id -> Task
    private Map<String, Map<Long, EpisodeDownloader>> downloaders;
    private RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao;

    /**
     * Creates the single manager on the first call, and later calls return the same object.
     */
    public static EpisodeDownloadManager getInstance() {
        if (instance == null) {
            instance = new EpisodeDownloadManager();
        }

        return instance;
    }

    private EpisodeDownloadManager() {
        executors = new ConcurrentHashMap<>();
        downloaders = new ConcurrentHashMap<>();
        dao = DbHelper.createDao(EpisodeDownloadBean.class);
    }


    //开始下载.

    public void startDownload(long episodeId, String courseSet, boolean forceNotWifi) {
        // A task already registered for this course set and episode is queued or running, so a
        // second start only logs a warning.
        EpisodeDownloader task = findDownloader(courseSet, episodeId);
        if (task != null) {
            LogUtils.logWarn(EpisodeDownloadManager.class.getSimpleName(), String.format("Download %d repeated!", episodeId));
            return;
        }

        // Only episodes that already have a row can start. addDownload creates that row, and with
        // no row the call returns without any broadcast.
        EpisodeDownloadBean bean = DownloadHelper.queryDownload(dao, episodeId, courseSet);
        if (bean == null) {
            return;
        }
        // Status 1 is written before queuing, and that status is what resumeAll later selects to
        // restart downloads.
        bean.setStatus(1);
        dao.update(bean);
        notifyWait(episodeId, courseSet);

        // The callback has to exist before the task it belongs to, so a one-slot array lets it
        // learn its own task afterwards. taskCallback compares against holder[0] when the task
        // ends.
        final EpisodeDownloader[] holder = new EpisodeDownloader[1];
        // Course id is passed as 0. The task reads the rest of the episode from the table or the
        // network when it runs.
        task = new EpisodeDownloader(bean.getCourseSet(), 0, episodeId, forceNotWifi, taskCallback(holder));
        holder[0] = task;
        // Registered before execution so that a repeated start, a pause or a cancel can find the
        // task while it still waits in the queue.
        putDownloader(courseSet, episodeId, task);
        LogUtils.logInfo(EpisodeDownloadManager.class.getSimpleName(),
                String.format("%d enter executor queue.", episodeId));

        executeTask(task);
    }


    public void addDownload(Episode episode, String courseSet, boolean forceNotWifi) {
        int uid = 0;
        try {
            uid = NetworkUtils2.getInstance().getUid();
        } catch (AccountException e) {
            LogUtils.log(e);
            // Without a uid no row is stored and nothing starts.
            notifyError(episode.getId(), courseSet, 200);
            return;
        }

        long episodeId = episode.getId();
        EpisodeDownloadBean bean = DownloadHelper.queryDownload(dao, episodeId, courseSet);
        // A new row, with status 1 and the current time, is created only when none exists, and
        // only then is the add broadcast sent. An existing row keeps its data and is simply
        // restarted below.
        if (bean == null) {
            bean = new EpisodeDownloadBean(episodeId, courseSet, 1, "", "", new Date());
            bean.setEpisodeInfo(episode);
            bean.setUid(uid);
            bean.setCourseSet(courseSet);
            dao.createIfNotExists(bean);
            notifyAdd(episodeId, courseSet);
        }
        // startDownload still ignores the call if a task for this episode is already registered.
        startDownload(episodeId, courseSet, forceNotWifi);
    }



    public void pauseDownload(long episodeId, String courseSet) {
        // Pausing cancels and unregisters the task and writes status 0 without any broadcast, so
        // resumeAll skips this row. It does not call removeTask, so a task that has not started
        // stays in the executor queue.
        EpisodeDownloader task = removeDownloader(courseSet, episodeId);
        if (task != null) {
            task.cancel();
        }

        EpisodeDownloadBean bean = DownloadHelper.queryDownload(dao, episodeId, courseSet);
        if (bean != null) {
            bean.setStatus(0);
            dao.update(bean);
        }
    }

    public void downloadEpisode(long episodeId, String courseSet) {
        startDownload(episodeId, courseSet, false);
    }

    public void resumeAll(boolean forceNotWifi) {
        // Nothing resumes without a login or a connection. The network state is refreshed first so
        // that isConnected reflects the current link.
        if (!NetworkUtils2.getInstance().isLogin()) {
            return;
        }

        NetworkState.getInstance().refresh();
        if (!NetworkState.getInstance().isConnected()) {
            LogUtils.logWarn("EpisodeDownloadManager", "Network is unavailable. Don't resume all.");
            return;
        }

        LogUtils.logDebug("EpisodeDownloadManager", "resumeAll");
        // Selects rows for the current user with status 1, newest ctime first. If the query or the
        // uid lookup throws, the list stays empty and nothing resumes.
        List<Integer> status = new ArrayList<>();
        status.add(1);
        List<EpisodeDownloadBean> list = new ArrayList<>();
        try {
            int uid = NetworkUtils2.getInstance().getUid();
            list = dao
                    .queryBuilder()
                    .orderBy("ctime", false)
                    .where()
                    .eq("uid", uid)
                    .and()
                    .in("status", status)
                    .query();
        } catch (SQLException e) {
            LogUtils.log(e);
        } catch (AccountException e) {
            LogUtils.log(e);
        }

        // force keeps the caller's choice to pass on to the tasks, while forceNotWifi is reused
        // below as a gate that a Wi-Fi link also opens.
        final boolean force = forceNotWifi;
        if (NetworkState.getInstance().isWifiConnected() || WifiUtils.isWifi(AppContextHolder.getInstance().getContext())) {
            forceNotWifi = true;
        }

        for (EpisodeDownloadBean bean : list) {
            LogUtils.logDebug("EpisodeDownloadManager",
                    String.format("episodeId:%d, status:%d", bean.getEpisodeId(), bean.getStatus()));
            // A row is skipped unless it has status 1 and either the gate is open or the row
            // itself was saved as allowed off Wi-Fi. Example: on mobile data with forceNotWifi
            // false, only rows with isForceNotWifi true restart. On Wi-Fi every row restarts, yet
            // each task gets force or the row's flag, not true.
            if (1 != bean.getStatus() || !forceNotWifi && !bean.isForceNotWifi()) {
                continue;
            }
            startDownload(bean.getEpisodeId(), bean.getCourseSet(), force || bean.isForceNotWifi());
        }
    }

    private void cancelDownload(long episodeId, String courseSet) {
        // Unlike pause, this leaves the row's status untouched and broadcasts a stop, and it does
        // both only when a task was registered.
        EpisodeDownloader task = removeDownloader(courseSet, episodeId);
        if (task != null) {
            // removeTask drops a task still waiting in the pool's queue, and cancel() stops one
            // that is already running.
            removeTask(task);
            task.cancel();
            notifyAction("action.download.stop", episodeId, courseSet);
        }
    }

    public void cancelAll() {
        // cancelDownload removes entries from the inner map while it is being iterated.
        // ConcurrentHashMap iterators tolerate this instead of throwing.
        for (String courseSet : downloaders.keySet()) {
            for ( Long episodeId : downloaders.get(courseSet).keySet()) {
                cancelDownload(episodeId, courseSet);
            }
        }
    }

    //删除单个下载item.

    public void delete(final long episodeId, final String courseSet) {
        cancelDownload(episodeId, courseSet);

        try {
            int uid = NetworkUtils2.getInstance().getUid();

            // The row is matched by uid, episode id and course set. If the uid lookup fails the
            // row stays, but the delete broadcast and the file removal below still happen.
            DeleteBuilder<EpisodeDownloadBean, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where()
                    .eq("uid", uid)
                    .and()
                    .eq("episodeId", episodeId)
                    .and()
                    .eq("course_set", courseSet);
            deleteBuilder.delete();

        } catch (AccountException e) {
            LogUtils.log(e);
        } catch (SQLException e) {
            LogUtils.log(e);
        }

        notifyAction("action.download.delete", episodeId, courseSet);

        // Files are removed on a separate thread, so the caller returns before the directory is
        // gone, and a FileException is only logged.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String path = EpisodePaths.episodeDir(episodeId, courseSet);
                    FileUtils.delete(new File(path));
                } catch (FileException e) {
                    LogUtils.log(e);
                }
            }
        }).start();
    }

    /**
     * Writes a status to the row if one exists. The success callback calls it with 2.
     */
    private void setStatus(long episodeId, String courseSet, int status)  {
        EpisodeDownloadBean bean = DownloadHelper.queryDownload(dao, episodeId, courseSet);
        if (bean != null) {
            bean.setStatus(status);
            dao.update(bean);
        }
    }

    /**
     * Shared by every task through taskCallback and called on the downloading thread. It turns
     * each event into a local broadcast, except onEnd, which unregisters the task.
     */
    private EpisodeDownloader.DownloadCallback callback = new EpisodeDownloader.DownloadCallback() {

        @Override
        public void onStart(long episodeId, String courseSet) {
            notifyAction("action.download.start", episodeId, courseSet);
        }

        @Override
        public void onEnd(long episodeId, String courseSet) {
            downloaders.get(courseSet).remove(episodeId);
        }

        @Override
        public void onError(long episodeId, String courseSet, int errorCode) {
            notifyError(episodeId, courseSet, errorCode);
        }

        @Override
        public void onSuccess(long episodeId, String courseSet) {
            setStatus(episodeId, courseSet, 2);
            notifyAction("action.download.success", episodeId, courseSet);
        }

        @Override
        public void onProgress(long episodeId, String courseSet, long downloadedBytes, long totalBytes, float speed) {
            notifyProgress(episodeId, courseSet, downloadedBytes, totalBytes, speed);
        }
    };

    /**
     * Wraps the shared callback for one task and forwards every event unchanged except onEnd,
     * which unregisters only while the map still holds this same task. Example: pausing then
     * restarting episode 7 registers a new task B while the old task A is still finishing; A's
     * onEnd finds B, not A, and leaves B registered.
     */
    private EpisodeDownloader.DownloadCallback taskCallback(final EpisodeDownloader[] holder) {
        return new EpisodeDownloader.DownloadCallback() {
            @Override
            public void onStart(long episodeId, String courseSet) {
                callback.onStart(episodeId, courseSet);
            }

            @Override
            public void onEnd(long episodeId, String courseSet) {
                if (findDownloader(courseSet, episodeId) == holder[0]) {
                    callback.onEnd(episodeId, courseSet);
                }
            }

            @Override
            public void onError(long episodeId, String courseSet, int errorCode) {
                callback.onError(episodeId, courseSet, errorCode);
            }

            @Override
            public void onSuccess(long episodeId, String courseSet) {
                callback.onSuccess(episodeId, courseSet);
            }

            @Override
            public void onProgress(long episodeId, String courseSet, long downloadedBytes, long totalBytes, float speed) {
                callback.onProgress(episodeId, courseSet, downloadedBytes, totalBytes, speed);
            }
        };
    }


    private void executeTask(EpisodeDownloader task) {
        String courseSet = task.getCourseSet();
        if (executors.containsKey(courseSet)) {
            executors.get(courseSet).execute(task);
        } else {
            // Three core and three maximum threads with an unbounded deque, so at most three
            // episodes of one course set download at once and the rest wait in order. The
            // keep-alive of 0 has no effect because core threads do not time out by default.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());

            executors.put(courseSet, executor);
            executor.execute(task);
        }
    }

    /**
     * ThreadPoolExecutor.remove only takes a task out of the queue; a task that is already running
     * is not affected.
     */
    private void removeTask(EpisodeDownloader task) {
        String courseSet = task.getCourseSet();
        if (executors.containsKey(courseSet)) {
            executors.get(courseSet).remove(task);
        }
    }


    private EpisodeDownloader findDownloader(String courseSet, long episodeId) {
        if (downloaders.containsKey(courseSet) && downloaders.get(courseSet).containsKey(episodeId)) {
            return downloaders.get(courseSet).get(episodeId);
        }
        return null;
    }

    private void putDownloader(String courseSet, long episodeId, EpisodeDownloader task) {
        if (downloaders.containsKey(courseSet)) {
            downloaders.get(courseSet).put(episodeId, task);
        } else {
            Map<Long, EpisodeDownloader> map = new ConcurrentHashMap<>();
            map.put(episodeId, task);
            downloaders.put(courseSet, map);
        }
    }

    /**
     * Returns the task it unregistered, or null when none was registered; callers use this to
     * decide whether to cancel.
     */
    private EpisodeDownloader removeDownloader(String courseSet, long episodeId) {
        EpisodeDownloader task = findDownloader(courseSet, episodeId);
        if (task != null) {
            downloaders.get(courseSet).remove(episodeId);
        }
        return task;
    }

    public void notifyAdd(long episodeId, String courseSet) {
        LogUtils.logDebug("EpisodeDownloadManager", "notifyAdd " + episodeId);
        notifyAction("action.download.add", episodeId, courseSet);
    }

    private void notifyWait(long episodeId, String courseSet) {
        notifyAction("action.download.wait", episodeId, courseSet);
    }

    /**
     * Besides the episode id and course set, carries a numeric error code: 200 from addDownload,
     * or the code a task passes to onError.
     */
    private void notifyError(long episodeId, String courseSet, int errorCode) {
        LogUtils.logWarn("EpisodeDownloadManager", String.format("sendBroadcast %s %d", "action.download.error", episodeId));
        Intent intent = new Intent("action.download.error");
        intent.putExtra("key.episode.id", episodeId);
        intent.putExtra("key.course.set", courseSet);
        intent.putExtra("key.error.code", errorCode);
        sendLocalBroadcast(intent);
    }

    /**
     * Carries the byte counts and speed from the task's progress tracker; the total is the
     * episode's offline size.
     */
    private void notifyProgress(long episodeId, String courseSet, long downloadedBytes, long totalBytes, float speed) {
        Intent intent = new Intent("action.download.progress");
        intent.putExtra("key.episode.id", episodeId);
        intent.putExtra("key.course.set", courseSet);
        intent.putExtra("key.episode.download.downloadedBytes", downloadedBytes);
        intent.putExtra("key.episode.id.totalBytes", totalBytes);
        intent.putExtra("key.episode.download.speed", speed);
        sendLocalBroadcast(intent);
    }

    private void notifyAction(String action, long episodeId, String courseSet) {
        LogUtils.logInfo("EpisodeDownloadManager", String.format("sendBroadcast %s %d %s", action, episodeId, courseSet));
        Intent intent = new Intent(action);
        intent.putExtra("key.episode.id", episodeId);
        intent.putExtra("key.course.set", courseSet);
        sendLocalBroadcast(intent);
    }

    /**
     * Every broadcast goes through LocalBroadcastManager, so only receivers registered in this
     * process get them.
     */
    private void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
    }
}
