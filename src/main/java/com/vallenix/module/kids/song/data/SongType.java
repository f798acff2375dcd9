/*
 * Song category; Serializable so each page can get its category through the fragment arguments.
 */
package com.vallenix.module.kids.song.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * 儿歌分类，作为Fragment参数传递所以可序列化
 */
public class SongType extends BaseData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
