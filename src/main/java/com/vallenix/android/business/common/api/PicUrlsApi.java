/*
 * Decodes a JSON response into a PicUrls object whose urls map is keyed by integer. decodeResponse
 * hands the raw text to parseResponse, which maps it with the shared Gson instance.
 */
package com.vallenix.android.business.common.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.network.exception.DecodeResponseException;

import java.util.HashMap;

import unnamed.BaseApi;
import unnamed.JsonUtils;

public class PicUrlsApi extends BaseApi {


    public static class PicUrls extends BaseData {
        private HashMap<Integer, String> urls;

        public HashMap<Integer, String> getUrls() {
            return urls;
        }
    }


    @Override
    protected Object decodeResponse(String content) throws DecodeResponseException {
        return parseResponse(content);
    }

    protected PicUrls parseResponse(String content) throws DecodeResponseException {
        // Malformed JSON makes Gson throw its unchecked JsonSyntaxException.
        return JsonUtils.getGson().fromJson(content,PicUrls.class);
    }

    /**
     * Protected, so only subclasses and same-package code can create it.
     */
    protected PicUrlsApi() {
        super(null, null);
    }
}
