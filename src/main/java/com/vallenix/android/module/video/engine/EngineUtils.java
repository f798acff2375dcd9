package com.vallenix.android.module.video.engine;

import com.vallenix.android.module.video.data.EpisodeMeta;

import java.nio.charset.Charset;

import unnamed.JsonUtils;

/**
 * Stand-in for the native engine's meta parser: reads the replay meta as UTF-8 JSON.
 */
public class EngineUtils {

    public static EpisodeMeta parse(byte[] data, int length) {
        String text = new String(data, 0, length, Charset.forName("UTF-8"));
        EpisodeMeta meta = JsonUtils.fromJson(text, EpisodeMeta.class);
        return meta != null ? meta : new EpisodeMeta();
    }
}
