package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Keynote (PDF) meta stored with a downloaded episode.
 */
public class KeynoteMeta extends BaseData {

    private int id;
    private int pageCount;
}
