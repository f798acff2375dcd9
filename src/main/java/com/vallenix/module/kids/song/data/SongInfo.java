/*
 * Song detail as the server sends it: name, audio url and timed lyric lines, plus a cover that the
 * client copies from the song summary's picture.
 */
package com.vallenix.module.kids.song.data;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;

/**
 * 儿歌详情：音频地址和带时间的歌词行
 */
public class SongInfo extends BaseData {
    private int songId;
    private String name;
    private String songUrl;
    private ArrayList<LyricLine> lyricLineList;
    /**
     * Not sent by the server: set from the summary's picture.
     */
    private String cover;

    public String getName() {
        return name;
    }

    public String getSongUrl() {
        return songUrl;
    }

    /**
     * Returned as held, so start, end and focus values set on its lines stay in this song.
     */
    public ArrayList<LyricLine> getLyricLineList() {
        return lyricLineList;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
