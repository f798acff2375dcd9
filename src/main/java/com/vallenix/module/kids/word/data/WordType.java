/*
 * Word category with its id, name and picture; Serializable so it can be passed as a fragment
 * argument.
 */
package com.vallenix.module.kids.word.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * 单词分类，作为Fragment参数传递所以可序列化
 */
public class WordType extends BaseData implements Serializable {
    private int id;
    private String name;
    private String descPicUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescPicUrl() {
        return descPicUrl;
    }
}
