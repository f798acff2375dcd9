/*
 * Reports playback progress to an episode's watch URL as a form: watched and total length, live
 * and finished flags, and optionally a content type and id.
 */
package unnamed;

public class ReplayWatchRequest extends FormApi<ReplayWatchRequest.WatchProgressParams, Void> {

    public ReplayWatchRequest(String coursePrefix, long episodeId,
                              int watchProgress, int videoLength,
                              boolean isLiveVideo, boolean isLiveStopped) {
        // The four-value params carry watched_length, total_length, is_live and is_finished.
        super(LiveUrls.watchUrl(coursePrefix, episodeId),
                new WatchProgressParams(watchProgress, videoLength, isLiveVideo,
                        isLiveStopped));
    }

    public ReplayWatchRequest(String coursePrefix, long episodeId,
                              int watchProgress, int videoLength,
                              boolean isLiveVideo, boolean isLiveStopped, int contentType,
                              long contentId) {
        super(LiveUrls.watchUrl(coursePrefix, episodeId),
                new WatchProgressParams(watchProgress, videoLength, isLiveVideo,
                        isLiveStopped, contentType, contentId));
    }

    public static class WatchProgressParams extends FormParams {

        public WatchProgressParams(int watchProgress,
                                   int videoLength,
                                   boolean isLiveVideo,
                                   boolean isLiveStopped) {
            add("watched_length", watchProgress);
            add("total_length", videoLength);
            add("is_live", isLiveVideo);
            add("is_finished", isLiveStopped);
        }

        /**
         * Runs the four-field constructor first, so those fields come first and content_type and
         * content_id are appended after them.
         */
        public WatchProgressParams(int watchProgress, int videoLength, boolean isLiveVideo, boolean isLiveStopped, int contentType, long contentId) {
            this(watchProgress, videoLength, isLiveVideo,
                    isLiveStopped);
            add("content_type", contentType);
            add("content_id", contentId);
        }
    }
}
