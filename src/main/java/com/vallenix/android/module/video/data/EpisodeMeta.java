package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Replay meta of an episode: how many chunks of each type make up the recording, the data format
 * version (0 means the old "rtp" chunks, anything else "rtp_new") and the length in milliseconds.
 * originalMeta keeps the text the meta was read from.
 */
public class EpisodeMeta extends BaseData {

    private long id;
    private int dataVersion;
    private int cmdChunkCount;
    private int rtpChunkCount;
    private int videoChunkCount;
    private long duration;
    private String originalMeta;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public int getCmdChunkCount() {
        return cmdChunkCount;
    }

    public int getRtpChunkCount() {
        return rtpChunkCount;
    }

    public int getVideoChunkCount() {
        return videoChunkCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setOriginalMeta(String originalMeta) {
        this.originalMeta = originalMeta;
    }
}
