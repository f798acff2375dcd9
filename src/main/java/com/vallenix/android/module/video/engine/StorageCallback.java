package com.vallenix.android.module.video.engine;

import com.vallenix.android.module.video.data.EpisodeMeta;

/**
 * Stand-in for the native replay engine's storage bridge: tells the engine which episode, replay
 * version and meta it plays, so it can find the chunks under the episode's download directory.
 */
public class StorageCallback {

    private final String coursePrefix;
    private final long lectureId;
    private final long episodeId;
    private final int replayVersion;
    private final EpisodeMeta meta;

    public StorageCallback(String coursePrefix, long lectureId, long episodeId, int replayVersion, EpisodeMeta meta) {
        this.coursePrefix = coursePrefix;
        this.lectureId = lectureId;
        this.episodeId = episodeId;
        this.replayVersion = replayVersion;
        this.meta = meta;
    }

    public EpisodeMeta getMeta() {
        return meta;
    }
}
