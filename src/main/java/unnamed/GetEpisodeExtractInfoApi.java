package unnamed;

import com.vallenix.android.module.video.data.EpisodeExtractInfo;

import org.json.JSONObject;

/**
 * The current user's extra state of an episode (whether it is among the favourites); null when the
 * answer carries none.
 */
public class GetEpisodeExtractInfoApi extends EpisodeJsonApi<EpisodeExtractInfo> {

    public GetEpisodeExtractInfoApi(String kePrefix, long episodeId, int bizType) {
        super(String.format("%s/episodes/%s/extract/info?biz_type=%s",
                ApiVersionHelper.getVersionPrefix(kePrefix), episodeId, bizType));
    }

    @Override
    protected EpisodeExtractInfo parseJson(JSONObject json) throws JsonParseException {
        JSONObject data = json.optJSONObject("data");
        return data == null ? null : JsonUtils.getGson().fromJson(data.toString(), EpisodeExtractInfo.class);
    }
}
