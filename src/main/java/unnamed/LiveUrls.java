/*
 * Builds request URLs for the live and replay services. Favorite, ticket, config and watch URLs
 * start from ApiVersionHelper's per-course version prefix. Replay, keynote, stroke and log URLs
 * start from a fixed host chosen by FbAppConfig.isDev(): staging in dev builds, production
 * otherwise.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.util.List;

public class LiveUrls {

    public static String deleteFavoriteUrl(String coursePrefix, long episodeId) {
        // %d formats the long episode id in decimal; lectureEpisodeFavoriteUrl uses %s, which
        // produces the same text.
        return String.format("%s/favorites/episodes/%d/delete", versionPrefix(coursePrefix), episodeId);
    }

    public static String lectureEpisodeFavoriteUrl(String coursePrefix, long lectureId, long episodeId) {
        return String.format("%s/favorites/lectures/%s/episodes/%s", versionPrefix(coursePrefix), lectureId, episodeId);
    }

    public static String ticketUrl(String coursePrefix, long episodeId) {
        return String.format("%s/ticket?episode_id=%s", versionPrefix(coursePrefix), episodeId);
    }

    public static String strokeDataUrl(long episodeId, int chunkId) {
        String prefix;
        if (FbAppConfig.getInstance().isDev()) {
            prefix = "https://live.staging.example/android";
        } else {
            prefix = "https://live.service.example/android";
        }

        // The chunk id is sent as pageNum, so episode 42, chunk 3 ends in
        // "?episodeId=42&pageNum=3".
        return String.format("%s/stroke/dataurl?episodeId=%d&pageNum=%d", prefix, episodeId, chunkId);
    }

    public static String liveConfigUrl(String coursePrefix, long episodeId) {
        return String.format("%s/live/config/server/list?episode_id=%s", versionPrefix(coursePrefix), episodeId);
    }

    public static String watchUrl(String coursePrefix, long episodeId) {
        return versionPrefix(coursePrefix) + "/watch/episodes/" + episodeId;
    }

    private static String versionPrefix(String coursePrefix) {
        return ApiVersionHelper.getVersionPrefix(coursePrefix);
    }

    public static String replayMediaPathUrl(String coursePrefix, long lectureId, long episodeId, String mediaType, List<Integer> chunkIds) {
        // Chunk ids are joined with commas, so [1, 2, 5] becomes "chunk_ids=1,2,5"; the type and
        // the ids are inserted as plain text.
        String url = String.format("%s/replay/lectures/%s/episodes/%s/mediapath?type=%s&chunk_ids=%s", replayBaseUrl(coursePrefix), lectureId, episodeId, mediaType, StringUtils2.join(chunkIds, ','));
        return url;
    }

    public static String replayMetaPathUrl(String coursePrefix, long lectureId, long episodeId) {
        return replayBaseUrl(coursePrefix) + "/replay/lectures/" + lectureId + "/episodes/" + episodeId + "/metapath";
    }

    public static String keynotePathUrl(String coursePrefix, int keynoteId) {
        return replayBaseUrl(coursePrefix) + "/keynotes/" + keynoteId + "/path";
    }

    public static String liveInfoLogUrl() {
        if (FbAppConfig.getInstance().isDev()) {
            return "https://log.staging.example/logcollector/liveinfo";
        }
        return "https://log.service.example/logcollector/liveinfo";
    }

    protected static String replayBaseUrl(String coursePrefix) {
        String prefix;
        if (FbAppConfig.getInstance().isDev()) {
            prefix = "https://live.staging.example/android";
        } else {
            prefix = "https://live.service.example/android";
        }
        // Result is <host>/<coursePrefix>/<apiVersion>/livereplay, using
        // ApiVersionHelper.getApiVersion rather than versionPrefix.
        return String.format("%s/%s/%s/livereplay", prefix, coursePrefix, ApiVersionHelper.getApiVersion());
    }
}
