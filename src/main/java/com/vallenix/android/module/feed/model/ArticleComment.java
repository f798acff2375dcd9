/*
 * Read-only record of one comment on an article or on another comment, with author details, text,
 * counts and timestamps. No setters or constructor arguments exist, so the private fields can only
 * be filled from outside these getters.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

public class ArticleComment extends BaseData {
    /**
     * Codes held in targetType; with TARGET_TYPE_COMMENT the targetId names the parent comment
     * rather than an article.
     */
    public static final int TARGET_TYPE_ARTICLE = 1;
    public static final int TARGET_TYPE_COMMENT = 2;

    private long id;
    private long userId;
    private String userDisplayName;
    private long score;
    private String portraitUrl;
    private long targetId; // 被评论的target
    private int targetType; // 1:article, 2:comment
    private String comment;
    private int likesNum;
    /**
     * Count of replies under this comment as stored in the record; nothing here recomputes it.
     */
    private int childCommentNum;
    private int status;
    private long createTime;
    private long updateTime;

    public int getChildCommentNum() {
        return childCommentNum;
    }

    public String getComment() {
        return comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public long getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public long getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public long getUserId() {
        return userId;
    }
}
