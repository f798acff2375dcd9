/*
 * Lyric line of a song: English and Chinese text and its start time as sent, plus start, end and
 * focus values that the player fills in.
 */
package com.vallenix.module.kids.song.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 一行歌词。time is the line's start in ms as sent; start/end/focused are worked out by the player.
 */
public class LyricLine extends BaseData {
    private String en;
    private String chn;
    private int time;
    /**
     * Transient, so Java serialization skips these; after deserialization they are 0 or false
     * until the player sets them again.
     */
    private transient int start;
    private transient int end;
    private transient boolean focused;

    public String getEn() {
        return en;
    }

    public String getChn() {
        return chn;
    }

    public int getTime() {
        return time;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
