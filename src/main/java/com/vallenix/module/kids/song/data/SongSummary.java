/*
 * One song in a song list: its id for loading the detail, its name, picture and source name.
 */
package com.vallenix.module.kids.song.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 儿歌列表中的一项
 */
public class SongSummary extends BaseData {
    private int songId;
    private String name;
    private String picUrl;
    private String sourceName;

    public int getSongId() {
        return songId;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSourceName() {
        return sourceName;
    }
}
