/*
 * Static helpers that fetch an episode's meta and keynote: each first asks an API for candidate
 * URLs, then tries the URLs in order until one works.
 */
package unnamed;

import com.vallenix.android.module.video.api.EpisodeKeynoteUrlApi;
import com.vallenix.android.module.video.api.EpisodeMetaUrlApi;
import com.vallenix.android.module.video.data.EpisodeMeta;

import java.io.File;

public class EpisodeMetaFetcher extends BaseApiHelper {

    public static EpisodeMeta fetchEpisodeMeta(String courseSet, long courseId, long episodeId) throws IoFailureException, NetworkException {
        EpisodeMetaUrlApi.ApiResult apiResult = (EpisodeMetaUrlApi.ApiResult) new EpisodeMetaUrlApi(courseSet, courseId, episodeId).syncCall(null);

        if (apiResult.getData() == null) {
            return null;
        }

        EpisodeMeta episodeMeta = null;
        // Stops at the first meta whose id equals episodeId, and a failing URL is logged before
        // the next is tried. If none matches, the method returns the last meta parsed, which may
        // have another id, or null.
        for (String url: apiResult.getData().getUrls()) {
            EpisodeMetaRequest episodeMetaApi = new EpisodeMetaRequest(episodeId, url);

            try {
                episodeMeta = (EpisodeMeta) episodeMetaApi.syncCall(null);
                if (episodeMeta != null && episodeMeta.getId() == episodeId) {
                    break;
                }
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }

        return episodeMeta;
    }

    /**
     * 下载Keynote.
     */
    public static int downloadKeynote(String courseSet, long episodeId, int replayDataVersion, int keynoteId, ChunkDownloader.ProgressListener progressListener) {
        // Returns 1 at once when the keynote path exists, and 1 or 2 from the first URL that
        // succeeds. Otherwise it returns the last status, 3 by default, and any exception outside
        // the loop also gives 3.
        try {
            String savePath = EpisodePaths.keynoteDir(episodeId, replayDataVersion, courseSet);
            if (new File(savePath).exists()) {
                return 1;
            }

            int ret = 3;
            EpisodeKeynoteUrlApi.ApiResult apiResult = (EpisodeKeynoteUrlApi.ApiResult) new EpisodeKeynoteUrlApi(courseSet, keynoteId).syncCall(null);
            for(String url: apiResult.getData().getUrls()) {
                try {
                    ChunkDownloader chunkDownloader = new ChunkDownloader(url, savePath, progressListener);
                    ret = chunkDownloader.download();
                    if (1 == ret || 2 == ret) {
                        return ret;
                    }
                } catch (Exception e) {
                    // Each failing URL is reported through a log request with type 2, the episode
                    // id, the keynote id as text and the URL.
                    LiveInfoLogRequest statisticsApi = LiveInfoLogRequest.LogRequestFactory.create(2, episodeId, keynoteId + "", url);
                    statisticsApi.call(null);
                    LogUtils.log(e);
                }
            }
            return ret;
        } catch (Exception e) {
            LogUtils.log(e);
            return 3;
        }
    }
}
