/*
 * Requests replay chunk URLs through JsonApi. The URL is fixed at construction by
 * LiveUrls.replayMediaPathUrl from the course, lecture, episode, media type and chunk ids, and the
 * form params are empty. parseJson turns the parsed reply back into text and lets the shared Gson
 * map it onto ApiResult. All chunk ids go into one URL, so one request covers several chunks.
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
 * Asks for the download URLs of some replay chunks of one media type ("cmd", "rtp", "rtp_new",
 * "video"). Each chunk comes with the replay version it belongs to.
 */
public class EpisodeChunkUrlApi extends JsonApi<FormParams, EpisodeChunkUrlApi.ApiResult> {

    public static class ChunkData {
        private int chunkId;
        private int replayVersion;
        /**
         * Starts as an empty list, so a chunk whose reply has no "urls" key still gives a non-null
         * list.
         */
        private List<String> urls = new ArrayList<>();

        public int getChunkId() {
            return chunkId;
        }

        public int getReplayVersion() {
            return replayVersion;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

    public static class ApiResult extends DataInfo {
        /**
         * Starts empty, so a reply without a "datas" key yields no chunks instead of null.
         */
        private List<ChunkData> datas = new ArrayList<>();

        public List<ChunkData> getDatas() {
            return datas;
        }
    }

    public EpisodeChunkUrlApi(String coursePrefix, long lectureId, long episodeId, String type, List<Integer> chunkIds) {
        // The URL is built once here, so fetching other chunks needs a new instance.
        super(LiveUrls.replayMediaPathUrl(coursePrefix, lectureId, episodeId, type, chunkIds), FormParams.EMPTY);
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        // Re-serializes the already-parsed JSONObject to a string so Gson can bind it onto the
        // result classes.
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
