/*
 * Runnable that fetches one chunk. It asks EpisodeChunkUrlApi for the chunk's URLs and replay
 * version, and wipes the episode folder when the server reports a newer version. It then tries
 * each URL in turn with ChunkDownloader until one returns a success code. Progress goes out
 * through ChunkDownloadListener. cancel() sets a flag that is checked before the request and
 * between URLs, and it also cancels the current downloader.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.vallenix.android.module.video.api.EpisodeChunkUrlApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChunkDownloadTask implements Runnable {

    private String coursePrefix;
    private long lectureId;
    private long episodeId;
    private int version;
    private int chunkId;
    private String type;
    private ChunkDownloadListener listener;
    private ChunkDownloader downloader;
    /**
     * Volatile because cancel() is called from another thread while run() executes on the executor
     * thread.
     */
    private volatile boolean cancelled = false;

    public ChunkDownloadTask(String coursePrefix, long lectureId, long episodeId, int version,
                             int chunkId, String type, ChunkDownloadListener listener) {
        this.coursePrefix = coursePrefix;
        this.lectureId = lectureId;
        this.episodeId = episodeId;
        this.version = version;
        this.chunkId = chunkId;
        this.type = type;
        this.listener = listener;
    }

    public void cancel() {
        this.cancelled = true;
        // downloader is only assigned inside run's URL loop, so before that point only the flag
        // stops the task.
        if (downloader != null) {
            downloader.cancel();
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            List<Integer> chunkIds = new ArrayList<Integer>();
            chunkIds.add(chunkId);
            EpisodeChunkUrlApi.ApiResult result =
                    new EpisodeChunkUrlApi(coursePrefix, lectureId, episodeId, type, chunkIds).syncCall(null);
            List<EpisodeChunkUrlApi.ChunkData> chunkDatas = result.getDatas();
            // No chunk data from the server counts as finished, which releases the manager's key.
            if (chunkDatas.size() <= 0) {
                listener.onFinished(episodeId, chunkId, type);
                return;
            }
            // Only the first entry is used, since a single chunk id was requested. When the server
            // version is newer, sibling tasks are cancelled, the whole episode directory with
            // every version is deleted, and the new version is adopted. The path built below
            // therefore points into the new version's folder.
            if (chunkDatas.get(0).getReplayVersion() > version) {
                listener.onNewVersion(episodeId, chunkId, type);
                File dir = new File(EpisodePaths.episodeDir(episodeId, coursePrefix));
                if (dir.exists()) {
                    FileUtils.delete(dir);
                }
                listener.onVersionUpdate(chunkDatas.get(0).getReplayVersion());
                version = chunkDatas.get(0).getReplayVersion();
            }

            String path;
            // Both branches produce "<versionDir>/<type>_<chunkId>", for example versionDir +
            // "/cmd_3" for chunk 3 of type cmd.
            if ("cmd".equals(type)) {
                path = EpisodePaths.cmdChunkPath(episodeId, version, coursePrefix, chunkId);
            } else {
                path = EpisodePaths.buildChunkPath(episodeId, version, coursePrefix, chunkId, type);
            }
            // A file already at the path means the chunk was fetched before, so no URL is tried.
            if (new File(path).exists()) {
                listener.onFinished(episodeId, chunkId, type);
                return;
            }
            for (String url : chunkDatas.get(0).getUrls()) {
                if (cancelled) {
                    return;
                }
                downloader = new ChunkDownloader(url, path);
                try {
                    int result2 = downloader.download();
                    // Result codes 1 and 2 end the task as finished; any other code moves on to
                    // the next URL.
                    if (1 == result2 || 2 == result2) {
                        listener.onFinished(episodeId, chunkId, type);
                        return;
                    }
                } catch (Exception e) {
                    // A failure on one URL is reported, then sent to the live-info log with
                    // "<chunkId>_<type>" as the data name, and the loop tries the next URL.
                    // onError can therefore fire more than once per task.
                    LogUtils.logException(e);
                    // report log
                    listener.onError(e);
                    LiveInfoLogRequest.LogRequestFactory.create(1, episodeId,
                            String.format("%s_%s", chunkId, type), url).call(null);
                }
            }
        } catch (Exception e) {
            listener.onError(e);
            LogUtils.logException(e);
        }
        // Reached when every URL fails or an outer exception is caught. onFinished still fires, so
        // the manager drops the key and the chunk can be requested again.
        listener.onFinished(episodeId, chunkId, type);
    }

    public interface ChunkDownloadListener {
        public void onNewVersion(long episodeId, int chunkId, String type);

        public void onFinished(long episodeId, int chunkId, String type);

        public void onError(Exception e);

        public void onVersionUpdate(int version);
    }
}
