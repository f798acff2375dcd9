/*
 * Holds one post category's id, display name and icon URL as read-only values, serializable so it
 * can be passed whole between components.
 */
package com.vallenix.android.kids.module.post.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A post category with its icon.
 */
public class ArticleTypeInfo extends BaseData implements Serializable {
    private int typeId;
    private String typeName;
    private String picUrl;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
