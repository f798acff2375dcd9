/*
 * Pairs an action code with a payload of any type, which is kept in actionInfo. BaseAction carries
 * the request id and article id that tie an action to one feed item, and DurationAction adds a
 * duration to them. Building one from an Article reuses Article.getReqId, so its reqId falls back
 * to "-1" instead of null.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

public class UserAction extends BaseData {
    public static final int ACTION_LIST_CLICK = 2; // 文章列表点击
    public static final int ACTION_SHARE = 3; // 分享
    public static final int ACTION_HOME_SHOW = 10; // 文章首页展现
    public static final int ACTION_DETAIL_TIME = 11; // 文章详情页阅读时长
    public static final int ACTION_CHANGE_COURSESET = 12; // 切换课程

    private int actionId;
    /**
     * Typed as Object, so nothing ties the payload's class to actionId; a BaseAction or
     * DurationAction is one possible payload.
     */
    private Object actionInfo;

    /**
     * Leaves actionId at 0, which matches none of the ACTION_ constants.
     */
    public UserAction() {
    }

    public UserAction(int actionId, Object actionInfo) {
        this.actionId = actionId;
        this.actionInfo = actionInfo;
    }

    /**
     * Declared before its superclass BaseAction, which Java allows for nested classes.
     */
    public static class DurationAction extends BaseAction{

        public long duration;

        public DurationAction(Article article, long duration) {
            super(article);
            this.duration = duration;
        }

        public DurationAction(String reqId, String articleId, long duration) {
            super(reqId, articleId);
            this.duration = duration;
        }
    }

    public static class BaseAction extends BaseData {
        public String reqId;
        public String articleId;

        public BaseAction(String reqId, String articleId) {
            this.reqId = reqId;
            this.articleId = articleId;
        }

        /**
         * The article must be non-null; reqId comes from getReqId and so is "-1" when the article
         * has no usable request id.
         */
        public BaseAction(Article article) {
            reqId = article.getReqId();
            articleId = article.getId();
        }
    }
}
