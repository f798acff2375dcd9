package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;

import org.json.JSONObject;

import unnamed.FormParams;
import unnamed.JsonApi;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LiveUrls;

/**
 * Asks where the strokes drawn on one keynote page of a live episode are stored. An empty URL
 * means the page has none.
 */
public class EpisodeLiveStrokeDataUrlApi extends JsonApi<FormParams, EpisodeLiveStrokeDataUrlApi.ApiResult> {

    public static class ApiResult extends DataInfo {
        private String data;

        public String getUrl() {
            return data;
        }
    }

    public EpisodeLiveStrokeDataUrlApi(long episodeId, int pageIndex) {
        super(LiveUrls.strokeDataUrl(episodeId, pageIndex), FormParams.EMPTY);
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
