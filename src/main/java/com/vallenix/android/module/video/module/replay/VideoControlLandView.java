package com.vallenix.android.module.video.module.replay;

import android.content.Context;

/**
 * The controls in landscape (full screen): rate, format and orientation lock; no full-screen
 * button.
 */
public class VideoControlLandView extends VideoControlView {

    public VideoControlLandView(Context context) {
        super(context);
        fullscreenView.setVisibility(GONE);
    }
}
