/*
 * Downloads one episode's replay files on an executor thread and reports what happens through a
 * DownloadCallback. run loads the episode row from the table, or from the network when the row is
 * incomplete, then clears an older replay directory. It then fetches the keynote and the cmd, rtp
 * and video chunks, each type in batches of twenty ids. A cancelled flag, set by cancel() from
 * another thread, is checked between steps and chunks; cancel() also stops the current chunk
 * download and API call. If the server reports a newer replay version mid-way, the task refetches
 * the episode and runs download again on the same thread.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.vallenix.android.business.ke.api.GetEpisodeApi;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.api.EpisodeChunkUrlApi;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.network.api.AbstractApi;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpisodeDownloader implements Runnable  {

    /**
     * Set by cancel() and polled between steps. downloadChunks also clears it and sets it again
     * around a version restart.
     */
    private boolean cancelled = false;

    private int state = 1;

    private long courseId;
    private long episodeId;
    private String courseSet;
    private boolean forceNotWifi;

    private RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao;
    private ChunkDownloader chunkDownloader;
    private EpisodeDownloadBean bean;

    private long baseBytes; // 已下完的离线包大小
    private ProgressTracker progressTracker;
    private AbstractApi currentApi;
    private DownloadCallback callback;

    /**
     * Counts the bytes fetched in this run and turns them into progress events that include the
     * bytes already on disk.
     */
    class ProgressTracker implements ChunkDownloader.ProgressListener {
        long startTime;
        long downloadedBytes;
        long offlineSizeBytes; // 当前课程的离线包大小.

        {
            startTime = 0;
            downloadedBytes = 0;
        }

        // 起始

        public void start() {
            startTime = System.currentTimeMillis();
            downloadedBytes = 0;
            offlineSizeBytes = bean.getEpisodeDetailObj().getOfflineSizeBytes();
        }

        /**
         * Zeroes the count and rereads the offline size from the bean, which downloadChunks has
         * just refetched.
         */
        public void reset() {
            downloadedBytes = 0;
            offlineSizeBytes = bean.getEpisodeDetailObj().getOfflineSizeBytes();
        }

        @Override
        public void onChunkProgress(long current, long total, long chunkTotalBytes) {
            // Keynote and chunk downloads share this tracker, so the count covers both.
            downloadedBytes += current;
            long time = System.currentTimeMillis() - startTime;
            float speed = 0;
            // Speed is bytes per second since start, computed in long arithmetic. Example: 600000
            // bytes after 1500 ms gives 600000 * 1000 / 1500 = 400000. At 0 ms the speed stays 0.
            if (time > 0) {
                speed = downloadedBytes * 1000 / time;
            }
            // The reported total is the episode's offline size, not a sum over chunks.
            notifyProgress(baseBytes + downloadedBytes, offlineSizeBytes, speed);
        }
    }

    /**
     * Each task gets its own table access object, and nothing is loaded until run.
     */
    public EpisodeDownloader(String courseSet, long courseId, long episodeId, boolean forceNotWifi, DownloadCallback callback) {
        this.courseId = courseId;
        this.episodeId = episodeId;
        this.courseSet = courseSet;
        this.forceNotWifi = forceNotWifi;
        dao = DbHelper.createDao(EpisodeDownloadBean.class);
        progressTracker = new ProgressTracker();
        this.callback = callback;
    }

    /**
     * chunkDownloader and currentApi hold whichever download or API call is current, so cancel()
     * reaches work in progress as well as stopping later steps.
     */
    public void cancel() {
        cancelled = true;
        if (chunkDownloader != null) {
            chunkDownloader.cancel();
        }
        if (currentApi != null) {
            currentApi.cancel();
        }
    }

    public String getCourseSet() {
        return courseSet;
    }

    @Override
    public void run() {
        download(true);
    }

    private void download(boolean notify) {
        LogUtils.logDebug("EpisodeDownloader", String.format("episodeId: %s run STATUS_START", episodeId));
        state = 2;

        // Every exit, including the early returns for a missing row or a cancel, passes through
        // finally, so onEnd fires once per top-level run. A failed load reports 900, and any
        // thrown exception reports 100.
        try {
            bean = loadEpisode(episodeId, courseSet);
            if (null == bean) {
                notifyError(900);
                LogUtils.logError(EpisodeDownloader.class.getSimpleName(), "Load episode " + episodeId + " error");
                return;
            }

            if (cancelled) {
                return;
            }

            if (notify) {
                notifyStart();
            }
            // Runs before the version directory is created, so a stale replay is removed before
            // new files land.
            clearOldReplay();

            int replayVersion = bean.getEpisodeDetailObj().getReplayDataVersion();
            String replayPath = EpisodePaths.versionDir(episodeId, replayVersion, bean.getCourseSet());
            FileUtils.createDir(new File(replayPath));

            EpisodeMeta meta = bean.getMetaObj();
            // Files already present count toward progress, and downloadChunk skips them, so a
            // resumed download starts from the scanned size.
            baseBytes = EpisodePaths.scanSize(episodeId, replayVersion, courseSet);
            progressTracker.start();

            // 下载keynote
            int keynoteId = bean.getEpisodeDetailObj().getKeynoteId();
            String keynotePath = EpisodePaths.keynoteDir(episodeId, replayVersion, bean.getCourseSet());
            // The keynote is fetched only when its directory is absent.
            if (!new File(keynotePath).exists()) {
                EpisodeMetaFetcher.downloadKeynote(bean.getCourseSet(), episodeId, replayVersion, keynoteId, progressTracker);
            }

            // 下载cmd.
            downloadChunks("cmd", meta.getCmdChunkCount());

            // 下载rtp.
            if (meta.getDataVersion() == 0) {
                // Data version 0 uses the rtp chunk type and any other version uses rtp_new; both
                // take their count from the meta.
                downloadChunks("rtp", meta.getRtpChunkCount());
            } else {
                downloadChunks("rtp_new", meta.getRtpChunkCount());
            }

            // 下载video.
            if (meta.getVideoChunkCount() > 0) {
                downloadChunks("video", meta.getVideoChunkCount());
            }

            // A cancel during the chunk loops, including the one set after a version restart, ends
            // the run without a success event.
            if (cancelled) {
                return;
            }

            notifySuccess();
            return;
        } catch (IoFailureException e) {
            LogUtils.log(e);
            notifyError(100);
        } catch (NetworkException e) {
            LogUtils.log(e);
            notifyError(100);
        } catch (AccountException e) {
            LogUtils.log(e);
            notifyError(100);
        } catch (FileException e) {
            LogUtils.log(e);
            notifyError(100);
        } catch (Exception e) {
            LogUtils.log(e);
            notifyError(100);
        } finally {
            if (notify) {
                notifyEnd();
            }
        }
    }

    private void clearOldReplay() {
        try {
            int oldVer = EpisodePaths.latestVersion(episodeId, bean.getCourseSet());
            // Only a local version older than the server's triggers removal. Example: local 2 and
            // server 3 delete the whole episode directory; local 3 keeps it.
            if (oldVer >= bean.getEpisodeDetailObj().getReplayDataVersion()) {
                return;
            }

            File episodeDir = new File(EpisodePaths.episodeDir(episodeId, bean.getCourseSet()));
            FileUtils.delete(episodeDir);

        } catch (FileException e) {
            LogUtils.log(e);
        }
    }

    private EpisodeDownloadBean loadEpisode(long episodeId, String courseSet) throws IoFailureException, NetworkException, AccountException {
        EpisodeDownloadBean bean = fetchEpisode(episodeId, courseSet, false);
        return bean;
    }


    private EpisodeDownloadBean fetchEpisode(long episodeId, String courseSet, boolean forceUpdate) throws IoFailureException, NetworkException, AccountException {

        // 查表获取信息.
        EpisodeDownloadBean ret = DownloadHelper.queryDownload(dao, episodeId, courseSet);
        //  有案子, 就直接返回.
        if (!forceUpdate && ret != null  && ret.getEpisodeDetailObj() != null && ret.getMetaObj() != null && ret.getEpisodeDetailObj().getKeynoteId() > 0) {
            return ret;
        }

        // 没案子, 就进行网络请求.
        int uid = NetworkUtils2.getInstance().getUid();

        // Stored in currentApi so that cancel() can abort this request.
        currentApi = new GetEpisodeApi(courseSet, episodeId);

        Episode episode = ((GetEpisodeApi.ApiResult) ((GetEpisodeApi) currentApi).syncCall(null)).getEpisode();

        // Only play status 3 can be downloaded. Anything else returns null, which download reports
        // as error 900.
        if (episode == null || 3 != episode.getPlayStatus()) {
            return null;
        }

        // The meta is fetched with course id 0.
        EpisodeMeta meta = EpisodeMetaFetcher.fetchEpisodeMeta(courseSet, 0, episodeId);

        if (meta == null) {
            return null;
        }

        // Checked before the write so that a cancelled task stores nothing.
        if (cancelled) {
            return null;
        }

        // The new row starts with status 1, the current time and this task's forceNotWifi flag,
        // and is saved with createOrUpdate.
        ret = new EpisodeDownloadBean();
        ret.setUid(uid);
        ret.setEpisodeId(episodeId);
        ret.setCourseSet(courseSet);
        ret.setForceNotWifi(forceNotWifi);
        ret.setStatus(1);
        ret.setCtime(new Date());
        ret.setEpisodeInfo(episode);
        ret.setMeta(meta);

        dao.createOrUpdate(ret);
        return ret;
    }

    private void downloadChunks(String type, int chunkCount) throws Exception {
        int chunksFailed = 0;
        // Ids are sent in batches of twenty, with one chunk-URL request per batch. Example: 45
        // chunks give requests for 0 to 19, 20 to 39 and 40 to 44.
        for (int i = 0; i < chunkCount && !cancelled; i += 20) {
            List<Integer> chunkIds = new ArrayList<Integer>();
            for (int id = i; id < i + 20 && id < chunkCount; id++) {
                chunkIds.add(id);
            }
            // 获取视频的url
            EpisodeChunkUrlApi.ApiResult apiResult = (EpisodeChunkUrlApi.ApiResult) new EpisodeChunkUrlApi(courseSet, courseId, episodeId, type, chunkIds).syncCall(null);

            for (EpisodeChunkUrlApi.ChunkData data : apiResult.getDatas()) {
                if (cancelled) {
                    return;
                }
                // The latest local version picks the directory each chunk is written to, and it is
                // compared with the server's version for every chunk.
                int localReplayDataVersion = EpisodePaths.latestVersion(episodeId, bean.getCourseSet());
                // The server has a newer replay than the one on disk. cancel() stops current work,
                // and the flag must be cleared right after, or fetchEpisode would return null. The
                // restart passes false so onStart and onEnd are not sent twice, and the flag is set
                // again after it so this run stops.
                if (data.getReplayVersion() > localReplayDataVersion) {
                    // 重新抓取 episode, 忽略本地缓存
                    cancel();
                    cancelled = false;
                    bean = fetchEpisode(episodeId, courseSet, true);

                    File oldReplay = new File(EpisodePaths.episodeDir(episodeId, courseSet));
                    if (oldReplay.exists()) {
                        FileUtils.delete(oldReplay);
                    }
                    progressTracker.reset();
                    download(false);
                    cancelled = true;
                    return;
                }

                String path;
                if ("cmd".equals(type)) {
                    path = EpisodePaths.cmdChunkPath(episodeId, localReplayDataVersion, bean.getCourseSet(), data.getChunkId());
                } else {
                    path = EpisodePaths.chunkPath(episodeId, localReplayDataVersion, bean.getCourseSet(), data.getChunkId(), type);
                }

                int chunkStatus = downloadChunk(data, path);

                // 404 results are counted across all batches of this type, while a status of 3
                // fails at once. The fourth 404 throws, since the check is chunksFailed > 3.
                if (404 == chunkStatus) {
                    chunksFailed++;
                } else if (3 == chunkStatus) {
                    throw new Exception(String.format("Download episode:%s chunkId:%s fail.", episodeId, data.getChunkId()));
                }

                if (chunksFailed > 3) {
                    throw new Exception("3 chunk not fount.");
                }
            }
        }
    }

    private int downloadChunk(EpisodeChunkUrlApi.ChunkData data, String path) throws Exception {
        // Returns 1 at once for an existing file. Otherwise it tries each url in turn and stops at
        // status 1 or 2. A thrown 404 sets 404 and other exceptions keep the previous status, so
        // the result is that of the last attempt, or 3 when no attempt ran.
        if (new File(path).exists()) {
            return 1;
        }

        int chunkStatus = 3;
        for (String url : data.getUrls()) {
            if (cancelled) {
                break;
            }
            try {
                // A new downloader per url, stored in the field so that cancel() reaches the
                // active one.
                chunkDownloader = new ChunkDownloader(url, path, progressTracker);
                chunkStatus = chunkDownloader.download();
                if (1 == chunkStatus || 2 == chunkStatus) {
                    break;
                }
            } catch (Exception e) {
                if (e instanceof HttpStatusException && ((HttpStatusException) e).getStatusCode() == 404) {
                    chunkStatus = 404;
                }

                // 下载失败时尝试其他url.
            }
        }

        return chunkStatus;
    }

    /**
     * Also logs an analytics event before forwarding.
     */
    private void notifyStart() {
        LogUtils.logDebug(EpisodeDownloader.class.getSimpleName(), "notifyStart " + episodeId);
        Analytics.getInstance().logEvent(AppContextHolder.getInstance().getContext(), "fb_episode_download_start");

        if (callback != null) {
            callback.onStart(episodeId, courseSet);
        }
    }

    private void notifyEnd() {
        if (callback != null) {
            callback.onEnd(episodeId, courseSet);
        }
    }

    private void notifySuccess() {
        LogUtils.logDebug(EpisodeDownloader.class.getSimpleName(), "notifySuccess " + episodeId);

        if (callback != null) {
            callback.onSuccess(episodeId, courseSet);
        }
    }

    private void notifyError(int errorCode) {
        LogUtils.logError(EpisodeDownloader.class.getSimpleName(), "Download " + episodeId + " error " + errorCode);

        if (callback != null) {
            callback.onError(episodeId, courseSet, errorCode);
        }
    }

    private void notifyProgress(long downloadedBytes, long totalBytes, float speed) {
        if (callback != null) {
            callback.onProgress(episodeId, courseSet, downloadedBytes, totalBytes, speed);
        }
    }

    /**
     * Events arrive on the downloading thread. onEnd closes every top-level run, after any success
     * or error, and the inner restart sends neither onStart nor onEnd.
     */
    public interface DownloadCallback {
        void onStart(long episodeId, String courseSet);
        void onError(long episodeId, String courseSet, int errorCode);
        void onProgress(long episodeId, String courseSet, long downloadedBytes, long totalBytes, float speed);
        void onEnd(long episodeId, String courseSet);
        void onSuccess(long episodeId, String courseSet);
    }
}
