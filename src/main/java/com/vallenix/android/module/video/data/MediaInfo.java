package com.vallenix.android.module.video.data;

/**
 * What the replay engine reports once the media is open; the duration is in milliseconds.
 */
public class MediaInfo {

    private final long duration;

    public MediaInfo(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
