package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * What the server keeps about an episode for the current user beside the episode itself.
 */
public class EpisodeExtractInfo extends BaseData {

    private boolean inFavorites;

    public boolean isInFavorites() {
        return inFavorites;
    }
}
