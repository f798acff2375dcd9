/*
 * Holds one song lyric line with its time value and a focused flag. The flag has a setter, so it
 * can be toggled after parsing independently of the server data.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class Lyric extends BaseData implements Serializable {
    private boolean focused;
    private String lyric;
    private int lyricTime;

    public int getLyricTime() {
        return this.lyricTime;
    }

    public void setLyricTime(int lyricTime) {
        this.lyricTime = lyricTime;
    }

    public String getLyric() {
        return this.lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
