package com.vallenix.android.module.video.module.replay;

import android.content.Context;

/**
 * The controls in portrait: no lock, rate or format buttons; a button to turn to full screen.
 */
public class VideoControlPortView extends VideoControlView {

    public VideoControlPortView(Context context) {
        super(context);
        lockView.setVisibility(GONE);
        rateView.setVisibility(GONE);
        formatView.setVisibility(GONE);
    }
}
