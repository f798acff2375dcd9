/*
 * Requests replay meta URLs for one episode, with the address built by LiveUrls.replayMetaPathUrl
 * and empty form params, and maps the reply with the shared Gson. UrlData is also used by
 * EpisodeKeynoteUrlApi, so changing it affects both replies.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormParams;
import unnamed.JsonApi;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LiveUrls;

/**
 * Asks where an episode's replay meta can be downloaded; the URLs are tried in order.
 */
public class EpisodeMetaUrlApi extends JsonApi<FormParams, EpisodeMetaUrlApi.ApiResult> {

    public static class UrlData {
        /**
         * Starts empty, so data without a "urls" key gives an empty list, not null.
         */
        private List<String> urls = new ArrayList<>();

        public List<String> getUrls() {
            return urls;
        }
    }

    public static class ApiResult extends DataInfo {
        /**
         * Has no default, so it is null when the reply lacks data; check getData before calling
         * getUrls.
         */
        private UrlData data;

        public UrlData getData() {
            return data;
        }
    }

    public EpisodeMetaUrlApi(String coursePrefix, long lectureId, long episodeId) {
        super(LiveUrls.replayMetaPathUrl(coursePrefix, lectureId, episodeId), FormParams.EMPTY);
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        // Converts the JSONObject back to text so Gson can bind it onto ApiResult.
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
