package com.vallenix.android.kids.module.post.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One block of an article: type 1 html, 2 image URL, 3 voice URL, 4 video URL (with an optional
 * cover picture).
 */
public class ArticleInfoItem extends BaseData implements Serializable {
    private int type;
    private String content;
    private String cover;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }
}
