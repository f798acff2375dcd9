package unnamed;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.module.video.data.MediaMeta;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The video files a recorded episode can be played from, one per format; an answer without data
 * gives an empty list.
 */
public class GetMediaMetaApi extends EpisodeJsonApi<List<MediaMeta>> {

    public GetMediaMetaApi(String kePrefix, long lectureId, long episodeId, int bizType) {
        super(String.format("%s/lectures/%s/episodes/%s/mediafile/meta?biz_type=%s",
                ApiVersionHelper.getVersionPrefix(kePrefix), lectureId, episodeId, bizType));
    }

    @Override
    protected List<MediaMeta> parseJson(JSONObject json) throws JsonParseException {
        JSONArray data = json.optJSONArray("data");
        if (data == null) {
            return new ArrayList<>();
        }
        return JsonUtils.getGson().fromJson(data.toString(), new TypeToken<List<MediaMeta>>() {}.getType());
    }
}
