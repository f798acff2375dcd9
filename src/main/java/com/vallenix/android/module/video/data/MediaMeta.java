package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * One encoding of a recorded episode's video file: its format (0-3, the player prefers 2, then 3,
 * 1 and 0), where it is streamed from, its size in pixels and its duration in seconds.
 */
public class MediaMeta extends BaseData {

    private int format;
    private String url;
    private int width;
    private int height;
    private int duration;

    public int getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }
}
