/*
 * Requests keynote download URLs, with the address built by LiveUrls.keynotePathUrl and empty form
 * params, and maps the reply with the shared Gson. It reuses EpisodeMetaUrlApi.UrlData, so keynote
 * and meta replies share one URL-list type.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;

import org.json.JSONObject;

import unnamed.FormParams;
import unnamed.JsonApi;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LiveUrls;

/**
 * Asks where a keynote (PDF) can be downloaded; the URLs are tried in order.
 */
public class EpisodeKeynoteUrlApi extends JsonApi<FormParams, EpisodeKeynoteUrlApi.ApiResult> {

    public static class ApiResult extends DataInfo {
        /**
         * Null when the reply has no data object; the URL list defaults to empty only when data is
         * present without urls.
         */
        private EpisodeMetaUrlApi.UrlData data;

        public EpisodeMetaUrlApi.UrlData getData() {
            return data;
        }
    }

    public EpisodeKeynoteUrlApi(String coursePrefix, int keynoteId) {
        // The keynote id is an int here, while the episode ids of the sibling APIs are long.
        super(LiveUrls.keynotePathUrl(coursePrefix, keynoteId), FormParams.EMPTY);
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
