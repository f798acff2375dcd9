/*
 * Decodes a JSON array of per-article visitor counts into a list of ReadNumItem through
 * ApiFacade's legacy parser.
 */
package com.vallenix.android.module.feed.api;

import com.google.gson.reflect.TypeToken;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiFacade;
import unnamed.JsonBodyApi;
import unnamed.JsonParseException;

public class ReadNumApi extends JsonBodyApi {

    public static class ReadNumItem extends BaseData {
        public String articleId;
        public int visitorNum;
    }

    @Override
    public Object decodeResponse(String response) throws JsonParseException {
        return parseReadNums(response);
    }

    public List<ReadNumItem> parseReadNums(String content) throws JsonParseException {
        // The TypeToken subclass carries the full List<ReadNumItem> type, which erasure would
        // otherwise lose. The parser needs it to build ReadNumItem elements.
        return ApiFacade.getLegacy().fromJson(content, new TypeToken<List<ReadNumItem>>() {}.getType());
    }

    /**
     * Protected, with null for both base arguments, so instances come from subclasses.
     */
    protected ReadNumApi() {
        super(null, null);
    }
}
