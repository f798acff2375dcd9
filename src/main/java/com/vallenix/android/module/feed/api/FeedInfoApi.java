/*
 * Fetches an article's attributes by id with no form parameters. Gson decodes the response into
 * ArticleInfo: digest, the favorite and like flags, and like, comment and favorite counts.
 */
package com.vallenix.android.module.feed.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ArticleUrls;
import unnamed.FormParams;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.SingleApi;

public class FeedInfoApi extends SingleApi<FormParams.EmptyFormParams, FeedInfoApi.ArticleInfo> {

    /**
     * Public fields that Gson fills by name. Fields missing from the response keep Java defaults,
     * such as false or 0.
     */
    public static class ArticleInfo extends BaseData {
        public String id;
        public String digest;
        public boolean favorite;
        public boolean like;
        public int likeNum;
        public int commentNum;
        public int favoriteNum;
    }

    public FeedInfoApi(String id) {
        // The id goes into the URL only, and the form body is empty.
        super(ArticleUrls.attrsUrl(id), FormParams.EMPTY);
    }

    @Override
    public ArticleInfo decodeResponse(String response) throws JsonParseException {
        return parseArticleInfo(response);
    }


    public ArticleInfo parseArticleInfo(String content) throws JsonParseException {
        return JsonUtils.getGson().fromJson(content, ArticleInfo.class);
    }
}
