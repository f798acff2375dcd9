/*
 * Requests the live server configuration for one episode, with the URL built by
 * LiveUrls.liveConfigUrl from kePrefix and the episode id, and empty form params. The reply's data
 * object is mapped by the shared Gson onto ServerConfig.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.video.data.ServerConfig;

import org.json.JSONObject;

import unnamed.FormParams;
import unnamed.JsonApi;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LiveUrls;

/**
 * Fetches the live servers the room of an episode can be entered through.
 */
public class LiveServerListApi extends JsonApi<FormParams, LiveServerListApi.ApiResult> {

    public static class ApiResult extends DataInfo {
        /**
         * The field is named after the reply's key; getServerConfig only gives it a clearer name.
         */
        private ServerConfig data;

        public ServerConfig getServerConfig() {
            // Null when the reply carries no data object.
            return data;
        }
    }

    public LiveServerListApi(String kePrefix, long episodeId) {
        super(LiveUrls.liveConfigUrl(kePrefix, episodeId), FormParams.EMPTY);
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
