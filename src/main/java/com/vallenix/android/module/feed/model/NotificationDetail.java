/*
 * Holds one notification record read through Gson: an int subject type meant to be compared with
 * the TYPE_ constants, a raw JSON payload and a comment list. The payload becomes an Article only
 * when first asked for.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.JsonUtils;

public class NotificationDetail extends BaseData  {

    public static final int TYPE_FEED = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_POST = 3;

    @SerializedName("subjectType")
    private int type;
    @SerializedName("subjectInfo")
    private JsonElement objectInfo;
    private Article article;
    private List<ArticleComment> comments;

    public List<ArticleComment> getComments() {
        return comments;
    }

    public int getType() {
        return type;
    }

    public Article getArticle() {
        // Parses the payload once and caches the result. objectInfo must be non-null here, or
        // toString throws a NullPointerException.
        if (article == null) {
            article = JsonUtils.fromJson(objectInfo.toString(), Article.class);
        }
        return article;
    }

    protected JsonElement getObjectInfo() {
        return objectInfo;
    }
}
