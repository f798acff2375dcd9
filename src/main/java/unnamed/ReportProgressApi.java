package unnamed;

/**
 * Reports how far a replay was watched, to the same address and with the same fields as
 * ReplayWatchRequest, plus the business type. Progress and length are in seconds.
 */
public class ReportProgressApi extends FormApi<ReplayWatchRequest.WatchProgressParams, Void> {

    public ReportProgressApi(String kePrefix, long episodeId, int bizType, int watchProgress, int videoLength,
                             boolean isLiveVideo, boolean isFinished, int contentType, long contentId) {
        super(LiveUrls.watchUrl(kePrefix, episodeId),
                params(bizType, watchProgress, videoLength, isLiveVideo, isFinished, contentType, contentId));
    }

    private static ReplayWatchRequest.WatchProgressParams params(int bizType, int watchProgress, int videoLength,
                                                                 boolean isLiveVideo, boolean isFinished,
                                                                 int contentType, long contentId) {
        ReplayWatchRequest.WatchProgressParams params = new ReplayWatchRequest.WatchProgressParams(
                watchProgress, videoLength, isLiveVideo, isFinished, contentType, contentId);
        params.add("biz_type", bizType);
        return params;
    }
}
