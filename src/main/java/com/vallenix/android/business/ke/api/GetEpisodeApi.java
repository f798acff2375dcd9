/*
 * Fetches one episode: the constructor builds the request path from the course prefix and the
 * episode id, and parseJson binds the whole response to ApiResult. For episode id 42 the path is
 * the version prefix followed by "/episodes/42".
 */
package com.vallenix.android.business.ke.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.business.ke.data.Episode;

import org.json.JSONObject;

import unnamed.ApiVersionHelper;
import unnamed.EpisodeJsonApi;
import unnamed.JsonParseException;
import unnamed.JsonUtils;

/**
 * Fetches one episode's detail (GET {course version prefix}/episodes/{episodeId}).
 */
public class GetEpisodeApi extends EpisodeJsonApi<GetEpisodeApi.ApiResult> {

    /**
     * The response's data field holds the episode; getEpisode returns it, and it is null when the
     * response has no data field.
     */
    public static class ApiResult extends DataInfo {
        private Episode data;

        public Episode getEpisode() {
            return data;
        }
    }

    public GetEpisodeApi(String kePrefix, long episodeId) {
        super(String.format("%s/episodes/%s", ApiVersionHelper.getVersionPrefix(kePrefix), episodeId));
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        // Gson reads the JSON text again and fills fields by name, so ApiResult's data field must
        // keep the response key's name.
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
