/*
 * A list-row view of an article, serializable so it can be passed whole between components; it
 * keeps the pinned flag and the lock state, which is read through the nested LockInfo.
 */
package com.vallenix.android.kids.module.post.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * An article as a list row. Pinned (top) articles come first in a category.
 */
public class ArticleSummaryVO extends BaseData implements Serializable {
    private int articleId;
    private String title;
    private String subTitle;
    private String picUrl;
    private long createTime;
    private boolean top;
    private LockInfo lockInfo;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isTop() {
        return top;
    }

    public LockInfo getLockInfo() {
        return lockInfo;
    }

    /**
     * True only when a LockInfo is present and itself reports locked; a row without lockInfo
     * counts as unlocked instead of failing on null.
     */
    public boolean isLock() {
        return lockInfo != null && lockInfo.isLock();
    }
}
