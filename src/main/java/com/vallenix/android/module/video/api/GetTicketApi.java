/*
 * Requests the room ticket for one episode, with the URL built by LiveUrls.ticketUrl from kePrefix
 * and the episode id, and empty form params. The reply's data object is mapped by the shared Gson
 * onto Ticket.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.video.data.Ticket;

import org.json.JSONObject;

import unnamed.FormParams;
import unnamed.JsonApi;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LiveUrls;

/**
 * Fetches the ticket that admits the user to an episode's room.
 */
public class GetTicketApi extends JsonApi<FormParams, GetTicketApi.ApiResult> {

    public static class ApiResult extends DataInfo {
        /**
         * The field is named after the reply's key; getTicket only gives it a clearer name for
         * callers.
         */
        private Ticket data;

        public Ticket getTicket() {
            // Null when the reply carries no data object.
            return data;
        }
    }

    public GetTicketApi(String kePrefix, long episodeId) {
        super(LiveUrls.ticketUrl(kePrefix, episodeId), FormParams.EMPTY);
    }

    @Override
    protected ApiResult parseJson(JSONObject json) throws JsonParseException {
        return JsonUtils.getGson().fromJson(json.toString(), ApiResult.class);
    }
}
