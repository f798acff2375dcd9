/*
 * Decodes a hot-article response into FeedHotModel through ApiFacade's legacy parser. The model
 * holds two article lists, hot articles and stick-top articles.
 */
package com.vallenix.android.module.feed.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.Article;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiFacade;
import unnamed.JsonParseException;
import unnamed.SingleApi;

public class HotListApi extends SingleApi {

    public static class FeedHotModel extends BaseData {
        public List<Article> hotArticles;
        public List<Article> stickTopArticles;

        public FeedHotModel() {
            // Both lists start empty, so a response that omits a key leaves an empty list, not
            // null, when the parser uses this constructor.
            hotArticles = new ArrayList<Article>();
            stickTopArticles = new ArrayList<Article>();
        }
    }

    @Override
    public Object decodeResponse(String response) throws JsonParseException {
        return parseHotModel(response);
    }

    public FeedHotModel parseHotModel(String content) throws JsonParseException {
        return ApiFacade.getLegacy().fromJson(content, FeedHotModel.class);
    }

    /**
     * The constructor is protected and passes null for both base arguments, so instances come from
     * subclasses.
     */
    protected HotListApi() {
        super(null, null);
    }
}
