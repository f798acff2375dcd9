package com.vallenix.android.kids.module.post.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.kids.common.data.ShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A whole article: its blocks, share data and, for a locked one, the lock (then the blocks are
 * left out by the server).
 */
public class ArticleInfoVO extends BaseData implements Serializable {
    private int articleId;
    private int typeId;
    private String title;
    private long createTime;
    private List<ArticleInfoItem> infoItems;
    private ShareInfo shareInfo;
    private LockInfo lockInfo;

    public int getArticleId() {
        return articleId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<ArticleInfoItem> getInfoItems() {
        return infoItems;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public LockInfo getLockInfo() {
        return lockInfo;
    }
}
